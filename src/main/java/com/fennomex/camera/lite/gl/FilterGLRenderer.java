/*
 * The GLSurfaceView calls the surface and draw callbacks on its GL thread. Changes to the pass
 * chain are queued onto that thread with glView.queueEvent. A capture request crosses threads
 * through pendingCapture under the renderer's lock, and the next onDrawFrame takes it. Everything
 * given back to the camera listener is posted to the main looper. Drawing waits for setup:
 * onDrawFrame clears the screen and returns until both the SurfaceTexture and the frame buffer
 * exist.
 */
package com.fennomex.camera.lite.gl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.fennomex.camera.lite.listener.CameraEventListener;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.model.filter.b.FilterGraph;
import com.fennomex.camera.lite.model.filter.b.FilterGroup;
import com.fennomex.camera.lite.model.filter.c.BrightnessFilter;
import com.fennomex.camera.lite.model.filter.c.SharpenFilter;
import com.fennomex.camera.lite.model.filter.c.VignetteFilter;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.filter.livefilters.blur.MaskBlurFilter;
import com.fennomex.camera.lite.photo.PhotoSaveCallback;
import com.fennomex.camera.lite.photo.PhotoSaveTask;
import com.fennomex.camera.lite.pip.internal.PipBean;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.views.camerapreview.GLView;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live preview: the camera's frames arrive in an external texture, are drawn upright into a
 * texture of the surface's size, and go through the passes to the screen: the chosen filter's, the
 * beauty softening, brightness, vignette and the masked blur. A capture reads the next drawn frame
 * back and saves it through PhotoSaveTask. The texture coordinates run from the bottom left.
 */
