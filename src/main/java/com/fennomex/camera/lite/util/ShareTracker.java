package com.fennomex.camera.lite.util;

/**
 * Marks that a capture is on its way to being shared; the camera view creates one when a photo
 * leaves for the share page. It holds nothing.
 */
public final class ShareTracker {
}
