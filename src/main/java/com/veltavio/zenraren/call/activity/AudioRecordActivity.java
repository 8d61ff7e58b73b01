/*
 * Records a voice clip while the record button is held, plays it back, and saves it. Saving
 * uploads the file, then either hands the result back or submits it as a caller application. A
 * touch listener starts the recorder and restarts a Handler that ticks every 100 ms, so
 * progressTicks counts tenths of a second. Those ticks drive both the progress bar and the seconds
 * label. Releasing the button keeps, discards or rejects the take and switches between the record
 * and playback layouts. When audioUrl arrives in the intent, the page opens in playback mode for
 * an existing clip, and saving returns the upload result by event instead of submitting it.
 */
package com.veltavio.zenraren.call.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.callback.PlayerCallback;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.helper.AudioPlayer;
import com.veltavio.zenraren.call.widget.AudioProgressBar;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.event.call.EventApplyCallerFinish;
import com.veltavio.zenraren.common.event.call.EventAudioRecord;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.AudioRecorder;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.UploadUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音录制页
 */
public class AudioRecordActivity extends BaseActivity {
    @BindView(R2.id.tvPormpt)
    TextView tvPormpt;
    @BindView(R2.id.tvCount)
    TextView tvCount;
    @BindView(R2.id.tvPost)
    TextView tvPost;
    @BindView(R2.id.imgAudioRecord)
    ImageView imgAudioRecord;
    @BindView(R2.id.imgAudioPlay)
    ImageView imgAudioPlay;
    @BindView(R2.id.imgReRecord)
    ImageView imgReRecord;
    @BindView(R2.id.imgSave)
    ImageView imgSave;
    @BindView(R2.id.relAudioRecord)
    RelativeLayout relAudioRecord;
    @BindView(R2.id.relAudioPlay)
    RelativeLayout relAudioPlay;
    @BindView(R2.id.audioRecordProgressBar)
    AudioProgressBar audioRecordProgressBar;
    @BindView(R2.id.relBottom)
    RelativeLayout relBottom;


    /**
     * Injected from the intent before onCreate reads them. A non-empty audioUrl means an existing
     * clip is being shown. audioDuration is parsed as a decimal and shown as whole seconds.
     */
    String audioUrl;
    String audioDuration;

