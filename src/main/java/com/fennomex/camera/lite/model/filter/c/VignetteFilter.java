/*
 * Darkens pixels toward black according to their distance from the image centre, on the GPU. The
 * shader blends each pixel with black by smoothstep(1 - vignetteStart, 1, d), where d is the
 * texture-space distance to (0.5, 0.5), and sets alpha to 1. The Java field vignetteStart is sent
 * to the shader after initialization and by its setter, and reset sets it to 0.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

public final class VignetteFilter extends FilterGraph {
    private int vignetteStartHandle;
    public float vignetteStart = 0.0F;

    public VignetteFilter() {
        super("VignetteFilter", "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", " precision highp float;\n uniform sampler2D inputImageTexture;\n varying highp vec2 textureCoordinate;\n \n uniform float vignetteStart;\nvoid main()\n{\n highp vec4 image = texture2D( inputImageTexture, textureCoordinate );\nhighp float d = distance(textureCoordinate, vec2(0.5));\nhighp float percent = smoothstep(1.0 - vignetteStart, 1.0, d);\nhighp vec3 vignettedColor = mix(image.rgb, vec3(0.0), percent);\ngl_FragColor = vec4(vignettedColor, 1.0);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.vignetteStartHandle = GLES20.glGetUniformLocation(this.programId, "vignetteStart");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setVignetteStart(this.vignetteStart);
    }

    public final void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
        // Example: a start of 0.5 leaves every pixel within 0.5 of the centre unchanged. A corner
        // (d ≈ 0.707) gets t ≈ 0.414 and smoothstep ≈ 0.37, so it is mixed about 37% toward black.
        // Since d never exceeds about 0.707, starts below about 0.29 darken nothing.
        this.setFloat(this.vignetteStartHandle, this.vignetteStart);
    }

    @Override
    public final void reset() {
        this.setVignetteStart(0.0F);
    }
}
