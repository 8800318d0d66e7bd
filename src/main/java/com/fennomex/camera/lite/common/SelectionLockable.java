package com.fennomex.camera.lite.common;

/**
 * A screen that can turn photo selection off for a while.
 */
public interface SelectionLockable {
    boolean isSelectionEnabled();
}
