/*
 * Runs one background GL loop that draws each key's current animation onto the SurfaceTexture
 * registered under that key. Callers register surfaces or placeholders, queue one-off tasks and
 * set per-key listeners. Each pass of run copies the keys and prepares unprepared ones, building
 * the shared GLContext and render target when first needed. Once a context exists, the pass drains
 * the task queue and then redraws each prepared surface that is dirty or whose next-frame time has
 * passed. Per-key state lives in parallel maps guarded by mapLock, drawing is guarded by
 * renderLock, and obtain hands out the static instance.
 */
package com.raltanor.headportrait.changebody.operators;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.GLSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.raltanor.renders.RenderManager;

/**
 * GL 渲染线程
 */
public class RenderThread extends Thread {
    /**
     * key列表
     */
    ArrayList<String> keyList = new ArrayList();
    Resources resources;
    /**
     * Set by the constructor and cleared by stopRendering, so the next obtain builds a fresh
     * thread.
     */
    private static RenderThread instance;
    /**
     * True until run() begins and again once its cleanup ends, unless a newer thread has taken its
     * place; isRunning reads it.
     */
    private static boolean stopped = true;

    /**
     * Starts with running true and paused false, so a started thread enters its loop at once; all
     * maps begin empty, and the GL objects are built later by prepareSurface.
     */
    private RenderThread(Resources resources) {
        this.resources = resources;
        instance = this;
        paused = false;
        running = true;
        frameIndexes = new HashMap<String, Integer>();
        nextFrameTimes = new HashMap<String, Long>();
        loopFlags = new HashMap<String, Boolean>();
        renderLock = new Object();
        mapLock = new Object();
        taskQueue = new ArrayList<OnRenderListener>();
        matrices = new HashMap<String, Matrix>();
        widths = new HashMap<String, Integer>();
        heights = new HashMap<String, Integer>();
        surfaceTextures = new HashMap<String, SurfaceTexture>();
        glSurfaces = new HashMap<String, GLSurface>();
        dirtyFlags = new HashMap<String, Boolean>();
        preparedFlags = new HashMap<String, Boolean>();
        drawListeners = new HashMap<String, OnRenderListener>();
        frameCallbacks = new HashMap<String, OnRenderListener>();
        glContext = null;
        renderTarget = null;
    }

    /**
     * 获取实例，没有则创建
     */
    public static synchronized RenderThread obtain(Resources resources) {
        // A thread is created only when none is held. stopped is set to true because the new
        // thread has not reached run yet, which keeps isRunning false until start is called.
        if (instance == null) {
            instance = new RenderThread(resources);
            stopped = true;
        }
        return instance;
    }

    /**
     * 获取实例
     */
    public static synchronized RenderThread getInstance() {
        return instance;
    }

    public void setDrawListener(String key, OnRenderListener listener) {
        drawListeners.put(key, listener);
    }

