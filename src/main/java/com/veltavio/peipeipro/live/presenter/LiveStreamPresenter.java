/*
 * Runs screen-capture live streaming through ScreenStreamingManager and reports its state to an
 * EndLiveView. The constructor applies the profile, prepares the manager and starts a one-second
 * timer that shows the elapsed live time. Streaming callbacks arrive off the UI thread and are
 * posted to it with runOnUiThread before they touch the view or the streaming flag. The streaming
 * flag is shared by user actions and callbacks. endLive stops the stream and reports the end to
 * the server, and release tears everything down and clears the view reference, which silences
 * later callbacks and the timer.
 */
package com.veltavio.peipeipro.live.presenter;

import android.app.Activity;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.DelayedTaskHandler;
import cn.evterix.lib.utils.Logger2;

import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.pili.droid.streaming.ScreenSetting;
import com.qiniu.pili.droid.streaming.ScreenStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.LiveApi;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.EndLiveBean;
import com.veltavio.peipeipro.live.streaming.StreamingProfileSetup;
import com.veltavio.peipeipro.live.view.EndLiveView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Summary:LivePresenter,推流逻辑处理
 */
public class LiveStreamPresenter implements StreamStatusCallback, StreamingSessionListener, StreamingStateChangedListener {

    private EndLiveView liveView;
    private Activity activity;
    private ScreenStreamingManager streamingManager;


    /**
     * Changed only when togglePictureStreaming on the manager reports success.
     */
    public boolean pictureStreaming = false;
    /**
     * Guards startStreaming against starting twice. It is set before the asynchronous start
     * finishes and cleared again if that start fails.
     */
    public boolean streaming = false;
    public boolean muted = false;
    public boolean autoStart = true;

    private boolean showPlaceholder = true;
    /**
     * Index 0 is the width and index 1 the height passed to ScreenSetting.setSize. The constructor
     * replaces this default before prepareStreaming reads it.
     */
    private int[] previewSize = new int[]{1280, 720};
    /**
     * Set on the first endLive call and never reset, so the end-live request goes out at most once
     * per presenter.
     */
    private boolean endRequested = false;

    /**
     * Filled by StreamingProfileSetup in the constructor and handed to prepare, so it must be
     * configured before prepareStreaming runs.
     */
    protected StreamingProfile streamingProfile = new StreamingProfile();
    // 本地维护定时器
    private DelayedTaskHandler timer = new DelayedTaskHandler();
    // 直播时间
    private long elapsedSeconds;

    /**
     * The order matters: previewSize is assigned and the profile is set up before prepareStreaming
     * reads them, and only then does the first tick get scheduled.
     */
    public LiveStreamPresenter(Activity activity, EndLiveView liveView, String rtmpUrl, int[] previewSize) {
        this.liveView = liveView;
        this.activity = activity;
        this.previewSize = previewSize;

        // init setting
        new StreamingProfileSetup(streamingProfile, rtmpUrl, previewSize).apply();
        // init status
        prepareStreaming();
        // schedule timer
        scheduleTick();
    }


