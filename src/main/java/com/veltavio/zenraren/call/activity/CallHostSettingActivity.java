/*
 * Drives the chat host settings screen. It fetches the host's setting record into settingInfo and
 * videoIntro, and binds it into rows for status, prices, cover video, category, level and
 * invitations. Switching status runs toggleCallStatus, then applyCallStatus or showCallTypeDialog,
 * then checkAgreementAndSubmit for the agreement gate, then submitCallStatus. That last step
 * updates settingInfo in place, refreshes the rows and starts or stops GetCallOnlineService.
 * Event-bus handlers for recorded audio or video, price changes and finished invites send the
 * change to the server or re-fetch. Resource download callbacks drive a blocking progress dialog.
 */
package com.veltavio.zenraren.call.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.service.GetCallOnlineService;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.bean.CallHostConfigInfo;
import com.veltavio.zenraren.call.bean.CallHostSettingInfo;
import com.veltavio.zenraren.call.bean.InvitationUserCountInfo;
import com.veltavio.zenraren.call.bean.VideoIntroInfo;
import com.veltavio.zenraren.call.fragment.CallInviteTipFragment;
import com.veltavio.zenraren.call.util.CallStatusChecker;
import com.veltavio.zenraren.common.sdk.SdkInitializer;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.bean.LiveHostAgreementInfo;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;
import com.veltavio.zenraren.common.bean.call.PlayVideoType;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.event.call.EventAudioRecord;
import com.veltavio.zenraren.common.event.call.EventCallHostStatus;
import com.veltavio.zenraren.common.event.call.EventSetCallHostPrice;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.event.call.EventVideoRecordUrl;
import com.veltavio.zenraren.common.event.call.EventinviteFinish;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.CameraHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ActionRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class CallHostSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, DownloadResourceCallback, CameraHelper.AvatarPickCallback {

    @BindView(R2.id.mTvCurrentStatus)
    TextView mTvCurrentStatus;
    @BindView(R2.id.tvCallerCategory)
    TextView tvCallerCategory;
    @BindView(R2.id.tvCallerLevel)
    TextView tvCallerLevel;
    @BindView(R2.id.tvInvitationCount)
    TextView tvInvitationCount;
    @BindView(R2.id.tvCallGetAgreement)
    TextView tvCallGetAgreement;
    @BindView(R2.id.rel_apply_setting)
    RelativeLayout mRelApplySetting;
    @BindView(R2.id.mTvGoSettingCover)
    TextView mTvGoSettingCover;
    @BindView(R2.id.mImgCallHostCover)
    BaseDraweeView mImgCallHostCover;
    @BindView(R2.id.rel_audio_setting)
    RelativeLayout mRelAudioSetting;
    @BindView(R2.id.mTvGoSettingAudio)
    TextView mTvGoSettingAudio;
    @BindView(R2.id.mIvCurrentCallStatus)
    ImageView mIvCurrentCallStatus;
    @BindView(R2.id.mTvTopCurrentStatus)
    TextView mTvTopCurrentStatus;
    @BindView(R2.id.rel_AudioPrice_setting)
    RelativeLayout mRelAudioPriceSetting;
    @BindView(R2.id.mTvAudioGoSettingPrice)
    TextView mTvAudioGoSettingPrice;
    @BindView(R2.id.rel_VideoPrice_setting)
    RelativeLayout mRelVideoPriceSetting;
    @BindView(R2.id.mTvVideoGoSettingPrice)
    TextView mTvVideoGoSettingPrice;
    @BindView(R2.id.mBtnCallStatus)
    Button mBtnCallStatus;
    @BindView(R2.id.rel_current_status)
    RelativeLayout mRelCurrentStatus;
    @BindView(R2.id.rel_CallerCategory)
    RelativeLayout relCallerCategory;
    @BindView(R2.id.rel_invitation_setting)
    RelativeLayout relInvitationSetting;
    @BindView(R2.id.rel_cover_setting)
    RelativeLayout mRelCoverSetting;
    @BindView(R2.id.rel_CallerLevel)
    RelativeLayout relCallerLevel;
    @BindView(R2.id.cb_ring_mode)
    CheckBox cbRingMode;
    @BindView(R2.id.rel_ring_mode_setting)
    RelativeLayout relRingModeSetting;
    @BindView(R2.id.mTvApplyType)
    TextView mTvApplyType;
    @BindView(R2.id.mTvHost_cover_status)
    TextView mTvHostCoverStatus;

    /**
     * Last setting record returned by the server, or null until a fetch succeeds. Most click
     * handlers do nothing while it is null. submitCallStatus edits its status strings in place so
     * the screen reflects a switch without re-fetching. In those strings "-1" marks a channel as
     * not opened, and "1" and "0" mark it on or off.
     */
    CallHostSettingInfo settingInfo;
    /**
     * Copied from settingInfo after each successful fetch. A fetch that returns null data leaves
     * the previous value in place.
     */
    private VideoIntroInfo videoIntro;

    /**
     * Time of the previous title tap, used with clickCount to detect a run of quick taps.
     */
    private long lastClickTime;
    private int clickCount = 0;

    /**
     * Current mode derived in updateCallStatus: 0 resting, 1 voice on, 2 video on, 3 both on. The
     * same codes are passed to submitCallStatus and checkAgreementAndSubmit.
     */
    private int callStatus;
    /**
     * Names kept in the same order as callerGroups, so a list position picked in the category
     * dialog indexes both lists.
     */
    private List<String> callerGroupNames = new ArrayList<>();
    private ArrayList<CallerGroupInfo> callerGroups;
    private SdkInitializer resourceLoader;
    private MaterialDialog progressDialog;
    /**
     * Result of the latest agreement lookup. agreeAgreement reads its agreement id when the host
     * accepts.
     */
    private LiveHostAgreementInfo agreementInfo;
    /**
     * Runs the delayed dismissal of the progress dialog. onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_host_setting);
        showBackButton();
        setTitle("聊主设置");
        setTopRightText("聊主规范");
        // The activity itself receives title taps, which onOtherClick counts to reveal the hidden
        // ring mode row.
        getTitleView().setOnClickListener(this);
        // Binding must come before the next two lines, which use bound views such as cbRingMode;
        // before the bind those fields are null.
        ButterKnife.bind(this);
        bindButtons();
        cbRingMode.setOnCheckedChangeListener(this);
        // The settings fetch and the caller group load run at the same time, and their results can
        // arrive in either order.
        refreshSettings();
        loadCallerGroups();

        resourceLoader = new SdkInitializer();
        // Registering this activity as the callback routes download success, progress and failure
        // to the methods below.
        resourceLoader.setDownloadResourceCallback(this);
        initProgressDialog();
    }

    private void bindButtons() {
        findViewById(R.id.btnCallStatus).setOnClickListener(this);
    }

    private void initProgressDialog() {
        // The dialog is not cancelable and spins indefinitely. It only goes away through dismiss
        // calls or the back key handler below.
        progressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .contentColorRes(R.color.c3)
                .widgetColorRes(R.color.c1)
                .cancelable(false)
                .build();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key both closes the screen and consumes the event. This is the only way
                // out while a download dialog is up.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void refreshSettings() {
        requestSettings(false);
    }

    /**
     * isShowLoading only controls whether a loading indicator appears when the request starts.
     * Success and failure both hide it. After a successful response, bindSettings runs even when
     * data is null; it then does nothing.
     */
    private void requestSettings(final boolean isShowLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket_id", AccountHelper.getInstance().getTicketId());
        PostRequest request = OkHttpUtils
                .post(ApiUrls2.CALL_HOST_SETTING_URL)
                .params(params);
        // The response is parsed by Gson into CallHostSettingInfo.
        request.execute(new GsonCallBack<CallHostSettingInfo>() {
            @Override
            public void onSuccess(boolean success, CallHostSettingInfo data, IResponseInfo responseInfo) {
                hideLoading();
                settingInfo = data;
                if (settingInfo != null) {
                    videoIntro = settingInfo.getVideo_intro();
                }
                bindSettings();
            }

            @Override
            public void onFailure(boolean isNetworkFailed, IResponseInfo responseInfo) {
                hideLoading();
            }

            @Override
            public void onStart(boolean isCacheData) {
                super.onStart(isCacheData);
                showLoading(isShowLoading);
            }
        });
    }

    /**
     * Fills every row from settingInfo. It also calls updateCallStatus and updateApplyVisibility,
     * so one fetch refreshes the whole screen.
     */
    private void bindSettings() {
        if (settingInfo != null) {
            if (!StringUtils.isEmpty(settingInfo.getCaller_group_name())) {
                tvCallerCategory.setText(settingInfo.getCaller_group_name());
            } else {
                tvCallerCategory.setText("未选择");
            }
            // A video status of "-1" means video chat is not opened, so the cover row is hidden
            // entirely.
            if ("-1".equals(settingInfo.getVideoStatus())) {
                mRelCoverSetting.setVisibility(View.GONE);
            } else {
                mRelCoverSetting.setVisibility(View.VISIBLE);
                if (videoIntro != null) {
                    // When audit_status is "0", the audit cover is shown instead of the live
                    // cover. If that URL is empty, the status text shows in place of the image.
                    if ("0".equals(videoIntro.getAudit_status())) {
                        if (!StringUtils.isEmpty(videoIntro.getAudit_cover_url())) {
                            mImgCallHostCover.setImageFromUrl(videoIntro.getAudit_cover_url());
                            mImgCallHostCover.setVisibility(View.VISIBLE);
                            mTvHostCoverStatus.setVisibility(View.GONE);
                        } else {
                            mTvHostCoverStatus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Outside the audit case the image stays visible and the status text
                        // hidden. A URL is only loaded when the cover URL is non-empty.
                        if (!StringUtils.isEmpty(videoIntro.getCover_url())) {
                            mTvHostCoverStatus.setVisibility(View.GONE);
                            mImgCallHostCover.setVisibility(View.VISIBLE);
                            mImgCallHostCover.setImageFromUrl(videoIntro.getCover_url());
                        } else {
                            mImgCallHostCover.setVisibility(View.VISIBLE);
                            mTvHostCoverStatus.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mImgCallHostCover.setVisibility(View.VISIBLE);
                    mTvHostCoverStatus.setVisibility(View.GONE);
                }
            }
            // A set price gets the unit appended, for example "30" becomes "30趣豆/分钟" in color g2.
            // An empty price shows the "去设置" prompt in color c4.
            if (StringUtils.isNotEmpty(settingInfo.getPrice())) {
                String price = settingInfo.getPrice() + "趣豆/分钟";
                mTvAudioGoSettingPrice.setText(price);
                mTvAudioGoSettingPrice.setTextColor(getResources().getColor(R.color.g2));
            } else {
                mTvAudioGoSettingPrice.setText("去设置");
                mTvAudioGoSettingPrice.setTextColor(getResources().getColor(R.color.c4));
            }
            if (StringUtils.isNotEmpty(settingInfo.getVideo_price())) {
                String price = settingInfo.getVideo_price() + "趣豆/分钟";
                mTvVideoGoSettingPrice.setText(price);
                mTvVideoGoSettingPrice.setTextColor(getResources().getColor(R.color.g2));
            } else {
                mTvVideoGoSettingPrice.setText("去设置");
                mTvVideoGoSettingPrice.setTextColor(getResources().getColor(R.color.c4));
            }
            // Ring mode comes from local preferences, not the server. setChecked may fire
            // onCheckedChanged, which writes the same value back.
            cbRingMode.setChecked(PreferenceUtils.getInstance().getBoolean("ring_mode"));
            updateCallStatus();
            InvitationUserCountInfo invitationUserCount = settingInfo.getInvitationCountInfo();
            // The count defaults to "0" when no invitation info is present. A remaining count of 3
            // shows "今日剩余3人"; 0 or below shows "今日已用完".
            String count = "0";
            if (invitationUserCount != null) {
                count = String.valueOf(invitationUserCount.getRemain_count());
            }
            if (Integer.valueOf(count) <= 0) {
                tvInvitationCount.setText("今日已用完");
            } else {
                tvInvitationCount.setText("今日剩余" + count + "人");
            }
            // The level is shown with a "Lv" prefix, for example level 5 becomes "Lv5".
            tvCallerLevel.setText("Lv" + settingInfo.getCaller_level());
            updateApplyVisibility(settingInfo);
        }
    }

    /**
     * Reads the settingInfo field rather than its parameter. The apply row appears when either
     * channel is "-1". Its text asks for voice whenever voice is "-1", even if video is "-1" too;
     * otherwise it asks for video.
     */
    private void updateApplyVisibility(CallHostSettingInfo info) {
        if (settingInfo != null) {
            if (!("-1".equals(settingInfo.getCallStatus())) && !("-1".equals(settingInfo.getVideoStatus()))) {
                mRelApplySetting.setVisibility(View.GONE);
            } else {
                mRelApplySetting.setVisibility(View.VISIBLE);
                if ("-1".equals(settingInfo.getCallStatus())) {
                    mTvApplyType.setText("申请开通语音聊天");
                } else {
                    mTvApplyType.setText("申请开通视频聊天");
                }
            }
        }
    }

    private void updateCallStatus() {
        if (settingInfo != null) {
            // Online labels are set first, and only the resting branch below overrides them. The
            // order of these writes matters.
            mBtnCallStatus.setText("休息");
            mIvCurrentCallStatus.setSelected(true);
            mTvTopCurrentStatus.setText("开聊中");
            relInvitationSetting.setVisibility(View.VISIBLE);
            // Example: call status "1" with video status "0" falls to the second branch, giving
            // callStatus 1 and the text "语音已开启". Any status other than "1", including "-1", counts
            // as off here.
            if ("1".equals(settingInfo.getCallStatus()) && "1".equals(settingInfo.getVideoStatus())) {
                callStatus = 3;
                mTvCurrentStatus.setText("语音／视频已开启");
            } else if ("1".equals(settingInfo.getCallStatus())) {
                callStatus = 1;
                mTvCurrentStatus.setText("语音已开启");
            } else if ("1".equals(settingInfo.getVideoStatus())) {
                callStatus = 2;
                mTvCurrentStatus.setText("视频已开启");
            } else {
                callStatus = 0;
                mTvCurrentStatus.setText("休息中");
                relInvitationSetting.setVisibility(View.GONE);
                mBtnCallStatus.setText("上线开聊");
                mIvCurrentCallStatus.setSelected(false);
                mTvTopCurrentStatus.setText("当前处在休息状态");
            }
            // The current status row, which opens the type chooser, only appears when both
            // channels are opened. With one channel opened, only that channel's price row shows,
            // and the audio intro row follows voice. With neither opened, these rows keep their
            // previous visibility.
            if (isCallEnabled() && isVideoEnabled()) {
                mRelCurrentStatus.setVisibility(View.VISIBLE);
                mRelAudioPriceSetting.setVisibility(View.VISIBLE);
                mRelVideoPriceSetting.setVisibility(View.VISIBLE);
                mRelAudioSetting.setVisibility(View.VISIBLE);
            } else {
                mRelCurrentStatus.setVisibility(View.GONE);
                if (isCallEnabled()) {
                    mRelAudioPriceSetting.setVisibility(View.VISIBLE);
                    mRelVideoPriceSetting.setVisibility(View.GONE);
                    mRelAudioSetting.setVisibility(View.VISIBLE);
                } else if (isVideoEnabled()) {
                    mRelAudioPriceSetting.setVisibility(View.GONE);
                    mRelVideoPriceSetting.setVisibility(View.VISIBLE);
                    mRelAudioSetting.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only "-1" disables a channel, so "0" and "1" both count as enabled. A null settingInfo also
     * counts as enabled.
     */
    private boolean isCallEnabled() {
        return settingInfo == null || !("-1".equals(settingInfo.getCallStatus()));
    }

    private boolean isVideoEnabled() {
        return settingInfo == null || !("-1".equals(settingInfo.getVideoStatus()));
    }

    private void retryDownload() {
        if (resourceLoader != null) {
            resourceLoader.downloadResources();
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // The status button toggles between online and resting. Title taps feed the counter below.
        if (v.getId() == R.id.btnCallStatus) {
            toggleCallStatus();
        } else if (v.getId() == R.id.module_title_text_view) {
            // Quick repeated taps on the title reveal the ring mode switch
            long now = System.currentTimeMillis();
            // Each tap within 500 ms of the previous one extends the run, and a longer gap
            // restarts it at 1. Example: eight taps each under 500 ms apart reach a count of 8,
            // which exceeds 7 and reveals the ring mode row.
            if (now - lastClickTime < 500) {
                clickCount = clickCount + 1;
            } else {
                clickCount = 1;
            }
            lastClickTime = now;
            if (clickCount > 7) {
                relRingModeSetting.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R2.id.rel_current_status)
    public void OnClickCurrentStatus(View view) {
        showCallTypeDialog();
    }

    /**
     * CallStatusChecker.canSwitchStatus gates every switch. Going online from rest also requires
     * system notifications to be enabled and no chat room conflict. Going to rest skips both
     * checks.
     */
    public void toggleCallStatus() {
        if (settingInfo != null && CallStatusChecker.canSwitchStatus()) {
            if (callStatus == 0 && !CallStatusChecker.isNotificationEnabled(this)) {
                showNotificationSettingDialog();
            } else if (callStatus == 0) {
                if (checkPrivateChatConflict()) {
                    applyCallStatus();
                }
            } else {
                applyCallStatus();
            }
        }
    }

    /**
     * With both channels opened, a resting host picks a type from the chooser, while an online
     * host goes straight to rest (0). With a single opened channel, that channel flips directly:
     * "1" goes to 0, and "0" goes through the agreement check with 1 for voice or 2 for video. Any
     * other status value does nothing.
     */
    private void applyCallStatus() {
        if (isCallEnabled() && isVideoEnabled()) {
            if (callStatus == 0) {
                showCallTypeDialog();
            } else {
                submitCallStatus(0);
            }
        } else if (isCallEnabled()) {
            if ("1".equals(settingInfo.getCallStatus())) {
                submitCallStatus(0);
            } else if ("0".equals(settingInfo.getCallStatus())) {
                checkAgreementAndSubmit(1);
            }
        } else if (isVideoEnabled()) {
            if ("1".equals(settingInfo.getVideoStatus())) {
                submitCallStatus(0);
            } else if ("0".equals(settingInfo.getVideoStatus())) {
                checkAgreementAndSubmit(2);
            }
        }
    }

    /**
     * Returns true only when the user is not in a chat room. Inside a room it always returns
     * false, so the caller does not proceed. A room host only gets a toast. A non-host may confirm
     * in a dialog, which posts EventStopOldChatRoom and then calls applyCallStatus itself.
     */
    private boolean checkPrivateChatConflict() {
        if (SpmHelper.getInstance().isInChatRoom()) {
            if (SpmHelper.getInstance().isChatRoomHost()) {
                ToastUtils.showShort("请先关闭当前聊天室后操作");
            } else {
                DialogUtils.showConfirmDialog(this, "点击开启私密聊二次弹窗确认：开启私密聊将关闭当前聊天室，确认操作吗？", "确认", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        EventBusUtils.getInstance().post(new EventStopOldChatRoom());
                        applyCallStatus();
                    }
                }, "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Item index maps to a status code: 0 is voice (1), 1 is video (2), 2 is both (3). Picking the
     * mode already active does nothing.
     */
    private void showCallTypeDialog() {
        DialogUtils.showItemsDialog(CallHostSettingActivity.this, "选择开启类型", new String[]{
                "开启语音",
                "开启视频",
                "语音、视频同时开启"
        }, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (which == 0) {
                    if (callStatus != 1) {
                        checkAgreementAndSubmit(1);
                    }
                } else if (which == 1) {
                    if (isVideoEnabled()) {
                        // The video options need a non-empty video intro. If video is not opened,
                        // they do nothing without any message.
                        if (videoIntro == null || videoIntro.isEmpty()) {
                            ToastUtils.showLong("开启视频聊天需要上传封面视频");
                        } else {
                            if (callStatus != 2) {
                                checkAgreementAndSubmit(2);
                            }
                        }
                    }
                } else if (which == 2) {
                    if (isVideoEnabled()) {
                        if (videoIntro == null || videoIntro.isEmpty()) {
                            ToastUtils.showLong("开启视频聊天需要上传封面视频");
                        } else {
                            if (callStatus != 3) {
                                checkAgreementAndSubmit(3);
                            }
                        }
                    }
                }
            }
        });
    }

    private void showNotificationSettingDialog() {
        DialogUtils.showConfirmDialog(this, "需要打开系统通知，以免错过通话", "去设置", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                Intent notificationIntent;
                // Opens the general system settings screen, not an app-specific notification page.
                notificationIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(notificationIntent);
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * On success, the new mode is mirrored into settingInfo's status strings. A channel is only
     * touched when it is not "-1", so an unopened channel keeps "-1". Example: status 2 with voice
     * opened sets video "1" and voice "0", and updateCallStatus then derives callStatus 2. Status
     * 3 sets both to "1" without that check.
     */
    private void submitCallStatus(final int status) {
        FollowManager.setCallStatus(status, new BaseCallback<Object>() {
            @Override
            public Object parseResponse(boolean success, IResponseInfo responseInfo) throws Exception {
                // The response body is ignored; only success or failure matters.
                return null;
            }

            @Override
            public void onSuccess(boolean success, Object o, IResponseInfo responseInfo) {
                hideLoading();
                if (settingInfo != null) {
                    if (status == 1) {
                        settingInfo.setCallStatus("1");
                        if (isVideoEnabled()) {
                            settingInfo.setVideoStatus("0");
                        }
                    } else if (status == 3) {
                        settingInfo.setCallStatus("1");
                        settingInfo.setVideoStatus("1");
                    } else if (status == 2) {
                        settingInfo.setVideoStatus("1");
                        if (isCallEnabled()) {
                            settingInfo.setCallStatus("0");
                        }
                    } else if (status == 0) {
                        if (isVideoEnabled()) {
                            settingInfo.setVideoStatus("0");
                        }
                        if (isCallEnabled()) {
                            settingInfo.setCallStatus("0");
                        }
                    }

                    updateCallStatus();

                    // The invite tip is shown at most once a day when going online
                    long lastOpenTime = PreferenceUtils.getInstance().getLong("invited_time");
                    // Timestamps are compared as seconds. Going online shows the invite tip only
                    // if the stored time falls on an earlier day. Storing the current time means a
                    // second switch the same day shows the toast instead.
                    if (settingInfo != null && status != 0 && !DateUtils.isSameDay(lastOpenTime / 1000L, System.currentTimeMillis() / 1000L)) {
                        PreferenceUtils.getInstance().putLong("invited_time", System.currentTimeMillis());
                        CallInviteTipFragment dialogFragment = CallInviteTipFragment.newInstance(settingInfo);
                        FragmentManager fm = getSupportFragmentManager();
                        VdsAgent.showDialogFragment(dialogFragment, fm, "CallToHostDialogFragment");
                    } else {
                        String message;
                        if (StringUtils.isNotEmpty(responseInfo.getAlertMsg())) {
                            message = responseInfo.getAlertMsg();
                        } else {
                            message = "设置成功";
                        }
                        ToastUtils.showShort(message);
                    }
                    // Tells other listeners that the host's status changed.
                    EventBusUtils.getInstance().post(new EventCallHostStatus());
                    // An online host is kept reachable in the background; resting stops that.
                    Intent onlineService = new Intent(CallHostSettingActivity.this, GetCallOnlineService.class);
                    // Any nonzero status starts the online service, and status 0 stops it.
                    if (status != 0) {
                        startService(onlineService);
                    } else {
                        stopService(onlineService);
                    }
                }
            }

            @Override
            public void onFailure(boolean failType, IResponseInfo responseInfo) {
                hideLoading();
                // Shows the server's message, or "设置失败" when there is none.
                ToastUtils.showShort(responseInfo.getResponseMsg("设置失败"));
            }

            @Override
            public void onStart(boolean fromCacheTask) {
                super.onStart(fromCacheTask);
                showLoading(true);
            }
        });
    }

    @OnClick(R2.id.rel_audio_setting)
    public void OnClickAudioSetting(View view) {
        if (settingInfo != null) {
            // Passes the current audio intro and its length to the recording screen. The result
            // comes back through the EventAudioRecord handler.
            CallRouter.toAudioIntroSetting(this, settingInfo.getAudioIntro(), settingInfo.getAudioTime());
        }
    }

    @OnClick(R2.id.rel_AudioPrice_setting)
    public void OnClickPriceSetting(View view) {
        if (settingInfo != null) {
            // The voice price screen receives the server's maximum price and the kind "call". The
            // video row uses "video".
            CallRouter.toPriceSetting(settingInfo.getPrice_max(),"call");
        }
    }

    @OnClick(R2.id.tvCannotReceiveCallTip)
    public void OnClickCannotReceiveCallTip(View view) {
        // Opens a help page about not receiving calls.
        PageRouter.openWebPage("https://market-h5.example/html/faq/detail-82.html?v=1508206411", "");
    }

    @OnClick(R2.id.rel_CallerLevel)
    public void OnClickCallerLevel(View view) {
        if (settingInfo != null) {
            // Navigation is driven entirely by the level relation value from the server.
            ActionRouter.route(settingInfo.getCaller_level_relation());
        }
    }

    @OnClick(R2.id.rel_invitation_setting)
    public void OnClickInvitationSetting(View view) {
        // Navigation only happens when at least one invitation remains today. It passes the
        // remaining count and the voice price.
        if ((settingInfo != null) && (settingInfo.getInvitationCountInfo() != null) && (settingInfo.getInvitationCountInfo().getRemain_count() > 0)) {
            CallRouter.toInvitationSetting(settingInfo.getInvitationCountInfo().getRemain_count(),settingInfo.getPrice());
        } else {
            ToastUtils.showShort("今日的邀请人数已用完，明天再来吧");
        }
    }

    @OnClick(R2.id.tvCallGetAgreement)
    public void OnClickCallGetAgreement(View view) {
        // Module 7 is the same module used by the agreement lookup and acceptance calls.
        PageRouter.openWebPage(ApiUrls4.HOST_AGREEMENT_PAGE_URL + "?module=7", "《聊主用户协议》");
    }

    /**
     * Fetches the agreement state from the network only, bypassing any cache. If it is already
     * agreed ("1"), the status is submitted. Otherwise the agreement text is shown for acceptance.
     * A null result does nothing, and a failed lookup submits the status anyway.
     */
    private void checkAgreementAndSubmit(final int status) {
        GetRequest request = OkHttpUtils
                .get(ApiUrls4.HOST_AGREEMENT_URL)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getLoginTicketId())
                .params("module", "7");
        request.execute(new GsonCallBack<LiveHostAgreementInfo>() {
            @Override
            public void onSuccess(boolean success, LiveHostAgreementInfo data, IResponseInfo responseInfo) {
                agreementInfo = data;
                if (agreementInfo != null) {
                    if ("1".equals(agreementInfo.getIsAgreement())) {
                        submitCallStatus(status);
                    } else {
                        showAgreementDialog(agreementInfo.getContent(), status);
                    }
                }
            }

            @Override
            public void onFailure(boolean isNetworkFailed, IResponseInfo responseInfo) {
                submitCallStatus(status);
            }
        });
    }

    /**
     * The HTML agreement is converted to plain text for the dialog. Empty content shows nothing,
     * so the status is not submitted. "同意" sends the acceptance and the status submission at the
     * same time, without waiting for the acceptance result.
     */
    private void showAgreementDialog(String data, final int status) {
        if (!StringUtils.isEmpty(data)) {
            DialogUtils.showTitleConfirmDialog(this, "《聊主用户协议》", Html.fromHtml(data).toString(), "同意", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    agreeAgreement();
                    submitCallStatus(status);
                }
            }, "放弃", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Uses the agreement id from the latest lookup. Success is silent, and failure shows the
     * server's message.
     */
    private void agreeAgreement() {
        if (agreementInfo != null) {
            GetRequest request = OkHttpUtils
                    .get(ApiUrls4.AGREE_HOST_AGREEMENT_URL)
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params("ticket_id", AccountHelper.getInstance().getLoginTicketId())
                    .params("agreement_id", agreementInfo.getAgreementId())
                    .params("module", "7");
            request.execute(new SimpleCallback() {
                @Override
                public void onSuccess(boolean isFromCache, Object o, IResponseInfo responseInfo) {
                }

                @Override
                public void onFailure(boolean isNetworkFailed, IResponseInfo responseInfo) {
                    ToastUtils2.showToast(responseInfo.getResponseMsg());
                }
            });
        }
    }

    @Override
    public void onImagePicked(Uri output, boolean isFromAlbum) {
        // The loading indicator stays up through both the upload and the config save.
        // saveCallHostConfig hides it when it finishes.
        showLoading(true);
        ImageUploader uploader = new ImageUploader(this);
        uploader.setImagePath(output.getPath());
        uploader.setUploadCallback(new ImageUploadCallback() {
            @Override
            public void onUploadFailure() {
                hideLoading();
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onUploadSuccess(String groupId, List<UploadImageInfo> infos) {
                if (infos != null && !infos.isEmpty()) {
                    // Only the first uploaded image is used. Its bucket and name identify it to
                    // the server.
                    UploadImageInfo imageInfo = infos.get(0);
                    saveCallHostConfig(imageInfo.getBucket(), imageInfo.getImgName());
                }
            }
        });
        uploader.startUpload();
    }


    private void saveCallHostConfig(String bucket, String imgName) {

        CallHostConfigInfo callHostConfigInfo = new CallHostConfigInfo();
        callHostConfigInfo.setBucket(bucket);
        callHostConfigInfo.setName(imgName);
        // The Gson instance serialises only fields marked with @Expose. A successful save
        // re-fetches the settings so the screen shows the new state.
        FollowManager.setCallHostConfig(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(callHostConfigInfo), new BaseCallback<Object>() {
            @Override
            public Object parseResponse(boolean success, IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean success, Object o, IResponseInfo responseInfo) {
                hideLoading();
                refreshSettings();
            }

            @Override
            public void onFailure(boolean failType, IResponseInfo responseInfo) {
                hideLoading();
                // A true failType shows the server's message when there is one. Otherwise the
                // generic "修改失败" is shown.
                if (failType) {
                    if (StringUtils.isNotEmpty(responseInfo.getResponseMsg())) {
                        ToastUtils.showShort(responseInfo.getResponseMsg());
                    }
                } else {
                    ToastUtils.showShort("修改失败");
                }
            }
        });
    }

    /**
     * Triggered after an audio intro is recorded. It sends the audio JSON to the server, and on
     * success re-fetches without a loading indicator and shows the server's alert or "修改成功".
     */
    public void onEventMainThread(EventAudioRecord info) {
        if (info == null) {
            return;
        }
        FollowManager.setAudioIntro(info.getAudioJson(), new BaseCallback<Object>() {
            @Override
            public Object parseResponse(boolean success, IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean success, Object o, IResponseInfo responseInfo) {
                hideLoading();
                refreshSettings();
                ApiErrorInfo errorInfo = (ApiErrorInfo) responseInfo;
                String message;
                if (StringUtils.isNotEmpty(errorInfo.getAlertMsg())) {
                    message = errorInfo.getAlertMsg();
                } else {
                    message = "修改成功";
                }
                ToastUtils.showShort(message);
            }

            @Override
            public void onFailure(boolean failType, IResponseInfo responseInfo) {
                hideLoading();
                ToastUtils.showShort(responseInfo.getResponseMsg("修改失败"));
            }
        });
    }

    /**
     * Same flow as the audio handler, for the cover video. The re-fetch here shows the loading
     * indicator so the new cover state appears before the user acts again.
     */
    public void onEventMainThread(EventVideoRecordUrl info) {
        if (info == null) {
            return;
        }

        FollowManager.setVideoIntro(info.getVideoJson(), new BaseCallback<Object>() {
            @Override
            public Object parseResponse(boolean success, IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean success, Object o, IResponseInfo responseInfo) {
                hideLoading();
                requestSettings(true);
                ApiErrorInfo errorInfo = (ApiErrorInfo) responseInfo;
                String message;
                if (StringUtils.isNotEmpty(errorInfo.getAlertMsg())) {
                    message = errorInfo.getAlertMsg();
                } else {
                    message = "修改成功";
                }
                ToastUtils.showShort(message);
            }

            @Override
            public void onFailure(boolean failType, IResponseInfo responseInfo) {
                hideLoading();
                ToastUtils.showShort(responseInfo.getResponseMsg("修改失败"));
            }

            @Override
            public void onStart(boolean fromCacheTask) {
                super.onStart(fromCacheTask);
                showLoading(true);
            }
        });

    }

    /**
     * Rebuilds callerGroupNames from the returned list on success. An empty or null result leaves
     * the names empty, and the category row then ignores taps. A failure keeps the lists from an
     * earlier load.
     */
    public void loadCallerGroups() {
        OkHttpUtils.get(ApiUrls2.CALLER_GROUP_LIST_URL).execute(new GsonCallBack<ArrayList<CallerGroupInfo>>() {

            @Override
            public void onSuccess(boolean success, ArrayList<CallerGroupInfo> data, IResponseInfo responseInfo) {
                callerGroups = data;
                callerGroupNames.clear();
                if (callerGroups != null && data.size() > 0) {
                    for (CallerGroupInfo group : callerGroups) {
                        callerGroupNames.add(group.getName());
                    }
                }
            }

            @Override
            public void onFailure(boolean isNetworkFailed, IResponseInfo responseInfo) {
            }
        });

    }

    /**
     * A price change made on another screen is picked up by re-fetching.
     */
    public void onEventMainThread(EventSetCallHostPrice eventSetCallHostPrice) {
        refreshSettings();
    }

    /**
     * Re-fetches after invitations are sent, so the remaining count updates.
     */
    public void onEventMainThread(EventinviteFinish event) {
        requestSettings(true);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The analytics hook runs first and does not change the stored value.
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        if (compoundButton == cbRingMode) {
            // Saves the switch state under "ring_mode", which bindSettings reads back on every
            // fetch.
            PreferenceUtils.getInstance().putBoolean("ring_mode", isChecked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending delayed dismissal so it cannot run after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing a still-showing dialog here avoids leaking its window after the activity
            // is destroyed.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDownloadSuccess(EffectType type, String message) {
        // The dialog is shown before the message is set, because showProgressMessage only updates
        // a showing dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            VdsAgent.showDialog(progressDialog);
        }
        showProgressMessage(message);
    }


    /**
     * Ignored while the dialog is hidden, so progress updates never open it on their own.
     */
    private void showProgressMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setContent(message);
        }
    }

    @Override
    public void notifyProgressDetail(EffectType type, int total, int progress, String name) {
        showProgressMessage(name);
    }

    @Override
    public void notifyProgress(int total, int progress, EffectType type, String message) {
        // Only AIYA_EFFECT progress updates the message and schedules the dialog to close 1000 ms
        // later. Other types leave the dialog as it is.
        if (EffectType.AIYA_EFFECT.equals(type)) {
            showProgressMessage(message);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {

                        progressDialog.dismiss();
                    }
                }
            }, 1000);

        }
    }

    @Override
    public void onDownloadFailure(final EffectType type, String message) {
        // A failure only shows the retry dialog when the progress dialog was showing. "重试"
        // restarts the download only for the AIYA_EFFECT type.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            DialogUtils.showTitleConfirmDialog(this, "更新资源失败", "观众在你的直播间里送礼可能会看不见相应的效果！请知悉", "重试", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (EffectType.AIYA_EFFECT.equals(type)) {
                        retryDownload();
                    }
                }
            }, "算了", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @OnClick(R2.id.rel_VideoPrice_setting)
    public void onViewClicked() {
        if (settingInfo != null) {
            // Passes the server's maximum video price and the kind "video".
            CallRouter.toPriceSetting(settingInfo.getVideo_price_max(),"video");
        }
    }

    @OnClick(R2.id.rel_apply_setting)
    public void onViewClickedApplySetting() {
        if (settingInfo != null) {
            // Passes false when voice is "-1" and true otherwise. This matches the voice or video
            // wording set in updateApplyVisibility.
            if ("-1".equals(settingInfo.getCallStatus())) {
                CallRouter.toApplySetting(false);
            } else {
                CallRouter.toApplySetting(true);
            }
        }
    }

    @OnClick(R2.id.rel_cover_setting)
    public void onViewClickedCoverSetting() {
        // When audit_status is "0", the audit cover and video play as AUDIT. Otherwise an existing
        // cover plays as RE_UPLOAD_VIDEO. With no cover URL or no intro at all, the recorder opens
        // instead.
        if (videoIntro != null) {
            if ("0".equals(videoIntro.getAudit_status())) {
                CallRouter.toCoverVideoPlay(videoIntro.getAudit_cover_url(), videoIntro.getAudit_video_url(), PlayVideoType.AUDIT);
            } else {
                if (!StringUtils.isEmpty(videoIntro.getCover_url())) {
                    CallRouter.toCoverVideoPlay(videoIntro.getCover_url(), videoIntro.getVideo_url(), PlayVideoType.RE_UPLOAD_VIDEO);
                } else {
                    CallRouter.toCoverVideoRecord(this, 0, true, true);
                }
            }
        } else {
            CallRouter.toCoverVideoRecord(this, 0, true, true);
        }
    }

    @Override
    protected void onTopRightClick(View v) {
        super.onTopRightClick(v);
        // Opens the host rules page when the top-right "聊主规范" text is tapped.
        PageRouter.openWebPage(RouterPaths.CALL_HOST_RULES_URL, "聊主规范");
    }

    @OnClick(R2.id.rel_CallerCategory)
    public void onViewClickedCategory() {
        // Does nothing until loadCallerGroups has produced at least one name.
        if (callerGroupNames != null && callerGroupNames.size() > 0) {
            DialogUtils.showListDialog(this, callerGroupNames, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, final int position, CharSequence text) {

                    // The picked position indexes callerGroups, which holds the same order as the
                    // displayed names.
                    FollowManager.setCallerGroup(callerGroups.get(position).getId(), new BaseCallback<Object>() {
                        @Override
                        public Object parseResponse(boolean success, IResponseInfo responseInfo) throws Exception {
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean success, Object o, IResponseInfo responseInfo) {
                            hideLoading();
                            // On success the label is updated locally from the chosen group,
                            // without re-fetching the settings.
                            tvCallerCategory.setText(callerGroups.get(position).getName());
                            ToastUtils.showShort(StringUtils.isEmpty(responseInfo.getAlertMsg()) ? "设置成功" : responseInfo.getAlertMsg());
                        }

                        @Override
                        public void onFailure(boolean failType, IResponseInfo responseInfo) {
                            hideLoading();
                            // Shows the server's message, or "网络错误,请重试" when there is none.
                            ToastUtils.showShort(responseInfo.getResponseMsg("网络错误,请重试"));
                        }

                        @Override
                        public void onStart(boolean fromCacheTask) {
                            super.onStart(fromCacheTask);
                            showLoading(true);
                        }
                    });

                }
            });
        }
    }
}
