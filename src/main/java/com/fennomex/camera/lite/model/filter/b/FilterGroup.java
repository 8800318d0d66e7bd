/*
 * Chains several passes into one so that a filter can stack adjustments while its user sees a
 * single FilterGraph. init() initialises every child. onOutputSizeChanged sizes the children and
 * makes one framebuffer, with an RGBA texture, for each pass but the last. draw() renders the
 * first pass from the caller's texture, each later pass from the previous pass's texture, and the
 * last pass into framebuffer 0. With three passes, two framebuffers and two textures are made.
 */
package com.fennomex.camera.lite.model.filter.b;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes run one after another: each but the last draws into its own framebuffer, whose texture
 * is the next pass's input.
 */
public class FilterGroup extends FilterGraph {
    public final List<FilterGraph> filters = new ArrayList<>();
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private FloatBuffer identityTexture;

    /**
     * The byte is not read; the group's own program is the inherited pass-through shader pair.
     */
    public FilterGroup(byte unused) {
    }

    public void addFilter(FilterGraph filter) {
        filters.add(filter);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (FilterGraph filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Old targets are freed first, so repeated size changes do not pile up textures.
        destroyFrameBuffers();
        for (FilterGraph filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // A single pass draws straight to the current target and needs no framebuffer. With no
        // passes the count is negative, and nothing is made.
        int count = filters.size() - 1;
        if (count <= 0) {
            return;
        }
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, frameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Allocates storage of the output size with no initial pixels. Linear filtering and
            // edge clamping stop samples near the border from wrapping.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (filters.isEmpty()) {
            // No passes: the group draws its input as it is.
            super.draw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        // Runs the group's own queued tasks; each child drains its own queue inside its draw.
        runPendingOnDrawTasks();
        int input = textureId;
        FloatBuffer passTextureBuffer = textureBuffer;
        int last = filters.size() - 1;
        // With two or more passes, onOutputSizeChanged must have run for the current pass count,
        // because every pass before the last indexes frameBuffers.
        for (int i = 0; i <= last; i++) {
            if (i < last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }
            filters.get(i).draw(input, cubeBuffer, passTextureBuffer);
            if (i < last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                input = frameBufferTextures[i];
                // Only the first pass uses the caller's texture coordinates, which can differ from
                // the cube's layout. Later passes read a framebuffer texture, so they get
                // coordinates mapped straight from the cube.
                if (i == 0) {
                    passTextureBuffer = identityTextureBuffer(cubeBuffer);
                }
            }
        }
    }

    @Override
    public void destroy() {
        destroyFrameBuffers();
        for (FilterGraph filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }

    /** Texture coordinates matching the cube unrotated; the buffer is made once and refilled. */
    private FloatBuffer identityTextureBuffer(FloatBuffer cubeBuffer) {
        // Maps each cube coordinate from -1..1 to 0..1: -1 gives 0, 0 gives 0.5 and 1 gives 1. The
        // buffer is reallocated only when the float count changes, at four bytes per float.
        int n = cubeBuffer.limit();
        if (identityTexture == null || identityTexture.capacity() != n) {
            identityTexture = ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        for (int i = 0; i < n; i++) {
            identityTexture.put(i, (cubeBuffer.get(i) + 1f) / 2f);
        }
        identityTexture.position(0);
        return identityTexture;
    }

    private void destroyFrameBuffers() {
        // Null arrays mean there is nothing to free, so a repeated call does nothing.
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }
}
