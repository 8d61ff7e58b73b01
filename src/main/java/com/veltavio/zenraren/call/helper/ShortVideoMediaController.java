/*
 * Drives a video player through the IMediaController interface using a play/pause button, a seek
 * bar scaled 0 to 1000 and a time label. All three are looked up inside the anchor view's
 * relPlayControl layout when setAnchorView is called. A Handler runs two self-managed timers:
 * FADE_OUT hides the controls after the timeout, and SHOW_PROGRESS polls the player and
 * reschedules itself while it plays. setMediaPlayer must be called before playback is toggled or
 * keys arrive, since those paths call the player directly. Starting playback off Wi-Fi first asks
 * for confirmation unless mobile data has been allowed.
 */
package com.veltavio.zenraren.call.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pili.pldroid.player.IMediaController;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ShortVideoMediaController extends FrameLayout implements IMediaController {

	/**
	 * Static, so a value set by any instance (setAnchorView(null) sets 0) applies to every
	 * instance; it is the delay passed to show(int) by touches, clicks and keys.
	 */
	private static int timeoutMillis = 3000;

	private Context context;
	private PopupWindow popupWindow;
	private Activity activity;
	private View anchorView;
	private View playControlView;
	private View customView;

	private IMediaController.MediaPlayerControl mediaPlayer;
	private TextView playButton;
	private TextView currentTimeView;
	private TextView remainingTimeView;
	private ProgressBar progressBar;
	
	private AudioManager audioManager;
	private OnProgressListener progressListener;

	private int animationStyle;
	private long durationMillis;
	private OnShownListener shownListener;
	private OnHiddenListener onHiddenListener;

	/**
	 * When true, seeks are issued while dragging and the music stream is muted; when false, one
	 * seek happens on release.
	 */
	private boolean instantSeeking = true;
	private boolean useCustomView = false;
	private boolean seekBarDisabled = false;
	/**
	 * Makes the first no-argument show() do nothing; later calls show normally.
	 */
	private boolean skipNextShow = true;

	/**
	 * Set and cleared only by show(int) and hide(), so repeated calls do their one-time work once
	 * per cycle.
	 */
	private boolean controlsShowing;
	/**
	 * While true, updateProgress leaves the bar alone so polling does not fight the user's drag.
	 */
	private boolean isSeeking;

	private boolean mobileDataAllowed; //当前是否允许使用非Wifi播放视频
	
	/**
	 * Holds the controller weakly, so queued FADE_OUT or SHOW_PROGRESS messages do not keep it
	 * alive.
	 */
	private Handler handler = new ControllerHandler(this);
	/**
	 * The latest pending seek; each drag step removes the previous one, so only the last step
	 * within 200 ms reaches the player.
	 */
	private Runnable seekRunnable;
	
	public ShortVideoMediaController(Context context) {
		super(context);
		// initContext casts the context to Activity, so constructing with any other context throws
		// ClassCastException.
		if (!useCustomView && initContext(context)) {
			initPopupWindow();
		}
	}

	/**
	 * Keeps the activity for dialogs, and the application context for the popup window and system
	 * services.
	 */
	private boolean initContext(Context context) {
		this.activity = (Activity) context;
		this.context = context.getApplicationContext();
		audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		return true;
	}

	public void setView(View view) {
		customView = view;
	}

	public void setAgree4GVideo(boolean agree4GVideo) {
		this.mobileDataAllowed = agree4GVideo;
	}
	
	/**
	 * 启动自动更新当前视频的播放进度
	 */
	public void startProgressUpdates(){
		// The first poll runs at once; ControllerHandler then reschedules it for as long as the
		// player keeps playing.
		handler.sendEmptyMessage(MessageWhat.SHOW_PROGRESS);
	}
	
	
	/**
	 * 停止自动更新当前视频的播放进度
	 */
	public void stopProgressUpdates(){
		handler.removeMessages(MessageWhat.SHOW_PROGRESS);
	}
	
	@Override
	public void onFinishInflate() {
		// playControlView is only set by setAnchorView, so binding happens here only if the anchor
		// was given before inflation finished.
		if (playControlView != null) {
			bindViews(playControlView);
		}
		super.onFinishInflate();
	}

	private void initPopupWindow() {
		popupWindow = new PopupWindow(context);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOutsideTouchable(true);
		animationStyle = android.R.style.Animation;
	}

	/**
	 * Any id not found leaves its field null, and every later use checks for null.
	 */
	private void bindViews(View view) {
		if (view == null) {
			return;
		}
		playButton = (TextView) view.findViewById(R.id.tvStartPlayVideo);
		if (playButton != null) {
			playButton.requestFocus();
			playButton.setOnClickListener(playClickListener);
		}

		progressBar = (SeekBar) view.findViewById(R.id.seekBarAudio);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seekBar = (SeekBar) progressBar;
				seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
				seekBar.setThumbOffset(1);
			}
			// The bar counts per mille of the duration, so 500 means halfway.
			progressBar.setMax(1000);
			progressBar.setEnabled(!seekBarDisabled);
		}

		remainingTimeView = (TextView) view.findViewById(R.id.tvVideoTime);
		currentTimeView = (TextView) view.findViewById(R.id.tvVideoTime);
	}

	public void setInstantSeeking(boolean isInstant) {
		instantSeeking = isInstant;
	}

	/**
	 * An IncompatibleClassChangeError from canPause is swallowed and leaves the button as it was.
	 */
	private void disableUnsupportedButtons() {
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

	public void setOnProgressListener(OnProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setOnShownListener(OnShownListener shownListener) {
		this.shownListener = shownListener;
	}

	public void setOnHiddenListener(OnHiddenListener hiddenListener) {
		this.onHiddenListener = hiddenListener;
	}

	/**
	 * Returns 0 without touching any view when there is no player or a drag is active. Example:
	 * position 45000 and duration 180000 give 1000*45000/180000 = 250 on the bar, and the label
	 * reads "-02:15". A duration of 0 or less skips the bar, but the duration and the label are
	 * still updated.
	 */
	private long updateProgress() {
		if (mediaPlayer == null || isSeeking) {
			return 0;
		}
		long position = mediaPlayer.getCurrentPosition(); //当前播放进度
		long duration = mediaPlayer.getDuration(); //总时长
		
		if (progressBar != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
				if (progressListener != null) {
					progressListener.onProgress((int) pos);
				}
			}
		}
		durationMillis = duration;
		
		if (remainingTimeView != null) {
			remainingTimeView.setText("-" + formatTime(duration - position));
		}
		return position;
	}

	/**
	 * Truncates to whole seconds and adds an hours field only when needed: 3725000 ms gives
	 * "01:02:05", and 75000 ms gives "01:15".
	 */
	private static String formatTime(long timeMs) {
		int totalSeconds = (int) (timeMs / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = (totalSeconds / 3600);
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
		} else { 
			return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch and restarts the hide timer.
		Loger.e("onTouchEvent");
		show(timeoutMillis);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		Loger.e("onTrackballEvent");
		show(timeoutMillis);
		// Shows the controls but returns false, so the trackball event is not consumed.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		Loger.e("dispatchKeyEvent");
		int keyCode = event.getKeyCode();
		// Repeat count 0 on the press, so a held key toggles only once and its release not at all.
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			togglePlayback();
			show(timeoutMillis);
			if (playButton != null) {
				playButton.requestFocus();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// The stop key pauses and halts polling but leaves the controls' visibility as it is.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				stopProgressUpdates();
				updatePlayIcon();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			// Back and menu only hide the controls; handled stays true, so the key is consumed
			// here.
			hide();
		} else {
			show(timeoutMillis);
			// Any other key restarts the hide timer and goes through normal dispatch.
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private void updatePlayIcon() {
		// The icon and text change only once setAnchorView has found a play-control layout.
		if (playControlView == null) {
			return;
		}
		if (playButton != null) {
			if (mediaPlayer.isPlaying()) {
				playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_pause_play_video, 0, 0, 0);
			} else {
				playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_start_play_video, 0, 0, 0);
			}
			playButton.setText(mediaPlayer.isPlaying() ? R.string.call_video_pause : R.string.call_video_play);
		}
	}

	/** Starts playing, unless it plays already. */
	public void autoPlay() {
		if (!mediaPlayer.isPlaying()) {
			togglePlayback();
		}
	}

	private void togglePlayback() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			stopProgressUpdates();
		} else { 
			// Off Wi-Fi and without permission, the dialog takes over and the method returns
			// early, so the player stays paused and the icon is not changed.
			if(!mobileDataAllowed && !NetworkUtils.isWifiConnected(BaseApplication.getInstance())){
				showMobileDataDialog();
				return;
			}
			startProgressUpdates();
			mediaPlayer.start();
		}
		updatePlayIcon();
	}
	private void showMobileDataDialog(){
		// Confirming sets mobileDataAllowed, so later starts on this controller skip the dialog;
		// cancelling leaves playback stopped.
		DialogUtils.showConfirmDialog(activity, "正在使用非Wifi网络，是否继续？", "继续播放", new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				mobileDataAllowed = true;
				startProgressUpdates();
				mediaPlayer.start();
				updatePlayIcon();
				dialog.dismiss();
			}
		}, "取消", new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void setAnchorView(View view) {
		this.anchorView = view;
		if (this.anchorView == null) {
			// A timeout of 0 makes show(int) skip the FADE_OUT message, so controls stay until
			// hide().
			timeoutMillis = 0;
		}
		if (!useCustomView && this.anchorView != null) {
			// Clears this layout's own children; the controls then come from the anchor's
			// relPlayControl layout.
			removeAllViews();
			playControlView = this.anchorView.findViewById(R.id.relPlayControl);
		}
		// With no anchor, playControlView may still be null, and bindViews then returns at once.
		bindViews(playControlView);
	}

	@Override
	public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
		mediaPlayer = player;
		updatePlayIcon();
	}

	/**
	 * Show the controller on screen with the default timeout. The first call is skipped.
	 */
	@Override
	public void show() {
		if (skipNextShow) {
			skipNextShow = false;
		} else {
			show(timeoutMillis);
		}
	}

	/**
	 * Show the controller on screen. It will go away automatically after 'timeoutMillis'
	 * milliseconds of inactivity.
	 * 
	 * @param timeoutMillis
	 *            The timeoutMillis in milliseconds. Use 0 to show the controller until hide() is
	 *            called.
	 */
	@Override
	public void show(int timeoutMillis) {

		// Only the first show after a hide focuses the button, makes the controls visible and
		// notifies the listener; repeated calls just refresh the icon and timer.
		if (!controlsShowing) {
			if (playButton != null) {
				playButton.requestFocus();
			}
			disableUnsupportedButtons();
			if (useCustomView) {
				setVisibility(View.VISIBLE);
			} else if (playControlView != null) {
				playControlView.setVisibility(VISIBLE);
			}
			controlsShowing = true;
			if (shownListener != null) {
				shownListener.onShown();
			}
		}
		updatePlayIcon(); // In case playing state has changed.
		if (timeoutMillis != 0) {
			// Dropping the pending FADE_OUT restarts the countdown from now. With a 3000 ms
			// timeout, a touch at 2 s moves the hide to 5 s.
			handler.removeMessages(MessageWhat.FADE_OUT);
			handler.sendMessageDelayed(handler.obtainMessage(MessageWhat.FADE_OUT), timeoutMillis);
		}
	}

	@Override
	public boolean isShowing() {
		return controlsShowing;
	}

	/**
	 * Remove the controller from the screen.
	 */
	@Override
	public void hide() {
		// Returns early when already hidden, so onHidden fires once per shown period.
		if (!controlsShowing) {
			return;
		}
		if (anchorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		}
		try {
			if (useCustomView) {
				setVisibility(GONE);
			} else {
				if (playControlView != null) {
					playControlView.setVisibility(GONE);
				}
			}
		} catch (IllegalArgumentException ex) {
			Loger.e("MediaController already removed");
		}
		controlsShowing = false;
		if (onHiddenListener != null) {
			onHiddenListener.onHidden();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (playButton != null) {
			playButton.setEnabled(enabled);
		}
		// seekBarDisabled keeps the bar disabled whatever enabled says.
		if (progressBar != null && !seekBarDisabled) {
			progressBar.setEnabled(enabled);
		}
		// Runs after enabling, so a player that cannot pause still ends with its button disabled.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	public interface OnProgressListener {
		/**
		 * Receives the bar's per-mille value (0 to 1000), and 1000 whenever polling stops.
		 */
		void onProgress(int percent);
	}

	private OnClickListener playClickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Each click toggles playback and restarts the hide timer.
			togglePlayback();
			show(timeoutMillis);
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
			// An hour-long timeout keeps the controls up during the drag, and removing
			// SHOW_PROGRESS stops polling from moving the thumb.
			show(3600000);
			handler.removeMessages(MessageWhat.SHOW_PROGRESS);
			if (instantSeeking) {
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Ignores changes made by setProgress in updateProgress, so polling never triggers a
			// seek.
			if (!fromUser) {
				return;
			}
			// Maps the bar to milliseconds using the last polled duration: 500 on 180000 ms gives
			// 90000 ms, shown as "01:30".
			final long seekPosition = (durationMillis * progress) / 1000;
			String time = formatTime(seekPosition);
			if (instantSeeking) {
				// Debounces: each drag step cancels the previous seek and posts a new one 200 ms
				// later.
				handler.removeCallbacks(seekRunnable);
				 seekRunnable = new Runnable() {
					@Override
					public void run() {
						mediaPlayer.seekTo(seekPosition);
					}
				};
				
				handler.postDelayed(seekRunnable, 200);
			}
			if (currentTimeView != null) {
				currentTimeView.setText(time);
			}
		}

		@Override
		@Instrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			VdsAgent.onStopTrackingTouch(this, seekBar);
			if (!instantSeeking) {
				// Without instant seeking, the one seek happens here using the final thumb
				// position.
				mediaPlayer.seekTo((durationMillis * seekBar.getProgress()) / 1000);
			}
			show(timeoutMillis);
			// Always unmutes, even if instant seeking never muted. Polling resumes after 1 s only
			// if the player is still playing.
			handler.removeMessages(MessageWhat.SHOW_PROGRESS);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			isSeeking = false;
			if (mediaPlayer.isPlaying()) {
				handler.sendEmptyMessageDelayed(MessageWhat.SHOW_PROGRESS, 1000);
			}
		}
	};

	protected static class MessageWhat {
		public static final int FADE_OUT = 1;
		public static final int SHOW_PROGRESS = 2;
	}

	private static class ControllerHandler extends Handler{
		private WeakReference<ShortVideoMediaController> controllerRef;
		
		public ControllerHandler(ShortVideoMediaController mController){
			controllerRef = new WeakReference<>(mController);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after the controller has been collected are ignored.
			ShortVideoMediaController mController = controllerRef.get();
			if (mController == null) {
				return;
			}
			long position;
			switch (msg.what) {
			case MessageWhat.FADE_OUT:
				mController.hide();
				break;
			case MessageWhat.SHOW_PROGRESS:
				position = mController.updateProgress();
				// While playing, the next poll is aligned to the next 50 ms boundary of the
				// position: at 1234 ms the delay is 50 - 34 = 16 ms. When paused, seeking or
				// without a player, polling ends and the bar and listener are set to 1000.
				if (!mController.isSeeking && mController.mediaPlayer != null && position <= mController.mediaPlayer.getDuration() && mController.mediaPlayer.isPlaying()) {
					sendMessageDelayed(obtainMessage(MessageWhat.SHOW_PROGRESS), 50 - (position % 50));
				} else {
					if (mController.progressBar != null) {
						mController.progressBar.setProgress(1000);
					}
					if (mController.progressListener != null) {
						mController.progressListener.onProgress(1000);
					}
				}
				mController.updatePlayIcon();
				break;
			}
		}
	}
	
}
