/*
 * Screen where a user sets a cover image, a room name and agreement consent, then asks the server
 * to open a voice chat room. On creation it starts three independent loads: the saved and then
 * fresh GPS location, the agreement info, and the current cover and title, which is the only load
 * that unlocks the cover view. A picked image is shown locally, uploaded, and kept as a JSON
 * string. The open button checks the form, may show the agreement dialog, and then posts the
 * title, cover JSON and position. After the server accepts, the call and chat-room state decide
 * whether to go to the chat-room page directly, after a prompt, or not at all.
 */
package com.veltavio.zenraren.call.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.utils.ObjectUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.ChatRoomCoverInfo;
import com.veltavio.zenraren.call.callback.OnConfirmListener;
import com.veltavio.zenraren.call.util.CallConflictDialog;
import com.veltavio.zenraren.call.util.ChatRoomChecker;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.bean.LiveHostAgreementInfo;
import com.veltavio.zenraren.common.event.call.EventFinishOpenChatActivity;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.CameraHelper;
import com.veltavio.zenraren.common.helper.GpsHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;

import java.util.List;

/**
 * 开启语音聊天室页面
 */
@Instrumented
public class OpenChatRoomActivity extends BaseActivity implements CameraHelper.AvatarPickCallback {
    /**
     * Created in onCreate with this activity as its AvatarPickCallback, and given every activity
     * result in onActivityResult.
     */
    private CameraHelper helper;
    /**
     * Non-null only while a location request runs; both location callbacks stop and clear it, and
     * onDestroy releases any helper still running.
     */
    private GpsHelper gpsHelper;
    /**
     * Cover URL returned by the server. It drives the preview and counts as "cover present" when
     * opening, but it is not the value sent as cover_url.
     */
    private String coverUrl;
    private String coverChangeStatus; //0没有权限修改，1可以修改
    private LiveHostAgreementInfo agreementInfo; //存储协议信息
    private String uploadedCoverJson = ""; //进入页面请求成功后，选择或重新选择封面图后将json赋值
    /**
     * Starts from the copy saved in preferences and is replaced by a fresh fix when one succeeds.
     * It is serialized into the position parameter on open, and null gives an empty position.
     */
    private GpsAddrInfo gpsAddrInfo;

