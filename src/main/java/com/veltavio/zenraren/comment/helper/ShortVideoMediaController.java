/*
 * Drives short-video playback controls by binding to the relPlayControl view inside the anchor: a
 * play/pause image, a draggable seek bar and a time text. setAnchorView finds and shows that view,
 * and setMediaPlayer supplies the player. Taps and media keys go through togglePlayback, which may
 * first ask for mobile-data confirmation. A ProgressHandler polls the player every 50 ms while it
 * plays, updating the 0–1000 bar and the remaining-time text, and it also delivers the delayed
 * hide. Dragging the seek bar pauses polling, mutes music audio in instant mode, debounces seeks
 * by 200 ms, and restarts polling one second after release.
 */
package com.veltavio.zenraren.comment.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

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
 * Media controller for short videos. It drives the play-control views found inside the
 * anchor view (play/pause button, seek bar and time text) instead of a floating window.
 */

public class ShortVideoMediaController extends FrameLayout implements IMediaController {
    /**
     * Debounce window for the seeks issued while dragging with instantSeeking on.
     */
    private static final int SEEK_DELAY_MS = 200; //ms

    /**
     * Polling period for progress ticks; each next tick is aligned to a multiple of this value of
     * playback position.
     */
    private static final int PROGRESS_INTERVAL_MS = 50; //ms

    private static final int MSG_HIDE = 1;

    private static final int MSG_UPDATE_PROGRESS = 2;

    private Context appContext;
    private PopupWindow popupWindow;
    private int animationStyle;

    private boolean showing;
    private boolean seeking;

    /**
     * True means seeking during the drag, debounced and with music muted; false means one seek on
     * release.
     */
    private boolean instantSeeking = true;
    /**
     * Cached by updateProgress and used by the seek listener to turn per-mille into ms. Until the
     * first poll it is 0, so any drag before then seeks to 0.
     */
    private long duration;

    private boolean standalone = false;

    private View anchor;

    private ImageView playButton;

    private ProgressBar seekBar;

    private IMediaController.MediaPlayerControl mediaPlayer;
    private TextView remainingTimeView;
    private TextView elapsedTimeView;

    private boolean seekDisabled = false;

    private boolean skipNextShow = true;

    /**
     * Auto-hide delay in ms. It is static, so a null anchor zeroing it affects every instance.
     */
    private static int hideTimeoutMs = 3000;

    private boolean allowMobileData;

    private View boundView;

    private View controlView;

    private AudioManager audioManager;

    private OnProgressListener progressListener;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    private Runnable seekRunnable;

    /**
     * Bar position in per-mille, stored by setProgress and applied only when bindViews runs.
     */
    private int progressValue;

    private Activity activity;

    /**
     * Built with the controller, so it posts to the looper of the constructing thread and holds
     * the controller weakly.
     */
    private Handler handler = new ProgressHandler(this);

