package org.galvalor.sdk.batterylocker.monitor;

import org.galvalor.sdk.callback.PhotoCallback;

// Stand-in for the locker SDK's LockerManager: holds what the host app registered with the lock screen.
public final class LockerManager {
    public static final LockerManager instance = new LockerManager();
    public PhotoCallback photoCallback;
}
