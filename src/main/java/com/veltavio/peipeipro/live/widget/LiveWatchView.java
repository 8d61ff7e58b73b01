/*
 * Hosts a live-stream player with a loading overlay, a full-screen toggle, and two overlays for
 * host network state and a finished stream, and switches among them as status reports arrive. The
 * constructors inflate and bind the layout, and that must finish first because every method reads
 * the bound fields. setVideoPath configures the player, attaches its listeners and starts
 * playback. setLiveStatus, setNetError and refreshNetworkState then show or hide the overlays and
 * resume or hide the player. The aspect ratio field is shared by setVideoPath and
 * switchAspectRatio, and a flag lets the closed-stream dialog be built only once per view
 * instance.
 */
package com.veltavio.peipeipro.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.utils.Logger2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.veltavio.base.mvp.view.LoadLayout;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.common.ui.NetworkUtils2;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.R2;

public class LiveWatchView extends FrameLayout {
    @BindView(R2.id.plTextureView)
    PLVideoTextureView mPlTextureView;
    @BindView(R2.id.loadLayout)
    LoadLayout mLoadLayout;
    @BindView(R2.id.ivSwitchFull)
    ImageView mIvSwitchFull;
    String videoPath;
    @BindView(R2.id.liveHostNetwrokStateView)
    LiveHostNetwrokStateView mLiveHostNetwrokStateView;
    @BindView(R2.id.liveFinishView)
    LiveFinishView mLiveFinishView;
    // 非本地数据源显示方式
    private int aspectRatio = PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT;
    /**
     * Values for setType. Of the three, only TYPE_LIVE shows the full-screen toggle.
     */
    public static final int TYPE_PREVIEW = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_REPLAY = 3;

    /**
     * The default does not touch the toggle's visibility. Only setType changes it in this class.
     */
    private int type = TYPE_LIVE;
    /**
     * Cleared after the closed-stream dialog is built, so later "0" or "3" statuses skip it.
     */
    private boolean closeDialogPending = true;

    public LiveWatchView(Context context) {
        super(context);
        initView(context);
    }

