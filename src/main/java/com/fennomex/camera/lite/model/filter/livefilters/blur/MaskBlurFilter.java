/*
 * A pass that mixes each pixel with a 5 by 5 box blur according to how far the pixel lies from a
 * mask centre. setMask and setStrength store their values and queue uniforms, and onInitialized
 * resends the stored values once the handles exist. onOutputSizeChanged supplies the texel size
 * and aspect that the shader needs for sampling and for distances. reset only zeroes strength and
 * leaves the mask where it was.
 */
package com.fennomex.camera.lite.model.filter.livefilters.blur;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

/**
 * A pass that blurs all but a sharp circle or level band, fading between the two. Strength 0
 * leaves the picture as it is.
 */
public class MaskBlurFilter extends FilterGraph {
    /**
     * The 25 samples are three texels apart, covering six texels on each side of the pixel. Beyond
     * the radius the blend rises smoothly to full at 1.5 times the radius, and is then scaled by
     * strength: radius 0.25 and distance 0.3 give t = 0.352 at strength 1. A band measures only
     * vertical distance, so its sharp area is a horizontal strip.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform vec2 center;\n"
            + "uniform float radius;\n"
            + "uniform float circle;\n"
            + "uniform float aspect;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "  vec4 sharp = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  if (strength <= 0.0) {\n"
            + "    gl_FragColor = sharp;\n"
            + "    return;\n"
            + "  }\n"
            + "  vec4 sum = vec4(0.0);\n"
            + "  for (int i = -2; i <= 2; i++) {\n"
            + "    for (int j = -2; j <= 2; j++) {\n"
            + "      sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize * 3.0);\n"
            + "    }\n"
            + "  }\n"
            + "  float d = circle > 0.5\n"
            + "      ? distance(vec2(textureCoordinate.x, textureCoordinate.y / aspect), vec2(center.x, center.y / aspect))\n"
            + "      : abs(textureCoordinate.y - center.y) / aspect;\n"
            + "  float t = smoothstep(radius, radius * 1.5, d) * strength;\n"
            + "  gl_FragColor = mix(sharp, sum / 25.0, t);\n"
            + "}";

    private int texelSizeHandle;
    private int centerHandle;
    private int radiusHandle;
    private int circleHandle;
    private int aspectHandle;
    private int strengthHandle;
    /**
     * Defaults: a circle in the middle with a radius of a quarter of the width, and no blur.
     */
    private boolean circle = true;
    private float[] center = {0.5f, 0.5f};
    private float radius = 0.25f;
    private float strength;

    public MaskBlurFilter() {
        super("MaskBlurFilter", NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelSizeHandle = GLES20.glGetUniformLocation(programId, "texelSize");
        centerHandle = GLES20.glGetUniformLocation(programId, "center");
        radiusHandle = GLES20.glGetUniformLocation(programId, "radius");
        circleHandle = GLES20.glGetUniformLocation(programId, "circle");
        aspectHandle = GLES20.glGetUniformLocation(programId, "aspect");
        strengthHandle = GLES20.glGetUniformLocation(programId, "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setMask(circle, center[0], center[1], radius);
        setStrength(strength);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Example for 1080 by 1920: the aspect is 0.5625, so 0.1 of the height (192 pixels)
        // becomes about 0.178 widths.
        setFloatVec2(texelSizeHandle, new float[]{1f / width, 1f / height});
        // distances are measured in widths, so a circle stays round
        setFloat(aspectHandle, (float) width / height);
    }

    /** The centre and radius in texture fractions (radius in widths), y from the bottom. */
    public void setMask(boolean circle, float x, float y, float radius) {
        this.circle = circle;
        // A new array rather than writing into the old one, because a queued task may still hold
        // the previous array until the next draw.
        this.center = new float[]{x, y};
        this.radius = radius;
        setFloat(circleHandle, circle ? 1f : 0f);
        setFloatVec2(centerHandle, center);
        setFloat(radiusHandle, radius);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthHandle, strength);
    }

    @Override
    public void reset() {
        setStrength(0f);
    }
}