    // 每1s 刷新直播时长
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Once release has cleared liveView, the task stops reposting itself and the tick loop
            // ends.
            if (liveView != null) {
                Logger2.trace(getElapsedTime());
                // 刷新时间
                liveView.showLiveTime(getElapsedTime());
                elapsedSeconds += 1;
                timer.postDelayed(this, 1000);
            }
        }
    };

    // schedule next tick
    private void scheduleTick() {
        timer.postDelayed(tickTask, 1000);
    }

    //======================================================切换视频和图片模式=================
    public void togglePicture() {
        // The local flag follows the manager, so the two stay in step even when a toggle is
        // refused.
        if (streamingManager.togglePictureStreaming()) {
            pictureStreaming = !pictureStreaming;
        }
    }


    //====================================================执行推流开始操作======================================================================================================================
    public void startStreaming() {
        Logger2.log("startStreamingInternal");
        // Returns early when the view has been released or a start is already under way or done.
        if (liveView == null || streaming) {
            return;
        }
        // The start button is disabled and the flag set before the background start begins, so a
        // second tap or callback cannot start again meanwhile.
        liveView.setStartStreamingEnabled(false);
        streaming = true;
        // The start call runs on a new thread, and the boolean result is delivered on the main
        // thread.
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // This blocking call runs on a new thread, and its result is observed on
                        // the main thread.
                        return streamingManager.startStreaming();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleStartResult((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleStartResult(Boolean started) {
                        try {
                            // A null manager skips the view update entirely.
                            if (streamingManager != null) {
                                if (!started) {
                                    streaming = false;
                                    liveView.setStartStreamingEnabled(true);

                                }
                                // setStreaming gets the final flag, which is true only if the start
                                // succeeded.
                                liveView.setStreaming(streaming);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //====================================================执行推流结束操作====================================================================================================
    public void stopStreaming() {
        Logger2.log("stopStreamingInternal");
        // 如果当前处于推流状态
        if (streaming) {
            if (liveView != null) {
                liveView.setStartStreamingEnabled(false);
            }
            // 执行停止推流操作
            boolean auto_stopped = streamingManager.stopStreaming();
            // 修改状态
            streaming = false;
            if (liveView != null) {
                if (!auto_stopped) {
                    streaming = true;
                    // 显示控制窗口
                    liveView.setStartStreamingEnabled(true);
                }
                liveView.setStreaming(streaming);
            }
        }
    }


    //====================================================流配置
    protected void prepareStreaming() {
        // 设置录屏配置,分辨率设置,以及dpi
        ScreenSetting screenSetting = new ScreenSetting();
        // Capture size comes from previewSize, for example 1280 by 720 with the default.
        screenSetting.setSize(previewSize[0], previewSize[1]);
        screenSetting.setDpi(1);
        // 设置默认图片
        if (showPlaceholder) {
            // The placeholder image is set on the profile before prepare receives that profile.
            streamingProfile.setPictureStreamingResourceId(R.drawable.splash);
        }
        // 推流管理器配置
        streamingManager = new ScreenStreamingManager();
        // This presenter is registered as session, state and status listener, matching the three
        // callback interfaces it implements.
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamingStateListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.prepare(activity, screenSetting, null, streamingProfile);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setStreamingStateListener(this);
        streamingManager.setNativeLoggingEnabled(true);
    }

    //==========================================静音
    public void toggleMute() {
        // The local flag is flipped first, and the manager and view are then given the new value.
        muted = !muted;
        streamingManager.mute(muted);
        if (liveView != null) {
            // The view is told the new mute state.
            liveView.setMuted(muted);
        }
    }


    //================================================释放资源
    public void release() {
        // 停止推流操作
        streamingManager.stopStreaming();
        // 退出流管理器
        streamingManager.destroy();
        // 释放视图引用
        liveView = null;
        if (timer != null) {
            timer.removeCallbacks(tickTask);
            timer = null;
        }
    }


    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        Logger2.log("onRecordAudioFailedHandled");
        // Shows the failure code as a long toast and returns false.
        ToastUtils.showLong("onRecordAudioFailedHandled=" + i);
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        // The flag is cleared on the UI thread first, because startStreaming would otherwise
        // return at its already-streaming guard.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                streaming = false;
                startStreaming();
            }
        });
        return true;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }


    //===================================================推流状态变更，根据状态来改变对话框.
    @Override
    public void onStateChanged(final StreamingState state, Object o) {
        Logger2.log(state.toString());
        // Callbacks that arrive after release, when liveView is null, are dropped.
        if (activity != null && liveView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case READY: // 开始推流
                            // READY starts streaming automatically, passing through the same guard
                            // as a manual start.
                            startStreaming();
                            break;
                        case STREAMING: // 推流中
                            liveView.setStreaming(true);
                            liveView.setStartStreamingEnabled(true);
                            streaming = true;
                            break;
                        case SHUTDOWN: // 正常结束
                            streaming = false;
                            liveView.setStreaming(false);
                            liveView.setStartStreamingEnabled(true);
                            break;
                        // A network error clears the flag and re-enables the start control, so the
                        // user can start again.
                        case IOERROR: // 网络异常结束
                            streaming = false;
                            liveView.setStartStreamingEnabled(true);
                            break;
                        case INVALID_STREAMING_URL: //错误的流地址
                            liveView.showStreamingError(state.toString());
                            break;
                        case UNAUTHORIZED_STREAMING_URL: // 错误的流地址不正确或过期
                            liveView.showStreamingError(state.toString());
                            break;
                        case REQUEST_SCREEN_CAPTURING_FAIL: //  录屏权限不正确
                            liveView.showStreamingError("请允许录屏权限 " + state.toString());
                            break;
                        default:
                            break;
                    }
                    // Every state, handled or not, is also shown as the streaming state.
                    liveView.showStreamingState(state.toString());
                }
            });
        }
    }

    //=======================================================显示码率状态.
    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus status) {
        if (activity != null && liveView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The total bitrate is divided by 1024, so 1048576 shows as "bitrate:1024
                    // kbps".
                    liveView.showStreamStatus("bitrate:" + status.totalAVBitrate / 1024 + " kbps\n"
                            + "audio:" + status.audioFps + " fps\n"
                            + "video:" + status.videoFps + " fps");
                }
            });
        }
    }


    //===========结束直播=========================================================================
    public void endLive() {
        // Repeat calls return here, so the stream stop and the server request run once.
        if (endRequested) {
            return;
        }
        endRequested = true;
        // 执行推流结束操作
        stopStreaming();
        // Sends the current account's ticket id to the end-live endpoint. The loading layout shows
        // on start and is hidden on both success and failure.
        OkHttpUtils.post(LiveApi.endLiveUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .execute(new GsonCallBack<EndLiveBean>() {

                    @Override
                    public void onStart(boolean isFromCache) {
                        super.onStart(isFromCache);
                        if (liveView != null) {
                            liveView.showLoadingLayout(true);
                        }
                    }

                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable EndLiveBean obj, @NonNull IResponseInfo responseInfo) {
                        handleEndLiveSuccess(isFromCache, obj, responseInfo);
                    }

                    public void handleEndLiveSuccess(boolean isFromCache, @Nullable EndLiveBean data, @NonNull IResponseInfo responseInfo) {
                        if (liveView != null) {
                            liveView.hideLoadingLayout();
                            // The parsed result may be null and is passed to the view as is.
                            liveView.showEndLiveInfo(data);
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                        ToastHelper.showLongResponseOrDefault(responseInfo);
                        if (liveView != null) {
                            // Uses the response message, or the default network-error text when
                            // none is given.
                            liveView.showEndLiveError(responseInfo.getResponseMsg("网络异常,关闭错误"));
                            liveView.hideLoadingLayout();
                        }
                    }
                });


    }


    // 处理计时
    public String getElapsedTime() {
        // Splits the counter into hours, minutes and seconds. For 3725 seconds that gives 1, 2 and
        // 5, shown as "01:02:05"; hours of 100 or more print with all their digits.
        int hours = (int) (elapsedSeconds / 3600);
        int minutes = (int) ((elapsedSeconds % 3600) / 60);
        int secs = (int) ((elapsedSeconds % 3600) % 60);

        return formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(secs);
    }

    /**
     * Negative values become "00", 0 to 9 get a leading zero, and anything from 10 up is printed
     * unchanged.
     */
    private String formatTwoDigits(int num) {
        if (num < 0) {
            return "00";
        } else if (num < 10) {
            return String.format("0%s", num);
        } else {
            return Integer.toString(num);
        }
    }
}
