/*
 * A pass that boosts each pixel against its four direct neighbours. The vertex shader derives the
 * neighbour coordinates and the centre and edge weights from three uniforms, and the fragment
 * shader combines five samples. onOutputSizeChanged supplies the one-texel steps; until it runs,
 * the neighbours coincide with the centre and the image is unchanged. reset sets strength back to
 * 0.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

/**
 * Sharpens against the four neighbours one texel away; 0 leaves the image as it is.
 */
public final class SharpenFilter extends FilterGraph {
    private int strengthHandle;
    private int widthFactorHandle;
    private int heightFactorHandle;
    /**
     * Public so a caller can preset it before init; onInitialized then pushes it to the shader.
     */
    public float strength = 0.0F;

    public SharpenFilter() {
        // The weights sum to one: the centre takes 1 + 4s and each of the four neighbours takes s,
        // so flat areas stay as they are. With s = 0.5, a centre of 0.6 and neighbours of 0.4 give
        // 0.6 * 3 - 0.4 * 2 = 1.0.
        super("SharpenFilter", "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n\nuniform float imageWidthFactor;\nuniform float imageHeightFactor;\nuniform float sharpness;\n\nvarying vec2 textureCoordinate;\nvarying vec2 leftTextureCoordinate;\nvarying vec2 rightTextureCoordinate;\nvarying vec2 topTextureCoordinate;\nvarying vec2 bottomTextureCoordinate;\n\nvarying float centerMultiplier;\nvarying float edgeMultiplier;\n\nvoid main()\n{\n    gl_Position = position;\n    mediump vec2 widthStep = vec2(imageWidthFactor, 0.0);\n    mediump vec2 heightStep = vec2(0.0, imageHeightFactor);\n    textureCoordinate = inputTextureCoordinate.xy;\n    leftTextureCoordinate = inputTextureCoordinate.xy - widthStep;\n    rightTextureCoordinate = inputTextureCoordinate.xy + widthStep;\n    topTextureCoordinate = inputTextureCoordinate.xy + heightStep;\n    bottomTextureCoordinate = inputTextureCoordinate.xy - heightStep;\n    centerMultiplier = 1.0 + 4.0 * sharpness;\n    edgeMultiplier = sharpness;\n}", "precision highp float;\n\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 leftTextureCoordinate;\nvarying highp vec2 rightTextureCoordinate;\nvarying highp vec2 topTextureCoordinate;\nvarying highp vec2 bottomTextureCoordinate;\n\nvarying highp float centerMultiplier;\nvarying highp float edgeMultiplier;\n\nuniform sampler2D inputImageTexture;\n\nvoid main()\n{\n    mediump vec3 textureColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n    mediump vec3 leftTextureColor = texture2D(inputImageTexture, leftTextureCoordinate).rgb;\n    mediump vec3 rightTextureColor = texture2D(inputImageTexture, rightTextureCoordinate).rgb;\n    mediump vec3 topTextureColor = texture2D(inputImageTexture, topTextureCoordinate).rgb;\n    mediump vec3 bottomTextureColor = texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n\n    gl_FragColor = vec4((textureColor * centerMultiplier - (leftTextureColor * edgeMultiplier + rightTextureColor * edgeMultiplier + topTextureColor * edgeMultiplier + bottomTextureColor * edgeMultiplier)), texture2D(inputImageTexture, bottomTextureCoordinate).w);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.strengthHandle = GLES20.glGetUniformLocation(this.programId, "sharpness");
        this.widthFactorHandle = GLES20.glGetUniformLocation(this.programId, "imageWidthFactor");
        this.heightFactorHandle = GLES20.glGetUniformLocation(this.programId, "imageHeightFactor");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // The stored strength is sent now, because the handle did not exist before onInit.
        this.setSharpness(this.strength);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One texel in texture coordinates: a width of 1080 gives a step of about 0.000926.
        this.setFloat(this.widthFactorHandle, 1.0F / width);
        this.setFloat(this.heightFactorHandle, 1.0F / height);
    }

    /**
     * Stores the value and queues it; the vertex shader turns it into both weights.
     */
    public final void setSharpness(float strength) {
        this.strength = strength;
        this.setFloat(this.strengthHandle, this.strength);
    }

    @Override
    public final void reset() {
        this.setSharpness(0.0F);
    }
}
