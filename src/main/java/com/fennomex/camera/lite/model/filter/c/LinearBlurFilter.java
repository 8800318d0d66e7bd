/*
 * Blurs the image horizontally on the GPU with a weighted average of neighbouring texels. The Java
 * side keeps the radius in blurRadius, looks up the uniform handles once the program exists,
 * pushes the radius again after initialization, and recomputes the per-texel step whenever the
 * output size changes. The fragment shader samples from -blur to +blur texels and weights each
 * sample with an S-curve that is 1 at the centre and 0 at the ends. It then divides by the summed
 * weights, and a radius below 1 passes the texel through unchanged.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

public final class LinearBlurFilter extends FilterGraph {
    private int blurHandle;
    private int stepOffsetHandle;
    /**
     * Kept on the Java side so that a radius set before the GL program is ready can be sent again
     * in onInitialized.
     */
    public float blurRadius = 0.0F;

    public LinearBlurFilter() {
        super("LinearBlurFilter", "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", " precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n \nuniform float blur;\nuniform highp vec2 singleStepOffset;\nfloat SCurve (float x) \n{\nx = x * 2.0 - 1.0;\n//return -x * abs(x) * 0.5 + x + 0.5;\n\nreturn dot(vec3(-x, 2.0, 1.0 ),vec3(abs(x), x, 1.0)) * 0.5; // faster version\n\n}\n\nvec4 BlurH (float blur) \n{\nif (blur >= 1.0)\n{\nvec4 A = vec4(0.0); \nvec4 C = vec4(0.0); \n\n\nfloat divisor = 0.0; \nfloat weight = 0.0;\n \nfloat radiusMultiplier = 1.0 / blur;\n\nfor (float x = -blur; x <= blur; x++)\n{\n //float y = x;\n A = texture2D(inputImageTexture, textureCoordinate + vec2(x * singleStepOffset.x, singleStepOffset.y));\n weight = SCurve(1.0 - (abs(x) * radiusMultiplier)); \n \n C += A * weight; \n\ndivisor += weight; \n}\nreturn vec4(C.r / divisor, C.g / divisor, C.b / divisor, 1.0);\n}\nreturn texture2D(inputImageTexture, textureCoordinate);\n}\nvoid main()\n{\n //highp vec4 pixel = texture2D( inputImageTexture, textureCoordinate );\n//highp vec4 blurProcessColor = BlurH(blur);\ngl_FragColor = BlurH(blur);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.blurHandle = GLES20.glGetUniformLocation(this.programId, "blur");
        this.stepOffsetHandle = GLES20.glGetUniformLocation(this.programId, "singleStepOffset");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setBlurRadius(this.blurRadius);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // This is one texel in texture coordinates. With width 1080 the shader's x step is 1/1080,
        // so a radius of 3 reaches three pixels to the left and right.
        this.setFloatVec2(this.stepOffsetHandle, new float[]{1.0F / width, 1.0F / height});
    }

    /**
     * Example: radius 2 samples offsets -2 to 2 with weights 0, 0.5, 1, 0.5 and 0, so the output
     * is (0.5·left + centre + 0.5·right) / 2. The shader writes alpha 1.0 whatever the input alpha
     * is.
     */
    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        this.setFloat(this.blurHandle, this.blurRadius);
    }

    @Override
    public final void reset() {
        this.setBlurRadius(0.0F);
    }
}