    /**
     * Tenths of a second since the last restart, advanced by progressHandler. 600 ticks, the bar's
     * recording maximum, is 60 seconds.
     */
    int progressTicks = 0;
    /**
     * Whole seconds of the kept take. It sets the playback countdown and the bar's maximum during
     * playback.
     */
    int recordedSeconds;
    /**
     * Recomputed on each move event while the finger is down. True means the finger is more than
     * 10 pixels above the record button's top edge.
     */
    private boolean cancelRecording;
    private AudioRecorder audioRecorder;
    /**
     * Upload response JSON. It is null until an upload succeeds and is cleared again by
     * re-recording, so whether it is empty decides if saving uploads first.
     */
    private String recordedAudioJson;
    private AudioPlayer audioPlayer;
    /**
     * Taken lazily from the play button's background on the first play tap. Whether it is running
     * is used as the is-playing flag.
     */
    private AnimationDrawable playAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_record);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        showBackButton();

        // 600 ticks at 10 per second caps a take at 60 seconds.
        audioRecordProgressBar.setMaxProgress(60 * 10);
        audioRecordProgressBar.setOnProgressEndListener(progressEndListener);
        audioRecordProgressBar.setCancel(true);

        if (!StringUtils.isEmpty(audioUrl)) {
            //有值，才显示回放布局
            relAudioRecord.setVisibility(View.GONE);
            relAudioPlay.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(audioDuration)) {
                // Math.rint rounds halves to the even neighbour, so "12.5" gives 12 and "12.6"
                // gives 13.
                recordedSeconds = (int)Math.rint(Float.parseFloat(audioDuration));

                progressTicks = recordedSeconds;

                tvPormpt.setText("点按播放");
                // Saving stays disabled for an existing clip until the user taps re-record, which
                // enables it again.
                imgSave.setEnabled(false);
                showDuration(this.recordedSeconds);
                audioRecordProgressBar.setProgress(this.recordedSeconds);
            }

        } else {
            //隐藏回放布局
            relAudioRecord.setVisibility(View.VISIBLE);
            tvPost.setText("保存");
            relAudioPlay.setVisibility(View.GONE);

            showDuration(0);
        }
        imgAudioRecord.setOnTouchListener(recordTouchListener);

        //初始化录音
        audioRecorder = new AudioRecorder();
        audioRecorder.setFormat(0);
        // The file name is set only here in this activity. Play and upload read the recorder's
        // output path or file back rather than building a path of their own.
        File cacheFile = CacheDirUtils.getCacheDir(this.getApplicationContext(), "xingjiabi/audioCache");
        audioRecorder.setOutputDir(cacheFile);
        audioRecorder.setFileName(System.currentTimeMillis() + ".aac");
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlayStart() {
                Loger.e("onPlayStart");
            }

            @Override
            public void onProgress(long currPlay, long allPlay) {

            }

            @Override
            public void onPlayEnd() {
                // Acts only while the animation runs, that is, while playback started from this
                // page is in progress. It resets the label, shows the full duration again and
                // rewinds the animation to its first frame.
                if (playAnimation != null && playAnimation.isRunning()) {
                    tvPormpt.setText("点按播放");
                    showDuration(recordedSeconds);
                    audioPlayer.pause();
                    playAnimation.selectDrawable(0);
                    playAnimation.stop();
                }
            }

            @Override
            public void onPlayError() {
                if (playAnimation != null && playAnimation.isRunning()) {
                    audioPlayer.pause();
                    playAnimation.selectDrawable(0);
                    playAnimation.stop();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        audioRecordProgressBar.setCancel(true);
    }

    @Override
    protected void onOtherClick(View v) {

    }

    /**
     * 录音按钮触摸监听
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            final int action = event.getAction();
            if (v.getId() == R.id.imgAudioRecord) {
                switch (action) {

                    //按下
                    case MotionEvent.ACTION_DOWN:
                        // The maximum is restored here because starting playback lowers it to the
                        // clip length.
                        audioRecordProgressBar.setMaxProgress(60 * 10);
                        tvPormpt.setText("");
                        imgAudioRecord.setImageResource(R.drawable.ic_audio_record_p);
                        audioRecorder.startRecording();
                        // Restarting the tick chain from zero starts both the bar and the
                        // elapsed-seconds label.
                        restartProgress();
                        // Returning true for the down event keeps the move and up events of the
                        // same gesture coming to this listener.
                        handled = true;
                        break;

                    //松开
                    case MotionEvent.ACTION_UP:
                        imgAudioRecord.setImageResource(R.drawable.ic_audio_record_n);
                        // Recording already ended at the time cap; playback view is shown.
                        if (relAudioRecord.getVisibility() != View.VISIBLE) {
                            break;
                        }

                        // A drag above the button before release discards the take and stays in
                        // record mode.
                        if (cancelRecording) {
                            audioRecorder.discardRecording();
                            ToastUtils.showLong("取消保存");
                            resetRecordView(false);
                        } else {
                            // With no ticks counted, the take is dropped without a toast, and the
                            // recorder is neither stopped nor told to discard.
                            if (progressTicks == 0) {  //没有录制

                                recordedSeconds = 0;
                                tvPormpt.setText("长按录制");
                                resetRecordView(false);
                            } else if (progressTicks < 100) {            //时间过短
                                recordedSeconds = 0;
                                tvPormpt.setText("长按录制");
                                resetRecording();
                                audioRecorder.discardRecording();
                                ToastUtils.showLong("录制时间过短。点击录制按钮重新录制");
                                resetRecordView(false);
                            } else {        //录制正常
                                // Integer division drops the fraction, e.g. 153 ticks gives 15
                                // seconds.
                                recordedSeconds = progressTicks / 10;
                                audioRecorder.stopRecording();
                                resetRecordView(true);
                            }
                        }
                        break;

                    //移动
                    case MotionEvent.ACTION_MOVE:
                        final float _moveDistance = 10;
                        // getY is relative to the button, so negative values mean the finger is
                        // above it. Moving back within 10 pixels clears the flag.
                        cancelRecording = ((0 - event.getY()) > _moveDistance);
                        break;
                }
            }
            return handled;
        }
    };

    private void restartProgress() {

        progressTicks = 0;
        // Removing pending ticks first stops two self-rescheduling chains from running at once and
        // counting twice as fast.
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
            Message message = progressHandler.obtainMessage(0);
            progressHandler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so that the chain stops updating views after the page is gone.
        progressHandler.removeMessages(0);
        audioRecordProgressBar.setCancel(true);
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * 进度
     */
    Handler progressHandler = new Handler() {
        // Each tick draws the current count, reschedules itself 100 ms later and then increments.
        // The chain runs until something removes message 0: restartProgress, resetRecording,
        // resetRecordView or onDestroy.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    audioRecordProgressBar.setProgress(progressTicks);
                    // In record mode the label counts up elapsed seconds. In playback it counts
                    // down, e.g. a 15 second clip after 40 ticks shows 11.
                    if (relAudioRecord.getVisibility() == View.VISIBLE) {
                        showDuration(progressTicks / 10);
                    } else {
                        showDuration(recordedSeconds - (progressTicks / 10));
                    }
                    sendMessageDelayed(progressHandler.obtainMessage(0), 100);
                    progressTicks++;
                    break;
            }
        }
    };

    private void showDuration(int seconds) {
        // Two-digit seconds with a leading space and a trailing double quote, e.g. 7 becomes 07
        // between them.
        tvCount.setText(String.format(" %02d", seconds) + "\"");
    }

    /**
     * Returns to a clean recording state. It forgets the upload result so the next save uploads
     * again, stops playback and the tick chain, and zeroes the label.
     */
    private void resetRecording() {
        recordedAudioJson = null;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        imgAudioRecord.setImageResource(R.drawable.ic_audio_record_n);
        audioRecordProgressBar.setCancel(true);
        progressTicks = 0;
        showDuration(0);
        progressHandler.removeMessages(0);
    }

    /**
     * Stops the tick chain and shows recordedSeconds. With showAudioPlay true it also switches to
     * the playback layout and its prompt.
     */
    private void resetRecordView(boolean showAudioPlay) {
        imgAudioRecord.setImageResource(R.drawable.ic_audio_record_n);
        audioRecordProgressBar.setCancel(true);
        progressTicks = 0;
        progressHandler.removeMessages(0);
        showDuration(recordedSeconds);
        if (showAudioPlay) {
            relAudioRecord.setVisibility(View.GONE);
            relAudioPlay.setVisibility(View.VISIBLE);
            tvPormpt.setText("点按播放");
        }
    }

    /**
     * 进度条结束监听
     */
    AudioProgressBar.ProgressEndListener progressEndListener = new AudioProgressBar.ProgressEndListener() {
        @Override
        public void onProgressEnd() {

            // In record mode this is the 60 second cap being hit, so the take is kept at its
            // elapsed length. In playback it is the end of the countdown, and recordedSeconds is
            // left as it was.
            if (relAudioRecord.getVisibility() == View.VISIBLE) {
                ToastUtils.showLong("录制时间过长");
                recordedSeconds = progressTicks / 10;
            }
            showDuration(recordedSeconds);
            audioRecordProgressBar.setCancel(true);
            audioRecorder.stopRecording();
            resetRecordView(true);
        }
    };

    @OnClick({R2.id.imgAudioPlay, R2.id.imgReRecord, R2.id.imgSave})
    public void onViewClicked(View view) {
        final int id = view.getId();
        if (id == R.id.imgAudioPlay) {
            //录制播放
            String audioPath;
            // The remote clip is played only while no local recording file exists; once the user
            // has recorded, the local file is played.
            if (!StringUtils.isEmpty(audioUrl) && (audioRecorder.getOutputFile() == null || !audioRecorder.getOutputFile().exists())) { //播放录音回显
                audioPath = audioUrl;
            } else { //播放并预览
                audioPath = audioRecorder.getOutputPath();
            }
            if (playAnimation == null) {
                playAnimation = (AnimationDrawable) imgAudioPlay.getBackground();
            }
            // A tap while the animation runs acts as stop: it pauses, rewinds to the first frame
            // and resets the view.
            if (playAnimation.isRunning()) {
                audioPlayer.pause();
                playAnimation.selectDrawable(0);
                playAnimation.stop();
                resetRecordView(true);
            } else {
                tvPormpt.setText("");
                audioPlayer.play(audioPath);
                playAnimation.start();
                if (audioRecordProgressBar != null) {
                    // The bar's maximum becomes the clip length in ticks, e.g. 15 seconds gives
                    // 150, so the bar ends along with the countdown.
                    audioRecordProgressBar.setMaxProgress(recordedSeconds * 10);
                    restartProgress();
                }
            }
        } else if (id == R.id.imgReRecord) {
            //重置录制
            resetRecording();
            imgSave.setEnabled(true);
            relAudioRecord.setVisibility(View.VISIBLE);
            relAudioPlay.setVisibility(View.GONE);
            tvPormpt.setText("长按录制");

        } else if (id == R.id.imgSave) {
            //保存
            if (playAnimation != null && playAnimation.isRunning()) {
                tvPormpt.setText("点按播放");
                audioPlayer.pause();
                playAnimation.selectDrawable(0);
                playAnimation.stop();
            }
            // Without an upload result the file is uploaded first. uploadRecording then continues
            // with the same branches as below.
            if (StringUtils.isEmpty(recordedAudioJson)) {
                uploadRecording();
            } else if (!StringUtils.isEmpty(audioUrl)) {
                finish();

                if (!StringUtils.isEmpty(recordedAudioJson)) {
                    EventBusUtils.post(new EventAudioRecord(recordedAudioJson));
                }
            } else { //保存录音文件
                // Accounts that can apply as caller submit the clip directly. Others are routed to
                // the caller application, carrying the upload JSON.
                if (AccountHelper.getInstance().canApplyCaller()) {
                    submitRecording(recordedAudioJson);
                } else {
                    ProfileRouter.toApplyCaller(false, recordedAudioJson);
                }

            }
        }
    }

    private void uploadRecording() {
        showLoading();
        UploadUtils.upload(audioRecorder.getOutputFile(), new UploadUtils.UploadCallback() {
            @Override
            public void onSuccess(String key, ResponseInfo info, JSONObject response) {
                try {
                    ToastUtils.showLong("上传成功");
                    hideLoading();
                    // The upload key is copied into a name field, and the whole response becomes
                    // recordedAudioJson, so a later save skips the upload.
                    response.put("name", response.optString("key"));
                    recordedAudioJson = response.toString();
                    if (!StringUtils.isEmpty(audioUrl)) {
                        finish();
                        EventBusUtils.post(new EventAudioRecord(recordedAudioJson));
                    } else {
                        if (AccountHelper.getInstance().canApplyCaller()) {
                            submitRecording(recordedAudioJson);
                        } else {
                            ProfileRouter.toApplyCaller(false, recordedAudioJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // A failure hides the spinner and leaves recordedAudioJson empty, so the next save
                // retries the upload.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("上传失败");
                        hideLoading();
                    }
                });
            }
        });
    }

    private void submitRecording(String recordedAudioJson) {
        // Only the audio JSON and a false flag are given. parseResponse returns null, so onSuccess
        // reads only the response info.
        CallApi.applyCaller(null, recordedAudioJson, null, false, "", new BaseCallback<Object>() {

            @Override
            public void onStart(boolean parseCache) {
                super.onStart(parseCache);
                showLoading(true);
            }

            @Override
            public Object parseResponse(boolean fromCache, IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean isCache, Object result, IResponseInfo responseInfo) {
                hideLoading();
                // When this page receives the event, onEventMainThread below closes it.
                EventBusUtils.post(new EventApplyCallerFinish());
                // The success text comes from casting the response info to ApiErrorInfo and
                // reading its alert message.
                ToastUtils.showLong(((ApiErrorInfo) responseInfo).getAlertMsg());
            }

            @Override
            public void onFailure(boolean isNetwork, IResponseInfo responseInfo) {
                hideLoading();
                // When the network flag is true the server message is shown; otherwise a fixed
                // retry text is shown.
                ToastUtils.showLong(isNetwork ? responseInfo.getResponseMsg() : "网络错误,请重试~");
            }
        });
    }

    public void onEventMainThread(EventApplyCallerFinish event) {
        finish();
    }
}
