package com.fennomex.camera.lite.globalprop;

/**
 * The reward the unlock dialog offers: the key and value a granted reward is recorded under.
 */
public class GlobalProp {
    public String rewardKey;
    public String rewardValue;
}