    @Override
    public void run() {
        //线程已启动
        stopped = false;
        while (running) {
            // While paused, the loop polls every 100 ms without touching GL; a stop also ends the
            // wait.
            while (paused) {
                try {
                    Thread.sleep(100);
                    if (!running) {
                        break;
                    }
                } catch (Exception ex) {
                }
            }
            if (!running) {
                break;
            }
            //开始时间
            long begin = System.currentTimeMillis();
            // keyList is reused on each pass. The keys are copied under mapLock, and then each key
            // is handled in its own short lock, so other threads can add or remove surfaces
            // between keys.
            keyList.clear();
            //同步 执行
            synchronized (mapLock) {
                for (String key : surfaceTextures.keySet()) {
                    keyList.add(key);
                }
            }
            //判断是否运行
            if (!running) {
                break;
            }
            for (String key : keyList) {
                //加锁
                synchronized (mapLock) {
                    if (!running) {
                        break;
                    }
                    //间隔时间过大
                    if (System.currentTimeMillis() - begin > 30) {
                        break;
                    }
                    // A key removed after the copy has no flag any more and is skipped.
                    if (!preparedFlags.containsKey(key)) {
                        continue;
                    }
                    //不是准备好的
                    if (preparedFlags.get(key) == false) {
                        // 占位符或已有surface时才准备
                        if (heights.get(key) == Integer.MIN_VALUE || surfaceTextures.get(key) != null) {
                            prepareSurface(key);
                            preparedFlags.put(key, true);
                        }
                    }
                }
            }

            if (!running) {
                break;
            }
            // Until some key has been prepared there is no context, so the loop waits 100 ms and
            // retries without running tasks or drawing.
            if (glContext == null) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
                continue;
            }
            if (!running) {
                break;
            }

            boolean isAnything = false;

            // Tasks run in FIFO order on this thread within the same 30 ms budget, so any tasks
            // left over wait for the next pass.
            while (!taskQueue.isEmpty()) {
                if (!running) {
                    break;
                }
                if (System.currentTimeMillis() - begin > 30) {
                    break;
                }

                OnRenderListener r = null;
                //同步
                synchronized (taskQueue) {
                    // The queue is re-checked under its lock, and the head is taken and removed
                    // together, so each task runs once.
                    if (!taskQueue.isEmpty()) {
                        r = taskQueue.get(0);
                        taskQueue.remove(0);
                    } else {
                        continue;
                    }
                }

                //判断不是null
                if (r != null) {
                    OnRenderListener listener = r;
                    try {
                        // Each task gets onPrepare(null) and then onRender with the shared context
                        // and target. An exception is printed, and the loop moves on to the next
                        // task.
                        listener.onPrepare(null);
                        if (listener.onRender(glContext, renderTarget) == true) {
                            isAnything = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (!running) {
                break;
            }

            // Any task returning true marks every key dirty, so each prepared surface redraws in
            // the render step below.
            if (isAnything) {
                markAllDirty();
            }

            // The keys are copied again, so surfaces added or removed while tasks ran are seen.
            keyList.clear();
            synchronized (mapLock) {
                for (String key : surfaceTextures.keySet()) {
                    keyList.add(key);
                }
            }
            for (String key : keyList) {
                //如果没有运行
                synchronized (mapLock) {
                    if (!running) {
                        break;
                    }
                    //判断是否准备好了
                    if (preparedFlags.containsKey(key) && preparedFlags.get(key) == true) {
                        //如果是surface
                        if (surfaceTextures.get(key) != null) {
                            // renderFrame is called with mapLock held and takes renderLock inside
                            // it, so the lock order is mapLock, then renderLock. Placeholders
                            // never get here because their SurfaceTexture is null.
                            renderFrame(key);
                        }
                    }
                }
            }
            if (!running) {
                break;
            }

            try {
                // About 30 ms pass between passes, on top of each pass's own work.
                Thread.sleep(30);
            } catch (Exception ex) {
            }
        }
        // Cleanup runs on this thread after the loop, and then the listener given to stopRendering
        // is told. stopped is set only if no newer instance has replaced this one, so a
        // replacement's state is not overwritten.
        releaseResources();
        if (finishListener != null) {
            finishListener.onFinished();
        }
        Print.logDebug("COLOR", "COLOR", "Destoryed");
        // 线程结束
        synchronized (RenderThread.class) {
            if (instance == null || instance == this) {
                stopped = true;
            }
        }
    }

    /**
     * Only keys already registered are flipped; the next render step redraws each prepared surface
     * once.
     */
    public void markAllDirty() {
        synchronized (mapLock) {
            for (String key : dirtyFlags.keySet()) {
                dirtyFlags.put(key, true);
            }
        }
    }

    /**
     * 准备surface
     */
    private void prepareSurface(String key) {
        // A context that has gone invalid is destroyed together with the render target built on
        // it, so both are rebuilt below.
        if (glContext != null && !glContext.isValid()) {
            glContext.destroy();
            glContext = null;
            if (renderTarget != null) {
                renderTarget.destroy();
                renderTarget = null;
            }
        }
        //首先GL对象为空则重新生成
        if (glContext == null) {
            //加载本地库
            System.loadLibrary("TelreVanCore");
            GifAnimUtil.init();
            //建立GLContext
            glContext = new GLContext();
        }
        //渲染器为空的时候 重新生成
        if (renderTarget == null) {
            // The render target is bound to the context, so it is rebuilt only when it is missing,
            // which includes right after the context was replaced above.
            renderTarget = new GLRenderTarget(glContext);
        }

        //GL上下文无效时抛出异常
        if (!glContext.isValid()) {
            // This is reached only if a freshly built context is invalid too; run does not catch
            // it, so the exception propagates out of run.
            throw new RuntimeException();
        }
        //surfaceTexture
        SurfaceTexture surface = surfaceTextures.get(key);
        // A placeholder has no SurfaceTexture and gets no GLSurface, only the listener call below.
        if (surface != null) {
            GLSurface btmpSurface = glSurfaces.get(key);
            //不为null 清除
            if (btmpSurface != null) {
                //有效则释放
                if (btmpSurface.isValid()) {
                    btmpSurface.destroy();
                }
            }
            // Any earlier GLSurface for the key is destroyed first. A new one then wraps the
            // SurfaceTexture at the size given to addSurface, which is how resumeRendering's flag
            // reset rebuilds surfaces on a new context.
            btmpSurface = new GLSurface(glContext, new Surface(surface), widths.get(key).intValue(), heights.get(key).intValue());
            glSurfaces.put(key, btmpSurface);
        }
        // The draw listener is told the key once the surface exists; its exceptions are printed
        // and do not stop preparation.
        OnRenderListener listener = drawListeners.get(key);
        if (listener != null) {
            try {
                listener.onPrepare(key);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the key's transform with a pure scale, dropping any earlier translation; call
     * translateMatrix afterwards to offset it. The work runs under renderLock, so it cannot
     * interleave with a present.
     */
    public void setScale(String key, float x, float y) {
        synchronized (renderLock) {
            Matrix matrix = matrices.get(key);
            if (matrix == null) {
                matrix = new Matrix();
            }
            matrix.reset();
            matrix.postScale(x, y);
        }
    }

    /**
     * The translation is applied after the current transform. For example, after setScale(2, 2),
     * translating by 10 maps x to 2x + 10. The key must already have a matrix from addSurface or
     * addPlaceholder, or postTranslate is called on null.
     */
    public void translateMatrix(String key, float dx, float dy) {
        synchronized (renderLock) {
            Matrix matrix = matrices.get(key);
            matrix.postTranslate(dx, dy);
        }
    }

    /**
     * The callback fires once: renderFrame calls it after the next frame it draws for the key,
     * then clears it.
     */
    public void setFrameCallback(String key, OnRenderListener frameCallback) {
        synchronized (renderLock) {
            frameCallbacks.put(key, frameCallback);
        }
    }

    /**
     * 绘制一帧
     */
    private void renderFrame(String key) {
        // A next-frame time of 0 means nothing is scheduled. Once a scheduled time has passed, the
        // frame counter advances by one and the key is redrawn.
        boolean dirty = dirtyFlags.get(key);
        if (nextFrameTimes.get(key) != 0 && nextFrameTimes.get(key) < System.currentTimeMillis()) {
            frameIndexes.put(key, frameIndexes.get(key) + 1);
            dirty = true;
        }
        // The dirty flag is cleared before drawing, so if the animation below is missing or
        // invalid, the key stays clean until something marks it dirty again.
        if (dirty) {
            //修改dirty结果
            dirtyFlags.put(key, false);
            //加锁
            synchronized (renderLock) {
                try {
                    //获取动画
                    Animation animation = RenderManager.Instance(key).getCurrentAnimation();
                    // With no valid animation, nothing is drawn and the frame callback is kept for
                    // a later frame.
                    if (animation == null || animation.isValid() == false) {
                        return;
                    }
                    int frameCount = animation.getNumberOfFrames();
                    int frameIndex = 0;
                    // The counter wraps modulo the frame count; for example, with 4 frames a
                    // counter that reached 4 gives index 0. A frame count of 0 throws
                    // ArithmeticException, which the catch below prints.
                    int currentIndex = frameIndexes.get(key) % frameCount;
                    // The frame's duration times 10 is the amount added to the current time to
                    // schedule the next frame.
                    int delay = animation.getFrameDuration(currentIndex) * 10;
                    //判断帧大于1
                    if (frameCount > 1) {
                        //判断是否有循环
                        if (loopFlags.get(key).booleanValue()) {
                            //设置下一帧时间
                            nextFrameTimes.put(key, System.currentTimeMillis() + delay);
                        }
                        // Only keys with the loop flag set schedule a next frame. Others keep
                        // showing currentIndex until they are marked dirty, and single-frame
                        // animations always draw frame 0.
                        frameIndex = currentIndex;
                    }
                    // Storing the wrapped index keeps the counter within 0 to frameCount - 1
                    // instead of letting it grow.
                    frameIndexes.put(key, frameIndex);
                    RenderManager.Instance(key).renderAll(key, glContext, renderTarget, frameIndex);
                    // The surface is cleared to fully transparent before the render target is
                    // presented through the key's matrix.
                    glSurfaces.get(key).setBackgroundColor(0.0F, 0.0F, 0.0F, 0.0F);
                    glSurfaces.get(key).present(renderTarget, true, matrices.get(key));
                    OnRenderListener listener = frameCallbacks.get(key);
                    // The callback receives the target, the drawn index and the delay, then is
                    // removed so it fires only once.
                    if (listener != null) {
                        listener.onFrameRendered(renderTarget, frameIndex, delay);
                        //清除回调
                        frameCallbacks.put(key, null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Setting running to false ends run at its next check and leads to cleanup; paused makes run
     * sleep in 100 ms steps.
     */
    private boolean running;
    private boolean paused;

    public void pause() {
        paused = true;
    }

    /**
     * Acts only when paused. If the context is gone or invalid, every key is marked unprepared, so
     * run rebuilds the context and each GLSurface before drawing; all keys are then marked dirty
     * for a full redraw.
     */
    public void resumeRendering() {
        if (paused) {
            paused = false;
            if (glContext == null || glContext.isValid() == false) {
                synchronized (mapLock) {
                    for (String key:preparedFlags.keySet()){
                        preparedFlags.put(key, false);
                    }
                }
            }

            markAllDirty();

        }
    }


    private OnRenderListener finishListener;

    public void onIdle() {

    }

    /**
     * 停止渲染
     */
    public void stopRendering(OnRenderListener finishListener) {
        // Clearing instance makes isRunning false at once and lets obtain build a new thread. This
        // thread leaves its loop, releases its GL objects and then calls
        // finishListener.onFinished.
        this.finishListener = finishListener;
        running = false;
        instance = null;
    }

    //回收资源
    private void releaseResources() {
        // Runs on the render thread after the loop. It destroys the context, every GLSurface and
        // the render target, then empties the size, surface, prepared, listener and callback maps.
        if (glContext != null) {
            glContext.destroy();
            glContext = null;
        }

        for (GLSurface surface : glSurfaces.values()) {
            if (surface != null) {
                surface.destroy();
            }
        }
        glSurfaces.clear();
        if (renderTarget != null) {
            renderTarget.destroy();
            renderTarget = null;
        }
        widths.clear();
        heights.clear();
        surfaceTextures.clear();
        preparedFlags.clear();
        drawListeners.clear();
        frameCallbacks.clear();
    }

    /**
     * Queued tasks run on the render thread in a later pass, once a GL context exists, within that
     * pass's 30 ms budget.
     */
    public void enqueueTask(OnRenderListener task) {
        synchronized (taskQueue) {
            taskQueue.add(task);
        }
    }

    /**
     * Registering an existing key resets all of its state. The key becomes unprepared, so run
     * prepares a new GLSurface; it also returns to frame 0, not looping, nothing scheduled, an
     * identity matrix and dirty, so it draws once prepared.
     */
    public void addSurface(String key, SurfaceTexture surface, int width, int height) {
        synchronized (mapLock) {
            widths.put(key, width);
            heights.put(key, height);
            surfaceTextures.put(key, surface);
            preparedFlags.put(key, false);
            frameIndexes.put(key, 0);
            loopFlags.put(key, false);
            nextFrameTimes.put(key, 0L);
            matrices.put(key, new Matrix());
            dirtyFlags.put(key, true);
        }
    }

    /**
     * 添加占位符
     */
    public void addPlaceholder(String key) {
        // MIN_VALUE sizes and a null SurfaceTexture mark a placeholder. run prepares it, which
        // builds the GL context and calls its draw listener, but never renders it, and it starts
        // clean.
        synchronized (mapLock) {
            widths.put(key, Integer.MIN_VALUE);
            heights.put(key, Integer.MIN_VALUE);
            surfaceTextures.put(key, null);
            preparedFlags.put(key, false);
            frameIndexes.put(key, 0);
            loopFlags.put(key, false);
            nextFrameTimes.put(key, 0L);
            matrices.put(key, new Matrix());
            dirtyFlags.put(key, false);
        }
    }

    public void removeSurface(String key) {
        synchronized (mapLock) {
            // The key's GLSurface, draw listener and frame callback stay in their maps until
            // releaseResources runs. A later addSurface for the same key destroys the old
            // GLSurface when it is prepared.
            widths.remove(key);
            heights.remove(key);
            surfaceTextures.remove(key);
            preparedFlags.remove(key);
            frameIndexes.remove(key);
            loopFlags.remove(key);
            nextFrameTimes.remove(key);
            matrices.remove(key);
            dirtyFlags.remove(key);
        }
    }

    public boolean hasSurface(String key) {
        synchronized (mapLock) {
            // containsKey also counts placeholders, whose stored SurfaceTexture is null.
            if (surfaceTextures != null)
                return surfaceTextures.containsKey(key);
            return false;
        }
    }

    /**
     * 是否正在运行
     */
    public static boolean isRunning() {
        // Returns false after stopRendering clears instance, while a new instance has not reached
        // run, and after run's cleanup sets stopped.
        return instance != null && !instance.isInterrupted() && !stopped;
    }

    public static void requestStop() {
        //如果实例不为空 则设置为false
        if (instance != null) {
            // Unlike stopRendering, this keeps instance and sets no finish listener, so isRunning
            // stays true until run's cleanup sets stopped.
            instance.running = false;
        }
    }

    /**
     * 当前帧索引
     */
    private Map<String,Integer> frameIndexes;
    /**
     * 下一帧的时间
     */
    private Map<String,Long> nextFrameTimes;
    /**
     * 循环标记
     */
    private Map<String,Boolean> loopFlags;

    /**
     * 渲染锁
     */
    public Object renderLock;
    /**
     * map锁
     */
    public Object mapLock;
    /**
     * 任务队列
     */
    private List<OnRenderListener> taskQueue;
    /**
     * 矩阵
     */
    private Map<String,Matrix> matrices;
    /**
     * 宽
     */
    private Map<String,Integer> widths;
    /**
     * 高
     */
    private Map<String,Integer> heights;
    /**
     * surface集合
     */
    private Map<String,SurfaceTexture> surfaceTextures;
    /**
     * gl surface集合
     */
    private Map<String,GLSurface> glSurfaces;
    /**
     * dirty标志
     */
    private Map<String,Boolean> dirtyFlags;
    /**
     * 准备好标记
     */
    private Map<String,Boolean> preparedFlags;
    /**
     * surface准备完成后的回调
     */
    private Map<String,OnRenderListener> drawListeners;
    /**
     * 单帧渲染完成回调
     */
    private Map<String,OnRenderListener> frameCallbacks;
    /**
     * gl上下文
     */
    private GLContext glContext;
    /**
     * 渲染目标
     */
    private GLRenderTarget renderTarget;
}
