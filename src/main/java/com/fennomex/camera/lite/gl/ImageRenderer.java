/*
 * Sets up EGL by hand: the display, an RGBA 8888 config that can run OpenGL ES 2, a context and a
 * width × height pbuffer. It makes them current on the constructing thread, so setRenderer,
 * getBitmap and destroy all need to run on that same thread. setRenderer makes the surface-created
 * and surface-changed calls a GLSurfaceView would make, and each getBitmap then draws one frame
 * and reads it back. destroy releases everything and leaves the object unusable.
 */
package com.fennomex.camera.lite.gl;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLES20;

/**
 * An off-screen GL surface of a fixed size, current on the thread that creates it, that runs a
 * GLRenderer once and reads the frame back as a bitmap.
 */
public class ImageRenderer {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int width;
    private final int height;
    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface surface;
    private GLRenderer renderer;

    public ImageRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE}, configs, 1, new int[1]);
        // The client-version attribute with value 2 requests an OpenGL ES 2 context, matching the
        // GLES20 calls GLRenderer makes.
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        surface = egl.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        egl.eglMakeCurrent(display, surface, surface, context);
    }

    public void setRenderer(GLRenderer renderer) {
        this.renderer = renderer;
        GL10 gl = (GL10) context.getGL();
        // GLRenderer never reads the config, so null is passed; the size given is the pbuffer's,
        // so the viewport covers all of it.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, width, height);
    }

    /** Draws one frame and returns it. */
    public Bitmap getBitmap() {
        // Also runs the renderer's queued tasks, so a bitmap set with setImageBitmap before this
        // call is uploaded and drawn now.
        renderer.onDrawFrame((GL10) context.getGL());
        // Four bytes per RGBA pixel: a 100 × 50 surface needs 20000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bytes are copied as read, 4 per pixel, with no reordering.
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    public void destroy() {
        // Releases the context from this thread before the surface and context are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }
}
