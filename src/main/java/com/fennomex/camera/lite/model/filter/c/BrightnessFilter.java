/*
 * A pass whose shader adds one uniform value to each colour channel and keeps alpha. The stored
 * strength is sent from onInitialized once the handle is known, and reset sets it back to 0.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

/**
 * Adds the same amount to r, g and b; 0 leaves the image as it is.
 */
public final class BrightnessFilter extends FilterGraph {
    private int strengthHandle;
    public float strength = 0.0F;

    public BrightnessFilter() {
        // Example: brightness 0.12 turns a channel of 0.5 into 0.62; negative values darken.
        super("BrightnessFilter", NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\nuniform lowp float brightness;\n \nvoid main()\n{\n    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.strengthHandle = GLES20.glGetUniformLocation(this.programId, "brightness");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setBrightness(this.strength);
    }

    /**
     * Stores the value and queues the uniform for the next draw.
     */
    public final void setBrightness(float strength) {
        this.strength = strength;
        this.setFloat(this.strengthHandle, this.strength);
    }

    @Override
    public final void reset() {
        this.setBrightness(0.0F);
    }
}
