package com.fennomex.camera.lite.mirror;

/**
 * Which half of the photo is kept; the other half shows its reflection.
 */
public enum MirrorStyle {
    LEFT, RIGHT, TOP, BOTTOM
}