    /**
     * The context is cast to Activity in initFromContext, so any other kind of context throws
     * ClassCastException.
     */
    public ShortVideoMediaController(Context context) {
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

    private boolean initFromContext(Context context) {
        activity = (Activity) context;
        appContext = context.getApplicationContext();

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Queues an immediate tick and keeps no flag; the handler's own checks decide whether polling
     * goes on.
     */
    public void startProgressUpdates() {
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Drops only pending progress ticks; a queued hide message stays.
     */
    public void stopProgressUpdates() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onFinishInflate() {
        // controlView comes from setAnchorView, so this rebinds only when an anchor was given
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
     * The click listener goes on the button itself here. The lookup casts to SeekBar, so the view
     * with this id must be a SeekBar.
     */
    private void bindViews(View view) {
        if (view != null) {
            playButton = (ImageView) view.findViewById(R.id.tvStartPlayVideo);
            if (playButton != null) {
                playButton.requestFocus();
                playButton.setOnClickListener(clickListener);
            }

            seekBar = (SeekBar) view.findViewById(R.id.seekBarAudio);
            if (seekBar != null) {
                if (seekBar instanceof SeekBar) {
                    SeekBar seeker = (SeekBar) seekBar;
                    seeker.setOnSeekBarChangeListener(seekBarListener);
                    seeker.setThumbOffset(1);
                }
                seekBar.setMax(1000);
                seekBar.setEnabled(!seekDisabled);
                // Applies a value stored earlier by setProgress, so setProgress must be called
                // before setAnchorView to take effect.
                seekBar.setProgress(progressValue);
            }

            remainingTimeView = (TextView) view.findViewById(R.id.tvVideoTime);
            elapsedTimeView = (TextView) view.findViewById(R.id.tvVideoTime);
        }
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        instantSeeking = seekWhenDragging;
    }

    /**
     * Only ever disables the button and never re-enables it, even if canPause later becomes true.
     */
    private void updatePauseEnabled() {

        try {
            if (playButton != null && !mediaPlayer.canPause())
                playButton.setEnabled(false);

        } catch (IncompatibleClassChangeError ex) {
            // We were given an old version of the interface, that doesn't have
            // the canPause/canSeekXYZ methods. This is OK, it just means we
            // assume the media can be paused and seeked, and so we don't disable
            // the buttons.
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
     * Returns the position in ms, or 0 while dragging or with no player. It also writes duration
     * minus position to the time text: 90,000 and 30,500 ms give 59,500 ms, shown as 00:59.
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
                    seekBar.setProgress((int) pos);

                    if (progressListener != null) {
                        progressListener.onProgress((int) pos);
                    }
                }
            }

            this.duration = duration;

            if (remainingTimeView != null) {
                remainingTimeView.setText(formatTime(this.duration - position));
            }
        }
        return position;
    }

    /**
     * Truncates to whole seconds and adds hours only when non-zero: 3,725,000 ms gives 01:02:05,
     * and 65,000 ms gives 01:05.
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
            hide();
            return consumed;
        } else {
            show(hideTimeoutMs);
            consumed = super.dispatchKeyEvent(event);
            return consumed;
        }
    }

    /**
     * Shows the pause icon while playing and the play icon while paused. It is skipped until
     * controlView is set, and after that it needs a player, since isPlaying is called without a
     * check.
     */
    private void updatePlayButton() {
        if (controlView != null) {
            if (playButton != null) {
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.moment_video_details_pause_ic);
                } else {
                    playButton.setImageResource(R.drawable.moment_video_details_play_ic);
                }
            }
        }
    }

    /**
     * When paused without Wi-Fi and without consent, it only opens the dialog and returns, so the
     * player and icon stay unchanged until the user confirms.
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

            // Polling is queued before start, so its first tick runs after start has returned.
            startProgressUpdates();
            mediaPlayer.start();
        }
        updatePlayButton();
    }

    /**
     * Confirming also sets allowMobileData, so later starts skip the dialog. Cancel only
     * dismisses, which leaves the player paused.
     */
    private void showMobileDataDialog() {
        DialogHelper.showConfirmDialog(activity,
                "\u6b63\u5728\u4f7f\u7528\u975eWifi\u7f51\u7edc\uff0c\u662f\u5426\u7ee7\u7eed\uff1f",
                "\u7ee7\u7eed\u64ad\u653e", new
                MaterialDialog.SingleButtonCallback() {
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
                }
        );
    }

    @Override
    public void setAnchorView(View view) {
        anchor = view;

        if (anchor == null) {
            hideTimeoutMs = 0;
        }

        if (!standalone && anchor != null) {
            removeAllViews();
            controlView = anchor.findViewById(R.id.relPlayControl);
            controlView.setVisibility(VISIBLE);
        }

        bindViews(controlView);
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        // Refreshes the icon at once, which only has an effect once setAnchorView has set
        // controlView.
        mediaPlayer = player;
        updatePlayButton();
    }

    @Override
    public void show() {
        show(hideTimeoutMs);
    }

