/*
 * Drives playback controls for a moment video by binding to the relPlayControl layout inside the
 * anchor view, not to a floating window. setAnchorView finds and binds the control views, and
 * setMediaPlayer supplies the player. A tap on the control layout, or a play/pause key, goes
 * through togglePlayback, which may first ask for confirmation when the device is not on Wi-Fi. A
 * ProgressHandler polls the player every 50 ms while it plays, maps the position onto a 0–1000
 * seek bar and passes it to the progress listener. The same handler delivers the delayed hide that
 * show schedules, and progressUpdating records whether polling is believed active.
 */
package com.veltavio.zenraren.comment.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.evterix.lib.utils.Logger2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pili.pldroid.player.IMediaController;
import com.evmeza.comment.R;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.common.ui.NetworkUtils2;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 动态视频的播放控制器，直接操作锚点视图中已有的播放控制布局（relPlayControl），不使用浮动窗口。
 */

public class MomentVideoMediaController extends FrameLayout implements IMediaController {

    private static final String TAG = "MomentVideoMediaControl";

    private static final int SEEK_DELAY_MS = 200; // ms
    /**
     * Polling period for progress ticks; each next tick is aligned to a multiple of this value of
     * playback position.
     */
    private static final int PROGRESS_INTERVAL_MS = 50; // ms
    /**
     * Message codes handled by ProgressHandler; removing one code leaves messages of the other
     * code queued.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;

    private Context appContext;
    private PopupWindow popupWindow;
    private int animationStyle;

    private boolean showing;
    private boolean seeking;
    private boolean instantSeeking = true;
    /**
     * Last duration read from the player in updateProgress, in ms; it is cached even when it is
     * zero or negative.
     */
    private long duration;
    private boolean standalone = false;

    private View anchorView;

    private RelativeLayout playControlLayout;
    private ImageView playButton;

    private ProgressBar seekBar;

    private IMediaController.MediaPlayerControl mediaPlayer;

    private boolean seekDisabled = false;

    /**
     * Starts true, so the first no-argument show() call is swallowed and later calls show the
     * controls with the default timeout.
     */
    private boolean skipNextShow = true;

    /**
     * Auto-hide delay in ms for every show trigger. It is static, so setAnchorView(null) setting
     * it to 0 turns off auto-hide for all instances, including ones created later.
     */
    private static int hideTimeoutMs = 3000;

    /**
     * Once true, starting playback skips the non-Wi-Fi confirmation; it is set by setAgree4GVideo
     * or by accepting that dialog.
     */
    private boolean allowMobileData;

    private View boundView;

    /**
     * The relPlayControl view found in the anchor; updatePlayButton does nothing while it is null.
     */
    private View controlView;

    private AudioManager audioManager;

    private OnProgressListener progressListener;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    private Runnable seekRunnable;

    private Activity activity;

    /**
     * Built with the controller, so it posts to the looper of the constructing thread and refers
     * back to the controller only weakly.
     */
    private Handler handler = new ProgressHandler(this);

    private boolean progressUpdating = false;

    /**
     * standalone is still false when this runs and initFromContext returns true, so every
     * construction sets up context state and the popup.
     */
    public MomentVideoMediaController(Context context) {
        super(context);

        if (!standalone && initFromContext(context)) {
            initPopup();
        }
    }

    public void setView(View view) {
        boundView = view;
    }

    public void setAgree4GVideo(boolean isAllow) {
        this.allowMobileData = isAllow;
    }

    /**
     * The context is cast straight to Activity and later hosts the dialog, so any other kind of
     * context throws ClassCastException here.
     */
    private boolean initFromContext(Context context) {
        activity = (Activity) context;
        appContext = context.getApplicationContext();

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Queues an immediate tick; the handler then reschedules itself only while the player reports
     * playing. When called on the handler's thread just before mediaPlayer.start(), the tick runs
     * after start has returned.
     */
    public void startProgressUpdates() {
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        progressUpdating = true;
    }

    /**
     * Drops only pending progress ticks; a queued hide message stays.
     */
    public void stopProgressUpdates() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        progressUpdating = false;
    }

    @Override
    public void onFinishInflate() {
        // controlView is set by setAnchorView, so this rebinds only when an anchor was given
        // before inflation finished.
        if (controlView != null) {
            bindViews(controlView);
        }
        super.onFinishInflate();
    }

    private void initPopup() {
        popupWindow = new PopupWindow(appContext);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        animationStyle = android.R.style.Animation;
    }

