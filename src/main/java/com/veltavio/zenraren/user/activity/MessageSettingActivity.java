/*
 * Shows and edits the message notification settings, keeping three server-side push switches and
 * the instant-messaging client's quiet hours in step with the screen. On create it fetches the
 * switches from GET_PUSH_CONFIG and reads the quiet hours back from RongIMClient, caching the
 * HH:mm bounds under the preference keys schedule_from and schedule_to. Tapping any of the three
 * switches posts all of them together to SET_PUSH_CONFIG, and the boxes roll back to the last
 * confirmed values if that fails. The quiet-hours row opens MsgNotifyTimeSettingActivity with
 * request code 1, and onActivityResult turns the picked range into a start time plus a minute span
 * for the client.
 */
package com.veltavio.zenraren.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.veltavio.common.account.ImHelper;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.bean.PeiPushConfigEntity;
import com.veltavio.zenraren.common.bean.PushConfigEntity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.BlockListHelper;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.parser.FriendListParser;

import io.rong.imlib.RongIMClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息设置
 */
public class MessageSettingActivity extends BaseActivity{
    private LinearLayout     noticeItemLayout;
    private CheckBox         strangerCheckBox;
    private CheckBox         neverRingCheckBox;
    private CheckBox         inAppCheckBox;
    private CheckBox         liveHostPushCheckBox;
    private RelativeLayout   noDisturbTimeLayout;
    private TextView         fromTimeView;
    private TextView         toTimeView;
    /**
     * Created along with the activity, so posted runnables run on the main looper; the quiet-hours
     * callback uses it to change the checkbox and the row.
     */
    private Handler          handler = new Handler();

