package com.fennomex.camera.lite.globalprop;

/**
 * What goods cost in credits, from the credit store payment settings.
 */
public class CreditDataModeManager {
    private final CreditStorePaymentProp paymentProp = new CreditStorePaymentProp();

    public int getCost(String goodsKey) {
        return paymentProp.getPaymentLimit(goodsKey);
    }
}
