/*
 * A single HandlerThread owns the GL context, one shared render target and one GL surface per
 * surface ID; GL work is posted to its handler so it runs in order on that thread. CreateInstance
 * starts it, which loads the native library and queues context setup ahead of any other work.
 * initRender binds a SurfaceTexture to an ID, and reDraw renders that ID's RenderManager into the
 * target and presents it through the ID's global matrix. forceDestory queues teardown, quits once
 * queued work is done and drops the singleton, so the next CreateInstance builds a fresh thread.
 */
package com.raltanor.renders;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.GLSurface;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.utils.Print;

import java.util.HashMap;
import java.util.Map;

public class RenderThread extends HandlerThread {
    public static final String TAG = "RenderThread";
    private static RenderThread instance;
    /**
     * Per-surface transform used when presenting: initRender sets it to identity,
     * setGlobalMatrixScale resets it to a scale, setGlobalMatrixOffset appends a translation.
     */
    private Map<String, Matrix> globalMatrixMap = new HashMap<>();
    /**
     * Assigned in start, so the instance must come from CreateInstance, which starts it before
     * returning.
     */
    private Handler renderHandler;

    private Map<String, GLSurface> m_surfaceMap = new HashMap<>();
    private GLContext m_glContext = null;
    private GLRenderTarget m_target = null;

    private RenderThread(String name) {
        super(name);
    }

    /**
     * Returns null before the first CreateInstance and after forceDestory.
     */
    public static synchronized RenderThread GetInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent callers share one started thread.
     */
    public static synchronized RenderThread CreateInstance() {
        if (instance == null) {
            instance = new RenderThread(RenderThread.class.getName());
            instance.start();
        }
        return instance;
    }

    private void destoryAll() {
        if (m_glContext != null) {
            m_glContext.destroy();
            m_glContext = null;
        }
        for (GLSurface glSurface : m_surfaceMap.values()) {
            if (glSurface != null) glSurface.destroy();
        }
        m_surfaceMap.clear();
        if (m_target != null) {
            m_target.destroy();
            m_target = null;
        }
    }

    /**
     * quitSafely still runs messages already queued, including the destoryAll just posted, then
     * ends the looper; later posts are not run.
     */
    public static void forceDestory() {
        if (instance != null) {
            synchronized (instance) {
                final RenderThread thread = instance;
                thread.runOnRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        thread.destoryAll();
                    }
                });
                thread.quitSafely();
            }
            instance = null;
        }
    }

    /**
     * An invalid context makes this posted runnable throw a RuntimeException on the render thread.
     */
    private void initGLContext() {
        RenderUtil.InitRenderCode();
        if (m_glContext == null) {
            m_glContext = new GLContext();
        }

        if (m_target == null) {
            m_target = new GLRenderTarget(m_glContext);
        }

        if (!m_glContext.isValid()) {
            throw new RuntimeException();
        }

    }

    /**
     * False both when no instance exists and when its thread has ended.
     */
    public static boolean isRunning() {
        if (instance == null) return false;

        synchronized (instance) {
            return instance.isAlive();
        }
    }

    private void runOnRenderThread(Runnable runnable) {
        renderHandler.post(runnable);
    }

    /**
     * Drops every pending runnable, including work posted by other callers.
     */
    public void cancelAllRunnable() {
        renderHandler.removeCallbacksAndMessages(null);
    }

    public void cancelRunnable(Runnable runnable) {
        renderHandler.removeCallbacks(runnable);
    }

    /**
     * A null texture keeps any existing surface for the ID but still resets its matrix and calls
     * the listener; unlike onRT, the listener's exceptions are not caught here.
     */
    public void initRender(final String surfaceID, final SurfaceTexture surfaceTexture, final int width, final int height, final OnRTListener initListener) {
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {

                if (surfaceTexture != null) {
                    GLSurface glSurface = m_surfaceMap.get(surfaceID);
                    if (glSurface != null && glSurface.isValid()) {
                        glSurface.destroy();
                    }
                    GLSurface m_surface = new GLSurface(m_glContext, new Surface(surfaceTexture), width, height);
                    m_surfaceMap.put(surfaceID, m_surface);
                }
                Matrix value = new Matrix();
                globalMatrixMap.put(surfaceID, value);
                initListener.onRenderThread();
            }
        });
    }

    public void onRT(final OnRTListener initListener) {
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                // Catching Exception and Error keeps a failing listener from escaping the
                // handler's message loop.
                try {
                    initListener.onRenderThread();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        });

    }

    public void onRTWithClearOthers(final OnRTListener initListener) {
        // Clears all queued work first, so this listener is the next thing the thread runs.
        renderHandler.removeCallbacksAndMessages(null);

        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                try {
                    initListener.onRenderThread();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        });
    }

    public Runnable onRender(final OnRenderListener initListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    initListener.onRender(m_glContext, m_target);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        };
        runOnRenderThread(runnable);
        // Returned so the caller can withdraw it with cancelRunnable before it runs.
        return runnable;
    }

    public void reDraw(final String surfaceID, final OnRTListener onRTListener) {
        Print.i(TAG, TAG, "reDraw     1");
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                Print.i(TAG, TAG, "reDraw     2");
                // Skips drawing, and the listener, when the ID has no RenderManager or its
                // animation is missing or invalid.
                if (RenderManager.Instance(surfaceID) == null) return;
                Animation anim = RenderManager.Instance(surfaceID).getCurrentAnimation();
                if (anim == null || !anim.isValid()) {
                    return;
                }

                RenderManager.Instance(surfaceID).renderAll(surfaceID, m_glContext, m_target, 0);
                Print.i(TAG, TAG, "reDraw     3");
                // Clears to transparent before presenting; a missing matrix falls back to
                // identity.
                m_surfaceMap.get(surfaceID).setBackgroundColor(0, 0, 0, 0);
                Matrix matrix = globalMatrixMap.get(surfaceID);
                if (matrix == null) {
                    matrix = new Matrix();
                }
                m_surfaceMap.get(surfaceID).present(m_target, true, matrix);
                Print.i(TAG, TAG, "reDraw     4");
                if (onRTListener != null) onRTListener.onRenderThread();
            }
        });
    }

    public void removeSurface(String surfaceID) {
        // Only the matrix is removed; the GL surface for the ID stays in m_surfaceMap until
        // destoryAll.
        globalMatrixMap.remove(surfaceID);
    }

    public void setGlobalMatrixOffset(String surfaceID, float x, float y) {
        // Translations accumulate: two offsets of (10, 0) move by 20; the matrix must already
        // exist, and a later setGlobalMatrixScale discards them.
        globalMatrixMap.get(surfaceID).postTranslate(x, y);
    }

    public void setGlobalMatrixScale(String surfaceID, float sx, float sy) {
        Matrix matrix = globalMatrixMap.get(surfaceID);
        if (matrix == null) {
            matrix = new Matrix();
            globalMatrixMap.put(surfaceID, matrix);
        }
        matrix.reset();
        matrix.postScale(sx, sy);
    }

    @Override
    public void start() {
        // The native library is loaded before the thread runs; getLooper waits until the looper
        // exists, and the context setup posted here precedes any later post.
        System.loadLibrary("mcc");
        super.start();
        Looper looper = getLooper();
        renderHandler = new Handler(looper);
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                initGLContext();
            }
        });
    }
}
