/*
 * Collects three identity photos (front, back and hand-held) and uploads them one after another
 * before handing the results to the next application page. Each tap on a picker area records the
 * slot in pickTarget and opens ImagePicker. onActivityResult stores the returned path in that
 * slot, shows the picture, and enables the submit button once all three paths are set. Submitting
 * chains uploadImage through steps 1, 2 and 3, collects each result in uploadedImages, then
 * serializes them with the bucket into JSON and routes to the chat-room or caller application.
 * Router-injected extras decide the header text and which route is taken.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.bean.UploadImageListInfo;
import com.veltavio.zenraren.common.event.call.EventApplyCallerFinish;
import com.veltavio.zenraren.common.event.call.EventApplyChatRoomSuccess;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.BitmapUtils;
import com.veltavio.zenraren.common.utils.ImagePicker;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * Descrition:<br>上传身份证
 */
public class UploadIdentityCardActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R2.id.relAddIdentityFront)
    RelativeLayout mRelAddIdentityFront;
    @BindView(R2.id.imgIdentityFront)
    ImageView mImgIdentityFront;
    @BindView(R2.id.relAddIdentityBack)
    RelativeLayout mRelAddIdentityBack;
    @BindView(R2.id.imgIdentityBack)
    ImageView mImgIdentityBack;
    @BindView(R2.id.relAddHandIdentity)
    RelativeLayout mRelAddHandIdentity;
    @BindView(R2.id.imgHandIdentity)
    ImageView mImgHandIdentity;
    @BindView(R2.id.btnUploadIdentity)
    Button mBtnUploadIdentity;

    /**
     * Header text, chosen by initTitleText from isChatRoom.
     */
    @BindView(R2.id.tvTitle1)
    TextView tvTitle1;
    // 选择哪个图片
    private int pickTarget;
    //正面照
    private String frontPhotoPath;
    //背面照
    private String backPhotoPath;
    //手持照
    private String handPhotoPath;

    // 上传图片
    private ImageUploader imageUploader;
    /**
     * True from the start of submitUpload until the third image finishes or an upload fails; while
     * it is set, more taps on submit do not start a new upload.
     */
    private boolean uploading;
    /**
     * Holds the results of every upload step in the current submission. It is cleared at the start
     * of submitUpload, so a retry does not keep images from an earlier attempt.
     */
    private ArrayList<UploadImageInfo> uploadedImages = new ArrayList<>();

    /**
     * Filled from the launching Intent by ARouter injection, and read only at the final upload
     * step.
     */
    protected String audioOrVideoJson; // 音视频信息json，上传完成后原样传给下一个页面

    /**
     * The false initializers are the defaults the injector keeps when the Intent lacks the extra.
     */
    protected boolean isVideo = false; //知道是在视频页调用还是在音频页调用

    protected boolean isChatRoom = false; //是否为申请开通聊天室

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_identity_card);
        showBackButton();
        setTitle("上传身份证");
        // Injection must run before initTitleText(), which reads isChatRoom to pick the header
        // text.
        ARouter.getInstance().inject(this);
        // Views are bound after injection and before initTitleText, which writes to tvTitle1.
        ButterKnife.bind(this);
        initTitleText();
    }

    /**
     * Picks one of two fixed header texts according to isChatRoom.
     */
    private void initTitleText() {
        if (isChatRoom) {
            tvTitle1.setText("\u6839\u636e\u300a\u4e92\u8054\u7f51\u7528\u6237\u8d26\u53f7\u540d\u79f0\u7ba1\u7406\u89c4\u5b9a\u300b\u7684\u8981\u6c42\uff0c\u7533\u8bf7\u804a\u4e3b\u9700\u8981\u4e0a\u4f20\u8eab\u4efd\u8bc1\u7167\u7247\uff0c\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762\u548c\u624b\u6301\u7167\u7247\u3002");
        } else {
            tvTitle1.setText("\u6839\u636e\u300a\u4e92\u8054\u7f51\u7528\u6237\u8d26\u53f7\u540d\u79f0\u7ba1\u7406\u89c4\u5b9a\u300b\u7684\u8981\u6c42\uff0c\u7533\u8bf7\u5f00\u901a\u804a\u5929\u5ba4\u9700\u8981\u4e0a\u4f20\u8eab\u4efd\u8bc1\u7167\u7247\uff0c\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762\u548c\u624b\u6301\u7167\u7247\u3002");
        }

    }

    /**
     * The container and the preview image of a slot both lead to the same pick action. The slot is
     * remembered as 1 for front, 2 for back and 3 for hand-held, and onActivityResult compares
     * against these numbers.
     */
    @OnClick({R2.id.relAddIdentityFront, R2.id.imgIdentityFront, R2.id.relAddIdentityBack, R2.id.imgIdentityBack, R2.id.relAddHandIdentity, R2.id.imgHandIdentity, R2.id.btnUploadIdentity, R2.id.tvPhotoRequire})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.relAddIdentityFront || id == R.id.imgIdentityFront) {//身份证正面
            pickTarget = 1;
            pickImage(frontPhotoPath);
        } else if (id == R.id.relAddIdentityBack || id == R.id.imgIdentityBack) {//身份证反面
            pickTarget = 2;
            pickImage(backPhotoPath);
        } else if (id == R.id.relAddHandIdentity || id == R.id.imgHandIdentity) {//手持身份证
            pickTarget = 3;
            pickImage(handPhotoPath);
        } else if (id == R.id.btnUploadIdentity) {//提交
            submitUpload();
            // The loading dialog is hidden when step 3 succeeds or an upload fails.
            showLoading(true);
        } else if (id == R.id.tvPhotoRequire) {//跳转到拍照要求h5
            PageRouter.openWebPage("https://market-h5.example/html/faq/detail-80.html?v=1506494159", "身份证件拍照要求");
        }
    }

    /**
     * 提交到服务器
     */
    private void submitUpload() {

        if (!uploading) {
            uploading = true;
            uploadedImages.clear();
            // The chain starts at step 1 with the front photo; steps 2 and 3 start only from the
            // success callback, so the three uploads never overlap.
            uploadImage(frontPhotoPath,1);

        }
    }

    /**
     * Each step creates a new ImageUploader with compression on and posts to the identity upload
     * endpoint. On success with a non-empty list, the results are appended and the next step
     * starts: step 1 leads to the back photo, step 2 to the hand-held photo, and step 3 builds the
     * JSON. A null or empty result, or a failure, stops the chain, hides the loading dialog, and
     * clears uploading, so a later tap restarts from step 1.
     */
    private void uploadImage(final String photoPath,final int step){
        // The field is replaced at each step and holds only the uploader for the current photo.
        imageUploader = new ImageUploader(this);
        imageUploader.setImagePath(photoPath);
        imageUploader.setCompress(true);
        imageUploader.setCallback(new ImageUploadCallback() {
            @Override
            public void onUploadFailed() {
                hideLoading();
                uploading = false;
                ToastUtils.showShort("上传图片失败");
            }

            @Override
            public void onUploadSuccess(String bucket,List<UploadImageInfo> uploaded) {
                if (uploaded == null || uploaded.isEmpty()) {
                    hideLoading();
                    uploading = false;
                    ToastUtils.showShort("上传图片失败,请重新上传");
                } else {
                    uploadedImages.addAll(uploaded);
                    if(1==step){
                        uploadImage(backPhotoPath,2);
                    } else if(2==step){
                        uploadImage(handPhotoPath,3);
                    } else if(3==step){
                        hideLoading();
                        uploading = false;
                        if(uploadedImages.size()<3){
                            ToastUtils.showShort("上传图片失败,请重新上传");
                        }

                        // Only fields marked with Gson's @Expose are serialized, so the JSON
                        // carries just the annotated parts of the bucket and image list.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        UploadImageListInfo uploadImageListInfo = new UploadImageListInfo();
                        uploadImageListInfo.setBucket(bucket);
                        uploadImageListInfo.setUploadImageList(uploadedImages);
                        String uploadImagesInfoJson = gson.toJson(uploadImageListInfo);

                        // isChatRoom picks the route: the chat-room application gets only the
                        // image JSON, while the caller application also gets the injected audio or
                        // video JSON and isVideo.
                        if (isChatRoom) {
                            CallRouter.toApplyChatRoom(true, uploadImagesInfoJson);
                        }else {
                            CallRouter.toApplyCaller(audioOrVideoJson, uploadImagesInfoJson, isVideo);
                        }
                    }
                }
            }
        });
        imageUploader.upload(ApiUrls2.UPLOAD_IDENTITY);
    }
    /**
     * 从相册或拍照中获取图片
     */
    private void pickImage(String chooseTarget) {
        ArrayList<String> modified = new ArrayList<>();
        if (StringUtils.isNotEmpty(chooseTarget)) {
            modified.add(chooseTarget);
        }
        // Opens ImagePicker with request code 101, which onActivityResult matches.
        ImagePicker.start(UploadIdentityCardActivity.this, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK reply to code 101 is handled; a cancelled pick leaves the slots and the
        // button as they were.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String path = ImagePicker.getResultPath(data);
            // An empty path leaves every slot unchanged, but the all-three check below still runs.
            if (!TextUtils.isEmpty(path)) {
                if (3 == pickTarget) {//手持身份证
                    handPhotoPath = path;
                    mImgHandIdentity.setImageBitmap(BitmapUtils.decodeBitmap(handPhotoPath));
                } else if (1 == pickTarget) {//身份证正面
                    frontPhotoPath = path;
                    mImgIdentityFront.setImageBitmap(BitmapUtils.decodeBitmap(frontPhotoPath));
                } else if (2 == pickTarget) {//身份证反面
                    backPhotoPath = path;
                    mImgIdentityBack.setImageBitmap(BitmapUtils.decodeBitmap(backPhotoPath));
                }
            }
            // The button is enabled once all three paths are non-empty. For example, picking the
            // front and back photos leaves it as it was until the hand-held photo arrives.
            if (StringUtils.isNotEmpty(handPhotoPath) && StringUtils.isNotEmpty(frontPhotoPath) && StringUtils
                    .isNotEmpty(backPhotoPath)) {
                mBtnUploadIdentity.setEnabled(true);
            }
        }
    }

    /**
     * Overrides the base-class hook with no action; this page's clicks go through onViewClick.
     */
    @Override
    protected void onOtherClick(View view) {

    }

    /**
     * 收到申请主播结束的事件,关闭页面
     */
    public void onEventMainThread(EventApplyCallerFinish event) {
        // Closes the page when an EventApplyCallerFinish event is delivered to this handler.
        finish();
    }

    /**
     * 收到申请聊天室成功，关闭页面
     */
    public void onEventMainThread(EventApplyChatRoomSuccess event) {
        // Closes the page when an EventApplyChatRoomSuccess event is delivered to this handler.
        finish();
    }
}
