package com.fennomex.camera.lite.store.record;

/**
 * A store item the user has unlocked.
 */
public class UnlockEvent {
    public int itemId;
}
