/*
 * Receives each finished request's stats, called synchronously while the listener list is locked.
 */
package org.telvatia;

public interface StatListener {
    void onStat(RequestStats stats);
}
