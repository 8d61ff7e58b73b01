/*
 * Drives a camera screen that records up to 30 seconds of video in sections, applies beauty and
 * filter effects to each frame, and hands the finished or picked file to an editor. The
 * PLShortVideoRecorder built in initRecorder reports back through this class as its record-state,
 * focus and save listener, and those callbacks update the progress bar and buttons on the UI
 * thread. Concatenating sections, from the concat button or from onRecordCompleted, ends in
 * onSaveVideoSuccess, which opens the editor. A gallery video takes the same route after a length
 * check. The editor's result either closes this screen or resets every recorded section.
 */
package com.veltavio.zenraren.call.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.TaquBanner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.evmeza.widget.CircleImageView;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.callback.AnimatorEndCallback;
import com.veltavio.zenraren.common.event.EventRecordingVideoFinish;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.shortvideo.BeautyFilterManager;
import com.veltavio.zenraren.common.shortvideo.adapter.EffectAndFilterSelectAdapter;
import com.veltavio.zenraren.common.utils.BitmapUtils;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.ImagePicker;
import com.veltavio.zenraren.call.widget.BannerItemView;
import com.veltavio.zenraren.common.widget.CircleChangeSquareView;
import com.veltavio.zenraren.common.widget.FocusIndicator;
import com.veltavio.zenraren.common.widget.SectionProgressBar;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class RecordingVideoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, PLFocusListener, PLRecordStateListener, PLVideoSaveListener {
    /** 美颜滤镜管理类 */
    private BeautyFilterManager beautyFilterManager;
    /** 高斯模糊强度 */
    private int[] blurLevelIds = new int[] {
            R.id.blur_level0, R.id.blur_level1, R.id.blur_level2, R.id.blur_level3, R.id.blur_level4, R.id.blur_level5, R.id.blur_level6
    };
    /**
     * Filled in initEffectsAndBeauty in the same order as blurLevelIds, so an index into either
     * array is also the blur level (0 to 6) passed to beautyFilterManager.setBlurLevel.
     */
    private TextView[] blurLevelViews;
    /** 美白强度 */
    private SeekBar meiBaiSeekBar;
    /** 大眼强度 */
    private SeekBar bigEyeSeekBar;
    /** 瘦脸强度 */
    private SeekBar faceLiftSeekBar;
    /** 是否正在录制 */
    private boolean recording;
    /** 闪光灯状态 */
    private boolean flashOn;
    /** 标记错误信息 */
    private String errorMessage;
    /** 手指按下时的X坐标 */
    private float touchDownX;
    /** 主题滤镜选择 */
    private TaquBanner taquBanner;
    /** 美颜设置面板 */
    private LinearLayout beautySettingLayout;
    /** 主题滤镜淡出动画 */
    private ObjectAnimator alphaAnimator;
    /** 用于延迟合成视频 */
    private Handler handler;
    /** 检测到人脸的标识 */
    protected ImageView faceDetectIndicator;

    private CircleChangeSquareView recordCircleView;
    private TextView durationText;
    private Button flashButton;
    private Button cameraSwitchButton;
    private CircleImageView localVideoButton;
    /** 开启美颜面板的按钮 */
    private Button beautifySettingButton;

    private TextView selectEffectText;
    private TextView deleteSectionText;
    private TextView concatSectionText;

    private RelativeLayout recordLayout;

    /**
     * Created in initRecorder; most methods call it without a null check, so they rely on onCreate
     * having run setupViews first.
     */
    private PLShortVideoRecorder recorder;
    private GLSurfaceView previewView;
    private RecyclerView effectRecyclerView;
    private EffectAndFilterSelectAdapter effectAdapter;
    private SectionProgressBar sectionProgressBar;
    private PLCameraSetting cameraSetting;
    /**
     * Last video file handed to the editor, set from a finished concatenation or a picked gallery
     * video; null after a rejected or unresolved pick.
     */
    private File recordedFile;

    private GestureDetector gestureDetector;
    /**
     * Top-left margins for the focus indicator, computed on each tap and applied only when
     * onManualFocusStart reports success.
     */
    private int focusX;
    private int focusY;
    private FocusIndicator focusIndicator;

    /**
     * Filled from the launching Intent by the injector in onCreate and passed unchanged to the
     * video editor together with rePost.
     */
    boolean videoHostApply = false;
    boolean rePost = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recording_video);
        // Fills videoHostApply and rePost from the Intent extras before setupViews runs; missing
        // extras leave both false.
        ARouter.getInstance().inject(this);
        setSwipeBackEnable(false);
        hideHeader();
        setupViews();
        
    }

    private void setupViews() {
        // Fallback toast text: onError replaces it only for codes 4 and 5, so any other code shows
        // whatever message was stored last.
        errorMessage = "出现了点小意外";
        recording = false;
        touchDownX = 0;

        // Created on the UI thread, so the delayed concatenation posted in onRecordCompleted runs
        // on the main looper.
        handler = new Handler();
        
        previewView = (GLSurfaceView) findViewById(R.id.preview);
        recordCircleView = (CircleChangeSquareView) findViewById(R.id.viewRecordCircle);
        recordCircleView.setOnClickListener(this);
        findViewById(R.id.btnCloseRecordVideo).setOnClickListener(this);
        flashButton = (Button) findViewById(R.id.btnChangeFlash);
        flashButton.setOnClickListener(this);
        cameraSwitchButton = (Button) findViewById(R.id.btnChangeCamera);
        cameraSwitchButton.setOnClickListener(this);
        beautifySettingButton = (Button) findViewById(R.id.btnRecordBeautifySetting);
        beautifySettingButton.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.tvDurationTime);
        localVideoButton = (CircleImageView) findViewById(R.id.imgSelectLocalVideo);
        localVideoButton.setOnClickListener(this);
        localVideoButton.setImageBitmap(BitmapUtils.getLatestVideoThumbnail(this));
        sectionProgressBar = (SectionProgressBar) findViewById(R.id.recordProgressbar);
        selectEffectText = (TextView) findViewById(R.id.tvShowSelectEffect);
        selectEffectText.setOnClickListener(this);
        deleteSectionText = (TextView) findViewById(R.id.tvDeleteSection);
        deleteSectionText.setOnClickListener(this);
        concatSectionText = (TextView) findViewById(R.id.tvConcatSection);
        concatSectionText.setOnClickListener(this);
        recordLayout = (RelativeLayout) findViewById(R.id.relRecordLayout);
        focusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);

        // Spreads the buttons evenly: the screen width minus start_record_video_height once and
        // select_local_video_height twice is split into four gaps. Example: a 1080 px screen with
        // 200 px and 120 px sizes gives (1080 - 200 - 240) / 4 = 160 px.
        int rightMargin = (ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.start_record_video_height) - getResources().getDimensionPixelSize(R.dimen.select_local_video_height) * 2) / 4;
        RelativeLayout.LayoutParams imgSelLParams = (RelativeLayout.LayoutParams) localVideoButton.getLayoutParams();
        imgSelLParams.rightMargin = rightMargin;
        
        // Must come before initEffectsAndBeauty: initRecorder creates beautyFilterManager, which
        // the effect, slider and banner listeners registered there call without a null check.
        initRecorder();

        initEffectsAndBeauty();

        // Starts from zero sections and zero time, so delete is disabled and concat is disabled
        // and dimmed until 3000 ms have been recorded.
        updateSectionButtons(0, 0);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap first closes any open panel and then also starts a manual focus at the
                // same point.
                if (effectRecyclerView.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                }
                if (beautySettingLayout.getVisibility() == View.VISIBLE) {
                    hideBeautyPanel();
                }

                // 在点击位置手动对焦
                focusX = (int) e.getX() - focusIndicator.getWidth() / 2;
                // Centres the indicator on the tap: a tap at (300, 500) with a 100 x 100 indicator
                // stores margins (250, 450), which onManualFocusStart applies.
                focusY = (int) e.getY() - focusIndicator.getHeight() / 2;

                recorder.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int) e.getX(), (int) e.getY());

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * 初始化录制器
     */
    private void initRecorder() {
        recorder = new PLShortVideoRecorder();
        recorder.setRecordStateListener(this);

        // prepareRecorder also builds cameraSetting, which the next line reads to give the beauty
        // filter camera type 1 for the front camera and 0 otherwise, so it must run before
        // BeautyFilterManager is created.
        prepareRecorder();

        recorder.setFocusListener(this);

        beautyFilterManager = new BeautyFilterManager(this, cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 1 : 0);
        // Hands each camera texture to beautyFilterManager and returns the texture id it produces;
        // these callbacks run on the GL thread, so any view change is posted to the UI thread.
        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            private int surfaceWidth;
            private int surfaceHeight;
            private boolean filterInitialized;
            private int lastEffectId;

            @Override
            public void onSurfaceCreated() {
                Loger.e("onSurfaceCreated");
                // Re-enables the camera switch button that onClickSwitchCamera disables; posted
                // because this callback runs on the GL thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        cameraSwitchButton.setEnabled(true);
                    }
                });
                beautyFilterManager.onSurfaceCreated(RecordingVideoActivity.this);
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                // Only stores the surface size; beautyFilterManager.onSurfaceChanged also needs
                // the texture size, which is first known in onDrawFrame.
                surfaceWidth = width;
                surfaceHeight = height;
            }

            @Override
            public void onSurfaceDestroy() {
                Loger.e("onSurfaceDestroy");
                beautyFilterManager.onSurfaceDestroyed();
            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                // this is called in GLThread, do not time-consuming operation in here
                if (!filterInitialized) {
                    // On the first frame after this listener is created, the stored surface size
                    // and the camera texture size are passed to beautyFilterManager once.
                    filterInitialized = true;
                    beautyFilterManager.onSurfaceChanged(surfaceWidth, surfaceHeight, texWidth, texHeight);
                }
                // Posts a UI update only when the tracking state changes: state 0 shows
                // faceDetectIndicator and any other state hides it, so unchanged frames do no UI
                // work.
                if (lastEffectId != beautyFilterManager.getTrackingState()) {
                    lastEffectId = beautyFilterManager.getTrackingState();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            faceDetectIndicator.setVisibility(lastEffectId == 0 ? View.VISIBLE : View.GONE);
                        }
                    });
                }
                return beautyFilterManager.onDrawFrame(texId, texWidth, texHeight, transformMatrix);
            }
        });
        recorder.setCameraPreviewListener(new PLCameraPreviewListener() {
            @Override
            public boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime) {
                // Raw preview bytes also go through beautyFilterManager; its boolean result is
                // returned to the recorder unchanged.
                return beautyFilterManager.onPreviewFrame(data, width, height, rotation, fmt, tsInNanoTime);
            }
        });
    }

    /**
     * Prefers a third camera facing if the device reports one, then the front camera, and falls
     * back to the back camera.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacing() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    private void prepareRecorder() {
        try {
            cameraSetting = new PLCameraSetting();
            PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacing();
            cameraSetting.setCameraId(cameraFacingId);
            cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
            cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);
            PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

            PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
            videoEncodeSetting.setEncodingBitrate(4147200);//bps   码率
            videoEncodeSetting.setIFrameInterval(15);
            videoEncodeSetting.setPreferredEncodingSize(480, 854);//视频宽高
            PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();

            File dir = CacheDirUtils.getCacheDir(BaseApplication.getInstance(), "xingjiabi/videoCache");
            // Creates the cache directory if it is missing so the recorder can write its section
            // cache and the output file below into it.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            PLRecordSetting recordSetting = new PLRecordSetting();
            recordSetting.setVideoCacheDir(dir.getPath());
            // The file name embeds System.currentTimeMillis() / 1000, that is whole seconds, so
            // recordings prepared in different seconds get different names.
            recordSetting.setVideoFilepath(dir.getPath() + "/android_record" + System.currentTimeMillis() / 1000 + ".mp4");
            // A 30 000 ms cap; onActivityResult applies the same 30-second limit to videos picked
            // from the gallery.
            recordSetting.setMaxRecordDuration(30 * 1000);

            recorder.prepare(previewView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, null, recordSetting);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化主题滤镜和美颜值
     */
    private void initEffectsAndBeauty() {
        effectRecyclerView = (RecyclerView) findViewById(R.id.recycleViewEffect);
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new EffectAndFilterSelectAdapter(effectRecyclerView, 0);
        effectAdapter.setOnItemSelectedListener(new EffectAndFilterSelectAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The adapter position indexes EFFECT_ITEM_NAMES directly, so the adapter must not
                // show more items than that array holds.
                beautyFilterManager.setEffect(EffectAndFilterSelectAdapter.EFFECT_ITEM_NAMES[position]);
            }
        });
        effectRecyclerView.setAdapter(effectAdapter);

        // 美颜面板初始化，包括美白，大眼，瘦脸操作
        beautySettingLayout = (LinearLayout) findViewById(R.id.linearBeautySetting);

        // 模糊强度布局
        int blurItemSize = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(63 * 2)) / 7;
        // Seven equal squares share the width left after 63 dp on each side: a 1080 px screen at
        // 3x density leaves 1080 - 378 = 702 px, giving 100 px per item after integer division.
        blurLevelViews = new TextView[blurLevelIds.length];
        for (int i = 0; i < blurLevelIds.length; i++) {
            blurLevelViews[i] = (TextView) findViewById(blurLevelIds[i]);

            blurLevelViews[i].getLayoutParams().width = blurItemSize;
            blurLevelViews[i].getLayoutParams().height = blurItemSize;
            // Copied into a final local so each listener keeps its own index, used both for the
            // highlight and as the blur level.
            final int blurIndex = i;
            blurLevelViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    selectBlurLevel(blurLevelViews[blurIndex]);
                    if (beautyFilterManager != null) {
                        beautyFilterManager.setBlurLevel(blurIndex);
                    }
                }
            });
        }
        meiBaiSeekBar = (SeekBar) beautySettingLayout.findViewById(R.id.seekBarMeiBai);
        bigEyeSeekBar = (SeekBar) beautySettingLayout.findViewById(R.id.seekBarBigEye);
        faceLiftSeekBar = (SeekBar) beautySettingLayout.findViewById(R.id.seekBarFaceLift);

        meiBaiSeekBar.setOnSeekBarChangeListener(this);
        bigEyeSeekBar.setOnSeekBarChangeListener(this);
        faceLiftSeekBar.setOnSeekBarChangeListener(this);

        // Highlights level 2 as the initial selection without calling setBlurLevel.
        blurLevelViews[2].setBackgroundResource(R.drawable.bg_blur_level_item_selected);
        // Because the listeners are attached above, any of these calls that changes a slider's
        // value goes through onProgressChanged, pushing 30, 50 or 50 out of 100 to
        // beautyFilterManager.
        meiBaiSeekBar.setProgress(30);
        bigEyeSeekBar.setProgress(50);
        faceLiftSeekBar.setProgress(50);

        taquBanner = (TaquBanner) findViewById(R.id.taquBanner);
        // Its size also wraps page positions in onPageSelected.
        final List bannerItems = new ArrayList<>();
        for (int i = 0; i < BannerItemView.BANNER_ITEMS.length; i++) {
            bannerItems.add(BannerItemView.BANNER_ITEMS[i]);
        }
        taquBanner.setPages(new CBViewHolderCreator<BannerItemView>() {
            @Override
            public BannerItemView createHolder() {
                return new BannerItemView();
            }
        }, bannerItems);
        // Horizontal movement beyond 10 dp from the touch-down point counts as a swipe.
        final int touchSlop = SizeUtils.dp2px(10);
        // A swipe keeps the banner fully visible and lifting the finger starts its fade-out again;
        // returning false lets the ViewPager still handle the swipe, and every event also goes to
        // gestureDetector, so taps on the banner still focus the camera.
        taquBanner.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideBannerAnimated();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                            if (alphaAnimator != null) {
                                alphaAnimator.cancel();
                            }
                            // Must come after cancel(): cancelling an Animator also calls
                            // onAnimationEnd, whose callback sets alpha to 0, so alpha is put back
                            // to 1 here.
                            taquBanner.setAlpha(1f);
                        }
                        break;
                    default:
                        break;
                }
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        taquBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wraps positions that exceed the item count: with 5 items, page 7 maps to 2 and
                // selects FILTER_NAMES[2], so FILTER_NAMES needs at least as many entries as the
                // banner.
                position = position % bannerItems.size();
                beautyFilterManager.setFilter(EffectAndFilterSelectAdapter.FILTER_NAMES[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fades the banner out over 2 seconds as soon as the screen is set up.
        hideBannerAnimated();
        faceDetectIndicator = (ImageView) findViewById(R.id.iv_face_detect);
    }

    /**
     * 隐藏主题美颜动画
     */
    private void hideBannerAnimated(){
        // Starts a fade only from full opacity, so a fade already running or a hidden banner is
        // not restarted; a swipe sets alpha back to 1 so the next ACTION_UP fades again, and the
        // end callback pins alpha at exactly 0.
        if (taquBanner != null && taquBanner.getAlpha() == 1) {
            alphaAnimator = ObjectAnimator.ofFloat(taquBanner, "alpha", 1, 0).setDuration(2000);
            alphaAnimator.addListener(new AnimatorEndCallback() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    taquBanner.setAlpha(0);
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * 选择模糊强度
     */
    private void selectBlurLevel(TextView tView) {
        // Clears all seven highlights before marking the tapped view, so one level appears
        // selected.
        for (int i = 0; i < blurLevelIds.length; i++) {
            blurLevelViews[i].setBackgroundResource(R.drawable.bg_blur_level_item_unselected);
        }

        tView.setBackgroundResource(R.drawable.bg_blur_level_item_selected);
    }

    /**
     * 美颜滤镜参数设置监听（美白程度，大眼大小，瘦脸大小）
     * @param seekBar seekBar
     * @param progress progress
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is passed with 100 as its scale, so 30 means 30 of 100; fromUser is ignored, so
        // the setProgress calls in initEffectsAndBeauty reach the filter too.
        if (seekBar == meiBaiSeekBar) {
            beautyFilterManager.setWhitenLevel(progress, 100);
        } else if (seekBar.equals(bigEyeSeekBar)) {
            beautyFilterManager.setEyeEnlarging(progress, 100);
        } else if (seekBar == faceLiftSeekBar) {
            beautyFilterManager.setCheekThinning(progress, 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only reports the event to VdsAgent; slider values are applied continuously in
        // onProgressChanged.
        VdsAgent.onStopTrackingTouch(this, seekBar);
    }

    /**
     * 打开编辑页面
     * @param filePath 视频文件路径
     */
    private void openEditor(String filePath) {
        // Request code 14 routes the editor's result to onActivityResult, which finishes on
        // success with data or resets the recording on cancel.
        CallRouter.openVideoEditor(this, filePath, 14, videoHostApply, rePost);
    }

    /**
     * 重置录制
     */
    private void resetRecording() {
        // Deletes sections one by one until deleteLastSection returns false, meaning none could be
        // removed.
        for (boolean canDelete = true; canDelete; ) {
            canDelete = recorder.deleteLastSection();
            Loger.e("canDelete=" + canDelete);
        }
        // Restores the idle state: camera switch usable, hint text shown, gallery button instead
        // of the section actions.
        cameraSwitchButton.setVisibility(View.VISIBLE);
        cameraSwitchButton.setAlpha(1f);
        cameraSwitchButton.setEnabled(true);

        durationText.setVisibility(View.VISIBLE);

        hideSectionActions();

        recording = false;
        durationText.setText("点按录像");
    }

    /**
     * 显示片段操作
     */
    private void showSectionActions() {
        // Section actions and the gallery button take turns: one is hidden whenever the other is
        // shown.
        deleteSectionText.setVisibility(View.VISIBLE);
        concatSectionText.setVisibility(View.VISIBLE);
        localVideoButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏片段操作
     */
    private void hideSectionActions() {
        deleteSectionText.setVisibility(View.GONE);
        concatSectionText.setVisibility(View.GONE);
        localVideoButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示滤镜面板
     */
    private void showEffectPanel() {
        effectRecyclerView.setVisibility(View.VISIBLE);
        // Slides the effect list up from 90 dp below while the recording controls fade to 10%
        // opacity and are then set to GONE, so they take no clicks behind the panel.
        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectRecyclerView, "translationY", SizeUtils.dp2px(90), 0f);
        effectTranslationY.start();
        ObjectAnimator recordLayoutAlpha = ObjectAnimator.ofFloat(recordLayout, "alpha", 1f, 0.1f);
        recordLayoutAlpha.addListener(new AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recordLayout.setVisibility(View.GONE);
            }
        });
        recordLayoutAlpha.start();
    }

    /**
     * 隐藏滤镜面板
     */
    private void hideEffectPanel() {
        // recordLayout is made visible before its fade-in starts, while the effect list is hidden
        // only after its slide-down ends so it stays drawn while it moves.
        recordLayout.setVisibility(View.VISIBLE);
        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectRecyclerView, "translationY", 0f, SizeUtils.dp2px(90));
        ObjectAnimator recordLayoutAlpha = ObjectAnimator.ofFloat(recordLayout, "alpha", 0.1f, 1f);
        recordLayoutAlpha.start();
        effectTranslationY.addListener(new AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                effectRecyclerView.setVisibility(View.GONE);
            }
        });
        effectTranslationY.start();
    }

    /**
     * 显示美颜面板
     */
    private void showBeautyPanel() {
        beautySettingLayout.setVisibility(View.VISIBLE);
        // Same pattern as the effect panel, with a 528 dp slide distance.
        ObjectAnimator beautTranslationY = ObjectAnimator.ofFloat(beautySettingLayout, "translationY", SizeUtils.dp2px(528), 0);
        beautTranslationY.start();
        ObjectAnimator recordLayoutAlpha = ObjectAnimator.ofFloat(recordLayout, "alpha", 1f, 0.1f);
        recordLayoutAlpha.addListener(new AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recordLayout.setVisibility(View.GONE);
            }
        });
        recordLayoutAlpha.start();
    }

    /**
     * 隐藏美颜面板
     */
    private void hideBeautyPanel() {
        recordLayout.setVisibility(View.VISIBLE);
        ObjectAnimator beautTranslationY = ObjectAnimator.ofFloat(beautySettingLayout, "translationY", 0, SizeUtils.dp2px(528));
        ObjectAnimator recordLayoutAlpha = ObjectAnimator.ofFloat(recordLayout, "alpha", 0.1f, 1f);
        recordLayoutAlpha.start();
        beautTranslationY.addListener(new AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                beautySettingLayout.setVisibility(View.GONE);
            }
        });
        beautTranslationY.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Keeps the record button disabled until onReady reports that the recorder is ready
            // again.
            recordCircleView.setEnabled(false);
            if (recorder != null) {
                recorder.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called without checking recording, so endSection also runs when no section is open,
        // before the recorder is paused.
        this.stopRecording(false);
        if (recorder != null) {
            recorder.pause();
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // Toggles recording: stops with isDelay true when a section is running, otherwise starts a
        // new one; a failed start only shows a toast.
        if(v.getId() ==  R.id.viewRecordCircle){ // 录像
            if (recording) {
                stopRecording(true);
            } else {
                try {
                    startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("录制视频失败，请重新尝试或反馈该问题");
                }
            }
        } else if(v.getId() ==  R.id.btnCloseRecordVideo){ // 退出
            finish();
        } else if(v.getId() ==  R.id.btnChangeFlash){ // 闪光灯
            onClickSwitchFlash(v);
        } else if(v.getId() ==  R.id.btnChangeCamera){ // 切换摄像头
            onClickSwitchCamera(v);
        } else if(v.getId() ==  R.id.imgSelectLocalVideo){ // 打开相册
            // Closes any open section and pauses the camera before the picker opens; the result
            // arrives in onActivityResult with request code 13.
            stopRecording(false);
            if (recorder != null) {
                recorder.pause();
            }
            pickLocalVideo();
        } else if(v.getId() ==  R.id.tvShowSelectEffect){ // 选择主题
            showEffectPanel();
        } else if(v.getId() ==  R.id.tvDeleteSection){ // 删除上一段视频
            // A false result means no section was removed and only shows a toast.
            if (!recorder.deleteLastSection()) {
                ToastUtils.showShort("delete last section failed!");
            }
        } else if(v.getId() ==  R.id.tvConcatSection){ // 合成段落视频（生成视频）
            // The loading dialog stays up until onSaveVideoSuccess or onSaveVideoFailed hides it,
            // since this activity is the save listener passed to concatSections.
            showLoading(true);
            recorder.concatSections(this);
        } else if(v.getId() ==  R.id.btnRecordBeautifySetting){ // 打开美颜面板
            showBeautyPanel();
        }
    }

    /**
     * 选择本地视频
     */
    private void pickLocalVideo() {
        ImagePicker.pickVideo(this, 13);
    }

    /**
     * 开始录像
     */
    private void startRecording() {
        // Locks the camera switch and hides the duration hint and all section actions while a
        // section records; stopRecording or resetRecording undoes this.
        recordCircleView.startRecord();
        recording = true;
        recorder.beginSection();
        cameraSwitchButton.setAlpha(0.3f);
        cameraSwitchButton.setEnabled(false);
        durationText.setVisibility(View.GONE);

        localVideoButton.setVisibility(View.GONE);
        deleteSectionText.setVisibility(View.GONE);
        concatSectionText.setVisibility(View.GONE);
    }

    /**
     * 结束录像
     * @param isDelay 是否延迟
     */
    private void stopRecording(boolean isDelay) {
        // Shared by the record toggle, onPause and the gallery button; isDelay is passed only to
        // the circle view.
        recordCircleView.stopRecord(isDelay);
        recorder.endSection();
        recording = false;
        durationText.setText("点按录像");

        cameraSwitchButton.setVisibility(View.VISIBLE);
        cameraSwitchButton.setAlpha(1f);
        cameraSwitchButton.setEnabled(true);

        // Section actions appear only once the progress bar shows some recorded length; a stop
        // with nothing recorded keeps the gallery button.
        if (sectionProgressBar.getProgressWidth() > 0) {
            showSectionActions();
        }
    }

    /**
     * 切换摄像头
     * @param v View
     */
    public void onClickSwitchCamera(View v) {
        // Stays disabled until onSurfaceCreated, stopRecording or resetRecording enables it again.
        cameraSwitchButton.setEnabled(false);
        recorder.switchCamera();
        if (beautyFilterManager != null) {
            // Uses the same mapping as at creation, 1 for front and 0 otherwise, read from
            // cameraSetting after switchCamera.
            beautyFilterManager.setCameraType(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 1 : 0);
        }
    }

    /**
     * 闪光灯开关
     * @param v View
     */
    public void onClickSwitchFlash(View v) {
        // flashOn drives both the recorder and the button's activated look; onReady resets it to
        // false.
        flashOn = !flashOn;
        recorder.setFlashEnabled(flashOn);
        flashButton.setActivated(flashOn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            recorder.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------PLVideoSaveListener  start

    @Override
    public void onSaveVideoSuccess(final String filePath) {
        Log.e("TAG", "filePath=" + filePath);
        // UI work is posted with runOnUiThread so it runs on the UI thread whichever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                recordedFile = new File(filePath);
                // The editor opens only if the concatenated file exists; otherwise the loading
                // dialog is just hidden.
                if (recordedFile.exists()) {
                    openEditor(filePath);
                }
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showShort("合成视频失败，错误码: " + errorCode);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {

    }

    @Override
    public void onProgressUpdate(float progress) {

    }

    //-----------------------------------PLVideoSaveListener  end

    //-----------------------------------PLRecordStateListener start

    @Override
    public void onReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked once the recorder is ready: the flash button is hidden without flash
                    // support, and the flash state starts off.
                    boolean isFlashSupport = recorder.isFlashSupport();
                    Loger.e("isFlashSupport=" + isFlashSupport);
                    flashButton.setVisibility(isFlashSupport ? View.VISIBLE : View.GONE);
                    flashOn = false;
                    flashButton.setActivated(flashOn);
                    // Enables the record button that onResume disabled.
                    recordCircleView.setEnabled(true);
                    Loger.e("ready to record now");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        // Codes 4 and 5 select the camera and microphone permission messages; errorMessage is
        // written on the calling thread and read later by the posted toast.
        if (errorCode == 4) {
            errorMessage = "摄像头配置错误，请允许权限通过";
        } else if (errorCode == 5) {
            errorMessage = "麦克风配置错误，请允许权限通过";
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(errorMessage);
                Loger.e("onError___code=" + errorCode);
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("视频时间太短");
            }
        });
    }

    @Override
    public void onRecordStarted() {
        sectionProgressBar.setCurrentState(SectionProgressBar.State.START);
    }

    @Override
    public void onRecordStopped() {
        sectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // totalDuration is the running total, so each mark shows where a section ends: sections of
        // 1200 ms and 800 ms add marks at 1200 and 2000.
        updateSectionButtons(sectionCount, totalDuration);
        sectionProgressBar.addSection(totalDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        updateSectionButtons(sectionCount, totalDuration);
        sectionProgressBar.removeLastSection();
    }

    private void updateSectionButtons(final int sectionCount, final long totalTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 2 sections totalling 2500 ms leave delete enabled but concat disabled
                // at 0.5 alpha; at 3000 ms or more concat is enabled at full alpha, since the
                // second setAlpha replaces the first.
                deleteSectionText.setEnabled(sectionCount > 0);
                concatSectionText.setAlpha(sectionCount > 0 ? 1.0F : 0.5F);
                boolean longEnough = totalTime >= 3000;
                concatSectionText.setEnabled(longEnough);
                concatSectionText.setAlpha(longEnough ? 1.0F : 0.5F);
            }
        });
    }

    @Override
    public void onRecordCompleted() {
        Loger.e("onRecordCompleted");
        // Both the UI runnable and the delayed runnable run on the main thread, and the UI one is
        // queued first, so endSection runs before concatSections 500 ms later.
        recording = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recorder.endSection();
                recordCircleView.completeRecord();
                sectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                showLoading(true);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recorder.concatSections(RecordingVideoActivity.this);
            }
        }, 500);
    }


    /**
     * 自动聚焦
     */
    @Override
    public void onAutoFocusStart() {
    }

    @Override
    public void onAutoFocusStop() {
    }

    /**
     * 手动聚焦
     * @param result 手动聚焦的结果
     */
    @Override
    public void onManualFocusStart(boolean result) {
        if (result) {
            Loger.e("manual focus begin success");
            // Moves the indicator to the margins computed in onSingleTapUp so it is centred on the
            // tap; the cast requires its parent to be a FrameLayout.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            p.leftMargin = focusX;
            p.topMargin = focusY;
            focusIndicator.setLayoutParams(p);
            focusIndicator.showFocusing();
        } else {
            focusIndicator.reset();
            Loger.e("manual focus not supported");
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        Loger.e("manual focus end result: " + result);
        if (result) {
            focusIndicator.showFocused();
        } else {
            focusIndicator.showFailed();
        }
    }

    @Override
    public void onManualFocusCancel() {
        Loger.e("manual focus canceled");
        focusIndicator.reset();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventRecordingVideoFinish event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the first picked path is used; for a content Uri the file path and duration
                // are looked up through the content resolver, otherwise the path is used directly.
                String path = Matisse.obtainPathResult(data).get(0);
                Uri uri = Uri.parse(path);
                if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                    String[] filePathColumn = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION};
                    // Cleared first so a query that returns no cursor leaves nothing to open
                    // below.
                    recordedFile = null;
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int pathIndex = cursor.getColumnIndex(filePathColumn[1]);
                        path = cursor.getString(pathIndex);
                        if (path == null) path = ImagePicker.getImagePath(data); // a document's row has no file path: its copy
                        int durationIndex = cursor.getColumnIndexOrThrow(filePathColumn[2]);
                        long duration = cursor.getLong(durationIndex);
                        if (cursor.isNull(durationIndex)) { // a document's row has no length either: the video's own
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(this, uri);
                                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                if (ms != null) duration = Long.parseLong(ms);
                            } finally {
                                try {
                                    retriever.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Rejects anything longer than 30 whole seconds, matching the recording
                        // cap: 30 999 ms gives 30 and is accepted, 31 000 ms gives 31 and is
                        // rejected with a toast.
                        if (duration / 1000 > 30) {
                            cursor.close();
                            recordedFile = null;
                            ToastUtils.showShort("视频时间过长！请重新选择");
                            return;
                        }
                        cursor.close();
                        recordedFile = new File(path);
                    }
                } else {
                    // Non-content Uris, including plain file paths, are opened by their path.
                    recordedFile = new File(uri.getPath());
                }
                // If a content query returned no cursor, recordedFile is null here.
                if (recordedFile != null && recordedFile.exists()) {
                    openEditor(recordedFile.getPath());
                }
            }
        } else if (requestCode == 14) {
            // OK with data closes this screen, OK without data does nothing, and a cancel discards
            // every recorded section through resetRecording.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                resetRecording();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