    @Override
    public void show(int timeout) {
        if (!showing) {
            if (playButton != null) {
                playButton.requestFocus();
            }

            updatePauseEnabled();

            if (standalone) {
                this.setVisibility(View.VISIBLE);
            } else {
                if (controlView != null) {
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
            if (anchor != null && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            }
            try {
                if (standalone) {
                    this.setVisibility(View.GONE);
                } else if (controlView != null) {
                }
            } catch (IllegalArgumentException ex) {
                Logger2.log("MediaController already removed");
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

        private WeakReference<ShortVideoMediaController> controllerRef;

        public ProgressHandler(ShortVideoMediaController controller) {
            super();
            this.controllerRef = new WeakReference<ShortVideoMediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            ShortVideoMediaController controller = controllerRef.get();
            if (controller != null) {
                switch (msg.what) {
                    case MSG_HIDE:
                        controller.hide();
                        break;
                    case MSG_UPDATE_PROGRESS:
                        long pos = controller.updateProgress();
                        // Stops rescheduling during a drag, past the duration, or once the player
                        // is paused.
                        if (!controller.seeking && controller.mediaPlayer != null
                                && pos <= controller.mediaPlayer.getDuration()
                                && controller.mediaPlayer.isPlaying()) {
                            // controller.mediaPlayer.getDuration返回的是视频时长ms，pos是当前播放进度ms
                            msg = obtainMessage(MSG_UPDATE_PROGRESS);
                            // The delay lands on the next 50 ms boundary: a pos of 1,234 gives 50
                            // - 34 = 16 ms.
                            this.sendMessageDelayed(msg, PROGRESS_INTERVAL_MS - (pos % PROGRESS_INTERVAL_MS));
                        }
                        // Runs on every tick, including the last one, so the tick that ends the
                        // loop after a pause shows the play icon.
                        controller.updatePlayButton();
                        break;
                }
            }
        }
    }

    /**
     * Attached to the play button only; a tap toggles playback and restarts the hide timer, after
     * VdsAgent has been told of the click.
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

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Makes updateProgress and the handler leave the bar alone while the thumb is held.
            // The 3,600,000 ms timeout, one hour, keeps the controls up for the whole drag.
            seeking = true;
            show(3600000);
            // Polling stays stopped until onStopTrackingTouch queues a fresh tick.
            handler.removeMessages(MSG_UPDATE_PROGRESS);

            if (instantSeeking) {
                // Music is muted only in instant mode, so the repeated seeks during the drag are
                // silent.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Converts per-mille to ms with the cached duration: 250 on a 120,000 ms video gives
            // 30,000 ms, shown as 00:30.
            final long position = duration * progress / 1000L;
            String time = formatTime(position);

            if (instantSeeking) {
                // Debounce seeking while the user drags the seek bar
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.seekTo(position);
                    }
                };
                // Each change cancels the pending seek, so only a position held for 200 ms, or the
                // final one, is actually sought.
                handler.postDelayed(seekRunnable, SEEK_DELAY_MS);
            }

            // The text follows the drag even when instantSeeking is off and no seek has happened
            // yet.
            if (elapsedTimeView != null) {
                elapsedTimeView.setText(time);
            }
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            // In non-instant mode the single seek uses the bar value at release, converted with
            // the same per-mille formula.
            if (!instantSeeking) {
                mediaPlayer.seekTo(duration * bar.getProgress() / 1000L);
            }

            // Replaces the one-hour hide from the start of the drag with the normal timeout.
            show(hideTimeoutMs);
            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this.
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            // Unmutes even when the drag began with instantSeeking off and nothing was muted.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            // Polling resumes one second later; if the player is not playing by then, that single
            // tick refreshes the bar and icon and ends the loop.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        }
    };

    /**
     * Takes a fraction, so 0.25 gives 250. The value is only stored, and bindViews applies it,
     * where ProgressBar clamps it to 0–1000.
     */
    public void setProgress(float percent) {
        progressValue = (int) (1000 * percent);
    }

}
