/*
 * Drives the scrolling comment view of a live room. The constructor hides the view and resumes it,
 * then configures a DanmakuContext: at most three right-to-left lines, no overlapping for
 * scrolling or top items, and view-based rendering through DanmuViewStuffer. It prepares the view
 * with an empty parser and starts playback once the view reports that it is prepared. addMessage
 * turns each chat bean into a right-to-left item timed 1200 ms after the view's current time, and
 * shows or resumes the view as needed. release stops the view, clears the handler and resets the
 * timing history.
 */
package com.veltavio.peipeipro.live.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuHelper {
    private static final String TAG = "DanmaHelper";

    /**
     * Applied only to right-to-left scrolling items in initDanmaku.
     */
    public static final int MAX_LINES = 3; // 最大显示行数

    private Context context;
    private IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    private Handler handler;
    /**
     * Set to true only by release and never set back; callers read it through isReleased.
     */
    private boolean released;

    private Paint textPaint;
    private int paddingPx; // 左右边距（px）
    private Runnable pendingRunnable;

    /**
     * These six fields form a sliding window over the last three items' scroll durations and start
     * times, which calcShowTime shifts on each call and release zeroes.
     */
    private float speedLast = 0; // 记录上一条弹幕的滚动时长
    private float timeLast = 0; // 记录上一条弹幕显示的时间点
    private float speedPrev = 0; // 记录上上一条弹幕的滚动时长
    private float timePrev = 0; // 记录上上一条弹幕显示的时间点
    private float speedPrevPrev = 0; // 记录上上上一条弹幕的滚动时长
    private float timePrevPrev = 0; // 记录上上上一条弹幕显示的时间点

    private ImagePipeline imagePipeline;

    /**
     * danmakuView must not be null, because hide() and prepare() are called on it without a check.
     */
    public DanmakuHelper(Context context, IDanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;

        this.released = false;

        // The view stays hidden until the first addMessage calls show().
        danmakuView.hide();
        danmakuView.resume();

        paddingPx = DisplayUtils.dp2px(context, 45.0F); // 弹幕左右边距
        imagePipeline = Fresco.getImagePipeline();
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one.
        handler = new Handler();

        initDanmaku();
    }

    private void initDanmaku() {
        // 最大显示行数
        HashMap<Integer, Integer> maxLinesMap = new HashMap<>();
        maxLinesMap.put(BaseDanmaku.TYPE_SCROLL_RL, MAX_LINES);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingMap = new HashMap<>();
        // A true value here disables overlapping for both scrolling and top-fixed items.
        overlappingMap.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingMap.put(BaseDanmaku.TYPE_FIX_TOP, true);

        this.danmakuContext = DanmakuContext.create();
        this.danmakuContext.setDanmakuStyle(0) // 弹幕样式
                .setDuplicateMergingEnabled(false) // 合并重复弹幕
                .setScrollSpeedFactor(1.2f) // 滚动速度（数值越大越慢）
                .setScaleTextSize(1.2f) // 文字大小比例
                .setCacheStuffer(new DanmuViewStuffer(context), null) // 缓存机制
                .setMaximumLines(maxLinesMap) // 限制同屏最大行数
                .preventOverlapping(overlappingMap) // 弹幕重叠禁止
                .setDanmakuMargin(40); // 弹幕间隔
        this.danmakuContext.updateMethod = 2;

        if (danmakuView != null) {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void drawingFinished() {
                    Logger2.log(TAG, "drawingFinished()");
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    Logger2.log(TAG, "danmakuShown() " + danmaku.isTimeOut());
                }

                @Override
                public void prepared() {
                    // Playback starts only here, after prepare has run the parser; calling start
                    // earlier would run before the view is ready.
                    danmakuView.start();
                }
            });
        }
        // The parser yields an empty Danmakus, so the view begins with no items and all content
        // arrives through addMessage.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return createDanmakus();
            }

            protected Danmakus createDanmakus() {
                return new Danmakus();
            }
        }, this.danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    public void addMessage(LiveMsgTextBean bean) {
        // 设置类型
        final BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        // Returns without adding anything when the factory gives no item or bean is null.
        if (danmaku == null || danmakuView == null || bean == null) return;
        // 设置附加对象(传递数据)
        danmaku.tag = bean;
        // 设置内容
        danmaku.text = bean.getMessage();
        // 设置间隔
        danmaku.padding = 5;
        // 设置优先级
        danmaku.priority = 1;
        // 是否实时弹幕
        danmaku.isLive = true;
        // 设置显示时间点
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        // 设置字体大小
        danmaku.textSize = DisplayUtils.sp2px(context, 14);
        // 设置颜色
        danmaku.textColor = Color.WHITE;
        // 设置阴影颜色
        danmaku.textShadowColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        if (danmakuView != null) {
            // A paused or hidden view would accept the item but not display it, so it is resumed
            // and shown first.
            if (danmakuView.isPaused()) danmakuView.resume();
            if (!danmakuView.isShown()) danmakuView.show();
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * For an empty or null message the text width is 0. widthDanmu is the text width plus
     * paddingPx, and durationDanmu = widthDanmu × 4800 / (screen width + widthDanmu). For example,
     * 200 px on a 1000 px view gives 800 ms.
     */
    private long calcShowTime(String content) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(DisplayUtils.sp2px(context, 14));
        }

        content = StringUtils.isEmpty(content) ? "" : content;

        float widthDanmu = textPaint.measureText(content) + paddingPx;        // 弹幕所占总宽度（px）
        float widthScreen = danmakuView.getWidth();            // 屏幕总宽度
        float durationScreen = 4800;                            // 屏幕滚动时间（ms）
        float durationDanmu = widthDanmu / ((widthScreen + widthDanmu) / durationScreen);

        // The new item is compared with the item three back. At current time 10000, with
        // timePrevPrev 9500 and speedPrevPrev 800, the gap of 500 gives 10800. A gap of 1000 would
        // give 10000. With timePrevPrev at 10500 the gap is at most 0, which gives 11300.
        float timeGap = danmakuView.getCurrentTime() - timePrevPrev;
        long newTime;
        if (timeGap > 0) {
            if (timeGap < speedPrevPrev) {
                newTime = (long) (danmakuView.getCurrentTime() + speedPrevPrev);
            } else {
                newTime = danmakuView.getCurrentTime();
            }
        } else {
            newTime = (long) (timePrevPrev + speedPrevPrev);
        }

        // 记录该新条目
        speedPrevPrev = speedPrev;
        timePrevPrev = timePrev;
        speedPrev = speedLast;
        timePrev = timeLast;
        speedLast = durationDanmu;
        timeLast = newTime;

        return newTime;
    }


    public void pause() {
        // Acts only on a prepared view that is still running, so repeated pause calls have no
        // effect.
        if (danmakuView != null && danmakuView.isPrepared() && !danmakuView.isPaused()) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    /**
     * 是否已经回收
     */
    public boolean isReleased() {
        return this.released;
    }

    /**
     * 彻底回收
     */
    public void release() {
        this.released = true;
        if (this.danmakuView != null) {
            this.danmakuView.stop();
            this.danmakuView.release();
        }
        // 释放Handler中所有回调和消息
        if (this.handler != null) {
            // A null token removes every pending callback and message posted to this handler.
            this.handler.removeCallbacksAndMessages(null);
        }
        // Clears the timing history so that any later computation starts from zero.
        speedLast = 0;
        timeLast = 0;
        speedPrev = 0;
        timePrev = 0;
        speedPrevPrev = 0;
        timePrevPrev = 0;
    }
}