    protected View inflateControls() {
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //如果有需要这里替换。
        return inflater.inflate(R.layout.layout_play_control, this);
    }

    /**
     * controlView is itself relPlayControl, and findViewById on a view returns that view when the
     * id matches. The click listener goes on the whole layout, but only when a tvStartPlayVideo
     * image is also found.
     */
    private void bindViews(View view) {
        if (view != null) {
            playControlLayout = (RelativeLayout) view.findViewById(R.id.relPlayControl);
            playButton = (ImageView) view.findViewById(R.id.tvStartPlayVideo);
            if (playButton != null) {
                playButton.requestFocus();
                playControlLayout.setOnClickListener(clickListener);
            }

            seekBar = (ProgressBar) view.findViewById(R.id.seekBarAudio);
            if (seekBar != null) {
                // The per-mille scale matches updateProgress and onCompletion, which both write
                // values from 0 to 1000.
                seekBar.setMax(1000);
                seekBar.setEnabled(!seekDisabled);
            }
        }
    }

    public void setInstantSeeking(boolean instantSeeking) {
        this.instantSeeking = instantSeeking;
    }

    /**
     * Only ever disables the button and never re-enables it. The caught error means a player
     * control without canPause is treated as pausable.
     */
    private void updatePauseEnabled() {
        try {
            if (playButton != null && !mediaPlayer.canPause()) {
                playButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {

        }
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    /**
     * Returns the position in ms, or 0 while seeking or with no player. Example: 45,000 of 90,000
     * ms gives 1000 * 45000 / 90000 = 500 on the bar. With a duration of 0 or less, the bar and
     * listener are left as they were, but the duration is still cached.
     */
    private long updateProgress() {
        long position = 0;
        if (mediaPlayer != null && !seeking) {
            position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    // In int, 1000 * position would overflow once position passes 2,147,483 ms,
                    // about 35.8 minutes.
                    seekBar.setProgress((int) pos);

                    if (progressListener != null) {
                        progressListener.onProgress((int) pos);
                    }
                }
            }

            this.duration = duration;
        }
        return position;
    }

    /**
     * Forces the bar and listener to the full 1000. Polling stops once the player no longer
     * reports playing, so the last polled value can fall short of the end.
     */
    public void onCompletion() {
        Log.i(TAG, "setCompletion: isPlaying:" + mediaPlayer.isPlaying());
        if (seekBar != null) {
            seekBar.setProgress(1000);
        }
        if (progressListener != null) {
            progressListener.onProgress(1000);
        }
        updatePlayButton();
    }

    /**
     * Truncates to whole seconds and adds an hours field only when it is non-zero: 3,725,000 ms
     * gives 01:02:05, and 65,000 ms gives 01:05.
     */
    private static String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String
                .format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.log("onTouchEvent");
        show(hideTimeoutMs);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        LogUtils.e("onTrackballEvent");
        show(hideTimeoutMs);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.e("dispatchKeyEvent");
        boolean consumed = true;
        int keyCode = event.getKeyCode();
        // Only the first press toggles playback; repeats from a held key and the release fall
        // through to the last branch.
        final boolean firstEvent = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (firstEvent
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayback();
            show(hideTimeoutMs);
            if (playButton != null) {
                playButton.requestFocus();
            }
            return consumed;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayButton();
            }
            return consumed;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu only hide the controls; playback is untouched.
            hide();
            return consumed;
        } else {
            show(hideTimeoutMs);
            consumed = super.dispatchKeyEvent(event);
            return consumed;
        }
    }

    /**
     * Here the button is an overlay that is hidden while playing and shown while paused. Once
     * controlView and the button exist, a player must be set, because isPlaying is called without
     * a null check.
     */
    private void updatePlayButton() {
        if (controlView != null) {
            if (playButton != null) {
                if (mediaPlayer.isPlaying()) {
                    playButton.setVisibility(GONE);
                } else {
                    playButton.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * When paused without Wi-Fi and without consent, it only opens the dialog and returns, leaving
     * the player and button unchanged; the dialog's confirm action repeats the start steps.
     */
    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopProgressUpdates();
        } else {
            // 检测移动网络决定是否提示用户是否继续播放
            if (!allowMobileData && !NetworkUtils2.isWifi(CommonApplication.getInstance())) {
                showMobileDataDialog();
                return;
            }

            // Polling is queued before start, so its first tick is handled after start has
            // returned.
            startProgressUpdates();
            mediaPlayer.start();
        }
        updatePlayButton();
    }

    /**
     * The confirm callback also sets allowMobileData, so the dialog does not appear again until
     * setAgree4GVideo(false) resets it. Cancel only dismisses, which leaves playback paused.
     */
    private void showMobileDataDialog() {
        DialogHelper.showConfirmDialog(
                activity,
                "\u6b63\u5728\u4f7f\u7528\u975eWifi\u7f51\u7edc\uff0c\u662f\u5426\u7ee7\u7eed\uff1f",
                "\u7ee7\u7eed\u64ad\u653e",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        allowMobileData = true;
                        // 播放视频
                        startProgressUpdates();
                        mediaPlayer.start();
                        updatePlayButton();
                        materialDialog.dismiss();
                    }
                }, "\u53d6\u6d88", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                });
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;

        if (anchorView == null) {
            hideTimeoutMs = 0;
        }

        if (!standalone) {
            removeAllViews();
            controlView = anchorView != null ? anchorView.findViewById(R.id.relPlayControl) : null;
        }

        bindViews(controlView);
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayButton();
    }

    @Override
    public void show() {
        if (skipNextShow) {
            skipNextShow = false;
        } else {
            show(hideTimeoutMs);
        }
    }

    @Override
    public void show(int timeout) {
        if (!showing) {
            updatePauseEnabled();

            if (standalone) {
                this.setVisibility(View.VISIBLE);
            } else {
                if (controlView != null) {
                    controlView.setVisibility(View.VISIBLE);
                }
            }
            showing = true;

            if (shownListener != null) {
                shownListener.onShown();
            }
        }
        updatePlayButton();

        if (timeout != 0) {
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE), timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        if (showing) {
            if (anchorView != null && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            }
            if (mediaPlayer.isPlaying() && null != playButton) {
                playButton.setVisibility(GONE);
            }
            showing = false;

            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
            playButton.setVisibility(enabled ? VISIBLE : GONE);
        }
        if (seekBar != null && !seekDisabled) {
            seekBar.setEnabled(enabled);
        }
        updatePauseEnabled();

        super.setEnabled(enabled);
    }

    public interface OnProgressListener {
        void onProgress(int pos);
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * Holds the controller through a WeakReference, so queued messages do not keep it reachable;
     * messages that arrive after it is collected are dropped.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<MomentVideoMediaController> controllerRef;

        public ProgressHandler(MomentVideoMediaController controller) {
            super();
            this.controllerRef = new WeakReference<MomentVideoMediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            MomentVideoMediaController controller = controllerRef.get();
            if (controller != null) {
                switch (msg.what) {
                    case MSG_HIDE:
                        controller.hide();
                        break;
                    case MSG_UPDATE_PROGRESS:
                        long pos = controller.updateProgress();
                        Log.i(TAG, "handleMessage: " + pos + " " + controller.mediaPlayer.getDuration() + " " + controller.mediaPlayer.isPlaying());
                        // Reschedules only while not seeking, with the position within the
                        // duration and the player playing. Otherwise the loop ends, and either
                        // else branch clears progressUpdating.
                        if (!controller.seeking && controller.mediaPlayer != null
                                && pos <= controller.mediaPlayer.getDuration()
                                && controller.mediaPlayer.isPlaying()) {
                            // controller.mediaPlayer.getDuration返回的是视频时长ms，pos是当前播放进度ms
                            msg = obtainMessage(MSG_UPDATE_PROGRESS);
                            // The delay lands on the next 50 ms position boundary: a pos of 1,234
                            // gives 50 - 34 = 16 ms.
                            this.sendMessageDelayed(msg, PROGRESS_INTERVAL_MS - (pos % PROGRESS_INTERVAL_MS));
                            controller.updatePlayButton();
                            controller.progressUpdating = true;
                        } else {
                            if (controller.mediaPlayer != null && controller.mediaPlayer.getDuration() != -1 && !controller.mediaPlayer.isPlaying()) {
                                controller.progressUpdating = false;
                            } else {
                                controller.progressUpdating = false;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Attached to the whole relPlayControl layout in bindViews, so a tap anywhere on it toggles
     * playback and restarts the hide timer, after VdsAgent has been told of the click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // 播放或暂停
            togglePlayback();
            show(hideTimeoutMs);
        }
    };

    /**
     * Reflects the last start or stop call or handler tick, not a query of the handler queue.
     */
    public boolean isProgressUpdating() {
        return this.progressUpdating;
    }
}
