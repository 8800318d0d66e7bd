/*
 * Filters one bitmap texture onto a quad covering the whole viewport each frame. Calls from other
 * threads, such as setImageBitmap and clearImage, only queue work in runOnDraw. onDrawFrame drains
 * that queue on the GL thread before drawing, so textureId is only created, read and deleted
 * there. onSurfaceCreated has to run before onSurfaceChanged and any drawing, because it
 * initialises the filter whose program the later calls use.
 */
package com.fennomex.camera.lite.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a bitmap through a filter graph: on a GLSurfaceView for PREVIEW, or into an ImageRenderer's
 * off-screen surface for OFFSCREEN, whose rows are read back bottom-up and so drawn flipped.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
    public enum ProcessorMode {PREVIEW, OFFSCREEN}

    /**
     * Corners of the quad covering the whole viewport, as x,y pairs: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] CUBE = {-1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F};
    /**
     * Texture coordinates paired with CUBE corner by corner; the bottom screen corners take t = 1,
     * the bitmap's last row, so a bitmap uploaded first row first appears upright on screen.
     */
    private static final float[] TEXTURE = {0F, 1F, 1F, 1F, 0F, 0F, 1F, 0F};
    /**
     * The same corners with t reversed: the bitmap's first row lands at the bottom of the
     * framebuffer, which is the first row glReadPixels returns, so the read-back bitmap comes out
     * upright.
     */
    private static final float[] TEXTURE_FLIPPED = {0F, 0F, 1F, 0F, 0F, 1F, 1F, 1F};

    public ProcessorMode processorMode = ProcessorMode.OFFSCREEN;
    private final FilterGraph filter;
    /**
     * Work handed in from any thread and run in order on the GL thread at the start of the next
     * frame; every access locks on the list itself.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
    private final FloatBuffer flippedTextureBuffer = floatBuffer(TEXTURE_FLIPPED);
    /**
     * -1 means no texture; the filter is then given -1 as its input.
     */
    private int textureId = -1;

    public GLRenderer(FilterGraph filter) {
        this.filter = filter;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Binds the program made by filter.init() before the filter is told the new size.
        GLES20.glUseProgram(filter.programId);
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Queued tasks run before drawing, so a bitmap set since the last frame is drawn in this
        // one.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        filter.draw(textureId, cubeBuffer,
                processorMode == ProcessorMode.OFFSCREEN ? flippedTextureBuffer : textureBuffer);
    }

    /** The bitmap is uploaded as a texture at the next frame. */
    public void setImageBitmap(final Bitmap bitmap) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Frees the previous texture first; otherwise each new bitmap would leave one
                // texture behind in GL memory.
                deleteTexture();
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // No mipmaps are made, so the minifying filter must not be a mipmap mode, or the
                // texture would be incomplete and sample as black.
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                // Under ES 2.0 a texture whose sides are not powers of two only samples when both
                // axes use CLAMP_TO_EDGE.
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                textureId = textures[0];
            }
        });
    }

    public void clearImage() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                deleteTexture();
            }
        });
    }

    private void deleteTexture() {
        // Does nothing when no texture exists; resetting to -1 makes a second call a no-op.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    private void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // A direct buffer in native byte order, 4 bytes per float, as GL reads vertex data from
        // native memory; the position goes back to 0 so the reader starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
