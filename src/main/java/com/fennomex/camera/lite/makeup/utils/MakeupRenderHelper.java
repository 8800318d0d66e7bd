package com.fennomex.camera.lite.makeup.utils;

/**
 * Held by FaceStickerRenderer between renders.
 */
public final class MakeupRenderHelper {
}