    public LiveWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveWatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With attachToRoot true, inflate returns this view as the root, so ButterKnife binds this
     * instance through LiveWatchView_ViewBinding, with the view as both target and source.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_watch_live_view, this, true);
        ButterKnife.bind(view);
    }

    /**
     * Any value other than the three constants is stored but leaves the toggle as it was.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case TYPE_PREVIEW:
                mIvSwitchFull.setVisibility(View.GONE);
                break;
            case TYPE_LIVE:
                mIvSwitchFull.setVisibility(View.VISIBLE);
                break;
            case TYPE_REPLAY:
                mIvSwitchFull.setVisibility(View.GONE);
                break;
        }
    }

    // 直播参数
    public void setVideoPath(String path) {
        // The loading overlay gets a transparent background and is handed to the player as its
        // buffering indicator.
        this.videoPath = path;
        mLoadLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        mPlTextureView.setBufferingIndicator(mLoadLayout);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        int codec = 0;
        // The timeout works out to 10 * 1000 = 10000 ms.
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("live-streaming", 1);
        options.setInteger("fast-open", 1);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger("mediacodec", codec);
        // log level
        options.setInteger("log-level", 0);
        mPlTextureView.setAVOptions(options);
        mPlTextureView.setDisplayAspectRatio(aspectRatio);
        // All options and listeners are set before setVideoPath and play, so the player opens the
        // stream with this configuration.
        mPlTextureView.setOnInfoListener(infoListener);
        mPlTextureView.setOnVideoSizeChangedListener(videoSizeListener);
        mPlTextureView.setOnBufferingUpdateListener(bufferingListener);
        mPlTextureView.setOnCompletionListener(completionListener);
        mPlTextureView.setOnErrorListener(errorListener);
        mPlTextureView.setVideoPath(path);
        play();
    }
    /**
     * A null status throws at the equals call. "1" hides both overlays and starts playback. "0"
     * and "3" build the closed-stream dialog, hide the player and show the finish view. "2" does
     * the same without the dialog. "4" hides the finish view and shows the paused state. Any other
     * value changes nothing.
     */
    public void setLiveStatus(String status) {
        if (status.equals("1")) {
            mLiveHostNetwrokStateView.setVisibility(GONE);
            mLiveFinishView.setVisibility(GONE);
            play();
        } else {
            switch (status) {
                case "0":
                case "3":
                    showClosedDialog();
                    hidePlayer();
                    mLiveHostNetwrokStateView.setVisibility(GONE);
                    mLiveFinishView.setVisibility(VISIBLE);
                    break;
                case "2":
                    hidePlayer();
                    mLiveHostNetwrokStateView.setVisibility(GONE);
                    mLiveFinishView.setVisibility(VISIBLE);
                    break;
                case "4"://断流
                    mLiveFinishView.setVisibility(GONE);
                    // With no network, the state view is left as it was, so a disconnected state
                    // set earlier stays visible.
                    if (NetworkUtils2.isNetworkAvailable(getContext())) {
                        mLiveHostNetwrokStateView.setVisibility(VISIBLE);
                        mLiveHostNetwrokStateView.setState(LiveHostNetwrokStateView.State.PAUSE);
                    }
                    break;

            }
        }
    }

    private void play() {
        // Does nothing while the player reports that it is playing. Otherwise it restores the
        // visibility that hidePlayer removes, takes focus and starts.
        if (mPlTextureView.isPlaying()) {

        } else {
            if (mPlTextureView.getVisibility() != View.VISIBLE) {
                mPlTextureView.setVisibility(View.VISIBLE);
            }
            mPlTextureView.requestFocus();
            mPlTextureView.start();
        }
    }

    public void hidePlayer() {
        // The player is paused rather than stopped, and the loading overlay is hidden along with
        // it. A later play call from setLiveStatus("1") or refreshNetworkState makes it visible
        // again.
        mPlTextureView.pause();
        mPlTextureView.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
    }

    public void setNetError(boolean isError) {
        // Only the error case hides the loading overlay. Clearing the error does not show it
        // again.
        if (isError) {
            mLiveHostNetwrokStateView.setVisibility(VISIBLE);
            mLiveHostNetwrokStateView.setState(LiveHostNetwrokStateView.State.DISCONNECTED);
            mLoadLayout.setVisibility(View.GONE);
        } else {
            mLiveHostNetwrokStateView.setVisibility(GONE);
        }
    }

    public void pause() {
        mPlTextureView.pause();
    }

    public void refreshNetworkState() {
        // Playback is attempted whether or not the network is up, and play skips a player that is
        // already playing.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            mLiveHostNetwrokStateView.setVisibility(GONE);
        } else {
            mLiveHostNetwrokStateView.setVisibility(VISIBLE);
            mLiveHostNetwrokStateView.setState(LiveHostNetwrokStateView.State.DISCONNECTED);
        }
        play();
    }

    public void stop() {
        mPlTextureView.stopPlayback();
    }

    public void switchAspectRatio() {
        // Steps the mode through the integers 0 to 4 and wraps; for example, 4 becomes (4 + 1) % 5
        // = 0. The toast switch reads the value back from the player, and a value matching none of
        // the five constants shows no toast.
        aspectRatio = (aspectRatio + 1) % 5;
        mPlTextureView.setDisplayAspectRatio(aspectRatio);
        switch (mPlTextureView.getDisplayAspectRatio()) {
            case PLVideoTextureView.ASPECT_RATIO_ORIGIN:
                ToastUtils.showLong("Origin mode");
                break;
            case PLVideoTextureView.ASPECT_RATIO_FIT_PARENT:
                ToastUtils.showLong("Fit parent !");
                break;
            case PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT:
                ToastUtils.showLong("Paved parent !");
                break;
            case PLVideoTextureView.ASPECT_RATIO_16_9:
                ToastUtils.showLong("16 : 9 !");
                break;
            case PLVideoTextureView.ASPECT_RATIO_4_3:
                ToastUtils.showLong("4 : 3 !");
                break;
        }
    }

    private void updateStatistics() {
        String stat = (mPlTextureView.getVideoBitrate() / 1024) + "kbps, "
                + mPlTextureView.getVideoFps() + "fps";
    }

    /**
     * Only logs, except that bitrate and fps events call updateStatistics. The metadata event logs
     * the player's metadata through toString.
     */
    private PLOnInfoListener infoListener = new PLOnInfoListener() {

        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                    Logger2.d("video frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                    Logger2.d("audio frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_GOP_TIME:
                    Logger2.d("Gop Time: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_SWITCHING_SW_DECODE:
                    Logger2.d("Hardware decoding failure, switching software decoding!");
                    break;
                case PLOnInfoListener.MEDIA_INFO_METADATA:
                    Logger2.d(mPlTextureView.getMetadata().toString());
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_BITRATE:
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FPS:
                    updateStatistics();
                    break;
                case PLOnInfoListener.MEDIA_INFO_CONNECTED:
                    Logger2.d("Connected !");
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                    Logger2.d("First audio render time: " + extra + "ms");
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Logger2.d("Rotation changed: " + extra);
                    break;
            }
        }
    };

    /**
     * Logs every code, then returns false only for the I/O error code and true for all others.
     */
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Logger2.d("Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case PLOnErrorListener.ERROR_CODE_IO_ERROR:
                    return false;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Shows a toast and logs once the player reports completion.
     */
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            ToastUtils.showLong("Play Completed !");
            Logger2.d("Play Completed !");
        }
    };

    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Logger2.d("onBufferingUpdate: " + percent);
        }
    };
    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Logger2.d("onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    @OnClick(R2.id.switchScreen)
    public void onViewClicked() {
    }

    /**
     * Needs the view's context to be an Activity, or the cast throws ClassCastException. Landscape
     * and reverse landscape switch to portrait. Any other requested orientation, including
     * portrait or unspecified, switches to landscape.
     */
    @OnClick(R2.id.ivSwitchFull)
    public void onSwitchFullClicked() {
        Activity context = (Activity) getContext();
        int orientation = context.getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        context.setRequestedOrientation(orientation);
    }

    private void showClosedDialog() {
        // Builds a confirm dialog whose only button dismisses it, then clears the flag, so each
        // view instance builds it at most once.
        if (closeDialogPending) {
            DialogHelper.buildConfirmDialog(getContext(), "直播关闭",
                    "该直播间存在非法内容,已被管理员关闭,待整改后才会继续直播", "我知道了",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, null, null);
            closeDialogPending = false;
        }

    }
}
