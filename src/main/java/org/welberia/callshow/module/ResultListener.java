/*
 * Receives call-state changes with a number and state; CallStateMonitor's StateListener implements
 * it.
 */
package org.welberia.callshow.module;

public interface ResultListener {
    void onStart(String callNumber, int callState, String incomingNumber);

    void onStop(String callNumber, int callState, String incomingNumber);
}
