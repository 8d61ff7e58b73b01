/*
 * Runs faceunity beauty and effect rendering over YUV video frames on a dedicated worker thread.
 * The constructor starts the worker, reads the beauty levels and queues SDK setup there.
 * loadBeauty creates the beauty item on the worker, either at once or, if setup is still running,
 * when setup finishes. Callers of the static renderItemsToYUVFrame block until the worker has
 * rendered the current items for their frame. Beans added through enqueueBean play one after
 * another: advanceQueue reads each effect file on the create handler, swaps the item on the worker
 * and reschedules itself after the bean's duration. State lives in static fields shared by every
 * instance, and destroy tears down the SDK on the worker before its thread quits.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;
import android.util.Log;

import cn.evterix.lib.okhttp.utils.Loger;

import okhttp3.internal.Util;
import com.faceunity.wrapper.faceunity;
import com.veltavio.zenraren.common.AuthPack;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.bean.live.LiveFaceUItemBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedList;

public class LiveFUAgoraHelper {
    //FU渲染
    /*
    渲染时每帧用到的变量：
        1. 已经渲染到的视频帧数
        2. 设备的朝向
        3. faceunity Ready 标志
     */
    private static Context appContext;
    /**
     * advanceQueue uses this handler to read effect files off the render thread; once destroy
     * clears it, advanceQueue returns without doing anything.
     */
    private static Handler createHandler;
    /**
     * Looper of workerThread. faceunity calls posted here stay on the thread where initFaceunity
     * created the EGL context. Because the field is static, the most recently constructed
     * instance's worker handles every frame.
     */
    private static Handler renderHandler;
    private HandlerThread workerThread;


    // 耗时、帧率统计，仅用于测试，每隔100帧统计一次
    public final static boolean debugEnabled = ApiConfig.DEBUG;
    /**
     * Debug statistics, changed only inside the render runnable under the class lock: summed
     * render time and the time of the last FPS report, both reset every 100 frames.
     */
    static long renderCostNanos = 0;
    static long lastFpsTimeNanos = 0;
    static long renderStartNanos = 0;
    static int frameCounter = 0;
    static boolean logFps = true;
    static boolean logCost = true;


    /**
     * Frame number passed to fuRenderToYUVImage, incremented once per rendered frame.
     */
    private static int frameIndex = 0;
    /**
     * Last facingMode seen by the renderer; a change triggers applyRotation.
     */
    private static int deviceOrientation;
    /**
     * Set only after fuSetup succeeds on the worker; while false, renderItemsToYUVFrame leaves
     * frames untouched and loadBeauty defers.
     */
    private static boolean faceunityReady;
    /**
     * Beauty levels are read once in the constructor, so later BeautyConfig changes do not reach
     * this instance.
     */
    private final float colorLevel;
    private final float redLevel;
    private final float eyeLevel;
    private final float cheekLevel;
    private final int blurLevel;
    // 第0个：特效道具句柄，第1个：美颜句柄
    private static int[] itemHandles = new int[3];
    //美颜句柄
    private static int beautyItemHandle;
    /**
     * When false, rendering and updateBeautyParam use handle 0 in place of beautyItemHandle.
     */
    private static boolean beautyOn;
    /**
     * Set by loadBeauty and cleared once the beauty item is configured, so initFaceunity can
     * replay a request made before the SDK was ready.
     */
    private boolean beautyPending;

    /**
     * FIFO of effect beans; it is null after destroy, which turns enqueueBean into a no-op.
     */
    private LinkedList<LiveFaceUItemBean> pendingBeans = new LinkedList<>();
    /**
     * Bean whose effect is in itemHandles[0]; advanceQueue compares its id with the next bean's to
     * avoid reloading the same effect.
     */
    LiveFaceUItemBean currentBean;
    /**
     * True while loopRunnable is scheduled or running, so startRunLoop does not post a second
     * copy.
     */
    private boolean runLoopActive = false;
    /**
     * This class only reads the flag; other code must set it true before enqueueBean accepts any
     * bean.
     */
    boolean ready = false;
    Runnable loopRunnable;

    /**
     * Returns the class name with dots replaced by slashes, the slash-separated form used by JNI
     * class lookups.
     */
    public static String getPath() {
        String className = LiveFUAgoraHelper.class.getName();
        className = className.replace(".", "/");
        Log.i("LiveFUAgoraHelper", "getPath: " + className);
        return className;
    }

    public LiveFUAgoraHelper(Context context, Handler createHandler) {
        appContext = context;
        LiveFUAgoraHelper.createHandler = createHandler;
        // Created once so startRunLoop can remove and repost the same Runnable instance.
        loopRunnable = new Runnable() {
            @Override
            public void run() {
                advanceQueue();
            }
        };
        //faceunity 调用所在的线程
        workerThread = new HandlerThread("LiveAgora-Faceunity");
        workerThread.start();
        renderHandler = new Handler(workerThread.getLooper());

        // Stored levels are divided by 100, so a saved 50 becomes 0.5f; blurLevel keeps the raw
        // value.
        colorLevel = (BeautyConfig.getColorLevel(appContext)) / 100f;
        redLevel = (BeautyConfig.getRedLevel(appContext)) / 100f;
        eyeLevel = (BeautyConfig.getEyeLevel(appContext)) / 100f;
        cheekLevel = (BeautyConfig.getCheekLevel(appContext)) / 100f;
        blurLevel = (BeautyConfig.getBlurLevel(appContext));

        // Clears static state a previous instance may have left, before setup is queued.
        resetState();
        initFaceunity();
    }

    //初始化faceunity
    public void initFaceunity() {
        Log.i("LiveFUAgoraHelper", "onCreated: ");
        // Cleared first so that frames arriving during setup are skipped rather than rendered
        // without a context.
        faceunityReady = false;
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The EGL context is created on the worker, and all later rendering runs on
                    // that same thread.
                    faceunity.fuCreateEGLContext();
                    InputStream v3 = appContext.getAssets().open("v3.mp3");
                    byte[] v3Buffer = new byte[v3.available()];
                    v3.read(v3Buffer);
                    v3.close();
                    faceunity.fuSetup(v3Buffer, null, AuthPack.getAuthData());
                    faceunityReady = true;
                    if (beautyPending) {
                        //初始化完成前已请求过加载美颜
                        loadBeauty(beautyOn);
                    }
                    Loger.i("LiveFUAgoraHelper", "onCreated: beautyItem:" + beautyItemHandle);
                } catch (Exception e) {
                    // On any failure the SDK stays unready, so frames are left untouched and
                    // loadBeauty keeps deferring.
                    faceunityReady = false;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Zeroes the shared handles, orientation, frame index and statistics; it destroys no SDK
     * items.
     */
    private void resetState() {
        Loger.i("LiveFUAgoraHelper", "reset: ");
        deviceOrientation = 0;
        frameIndex = 0;
        beautyItemHandle = 0;

        faceunityReady = false;
        if (itemHandles != null) {
            itemHandles[0] = 0;
            itemHandles[1] = 0;
            itemHandles[2] = 0;
        }

        renderCostNanos = 0;
        lastFpsTimeNanos = 0;
        frameCounter = 0;
    }

    /**
     * The request is recorded first so it survives until setup completes; if the SDK is not ready,
     * initFaceunity replays it with the stored flag.
     */
    public void loadBeauty(boolean isBeautyOn) {
        Loger.i("LiveFUAgoraHelper", "loadBeauty: isBeautyOn:" + isBeautyOn);
        beautyPending = true;
        beautyOn = isBeautyOn;
        if (faceunityReady) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A handle of 0 means the beauty item does not exist yet, so repeated calls
                    // reuse one item and only reapply the levels.
                    if (beautyItemHandle == 0) {
                        InputStream inputStream = null;
                        try {
                            // destroy nulls appContext, so a request still queued after destroy
                            // creates nothing.
                            if (appContext == null) {
                                return;
                            }
                            inputStream = appContext.getAssets().open("face_beautification.mp3");
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            inputStream.close();
                            beautyItemHandle = faceunity.fuCreateItemFromPackage(buffer);

                            Loger.i("LiveFUAgoraHelper", "loadBeauty: " + beautyItemHandle);
                        } catch (Exception e) {
                            Util.closeQuietly(inputStream);
                            e.printStackTrace();
                        }
                    }

                    // Runs even when item creation failed, in which case the levels are set on
                    // handle 0.
                    updateBeautyParam(colorLevel, redLevel, eyeLevel, cheekLevel, blurLevel);
                    beautyPending = false;
                }
            });
        }
    }

    /**
     * Calls the SDK directly on the calling thread; loadBeauty invokes it from the worker.
     */
    public void updateBeautyParam(float colorLevel, float redLevel, float eyeLevel, float cheekLevel, float blurLevel) {
        int beautyItem = beautyOn ? beautyItemHandle : 0;
        Loger.i("LiveFUAgoraHelper", "updateBeautyParam: beautyItem: " + beautyItem + " level: " + colorLevel + " " + redLevel + " " + blurLevel + " " + eyeLevel + " " + cheekLevel);
        faceunity.fuItemSetParam(beautyItem, "blur_level", blurLevel);
        faceunity.fuItemSetParam(beautyItem, "color_level", colorLevel);
        faceunity.fuItemSetParam(beautyItem, "red_level", redLevel);

        faceunity.fuItemSetParam(beautyItem, "cheek_thinning", cheekLevel);
        faceunity.fuItemSetParam(beautyItem, "eye_enlarging", eyeLevel);
    }

    public void destroy() {
        Loger.i("LiveFUAgoraHelper", "destroy: ");
        // Clearing the loop flag and dropping the queue keeps later enqueueBean calls from
        // restarting playback.
        runLoopActive = false;

        if (pendingBeans != null) {
            pendingBeans.clear();
            pendingBeans = null;
        }

        // Zeroed at once, so frames rendered before the teardown runs pass 0 as the beauty slot.
        beautyItemHandle = 0;
        if (null != renderHandler) {
            // Captured because renderHandler is static and may already point to another instance's
            // worker by the time the teardown runs.
            final Handler ownHandler = renderHandler;
            // Posted rather than run here, so the SDK teardown happens on the thread that owns the
            // EGL context, after frames already queued.
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    faceunity.fuDestroyAllItems();
                    faceunity.fuOnDeviceLost();
                    faceunity.fuReleaseEGLContext();
                    // Drops anything queued behind the teardown, such as further frames or
                    // advanceQueue runs.
                    ownHandler.removeCallbacksAndMessages(null);
                    if (renderHandler == ownHandler) {
                        renderHandler = null;
                    }
                    if (null != workerThread) {
                        workerThread.quit();
                        workerThread = null;
                    }
                    // Wakes any caller of renderItemsToYUVFrame still waiting on the class monitor
                    // for a frame that will no longer be rendered.
                    synchronized (LiveFUAgoraHelper.class) {
                        LiveFUAgoraHelper.class.notifyAll();
                    }
                }
            });
        }

        if (null != createHandler) {
            createHandler.removeCallbacksAndMessages(null);
            createHandler = null;
        }
        // With appContext null, renderItemsToYUVFrame returns at once for any new frame.
        appContext = null;
    }

    @Keep
    public static void renderItemsToYUVFrame(long y, long u, long v, int width, int height, int fStride, int uStride, int vStride, int facingMode) {
        // The y, u and v plane addresses and strides are passed unchanged to fuRenderToYUVImage on
        // the worker.
        if (null != appContext && faceunityReady) {
            // The caller holds the class monitor while posting, and wait() releases it so the
            // render runnable can take it. That runnable's notifyAll wakes the caller, so each
            // call blocks until its frame is drawn.
            synchronized (LiveFUAgoraHelper.class) {
                try {
                    if (null != renderHandler) {
                        // post returns false once the worker's looper has quit; no runnable would
                        // then wake a waiter, so the wait is skipped.
                        boolean posted = renderHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (LiveFUAgoraHelper.class) {
                                    if (debugEnabled) {
                                        // For example, 100 frames over 4000 ms give an average of
                                        // 40 ms per frame and a logged FPS of 1000 / 40 = 25.
                                        if (++frameCounter == 100) {
                                            frameCounter = 0;
                                            long nowNs = System.nanoTime();
                                            // fps
                                            final float elapsedFrameTimeMs = (nowNs - lastFpsTimeNanos) / 1000000.0f;
                                            final float avgElapsedFrameTimeMs = elapsedFrameTimeMs / 100.0f;
                                            if (logFps) {
                                                Log.e("LiveFUAgoraHelper", "renderItemsToYUVFrame FPS : " + 1000.0f / avgElapsedFrameTimeMs);
                                            }
                                            lastFpsTimeNanos = nowNs;
                                            // 时间消耗
                                            float fuCostTotal = renderCostNanos / 100.0f / 1000000.0f;
                                            if (logCost) {
                                                Log.e("LiveFUAgoraHelper", "renderItemsToYUVFrame cost time avg : " + fuCostTotal);
                                            }
                                            renderCostNanos = 0;
                                        }
                                    }
                                    // Rotation parameters are resent only when facingMode changes,
                                    // not on every frame.
                                    if (deviceOrientation != facingMode) {
                                        deviceOrientation = facingMode;
                                        applyRotation();
                                    }
                                    // Slot 1 is refreshed on each frame, so toggling beautyOn
                                    // takes effect on the next frame. Slot 0 belongs to
                                    // advanceQueue, and this class never writes slot 2 except to
                                    // zero it.
                                    itemHandles[1] = beautyOn ? beautyItemHandle : 0;
                                    if (debugEnabled)
                                        renderStartNanos = System.nanoTime();
                                    faceunity.fuRenderToYUVImage(y, u, v, width, height, fStride, uStride, vStride, frameIndex++, itemHandles);
                                    if (debugEnabled) {
                                        final long renderFrameTimeNs = System.nanoTime() - renderStartNanos;
                                        renderCostNanos += renderFrameTimeNs;
                                    }

                                    // Must come after rendering, so the waiting caller resumes
                                    // only once the frame is finished.
                                    LiveFUAgoraHelper.class.notifyAll();
                                }
                            }
                        });

                        // 等待渲染线程处理完这一帧
                        if (posted) {
                            LiveFUAgoraHelper.class.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplies getEffectDir(); advanceQueue does nothing until it is set.
     */
    LiveFaceUHelper faceUHelper;

    public void setFaceUHelper(LiveFaceUHelper helper) {
        faceUHelper = helper;
    }

    public void enqueueBean(LiveFaceUItemBean info) {
        if (null == pendingBeans || !ready) return;
        pendingBeans.add(info);
        // A loop that is already active is left as it is; the new bean is picked up when the
        // current bean's duration ends.
        startRunLoop();
    }

    private void startRunLoop() {
        if (!runLoopActive) {
            Loger.i("LiveFUAgoraHelper", "startRunLoop: ");
            // Removes any delayed run so the queue is processed now rather than after a stale
            // delay.
            renderHandler.removeCallbacks(loopRunnable);
            renderHandler.post(loopRunnable);
            runLoopActive = true;
        }
    }

    /**
     * 取出下一个特效，按其播放时长安排下一次执行
     */
    private void advanceQueue() {
        // Returning here leaves runLoopActive as it was, so if it is true, later enqueueBean calls
        // do not restart the loop.
        if (null == faceUHelper) {
            Loger.i("LiveFUAgoraHelper", "nextBean: mLiveFaceUHelper == null");
            return;
        }
        if (null == createHandler) {
            Loger.i("LiveFUAgoraHelper", "nextBean: mCreateHandler == null");
            return;
        }
        // Runs on the worker thread; pollFirst returns null once the queue is drained.
        LiveFaceUItemBean nextBean = pendingBeans.pollFirst();
        Loger.i("LiveFUAgoraHelper", "nextBean: curBean == " + nextBean);
        if (null == nextBean) {
            //已经没有队列数据
            currentBean = null;
            runLoopActive = false;
            //销毁faceunity 之前的特效
            if (0 != itemHandles[0]) {
                // The effect item is freed on the worker, where it was created.
                faceunity.fuDestroyItem(itemHandles[0]);
            }
            itemHandles[0] = 0;

        } else if (null != currentBean && nextBean.getFaceUId().equals(currentBean.getFaceUId())
                && 0 != itemHandles[0]) {
            //当前正在播放的特效和下一个特效ID 是一样的，就继续播放
            currentBean = nextBean;
            // The same effect is already loaded, so only the wait is renewed: a duration of 5
            // schedules the next step 5000 ms later.
            runLoopActive = true;

            //非阻塞 执行调用
            renderHandler.postDelayed(loopRunnable, currentBean.getDuration() * 1000);
        } else {
            //查找是否已经下载好该文件
            createHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The effect path is the helper's directory with the bean's Android file
                        // name appended directly.
                        String remoteUrl = faceUHelper.getEffectDir() + nextBean.getEffectAndroid();
                        File file = new File(remoteUrl);

                        //旧的道具句柄，交给渲染线程销毁
                        final int previousItem = itemHandles[0];
                        // If the file is missing, slot 0 is cleared on the worker thread before
                        // the old item is destroyed there.
                        final byte[] buffer;
                        // A missing file gives a null buffer; the bean still becomes current and
                        // its duration still elapses, with no effect shown.
                        if (file.exists()) {
                            FileInputStream fis = new FileInputStream(file);
                            buffer = new byte[fis.available()];
                            fis.read(buffer);
                            fis.close();
                        } else {
                            buffer = null;
                        }
                        // Item creation and the freeing of the old item are handed to the worker,
                        // and the new item is created before the old one is destroyed.
                        renderHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != buffer) {
                                    itemHandles[0] = faceunity.fuCreateItemFromPackage(buffer);
                                    applyRotation();
                                } else {
                                    itemHandles[0] = 0;
                                }
                                // Also runs when the buffer is null, in which case the parameter
                                // is set on handle 0.
                                faceunity.fuItemSetParam(itemHandles[0], "isAndroid", 1);
                                if (0 != previousItem) {
                                    faceunity.fuDestroyItem(previousItem);
                                }
                            }
                        });

                        // Set on the create thread right after posting, possibly before the worker
                        // has created the item.
                        currentBean = nextBean;
                        Loger.i("LiveFUAgoraHelper", "run: nextBean() thread:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        Loger.e("LiveFUAgoraHelper", "run: nextBean() Exception: " + e);
                        // On a read error the bean is dropped and the loop moves straight to the
                        // next one.
                        currentBean = null;
                        itemHandles[0] = 0;
                    }
                    if (null != currentBean) {
                        runLoopActive = true;
                        // The wait covers the effect's play time; the next advanceQueue then
                        // keeps, replaces or destroys this item.
                        renderHandler.postDelayed(loopRunnable, currentBean.getDuration() * 1000);
                    } else {
                        // 立即处理下一条
                        runLoopActive = true;
                        renderHandler.post(loopRunnable);
                    }
                }
            });
        }
    }

    // 按设备朝向设置道具的旋转
    private static void applyRotation() {
        // A facingMode of 270 maps to rotation mode 1 at 90 degrees; any other value, including
        // the initial 0, maps to mode 3 at 270 degrees.
        faceunity.fuItemSetParam(itemHandles[0], "default_rotation_mode", deviceOrientation == 270 ? 1 : 3);
        faceunity.fuItemSetParam(itemHandles[0], "rotationAngle", deviceOrientation == 270 ? 90 : 270);
    }
}
