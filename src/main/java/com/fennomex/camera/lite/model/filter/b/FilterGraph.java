/*
 * Draws one textured quad through a shader program, and is the base of each GL pass. init() builds
 * the program and looks up the attribute and uniform handles, onOutputSizeChanged records the
 * target size, and draw() binds the input texture and vertex data and draws. Uniform setters never
 * call GL directly: setFloat and setFloatVec2 queue a task, and draw() runs the whole queue,
 * oldest first, right after making the program current. Subclasses add uniforms by extending
 * onInit for their handles and onInitialized for their first values.
 */
package com.fennomex.camera.lite.model.filter.b;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One GL pass: a shader program that draws an input texture. Uniform values set from any thread are
 * queued and applied on the GL thread at the next draw.
 */
public class FilterGraph {
    /**
     * A pass-through pair: the vertex shader copies position and coordinate, and the fragment
     * shader samples the input unchanged. Passes that only change the fragment stage reuse the
     * vertex shader.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Uniform tasks waiting for the next draw. The list's own monitor guards it because setters
     * may run off the GL thread.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    public final String name;
    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Zero until init() has run, and also zero when a shader fails to compile or the program fails
     * to link.
     */
    public int programId;
    protected int positionHandle;
    protected int textureHandle;
    protected int coordinateHandle;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;

    public FilterGraph() {
        this("FilterGraph", NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public FilterGraph(String name, String vertexShader, String fragmentShader) {
        this.name = name;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Order matters: handles exist only after onInit, and the onInitialized hooks queue uniform
     * values that use them. This must run on the thread that owns the GL context.
     */
    public final void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    public void onInit() {
        programId = loadProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(programId, "position");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        coordinateHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Back to the neutral values; a plain pass has none. */
    public void reset() {
    }

    public void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(programId);
    }

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the queued tasks run, because glUniform calls set
        // values on the program in use.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        // Before init or after destroy, the queue is still drained but nothing is drawn.
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        // Two floats per vertex. With four vertices drawn as a strip, each buffer holds eight
        // floats, which is one quad.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinateHandle);
        // A texture id of -1 leaves whatever texture is bound untouched.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureHandle, 0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordinateHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    public void setFloatVec2(final int location, final float[] value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, value, 0);
            }
        });
    }

    /**
     * Returns the shader id, or 0 when compilation fails.
     */
    private static int loadShader(String source, int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        return compiled[0] == 0 ? 0 : shader;
    }

    private static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragment = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int[] link = new int[1];
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // Shaders can be flagged for deletion once linked; GL keeps them while they stay attached
        // to the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return link[0] == 0 ? 0 : program;
    }
}
