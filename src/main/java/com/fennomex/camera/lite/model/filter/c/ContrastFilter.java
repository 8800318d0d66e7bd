/*
 * A pass that moves each colour channel away from 0.5 by a uniform factor and keeps alpha. The
 * stored strength is queued on initialisation, and reset restores 1.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

/**
 * Scales each channel away from or toward mid grey; 1 leaves the image as it is.
 */
public final class ContrastFilter extends FilterGraph {
    private int strengthHandle;
    public float strength = 1.0F;

    public ContrastFilter() {
        // Example: contrast 1.5 turns 0.75 into 0.875 and 0.25 into 0.125; factors below 1 draw
        // values toward grey.
        super("ContrastFilter", NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\nuniform lowp float contrast;\n \nvoid main()\n{\n    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.strengthHandle = GLES20.glGetUniformLocation(this.programId, "contrast");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setContrast(this.strength);
    }

    /**
     * Stores the factor and queues it for the next draw.
     */
    public final void setContrast(float strength) {
        this.strength = strength;
        this.setFloat(this.strengthHandle, this.strength);
    }

    @Override
    public final void reset() {
        this.setContrast(1.0F);
    }
}