public class FilterGLRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * A full-screen quad in clip space, drawn as a triangle strip: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] CUBE = {-1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F};
    /**
     * Texture coordinates that match CUBE corner for corner, so the whole texture covers the quad
     * without a flip.
     */
    private static final float[] TEXTURE = {0F, 0F, 1F, 0F, 0F, 1F, 1F, 1F};
    /**
     * textureMatrix is the SurfaceTexture's transform. Applying it to each vertex's coordinate
     * undoes the camera's rotation and crop before sampling.
     */
    private static final String CAMERA_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n"
            + "}";
    /**
     * The external OES texture needs this extension and samplerExternalOES instead of sampler2D.
     */
    private static final String CAMERA_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /** Set on the view's thread when the camera view copies its own. */
    public boolean supportSwipe = true;
    /**
     * takePicture copies this into each Capture, so a later change does not affect a capture
     * already requested.
     */
    public int fromType = -1;

    private final GLView glView;
    private final CameraEventListener cameraListener;
    private final PhotoSaveTask.PhotoSaveListener saveListener;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * glVertexAttribPointer reads from direct, native-order buffers. Their positions are reset to
     * 0 before each use.
     */
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
    /**
     * getTransformMatrix refills this on every frame.
     */
    private final float[] textureMatrix = new float[16];

    // the passes, in drawing order after the camera's
    private final FilterGroup passes = new FilterGroup((byte) 0);
    /**
     * The constructor adds these four once. setFilter only inserts or removes passes in front of
     * them, so they always end the chain in this order.
     */
    private final SharpenFilter beautyPass = new SharpenFilter();
    private final BrightnessFilter brightnessPass = new BrightnessFilter();
    private final VignetteFilter vignettePass = new VignetteFilter();
    private final MaskBlurFilter blurPass = new MaskBlurFilter();

    private SurfaceTexture surfaceTexture;
    /**
     * -1 means not yet made. deleteFrameBuffer sets frameBuffer and frameTexture back to -1, and
     * onDrawFrame skips drawing while frameBuffer is -1.
     */
    private int cameraTexture = -1;
    private int cameraProgram;
    private int frameBuffer = -1;
    private int frameTexture = -1;
    /**
     * The surface size in pixels, set by onSurfaceChanged. It stays 0 until then, and setFilter
     * checks it before resizing new passes.
     */
    private int width;
    private int height;

    /** How many passes at the head of the chain are the filter's; only the GL thread changes it. */
    private int filterPassCount;
    private PosterModel poster;
    private PipBean pip;
    /**
     * These flags only feed isAnyFilterApplied and the setBrightness check. The beauty pass has no
     * flag.
     */
    private boolean blurEnabled;
    private boolean brightnessEnabled;
    private boolean extraEffectEnabled;
    /**
     * Guarded by this. takePicture and onCameraFlipped write it, and onDrawFrame takes and clears
     * it. Only the latest request is kept, so two calls before a frame give one picture with the
     * second call's settings.
     */
    private Capture pendingCapture;

    /**
     * Holds everything the save needs, so settings changed between the request and the drawn frame
     * do not leak into it.
     */
    private static final class Capture {
        int orientation;
        CropType cropType;
        Uri uri;
        boolean front;
        int fromType;
        boolean supportSwipe;
    }

    public FilterGLRenderer(GLView glView, CameraEventListener cameraListener,
                            PhotoSaveTask.PhotoSaveListener saveListener, Context context) {
        this.glView = glView;
        this.cameraListener = cameraListener;
        this.saveListener = saveListener;
        this.context = context;
        // The order added here is the drawing order: beauty, brightness, vignette, blur.
        passes.addFilter(beautyPass);
        passes.addFilter(brightnessPass);
        passes.addFilter(vignettePass);
        passes.addFilter(blurPass);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // SurfaceTexture needs a GL_TEXTURE_EXTERNAL_OES texture. Linear filtering and edge
        // clamping are set on it once, here.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        cameraTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // only its program is used: onDrawFrame feeds it the external texture and its matrix
        FilterGraph cameraInput = new FilterGraph("CameraInput", CAMERA_VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
        cameraInput.init();
        cameraProgram = cameraInput.programId;
        // Each onSurfaceCreated comes with a new GL context in which earlier programs no longer
        // exist, so the passes are initialised again.
        passes.init();
        // The frame listener is attached before the texture reaches the camera listener, so even
        // the first frame triggers a render.
        final SurfaceTexture texture = new SurfaceTexture(cameraTexture);
        texture.setOnFrameAvailableListener(this);
        surfaceTexture = texture;
        // The texture is handed to the camera listener on the main thread. The final local ties
        // the posted task to this texture even if surfaceTexture is replaced later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraListener.setSurfaceTexture(texture);
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        // A resize drops the old frame buffer and texture before making new ones of the new size.
        deleteFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        frameTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        // The null data only allocates width × height RGBA storage, which the camera pass fills on
        // each frame. For 1080 × 1920 that is 8,294,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The texture becomes colour attachment 0. Both bindings are then reset to 0, so later
        // drawing goes to the screen unless something binds again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        passes.onOutputSizeChanged(width, height);
        // The new size goes to the camera listener on the main thread, using the final parameters.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraListener.updateFocusMatrix(width, height);
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clearing first leaves the screen black rather than stale while the early return below
        // applies.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null || frameBuffer == -1) {
            return;
        }
        // updateTexImage latches the newest camera frame into cameraTexture, and it must run on
        // this thread, whose context made the texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);

        // the camera's frame, upright, into the frame texture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glUseProgram(cameraProgram);
        int position = GLES20.glGetAttribLocation(cameraProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(cameraProgram, "inputTextureCoordinate");
        // false because the matrix from getTransformMatrix is already column-major, as GL expects.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(cameraProgram, "textureMatrix"), 1, false, textureMatrix, 0);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(cameraProgram, "inputImageTexture"), 0);
        // Four vertices in a strip draw the quad's two triangles into frameTexture.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Unbound again, so the passes start from the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // the passes, the last one to the screen
        passes.draw(frameTexture, cubeBuffer, textureBuffer);

        // The request is taken and cleared under the lock, and the read and save run outside it,
        // so takePicture never waits on JPEG encoding.
        Capture capture;
        synchronized (this) {
            capture = pendingCapture;
            pendingCapture = null;
        }
        if (capture != null) {
            // Runs right after passes.draw in the same frame, so glReadPixels sees what was just
            // drawn.
            save(capture, readFrame());
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture may call this on any thread. It only asks for a render, and onDrawFrame
        // latches the frame.
        glView.requestRender();
    }

    /** Saves the next frame drawn; orientation is the device's, in quarter turns of degrees. */
    public void takePicture(int orientation, CropType cropType, Uri uri, boolean front) {
        // fromType and supportSwipe are copied now, on the caller's thread.
        Capture capture = new Capture();
        capture.orientation = orientation;
        capture.cropType = cropType;
        capture.uri = uri;
        capture.front = front;
        capture.fromType = fromType;
        capture.supportSwipe = supportSwipe;
        synchronized (this) {
            pendingCapture = capture;
        }
    }

    /** The screen's frame, top row first; a front camera's is turned back to how the camera saw it. */
    private Bitmap readFrame() {
        // 4 bytes per RGBA pixel, so 1080 × 1920 takes 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // glReadPixels returns the bottom row first, hence the vertical flip below.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        // A scale of (1, -1) mirrors top to bottom. createBitmap returns a new bitmap, which lets
        // the raw one be recycled.
        flip.setScale(1, -1);
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
        frame.recycle();
        return upright;
    }

    /** The JPEG is made here, on the GL thread; the main thread only starts its saving. */
    private void save(final Capture capture, Bitmap frame) {
        if (capture.front) {
            // the preview shows the front camera mirrored; its JPEGs are not
            Matrix mirror = new Matrix();
            // A scale of (-1, 1) mirrors left to right and keeps the same size.
            mirror.setScale(-1, 1);
            Bitmap turned = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), mirror, false);
            frame.recycle();
            frame = turned;
        }
        final int pictureWidth = frame.getWidth();
        final int pictureHeight = frame.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picture is what the screen showed, filters included, at the surface's pixel size and
        // quality 100.
        frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
        frame.recycle();
        // Only the bytes are passed to the main thread, because the bitmap has already been
        // recycled.
        final byte[] jpeg = out.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraListener.onShutterCompleted();
                // A context that is not an Activity gives the callback null. pip is read when this
                // runs, while the other settings come from the Capture.
                PhotoSaveCallback callback = new PhotoSaveCallback(
                        context instanceof Activity ? (Activity) context : null, pip, capture.orientation);
                callback.fromType = capture.fromType;
                PhotoSaveTask task = new PhotoSaveTask(context, capture.orientation, pictureWidth, pictureHeight,
                        callback, capture.cropType, capture.front, capture.uri, saveListener);
                task.fromType = capture.fromType;
                task.supportSwipe = capture.supportSwipe;
                task.save(jpeg);
            }
        });
    }

    /**
     * The filter's passes (FilterHelper's) replace the last filter's at the head of the chain; the
     * original filter has none.
     */
    public void setFilter(final Filter filter) {
        // The list is built on the caller's thread and handed to the GL thread, where pass.init
        // does the passes' GL setup.
        final List<FilterGraph> filterPasses = new ArrayList<>();
        // null and ORIGINAL both leave filterPasses empty, which only removes the previous
        // filter's passes.
        if (filter != null && filter != FilterHelper.ORIGINAL) {
            FilterGraph graph = FilterHelper.createFilterGraph(context, filter);
            // a group inside the chain would draw its last pass to the screen: its passes join the chain
            if (graph instanceof FilterGroup) {
                filterPasses.addAll(((FilterGroup) graph).filters);
            } else {
                filterPasses.add(graph);
            }
        }
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Removing from the front filterPassCount times takes out exactly the previous
                // filter's passes and destroys each one. For example, a 2-pass filter replaced by
                // a 3-pass one gives [new1, new2, new3, beauty, brightness, vignette, blur] and
                // filterPassCount 3.
                for (int i = 0; i < filterPassCount; i++) {
                    passes.filters.remove(0).destroy();
                }
                passes.filters.addAll(0, filterPasses);
                filterPassCount = filterPasses.size();
                for (FilterGraph pass : filterPasses) {
                    pass.init();
                }
                // Before the first onSurfaceChanged, width is 0, and the new passes get their size
                // there along with the rest of the chain.
                if (width > 0) {
                    passes.onOutputSizeChanged(width, height);
                }
            }
        });
        // Asks for a redraw so the change shows even without a new camera frame. GLSurfaceView
        // runs queued events before it draws.
        glView.requestRender();
    }

    /** The poster is kept, not drawn: the tree holds no poster art to lay over the frame. */
    public void setPoster(PosterModel poster) {
        this.poster = poster;
    }

    public void setPip(PipBean pip) {
        this.pip = pip;
    }

    /** Back to the plain frame, the live effects kept as they are. */
    public void reloadLiveFilters() {
        setFilter(FilterHelper.ORIGINAL);
    }

    /** Whether brightness, vignette or blur is on. */
    public boolean isAnyFilterApplied() {
        return brightnessEnabled || extraEffectEnabled || blurEnabled;
    }

    /** The live beauty effect: a softened skin. */
    public void enableEffect() {
        // A negative sharpness is what gives the softening.
        beautyPass.setSharpness(-1.5F);
        glView.requestRender();
    }

    public void disableEffect() {
        beautyPass.reset();
        glView.requestRender();
    }

    public void enableBlur() {
        blurEnabled = true;
        // Full strength. setBlurMask sets the sharp area.
        blurPass.setStrength(1F);
        glView.requestRender();
    }

    public void disableBlur() {
        blurEnabled = false;
        blurPass.reset();
        glView.requestRender();
    }

    /** The sharp area of the blur, in texture fractions from the bottom left. */
    public void setBlurMask(boolean circle, float x, float y, float radius) {
        // For example, circle true with x 0.5, y 0.5 and radius 0.25 keeps a circle in the middle
        // sharp.
        blurPass.setMask(circle, x, y, radius);
        glView.requestRender();
    }

    public void enableBrightness() {
        brightnessEnabled = true;
    }

    /** -0.5 (darker) to 0.5 (lighter); only once enableBrightness has been called. */
    public void setBrightness(float brightness) {
        if (brightnessEnabled) {
            brightnessPass.setBrightness(brightness);
            glView.requestRender();
        }
    }

    /** The vignette. */
    public void enableExtraEffect() {
        extraEffectEnabled = true;
        vignettePass.setVignetteStart(0.5F);
        glView.requestRender();
    }

    public void disableExtraEffect() {
        extraEffectEnabled = false;
        vignettePass.reset();
        glView.requestRender();
    }

    /** The other camera's frames come next: a capture asked for before them is dropped. */
    public void onCameraFlipped() {
        // Uses the same lock as onDrawFrame, so a frame being drawn either takes the request first
        // or finds none.
        synchronized (this) {
            pendingCapture = null;
        }
    }

    /** The camera stops first, then the texture and the passes go on the GL thread. */
    public void release() {
        cameraListener.onStopCamera();
        // Queued because GL objects can only be deleted while their context is current, which is
        // on the GL thread.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                deleteFrameBuffer();
                passes.destroy();
                GLES20.glDeleteProgram(cameraProgram);
                GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
            }
        });
    }

    private void deleteFrameBuffer() {
        // The -1 check means a second call, or a call before the first onSurfaceChanged, deletes
        // nothing.
        if (frameBuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameBuffer = -1;
            frameTexture = -1;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // 4 bytes per float in native order, as OpenGL reads them. The position goes back to 0 so
        // the first use reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