    @BindView(R.id.edRoomName)
    EditText edRoomName;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.imgCover)
    BaseDraweeView imgCover;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.cbAgreementChatRoom)
    CheckBox cbAgreementChatRoom;
    @BindView(R.id.tvAgreementChatRoom)
    TextView tvAgreementChatRoom;
    @BindView(R.id.linAgreement)
    LinearLayout linAgreement;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.tvBarTitle)
    TextView tvBarTitle;
    @BindView(R.id.imgChangeCover)
    ImageView imgChangeCover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_chat_room);
        ButterKnife.bind(this);
        hideHeader();
        /**
         * 读取保存的gps信息
         */
        loadSavedGpsInfo();

        //封面信息加载完成前不能点击
        imgCover.setEnabled(false);
        /**
         * 获取协议信息
         */
        loadAgreementInfo();
        // Requests the existing cover, change status and room title. It is the only place that
        // re-enables imgCover.
        loadCoverInfo();
        // Must exist before any click reaches onViewClicked, which calls helper.pickImage without
        // a null check.
        helper = new CameraHelper(this, this);

        // Returning true marks an Enter key event as handled. IME actions that arrive without a
        // key event (event is null) return false and keep their default handling.
        edRoomName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { //屏蔽掉enter键
                    return true;
                } else {
                    return false;
                }
            }
        });

        /**
         * 限制字数15字
         */
        edRoomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {
                // Refreshes the counter on every change; afterTextChanged sets it again once any
                // trimming is done.
                tvCount.setText(StringUtils.getChineseLength(VdsAgent.trackEditTextSilent(edRoomName).toString()) + "/15");
            }

            @Override
            public void afterTextChanged ( Editable s ) {
                try {
                    // The limit is 30 units of StringUtils.length, shown to the user as 15 via
                    // getChineseLength. Editing s inside afterTextChanged runs this method again,
                    // so trimming repeats until the length is 30 or less. Example: typing that
                    // brings the length to 31 or 32 drops only the last character, while a paste
                    // reaching 40 replaces the whole text with getLimitStringlength(text, 29).
                    int strLen = StringUtils.length(s.toString());
                    if (strLen > 30) {
                        ToastUtils.showShort("字数不能超过15个字");
                        if (strLen < 33) {
                            s.delete(s.length() - 1, s.length());
                        } else {
                            s.replace(0, s.length(), StringUtils.getLimitStringlength(s.toString(), 29));
                        }
                    }
                    tvCount.setText(StringUtils.getChineseLength(s.toString()) + "/15");
                } catch (Exception e) {
                    // Any error while trimming is only printed, and the text keeps whatever it
                    // holds at that point.
                    e.printStackTrace();
                }
            }
        });

        // Only reports the change to VdsAgent; the checked state itself is read directly when
        // tvOpen is clicked.
        cbAgreementChatRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked ) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a location request that is still running when the page closes, before the base
        // class tears down.
        if (gpsHelper != null) {
            gpsHelper.release();
            gpsHelper = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onOtherClick(View view) {

    }

    @OnClick({R.id.imgCover, R.id.btnBack, R.id.tvOpen, R.id.tvAgreementChatRoom})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.imgCover) {
            // Status "0" blocks picking. Any other value, including null before the cover info
            // arrives, opens the picker, although the view stays disabled until loadCoverInfo
            // succeeds.
            if ("0".equals(coverChangeStatus)) {
                ToastUtils.showShort("每周只能改一次封面图");
            } else {
                helper.pickImage();
            }
        } else if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.tvAgreementChatRoom) {
            PageRouter.openWebPage(ApiUrls4.CHAT_HOST_AGREEMENT, "《聊主用户协议》");
        } else if (id == R.id.tvOpen) {
            // Checks run in order and stop at the first failure: a cover (server URL or fresh
            // upload), a non-empty name, the consent box, then ChatRoomChecker.canOpenChatRoom().
            // When that last check is false, nothing more happens here.
            if (StringUtils.isEmpty(coverUrl) && StringUtils.isEmpty(uploadedCoverJson)) {
                ToastUtils.showShort("请先上传封面图");
            } else if (VdsAgent.trackEditTextSilent(edRoomName).length() == 0) {
                ToastUtils.showShort("填写聊天室名称");
            } else if (!cbAgreementChatRoom.isChecked()) {
                ToastUtils.showShort("请先同意语音聊天室使用协议");
            } else if (ChatRoomChecker.canOpenChatRoom()) {
                /**
                 * 检测协议是否已经签署开启聊天室
                 */
                checkAgreementAndOpen();
            }
        }

    }

    private void loadCoverInfo() {
        // Cover URL, change status and saved title come back in one response. On failure imgCover
        // stays disabled, so the cover cannot be picked on this visit.
        PostRequest request = OkHttpUtils
                .post(ApiUrls4.CHAT_ROOM_COVER_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId());

        request.execute(new GsonCallBack<ChatRoomCoverInfo>() {
            @Override
            public void onSuccess(boolean isFromNet, ChatRoomCoverInfo coverInfo, IResponseInfo response) {
                if (coverInfo != null) {
                    coverUrl = coverInfo.getCover_url();
                    coverChangeStatus = coverInfo.getChange_status();
                    imgCover.setImageFromUrl(coverUrl);
                    imgCover.setEnabled(true);
                    //初始化房间名
                    if (StringUtils.isNotEmpty(coverInfo.getRoom_title())) {
                        // Setting the text also runs the TextWatcher, which refreshes the counter.
                        // The cursor is then moved to the end of the title.
                        edRoomName.setText(coverInfo.getRoom_title());
                        edRoomName.setSelection(coverInfo.getRoom_title().length());
                    }

                    /**
                     * 如果能修改封面
                     */
                    if ("1".equals(coverChangeStatus) && StringUtils.isNotEmpty(coverUrl)) {
                        // The change hint appears only when changing is allowed and a cover
                        // already exists; onImageSelected also shows it after a local pick.
                        imgChangeCover.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(boolean isFromNet, IResponseInfo response) {
                ToastUtils.showShort(response.getResponseMsg("获取信息失败"));
            }
        });
    }


    private void uploadCover(String coverPath) {
        // An empty path is ignored, so no loading state is shown and no upload starts.
        if (!StringUtils.isEmpty(coverPath)) {
            ImageUploader uploader = new ImageUploader(this);
            uploader.setImagePath(coverPath);
            // Loading is shown before the upload starts and hidden in both callbacks.
            showLoading(true);
            uploader.setCallback(new ImageUploadCallback() {
                @Override
                public void onUploadFailure() {
                    hideLoading();
                    ToastUtils.showShort("上传封面失败");
                }

                @Override
                public void onUploadSuccess(String paths, List<UploadImageInfo> fileList) {
                    hideLoading();
                    // Only the first uploaded file is used. An empty list leaves uploadedCoverJson
                    // holding whatever it held before.
                    if (fileList != null && !fileList.isEmpty()) {
                        UploadImageInfo uploadImageInfo = fileList.get(0);
                        if (uploadImageInfo != null) {
                            // Prefixes the stored image name with "/", so "abc.jpg" becomes
                            // "/abc.jpg". Only @Expose fields are written into the JSON that
                            // openChatRoom later sends as cover_url.
                            uploadImageInfo.setImgName("/" + uploadImageInfo.getImgName());
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            uploadedCoverJson = gson.toJson(uploadImageInfo);
                        }
                    }
                }
            });
            uploader.upload();
        }
    }

    private void openChatRoom() {
        // Position stays empty when no location was ever loaded or found.
        String position = "";
        if (gpsAddrInfo != null) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            position = gson.toJson(gpsAddrInfo);
        }

        // The title is sent as typed, and cover_url carries the JSON from uploadCover, not
        // coverUrl.
        PostRequest request = OkHttpUtils
                .post(ApiUrls4.OPEN_CHAT_ROOM)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("title", VdsAgent.trackEditTextSilent(edRoomName).toString())
                .params("cover_url", uploadedCoverJson)
                .params("position", position);

        request.execute(new BaseCallback<Object>() {

            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading(true);
            }

            // The body is not parsed, so onSuccess always gets null for object; only success or
            // failure is used.
            @Override
            public Object parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean isFromNet, Object object, IResponseInfo response) {
                hideLoading();
                // This runs after the server has already accepted the request. If a call is
                // active, the conflict dialog decides, and confirming posts EventStopOldChatRoom
                // and then routes to the chat-room page.
                if (AccountHelper.getInstance().isInCall()) {
                    CallConflictDialog.show(OpenChatRoomActivity.this, "语音聊天室", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            EventBusUtils.getInstance().post(new EventStopOldChatRoom());
                            CallRouter.openChatRoomPage(OpenChatRoomActivity.this);
                        }
                    });
                } else {
                    // Outside a call, the host of the current room is told to close it first and
                    // is not routed. A member of a room is asked to confirm leaving, and anyone
                    // not in a room goes straight to the page.
                    if (SpmHelper.getInstance().isInChatRoom()) {
                        if (SpmHelper.getInstance().isChatRoomHost()) {
                            ToastUtils.showShort("请先关闭当前聊天室后操作");
                        } else {
                            DialogUtils.showConfirmDialog(OpenChatRoomActivity.this, "直接退出当前聊天室，进入创建房间流程？", "确认", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    CallRouter.openChatRoomPage(OpenChatRoomActivity.this);
                                }
                            }, "取消", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        CallRouter.openChatRoomPage(OpenChatRoomActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(boolean isFromNet, IResponseInfo response) {
                ToastUtils.showShort(response.getResponseMsg("开启失败"));
                hideLoading();
            }
        });
    }


    /**
     * 获取协议信息{@link OpenChatRoomActivity#agreementInfo}
     */
    private void loadAgreementInfo() {
        // Network only, with module "6". A failure is ignored and leaves agreementInfo null, which
        // makes checkAgreementAndOpen open the room without a dialog. This runs alongside
        // loadCoverInfo in no fixed order.
        GetRequest request = OkHttpUtils.get(ApiUrls4.AGREEMENT_INFO).requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("module", "6");
        request.execute(new GsonCallBack<LiveHostAgreementInfo>() {
            @Override
            public void onSuccess(boolean isFromNet, LiveHostAgreementInfo result, IResponseInfo response) {
                setAgreement(isFromNet, result, response);
            }

            // A null result keeps any previously stored info.
            private void setAgreement(boolean isFromNet, LiveHostAgreementInfo result, IResponseInfo response) {
                if (result != null) {
                    agreementInfo = result;
                }
            }

            @Override
            public void onFailure(boolean isFromNet, IResponseInfo response) {

            }
        });
    }

    /**
     * 签署协议
     */
    private void signAgreement() {
        // Does nothing when the agreement info was never loaded. Success is ignored, and only a
        // failure shows a message.
        if (agreementInfo != null) {
            PostRequest request = OkHttpUtils
                    .post(ApiUrls4.SIGN_AGREEMENT)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("agreement_id", agreementInfo.getAgreementId())
                    .params("module", "6");
            request.execute(new SimpleCallback() {
                @Override
                public void onSuccess(boolean isFromNet, Object object, IResponseInfo response) {

                }

                @Override
                public void onFailure(boolean isFromNet, IResponseInfo response) {
                    ToastUtils2.show(response.getResponseMsg());
                }
            });
        }
    }

    /**
     * 检测协议是否已签署
     */
    private void checkAgreementAndOpen() {
        // Null agreement info (not loaded yet, or the load failed) opens at once. Otherwise the
        // dialog is shown only when isAgreement is not "1" and the content is non-empty, with the
        // HTML content flattened to plain text. Every other case opens at once.
        if (agreementInfo == null) {
            //协议信息未加载时直接开启
            openChatRoom();
        } else if (!"1".equals(agreementInfo.getIsAgreement()) && !StringUtils.isEmpty(agreementInfo.getContent())) {
            //判断是否签订协议

            DialogUtils.showTitledConfirmDialog(this, "《语音聊天室使用协议》", Html.fromHtml(agreementInfo.getContent()).toString(),
                    "同意", new MaterialDialog.SingleButtonCallback() {
                        // Agreeing sends the open request first and the signing request after it.
                        // The two run independently, so the room can open even if signing fails.
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            openChatRoom();
                            dialog.dismiss();
                            //同意之后签署协议
                            signAgreement();
                        }
                    }, "放弃", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick ( MaterialDialog dialog, DialogAction which ) {
                            // Declining only closes the dialog; no request is sent.
                            dialog.dismiss();
                        }
                    });
        } else {
            //已经签订协议
            openChatRoom();
        }
    }

    private void loadSavedGpsInfo() {
        // Reads the serialized location saved under "gps_addr_info". A missing or unreadable value
        // leaves gpsAddrInfo null, and a fresh location is requested either way.
        String gpsJson = PreferenceUtils.getInstance().getString("gps_addr_info");
        try {
            if (!TextUtils.isEmpty(gpsJson)) {
                gpsAddrInfo = (GpsAddrInfo) ObjectUtils.deSerialization(gpsJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //定位一下，更新下
        locateGps();
    }

    private void locateGps() {
        /**
         * 创建 定位辅助类， 初始化并开始定位
         */
        if (gpsHelper == null) {
            // A helper is created only when none is running, so a call made while locating just
            // calls start again on the same helper.
            gpsHelper = new GpsHelper(OpenChatRoomActivity.this, new GpsHelper.GpsLocationListener() {
                @Override
                public void onLocationSuccess(GpsAddrInfo info) {
                    Loger.e("GpsHelper", "info=" + info);
                    try {
                        if (info != null) {
                            // A null result keeps the saved location.
                            gpsAddrInfo = info;
                        }
                        //关闭定位
                        gpsHelper.stop();
                        // Clearing the field lets the next locateGps create a new helper and
                        // leaves onDestroy nothing to release.
                        gpsHelper = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLocationFailure(BDLocation result) {
                    Loger.e("onFailureHasId");
                    // The toast shows the numeric locate type, and adds the permission hint only
                    // for BDLocation.TypeServerError.
                    if (result != null) {
//                        获取定位错误码，参考 BDLocation类中的常量定义
                        ToastUtils.showShort("定位失败，error=" + result.getLocType() + (BDLocation.TypeServerError == result.getLocType() ? ".请您检查是否禁用获取位置信息权限，尝试重新请求定位" : ""));
                    }
                    //关闭定位
                    gpsHelper.stop();
                    // Stopped and cleared on failure too, the same as on success.
                    gpsHelper = null;
                }
            });
        }

        gpsHelper.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to CameraHelper, which was given this activity as its
        // AvatarPickCallback.
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageSelected(Uri imageUri, boolean isHeader) {
        // The local path is stored as the view tag and shown at once, before the upload finishes.
        // isHeader is not used, and a failed upload leaves this local preview in place.
        imgCover.setTag(imageUri.getPath());
        imgCover.setImageFromFile(imageUri.getPath());
        imgChangeCover.setVisibility(View.VISIBLE);
        uploadCover(imageUri.getPath());
    }


    /**
     * Closes this page when an EventFinishOpenChatActivity is delivered to it.
     */
    public void onEventMainThread(EventFinishOpenChatActivity event) {
        finish();
    }


}
