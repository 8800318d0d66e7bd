/*
 * Shifts colour balance on the GPU by adding the temperature uniform to red and subtracting it
 * from blue, clamping both to 0..1 and setting alpha to 1. The value lives in the public
 * temperature field and its uniform handle is looked up in onInit. It is sent to the shader again
 * in onInitialized, and reset returns it to 0.
 */
package com.fennomex.camera.lite.model.filter.c;

import android.opengl.GLES20;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

public final class TemperatureFilter extends FilterGraph {
    private int temperatureHandle;
    public float temperature = 0.0F;

    public TemperatureFilter() {
        super("TemperatureFilter", "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", " precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n \nuniform float temperature;\nvoid main()\n{\n highp vec4 image = texture2D( inputImageTexture, textureCoordinate );\nimage.r += temperature;\nimage.r = clamp(image.r, 0.0, 1.0);\nimage.b -= temperature;\nimage.b = clamp(image.b, 0.0, 1.0);\nhighp vec3 tempColor = vec3(image.r, image.g, image.b);\ngl_FragColor = vec4(tempColor, 1.0);\n}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.temperatureHandle = GLES20.glGetUniformLocation(this.programId, "temperature");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setTemperature(this.temperature);
    }

    public final void setTemperature(float temperature) {
        this.temperature = temperature;
        // Positive values raise red and lower blue, and negative values do the reverse. With 0.1,
        // a pixel with red 0.95 and blue 0.05 becomes red 1.0 and blue 0.0 after clamping, and
        // green is untouched.
        this.setFloat(this.temperatureHandle, this.temperature);
    }

    @Override
    public final void reset() {
        this.setTemperature(0.0F);
    }
}
