/*
 * Keeps an external OES texture and its SurfaceTexture together with the EGL context they were
 * made in. The threaded factory starts a HandlerThread and builds the helper on it, so the pbuffer
 * context becomes current on that thread and the texture is generated there. When a handler is
 * set, frame-available callbacks are delivered through it. dispose queues the teardown at the
 * front of the same thread, which deletes the texture, releases the SurfaceTexture and the EGL
 * context, and then quits the looper.
 */
package com.landalia.sdk.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.landalia.sdk.LandaLiaLog;

import java.util.concurrent.Callable;

public class JayaSurfaceTextureHelper {
    private static final String TAG = "JayaSurfaceHelper";

    private final SurfaceTexture surfaceTexture;
    private final int oesTextureId;
    private final EglBase eglBase;
    private Handler mHandler;
    /**
     * Set once teardown has begun.
     */
    private boolean isQuitting;

    public static JayaSurfaceTextureHelper create(EglBase.Context sharedContext) {
        return new JayaSurfaceTextureHelper(sharedContext, /* handler */ null);
    }

    private void markQuittingAndRelease() {
        isQuitting = true;
        release();
    }



    private void release(){
        // The texture is deleted while the context is still current, before eglBase is released;
        // the looper is quit last, after the other resources are freed.
        GLES20.glDeleteTextures(1, new int[] {oesTextureId}, 0);
        surfaceTexture.release();
        eglBase.release();
        mHandler.getLooper().quit();
    }

    public void dispose() {
        LandaLiaLog.info("JayaSurfaceHelperdispose()");
        // Runs on the helper thread ahead of tasks already queued, because the GL delete needs the
        // context that is current on that thread.
        ThreadUtils.invokeAtFrontUninterruptibly(mHandler, () -> markQuittingAndRelease());
    }

    public int getOesTextureId() {
        return oesTextureId;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * The listener goes on the SurfaceTexture passed in, which need not be this helper's; with a
     * handler, callbacks run on the helper thread.
     */
    public void setOnFrameAvailableListener(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener listener) {
        if (mHandler != null) {
            surfaceTexture.setOnFrameAvailableListener(listener, mHandler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(listener);
        }
    }

    public void stopListening() {
        LandaLiaLog.info("JayaSurfaceHelperstopListening()");
    }

    private JayaSurfaceTextureHelper(EglBase.Context sharedContext, Handler handler) {
        mHandler = handler;

        // A pixel-buffer config plus a dummy pbuffer surface gives a current context with no
        // window surface; on failure the context is released before rethrowing.
        eglBase = EglBase.create(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
        try {
            eglBase.createDummyPbufferSurface();
            eglBase.makeCurrent();
        } catch (RuntimeException e) {
            eglBase.release();
            throw e;
        }

        // This must follow makeCurrent, since the texture is created in whichever context is
        // current.
        oesTextureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(oesTextureId);
    }

    public static JayaSurfaceTextureHelper create(final String threadName, EglBase.Context sharedContext) {
        final HandlerThread thread = new HandlerThread(threadName);
        thread.start();

        final Handler handler = new Handler(thread.getLooper());

        // Construction runs on the new thread so the context is current there; a failed create
        // returns null and quits the thread.
        return ThreadUtils.invokeAtFrontUninterruptibly(handler, new Callable<JayaSurfaceTextureHelper>() {
            @Override
            public JayaSurfaceTextureHelper call() {
                try {
                    Log.i(TAG, threadName + " create success" + " threadid"+Thread.currentThread().getId());
                    return new JayaSurfaceTextureHelper(sharedContext, handler);
                } catch (RuntimeException e) {
                    Log.e(TAG, threadName + " create failure", e);
                    handler.getLooper().quit();
                    return null;
                }
            }
        });
    }


}
