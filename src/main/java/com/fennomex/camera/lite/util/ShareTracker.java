package com.fennomex.camera.lite.util;

/** Made when a makeup item is picked on the live camera; it records nothing yet. */
public class ShareTracker {
}
