/*
 * A pass that blends each pixel between its luminance grey and its own colour by a uniform factor,
 * keeping alpha. The stored strength is queued on initialisation, and reset restores 1.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

/**
 * Mixes each pixel with its grey; 0 is grey, 1 leaves the image as it is.
 */
public final class SaturationFilter extends FilterGraph {
    private int strengthHandle;
    public float strength = 1.0F;

    public SaturationFilter() {
        // mix(grey, colour, s) is grey + (colour - grey) * s. For pure red the luminance is
        // 0.2125, so s = 0 gives 0.2125 in each channel, while s = 2 gives red 1.7875 and green
        // -0.2125.
        super("SaturationFilter", NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\nuniform lowp float saturation;\n \nconst mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n \nvoid main()\n{\n    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n    lowp vec3 greyScaleColor = vec3(luminance);\n    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.strengthHandle = GLES20.glGetUniformLocation(this.programId, "saturation");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setSaturation(this.strength);
    }

    public final void setSaturation(float strength) {
        this.strength = strength;
        this.setFloat(this.strengthHandle, this.strength);
    }

    @Override
    public final void reset() {
        this.setSaturation(1.0F);
    }
}
