/*
 * Screen where a freshly recorded host-application video is previewed and then submitted. The
 * video path, its display orientation and a re-post flag arrive as intent extras, and onCreate
 * shows a thumbnail taken from the path. Tapping post uploads the file through FileUploader and
 * builds a media description from the upload response. Then, depending on whether the account has
 * a bound phone and on the re-post flag, it either applies as a caller through CallApi, hands the
 * media back by event, or sends the user to phone binding. Back and the top-left cancel both ask
 * for confirmation before closing.
 */
package com.veltavio.zenraren.call.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qiniu.android.http.ResponseInfo;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.CreatePostMediaInfo;
import com.veltavio.zenraren.common.event.call.EventApplyCallerFinish;
import com.veltavio.zenraren.common.event.call.EventVideoRecordUrl;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.FileUploader;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.BitmapUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import java.io.File;

import org.json.JSONObject;

public class PostApplyHostVideoActivity extends BaseActivity {
    @BindView(R2.id.imgVideoThumbnail)
    ImageView imgVideoThumbnail;
    @BindView(R2.id.imgPlay)
    ImageView imgPlay;
    @BindView(R2.id.tvPost)
    TextView tvPost;
    @BindView(R2.id.linBottom)
    LinearLayout linBottom;
    @BindView(R2.id.tvPostVideoTips)
    TextView tvPostVideoTips;

    // 以下字段由 ARouter 从 Intent 注入
    String videoPath;
    /**
     * Rotation of the recorded video in degrees. The values 90 and 270 make the upload code swap
     * width and height.
     */
    int videoDisplayOrientation;
    /**
     * True when re-recording. The tips line is hidden, and a successful upload returns the media
     * by event instead of submitting a new application.
     */
    boolean isRePost = false;

    /**
     * Holds the uploader from the latest post tap; each tap creates a new one.
     */
    private FileUploader uploader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_post_apply_host_video);
        // Extras must be injected before videoPath is parsed below. ButterKnife binding comes
        // after setContentView because it looks up views in the layout just set.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        setBackIconVisible(false);

        setHeaderTitle("提交视频审核");
        setLeftText("取消", 0);
        Uri uri = Uri
                .parse(videoPath);
        // Shows a frame taken from the local video as the preview.
        imgVideoThumbnail.setImageBitmap(BitmapUtils.getVideoThumbnail(this, uri));

        if (isRePost) {
            this.tvPostVideoTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onTopLeftClick(View v) {
        showCancelDialog();
    }

    /**
     * Back does not call super. Like the top-left button, it only opens the confirm dialog, and
     * the activity closes only if the user confirms.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onOtherClick(View v) {
    }

    @OnClick({R2.id.imgPlay, R2.id.tvPost})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Playing previews the local file; posting starts the upload.
        if (id == R.id.imgPlay) {
            CallRouter.playVideo(this, videoPath);
        } else if (id == R.id.tvPost) {
            uploadVideo();
        }
    }

    /**
     * 上传视频
     */
    private void uploadVideo() {
        File file = new File(videoPath);
        // The loading indicator stays until one of the three upload callbacks, or the later apply
        // request, hides it.
        showLoading(true);
        uploader = new FileUploader(file, new FileUploader.UploadCallback() {
            @Override
            public void onUploadFailed() {
                ToastUtils.showShort("上传失败");
                PostApplyHostVideoActivity.this.hideLoading();
            }

            @Override
            public void onUploadSuccess(String imageName, ResponseInfo info, JSONObject response) {
                // Skips all work if the activity is already closing, since the upload can finish
                // after the user has cancelled.
                if (!PostApplyHostVideoActivity.this.isFinishing()) {
                    PostApplyHostVideoActivity.this.hideLoading();
                    CreatePostMediaInfo media = new CreatePostMediaInfo();
                    // Keys missing from the upload response become empty strings through
                    // optString.
                    media.setBucket(response.optString("bucket"));
                    media.setSize(response.optString("size"));
                    media.setName(imageName);
                    media.setExt(response.optString("ext"));
                    media.setDuration(response.optString("duration"));
                    // Example: a response with width 1280 and height 720 for a video at 90 degrees
                    // gives media width 720 and height 1280, matching how the video is displayed.
                    if (videoDisplayOrientation == 90 || videoDisplayOrientation == 270) {
                        media.setWidth(response.optString("height"));
                        media.setHeight(response.optString("width"));
                    } else {
                        media.setWidth(response.optString("width"));
                        media.setHeight(response.optString("height"));
                    }
                    // Only fields of CreatePostMediaInfo marked with Gson's @Expose are written
                    // into the JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String media_json = gson.toJson(media);
                    // There are three outcomes. A bound phone with re-post returns the JSON by
                    // event, a bound phone otherwise submits the application, and no bound phone
                    // hands the JSON to the phone-binding screen.
                    if (AccountHelper.getInstance().isPhoneBound()) {
                        if (isRePost) {
                            // 重新录制
                            finish();
                            // The media JSON goes to whichever screen listens for
                            // EventVideoRecordUrl; no application is sent from here.
                            EventBusUtils.post(new EventVideoRecordUrl(media_json));
                        } else {
                            submitApply(media_json);
                        }

                    } else {
                        finish();
                        ProfileRouter.startBindPhone(true, media_json);
                    }
                }
            }

            @Override
            public void onUploadError() {
                PostApplyHostVideoActivity.this.hideLoading();
                ToastUtils.showShort("上传失败");
            }
        });
        uploader.start();
    }

    /**
     * 提交申请数据
     */
    private void submitApply(String media_json) {
        // parseResponse returns null, so the reply body is ignored and onSuccess uses only the
        // response info.
        CallApi.applyCaller(null, media_json, null, true, "", new BaseCallback<Object>() {
            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                PostApplyHostVideoActivity.this.showLoading(true);
            }

            @Override
            public Object parseResponse(boolean isFromCache, IResponseInfo info) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean isFromCache, Object data, IResponseInfo info) {
                PostApplyHostVideoActivity.this.hideLoading();
                PostApplyHostVideoActivity.this.finish();
                // RecordAudioIntroduceActivity finishes itself when it receives
                // EventApplyCallerFinish, so a successful application also closes that screen.
                EventBusUtils.post(new EventApplyCallerFinish());
                // The toast shows the server's alert message, read by casting info to
                // ApiErrorInfo.
                ToastUtils.showShort(((ApiErrorInfo) info).getAlertMsg());
            }

            @Override
            public void onFailure(boolean hasResponse, IResponseInfo info) {
                PostApplyHostVideoActivity.this.hideLoading();
                // With no response at all, a fixed network-error message replaces the server
                // message.
                ToastUtils.showShort(hasResponse ? info.getResponseMsg() : "网络错误,请重试~");
            }
        });
    }

    private void showCancelDialog() {
        // Confirming discards the recording by closing the screen; the second button only
        // dismisses the dialog.
        DialogUtils.showConfirmDialog(this, "确定取消已录制的视频吗?", "确定", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                PostApplyHostVideoActivity.this.finish();
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }
}