    private boolean          startShowOn;//“主播开播”推送是否开启  true 开启  false 关闭
    /**
     * Together with startShowOn, these hold the switch values the server last confirmed;
     * uploadSettings puts the checkboxes back to them when a save fails.
     */
    private boolean          strangerOn;
    private boolean          inAppOn;
    /**
     * HH:mm:ss parses both the client's quiet-hours start and the local HH:mm values once ":00" is
     * appended; parsed times fall on the epoch day, so only the time of day matters.
     */
    private SimpleDateFormat timeFormat;
    private RongIMClient     rongClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);

        rongClient = RongIMClient.getInstance();

        setupTitleBar();
        initView();
        // Must exist before syncQuietHours' callback and any span calculation, since both parse
        // with it.
        timeFormat = new SimpleDateFormat("HH:mm:ss");

        // The server switches and the quiet hours load independently; neither waits for the other.
        loadPushConfig();


        syncQuietHours();
    }

    private void setupTitleBar() {
        showBackButton();
        setTitle("消息设置");
    }

    private void initView() {
        noticeItemLayout = (LinearLayout) findViewById(R.id.llNoticeItem);
        strangerCheckBox = (CheckBox) findViewById(R.id.ckStrangerReceiveSetting);
        neverRingCheckBox = (CheckBox) findViewById(R.id.ckNeverRing);
        liveHostPushCheckBox = (CheckBox) findViewById(R.id.ckLiveHostPush);//主播开播
        inAppCheckBox = (CheckBox) findViewById(R.id.ckInAppReceiveSetting);//应用内接受通知
        fromTimeView = (TextView) findViewById(R.id.tvFromTime);
        toTimeView = (TextView) findViewById(R.id.tvToTime);
        noDisturbTimeLayout = (RelativeLayout) findViewById(R.id.noDisturbTime);
        // The row and all four checkboxes register the activity as their listener, and their ids
        // are told apart in onOtherClick.
        noDisturbTimeLayout.setOnClickListener(this);
        neverRingCheckBox.setOnClickListener(this);
        strangerCheckBox.setOnClickListener(this);
        inAppCheckBox.setOnClickListener(this);
        liveHostPushCheckBox.setOnClickListener(this);
    }

    @Override
    protected void onOtherClick(View v) {
        // A checkbox has already toggled itself when its click arrives, so each of the three push
        // switches just uploads the full current set.
        if (v.getId() == R.id.ckLiveHostPush) {
            // 主播开播
            uploadSettings();
        }else if(v.getId() == R.id.ckStrangerReceiveSetting){
            uploadSettings();
        }else if(v.getId() == R.id.ckInAppReceiveSetting){
            uploadSettings();
        }else if (v.getId() == R.id.noDisturbTime) {
            // Request code 1 is the only one onActivityResult applies.
            ProfileRouter.openMsgNotifyTimeSetting(this, 1);
        }else if(v.getId() == R.id.ckNeverRing){ // 消息免打扰
            // Turning quiet hours on reapplies the cached range; with no cached range the row is
            // shown but the client is not called.
            if(neverRingCheckBox.isChecked()){
                noDisturbTimeLayout.setVisibility(View.VISIBLE);
                final String fromTime = PreferenceUtils.getInstance().getString("schedule_from");
                final String toTime = PreferenceUtils.getInstance().getString("schedule_to");
                if (!StringUtils.isEmpty(fromTime) && !StringUtils.isEmpty(toTime)) {
                    fromTimeView.setText(fromTime);
                    toTimeView.setText(toTime);
                    String start = fromTime + ":00";
                    // Example: 22:00 to 08:00 gives 600 minutes; equal bounds give 0, and the
                    // method stops here without calling the client.
                    int span = calculateMinuteSpan(start, toTime + ":00");
                    if (span == 0) {
                        return;
                    }
                    // 设置免打扰
                    rongClient.setNotificationQuietHours(start, span, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // Writes back the same values that were just read, so on success the
                            // cache is unchanged.
                            PreferenceUtils.getInstance().putString("schedule_from", fromTime);
                            PreferenceUtils.getInstance().putString("schedule_to", toTime);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // On failure the labels show 00:00 while the checkbox stays checked.
                            fromTimeView.setText("00:00");
                            toTimeView.setText("00:00");
                        }
                    });
                }
            }else{
                neverRingCheckBox.setChecked(false);
                noDisturbTimeLayout.setVisibility(View.GONE);
                // Passing null asks for no result callback; the cached schedule keys are kept, so
                // the same range comes back when the switch is turned on again.
                rongClient.removeNotificationQuietHours(null);
            }
		}
    }

    private void syncQuietHours() {

        rongClient.getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String start, int span) {
                // An empty start means the client has no quiet hours. If the cache is empty too,
                // the labels and cache are seeded with 22:00 to 08:00 and the switch is forced
                // off; if the cache has values, nothing on screen changes.
                if (TextUtils.isEmpty(start)) {
                    String schedule_from = PreferenceUtils.getInstance().getString("schedule_from");
                    String schedule_to = PreferenceUtils.getInstance().getString("schedule_to");

                    if (TextUtils.isEmpty(schedule_from)
                            || TextUtils.isEmpty(schedule_to)) {
                        fromTimeView.setText("22:00");
                        toTimeView.setText("08:00");
                        PreferenceUtils.getInstance().putString("schedule_from", "22:00");
                        PreferenceUtils.getInstance().putString("schedule_to", "08:00");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                neverRingCheckBox.setChecked(false);
                                noDisturbTimeLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            neverRingCheckBox.setChecked(true);
                            noDisturbTimeLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    // start is expected as HH:mm:ss, so its first five characters are the HH:mm
                    // label.
                    String fromTime = start.substring(0, 5);
                    fromTimeView.setText(fromTime);
                    try {
                        Long startTime = timeFormat.parse(start).getTime();
                        // Example: start 22:00:00 with span 600 ends at 32:00 on the epoch day,
                        // which formats as 08:00:00 and becomes the label 08:00.
                        long endTime = startTime + span * 60 * 1000;
                        Date endDate = new Date(endTime);
                        String toTime = timeFormat.format(endDate).substring(0,
                                5);
                        toTimeView.setText(toTime);
                        // The cache is refreshed from the client, so later comparisons in
                        // onActivityResult see the client's range.
                        PreferenceUtils.getInstance().putString("schedule_from", fromTime);
                        PreferenceUtils.getInstance().putString("schedule_to", toTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Returns the minutes from start to end, both HH:mm:ss, wrapping past midnight when end is
     * earlier; equal times and unparsable input both give 0.
     */
    private int calculateMinuteSpan(String start, String end) {
        int span = 0;
        try {
            long startTime = timeFormat.parse(start).getTime();
            long endTime = timeFormat.parse(end).getTime();
            // Example: 08:00:00 is earlier than 22:00:00, so a day is added: 32h minus 22h is 10h,
            // or 600 minutes.
            if (endTime < startTime) {
                endTime += 24 * 60 * 60 * 1000;
            }

            // Whole minutes only; leftover seconds are dropped by the integer division.
            span = (int) ((endTime - startTime) / 60 / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return span;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results confirmed with RESULT_OK from the picker opened with code 1 are applied;
        // the picker sets RESULT_OK only after the user moves it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // The current labels are captured before being overwritten, so a failed client
                // call can restore them.
                String old_fromtime = fromTimeView.getText().toString();
                String old_totime = toTimeView.getText().toString();

                final String fromTime = data.getStringExtra("fromTime");
                final String toTime = data.getStringExtra("toTime");
                String schedule_from = PreferenceUtils.getInstance().getString("schedule_from");
                String schedule_to = PreferenceUtils.getInstance().getString("schedule_to");

                if (!StringUtils.isEmpty(fromTime) && !StringUtils.isEmpty(toTime)) {
                    fromTimeView.setText(fromTime);
                    toTimeView.setText(toTime);
                    String start = fromTime + ":00";
                    // Equal bounds give 0 here, which is bumped to a one-minute window rather than
                    // skipping the call as the switch path does.
                    int span = calculateMinuteSpan(start, toTime + ":00");
                    // span 不能为0
                    if (span == 0)
                        span++;
                    // 设置免打扰
                    if (!fromTime.equals(schedule_from) || !toTime.equals(schedule_to)) {
                        // The client is called only when the range differs from the cache, and the
                        // cache is written only on success, so an error leaves the old range both
                        // on screen and in preferences.
                        rongClient.setNotificationQuietHours(start, span, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                PreferenceUtils.getInstance().putString("schedule_from", fromTime);
                                PreferenceUtils.getInstance().putString("schedule_to", toTime);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        fromTimeView.setText(old_fromtime);
                                        toTimeView.setText(old_totime);
                                        // IPC_DISCONNECT gets a login prompt; any other code is
                                        // shown in its string form.
                                        if (errorCode == RongIMClient.ErrorCode.IPC_DISCONNECT) {
                                            ToastUtils.showShort("设置失败，请先登录~");
                                        } else {
                                            ToastUtils.showShort("设置失败,errCode:" + String.valueOf(errorCode));

                                        }
                                    }
                                });
                            }
                        });
                    }
                }

            } catch (Exception e) {
                // Any exception, such as from a null data intent, is only logged and leaves the
                // labels as they were at that point.
                e.printStackTrace();
            }

        }
        // The base class still sees every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取推送配置
     */
    public void loadPushConfig() {
        // Without a login or account id nothing is requested, so the checkboxes keep their layout
        // defaults and the snapshot fields stay false.
        if (!LoginUtils.isLogin() || StringUtils.isEmpty(AccountHelper.getInstance().getAccountUuid())) {
            // 未登录时不获取
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket_id", AccountHelper.getInstance().getTicketId());
        // 所有推送配置走接口中获取
        OkHttpUtils.post(ApiUrls.GET_PUSH_CONFIG)
                .params(params).execute(new BaseCallback(){

            @Override
            public Object parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                // onSuccess casts whatever this returns to PushConfigEntity and treats null as a
                // failed load.
                return FriendListParser.parsePushConfig(response);
            }

            @Override
            public void onSuccess(boolean isCache, Object dataModel, IResponseInfo response) {
                PushConfigEntity entity = (PushConfigEntity) dataModel;
                // A null result shows a toast and closes the screen.
                if(entity != null){
                    // 说明设置信息取到了
                    BlockListHelper.setPushConfigLoaded(true);
                    // 是否陌生人接受
                    if(entity.getIs_stranger_on().equals("1")){
                        strangerCheckBox.setChecked(true);
                        BlockListHelper.setStrangerMsgOn(true);
                    }else{
                        strangerCheckBox.setChecked(false);
                        BlockListHelper.setStrangerMsgOn(false);
                    }
                    // 应用内接受通知
                    inAppCheckBox.setChecked(entity.getIs_letter_on().equals("1"));
                    BlockListHelper.setInAppNotifyOn(entity.getIs_letter_on().equals("1"));
                    // 主播开播
                    startShowOn = "1".equals(entity.getIs_start_show_on());
                    liveHostPushCheckBox.setChecked(startShowOn);
                    // Snapshot of what the server reported, used by uploadSettings to roll back a
                    // failed save.
                    strangerOn = strangerCheckBox.isChecked();
                    inAppOn = inAppCheckBox.isChecked();

                    hideLoading();
                }else{
                    ToastUtils.showShort("网络不给力哦，获取云设置失败~");
                    finish();
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo response) {
                hideLoading();
                ToastUtils.showShort(response.getResponseMsg());
            }

            @Override
            public void onStart(boolean isCache) {
                super.onStart(isCache);
                // The indicator is hidden again in onFailure or on a non-null success.
                showLoading(true);
            }
        });
    }

    // 上传修改
    public void uploadSettings(){
        // Without a ticket id nothing is sent, and the tapped checkbox keeps its new state with no
        // rollback.
        if (!StringUtils.isEmpty(AccountHelper.getInstance().getTicketId())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            Gson gson = new Gson();
            PeiPushConfigEntity config = new PeiPushConfigEntity();

            // All three switches go out every time as "1" or "0" inside one JSON string under the
            // config key, whichever one was tapped.
            config.setIs_stranger_on(strangerCheckBox.isChecked() ? "1" : "0");
            config.setIs_letter_on(inAppCheckBox.isChecked() ? "1" : "0");
            config.setIs_start_show_on(liveHostPushCheckBox.isChecked() ? "1" : "0");

            params.put("config", gson.toJson(config));
            OkHttpUtils.post(ApiUrls.SET_PUSH_CONFIG)
                    .params(params).execute(new BaseCallback(){

                @Override
                public void onStart(boolean isCache) {
                    super.onStart(isCache);
                    showLoading(true);
                }

                @Override
                public Object parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                    // The body is not parsed; reaching onSuccess alone confirms the checkbox
                    // values.
                    return null;
                }

                @Override
                public void onSuccess(boolean isCache, Object dataModel, IResponseInfo response) {
                    hideLoading();
                    BlockListHelper.setStrangerMsgOn(strangerCheckBox.isChecked());//是否接受陌生人请求，如果为true则为接受，否则为不接受
                    BlockListHelper.setInAppNotifyOn(inAppCheckBox.isChecked());//应用内通知开关，如果为true则为开启，否则为不开启
                    // The values just saved become the rollback snapshot for the next failed save.
                    strangerOn = strangerCheckBox.isChecked();
                    inAppOn = inAppCheckBox.isChecked();
                    startShowOn = liveHostPushCheckBox.isChecked();
                    ImHelper.loadPushSettings(); // the IM's notices follow the switches as now stored

                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo response) {
                    hideLoading();
                    ToastUtils.showShort(response.getResponseMsg("网络不太好哦~设置失败请重试~"));
                    // Restores all three boxes to the last confirmed values, undoing the tap that
                    // started this upload.
                    strangerCheckBox.setChecked(strangerOn);
                    inAppCheckBox.setChecked(inAppOn);
                    liveHostPushCheckBox.setChecked(startShowOn);
                }
            });
        }
    }

}
