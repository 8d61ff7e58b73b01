package com.veltavio.zenraren.call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.common.route.UserRoutes;
import android.support.v4.app.DialogFragment;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.common.crop.PictureCropActivity;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.ApplyChatRoomHostActivity;
import com.veltavio.zenraren.call.activity.AudioRecordActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.activity.CallDetailOfEarningsActivity;
import com.veltavio.zenraren.call.activity.CallHostApplyActivity;
import com.veltavio.zenraren.call.activity.CallHostCategoryActivity;
import com.veltavio.zenraren.call.activity.CallHostSettingActivity;
import com.veltavio.zenraren.call.activity.CallHostSettingPriceActivity;
import com.veltavio.zenraren.call.activity.CallInvitationActivity;
import com.veltavio.zenraren.call.activity.CallerContactActivity;
import com.veltavio.zenraren.call.activity.ChatDetailOfEarningsActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.activity.OpenChatRoomActivity;
import com.veltavio.zenraren.call.activity.PlayVideoActivity;
import com.veltavio.zenraren.call.activity.PlayVideoHostActivity;
import com.veltavio.zenraren.call.activity.PostApplyHostVideoActivity;
import com.veltavio.zenraren.call.activity.RecordAudioIntroduceActivity;
import com.veltavio.zenraren.call.activity.RecordingVideoActivity;
import com.veltavio.zenraren.call.activity.ReportActivity;
import com.veltavio.zenraren.call.adapter.CallHistoryAdapter;
import com.veltavio.zenraren.call.fragment.CallHomeFragment;
import com.veltavio.zenraren.call.fragment.CallHostListFragment;
import com.veltavio.zenraren.call.fragment.ChatRoomListFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.call.bean.CallHostSettingInfo;
import com.veltavio.zenraren.call.helper.AudioPlayer;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.activity.WebViewActivity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.AudioRecorder;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.user.activity.VerifyIdentityActivity;
import com.veltavio.zenraren.user.activity.ForumReceiveBeanGiftActivity;
import com.veltavio.zenraren.user.activity.MyGainActivity;
import com.veltavio.zenraren.user.activity.UploadIdentityCardActivity;
import com.veltavio.zenraren.user.adapter.ReceiveBeanGiftAdapter;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.balance;
import static com.veltavio.zenraren.call.CallTestSupport.beans;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.get;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.tapOn;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call part's other screens as their router methods open them, on the stand-in server. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallMoreJobsTest extends CallTestSupport {

    /** A listener reports the room's owner from his card in the room: a reason, a text, sent. */
    @Test
    public void userIsReportedFromHisCardInAVoiceRoom() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        openRoom(serverTicket(ownerPhone), "r");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner).withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "r".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        // the card a tap on the owner's avatar opens
        room.findViewById(R.id.imgRoomOwnerAvatar).performClick();
        RoomUserDialogFragment card = (RoomUserDialogFragment)
                await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment"));
        await(card::getDialog);
        TextView name = (TextView) card.getDialog().findViewById(R.id.tvName);
        await(() -> ("u" + ownerPhone.substring(5)).equals(name.getText().toString()));
        card.getDialog().findViewById(R.id.tvReport).performClick();

        ReportActivity report = startNext(ReportActivity.class);
        ViewGroup reasons = (ViewGroup) report.findViewById(R.id.flowLayout);
        await(() -> reasons.getChildCount() > 0);
        report.findViewById(R.id.tvSubmitReport).performClick();
        await(() -> toasted("请选择举报类型"));
        reasons.getChildAt(1).performClick();
        ((EditText) report.findViewById(R.id.editReportTxt)).setText("ads all day");
        report.findViewById(R.id.tvSubmitReport).performClick();
        await(report::isFinishing);
        await(() -> toasted("举报成功"));
    }

    /** The personal page's 更多 → 举报: the report dialog says what it is and asks for the reason; none is refused, one is sent. */
    @Test
    public void reportDialogOfThePersonalPageTakesAReason() throws Exception {
        String other = newPhone();
        String otherUuid = account(other);
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", otherUuid).navigation();
        PersonalHomePageActivity page = startNext(PersonalHomePageActivity.class);
        await(() -> ScreenWaits.viewWithText(page.getWindow().getDecorView(), "u" + other.substring(5)));
        page.findViewById(R.id.stvMore).performClick();
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        menu.getRecyclerView().findContainingItemView(await(() -> ScreenWaits.viewWithText(menu.getWindow().getDecorView(), "举报"))).performClick();
        DialogFragment report = await(() -> (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CallReportDialogFragment"));
        View dialog = await(report::getDialog).getWindow().getDecorView();
        EditText reason = (EditText) dialog.findViewById(R.id.editReportTxt);
        assertTrue(ScreenWaits.viewWithText(dialog, "举报").isShown());
        assertEquals("请填写举报原因", reason.getHint().toString());
        tapOn(dialog, "提交");
        await(() -> toasted("请填写举报原因"));
        reason.setText("spam all day");
        tapOn(dialog, "提交");
        await(() -> toasted("举报成功，我们会尽快处理"));
    }

    /**
     * A host's earnings pages as his income page ("mine" tab) opens them: paid calls and gifts in calls count to 通话,
     * gifts in his voice room to 聊天, the others (his page) to 礼物; each part's 收入明细 lists what it counts. None of
     * them reaches his 趣豆.
     */
    @Test
    public void hostSeesWhatCallsAndRoomsEarned() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String callerPhone = newPhone();
        beans(account(callerPhone), 200);
        String caller = serverTicket(callerPhone);
        String call = answeredCall(caller, host, hostPhone);
        data("/pp_live/v1/Live/sendGift?ticket_id=" + caller + "&target_uuid=" + call + "&gift_id=g_heart");
        data("/pp_api/v1/Call/endCall?ticket_id=" + caller + "&call_uuid=" + call);
        // as his voice room's gift bar (type 2) and his page's gift dialog (source 1) send them
        data("/pp_live/v1/Live/sendGift?ticket_id=" + caller + "&target_uuid=" + host + "&gift_id=g_car&type=2");
        data("/pp_live/v1/Live/sendGift?ticket_id=" + caller + "&target_uuid=" + host + "&gift_id=g_rose&source=1");
        String hostTicket = loginAs(hostPhone);
        // earnings are no spendable beans: his 趣豆 and 趣豆明细 stay as they were
        assertEquals(0, balance(hostTicket));
        assertEquals(0, get("/pp_live/v1/Live/tradeHistory?ticket_id=" + hostTicket).getJSONObject("info").getJSONArray("data").length());

        start(BaseBlankActivity.class);
        ProfileRouter.toMineGain();
        MyGainActivity gain = startNext(MyGainActivity.class);
        // the paid minute and the gift in the call, to withdraw too; the room's gift is 聊天's, the page's 礼物's
        await(() -> "20趣豆".equals(((TextView) gain.findViewById(R.id.tvCallInComeTotalPrice)).getText().toString()));
        assertEquals("20", ((TextView) gain.findViewById(R.id.tvCallInComePrice)).getText().toString());
        assertEquals("100趣豆", ((TextView) gain.findViewById(R.id.tvChatInComeTotalPrice)).getText().toString());
        assertEquals("1趣豆", ((TextView) gain.findViewById(R.id.tvGiftInComeTotalPrice)).getText().toString());
        gain.findViewById(R.id.tvCallDetail).performClick();
        CallDetailOfEarningsActivity calls = startNext(CallDetailOfEarningsActivity.class);
        RecyclerView paid = (RecyclerView) calls.findViewById(R.id.recyclerViewHistory);
        await(() -> ((CallHistoryAdapter) paid.getAdapter()).getDataCount() == 1);
        ((ViewPager) calls.findViewById(R.id.viewPager)).setCurrentItem(1);
        View decor = calls.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(decor, "[爱心]"));

        gain.findViewById(R.id.tvChatDetail).performClick();
        ChatDetailOfEarningsActivity chat = startNext(ChatDetailOfEarningsActivity.class);
        View chatDecor = chat.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(chatDecor, "[跑车]"));
        assertNull(ScreenWaits.viewWithText(chatDecor, "[爱心]"));
        assertNull(ScreenWaits.viewWithText(chatDecor, "[玫瑰]"));

        gain.findViewById(R.id.tvGiftDetail).performClick();
        ForumReceiveBeanGiftActivity received = startNext(ForumReceiveBeanGiftActivity.class);
        RecyclerView rows = (RecyclerView) received.findViewById(R.id.recyclerView);
        await(() -> ((ReceiveBeanGiftAdapter) rows.getAdapter()).getDataCount() > 0);
        assertEquals(1, ((ReceiveBeanGiftAdapter) rows.getAdapter()).getDataCount());
        TextView row = await(() -> rows.getChildCount() > 0 ? (TextView) rows.getChildAt(0).findViewById(R.id.tvSendGiftDetail) : null);
        assertTrue(row.getText().toString().endsWith("在个人主页送出玫瑰"));
    }
    /** A paid minute of a call is a line of the caller's bean wallet history (趣豆明细), as the beans it took. */
    @Test
    public void paidMinuteOfACallIsInTheCallersWalletHistory() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String callerPhone = newPhone();
        beans(account(callerPhone), 100);
        String caller = loginAs(callerPhone);
        String call = answeredCall(caller, host, hostPhone);
        data("/pp_api/v1/Call/endCall?ticket_id=" + caller + "&call_uuid=" + call);

        assertNewestWalletLine("通话  -10");
    }

    /** A red packet sent in one's voice room is a line of one's bean wallet history, as the beans it took. */
    @Test
    public void redPacketSentIsInTheSendersWalletHistory() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        beans(uuid, 100);
        String ticket = loginAs(phone);
        openRoom(ticket, "packets");
        data("/pp_live/v1/Live/sendRedPacket?ticket_id=" + ticket + "&room_uuid=" + uuid + "&tqbean=20");

        assertNewestWalletLine("发红包  -20");
    }

    /** A resting host goes online from his settings (agreeing to the host rules first) and sets a new price. */
    @Test
    public void hostGoesOnlineAndSetsHisPriceInHisSettings() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        data("/_standin/call/host?account_uuid=" + uuid + "&price=30&online=0");
        String ticket = loginAs(phone);
        data("/pp_live/v1/Live/agreeAgreement?ticket_id=" + ticket + "&agreement_id=1&module=9");  // a live host's (主播协议), not the call hosts'

        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        TextView price = (TextView) settings.findViewById(R.id.tvAudioGoSettingPrice);
        await(() -> "30趣豆/分钟".equals(price.getText().toString()));
        TextView top = (TextView) settings.findViewById(R.id.tvTopCurrentStatus);
        assertEquals("当前处在休息状态", top.getText().toString());

        settings.findViewById(R.id.btnCallStatus).performClick();
        MaterialDialog rules = (MaterialDialog) await(ShadowDialog::getLatestDialog);
        assertTrue(rules.getContentView().getText().toString().startsWith("聊主"));  // the call hosts' (module 7), not the live hosts'
        rules.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "开聊中".equals(top.getText().toString()));
        assertEquals("1", data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getString("call_status"));

        settings.findViewById(R.id.relAudioPriceSetting).performClick();
        CallHostSettingPriceActivity priceScreen = startNext(CallHostSettingPriceActivity.class);
        ((EditText) priceScreen.findViewById(R.id.editPrice)).setText("40");
        priceScreen.findViewById(R.id.btnSavePrice).performClick();
        await(priceScreen::isFinishing);
        await(() -> "40趣豆/分钟".equals(price.getText().toString()));

        // his category, picked from the server's list
        TextView category = (TextView) settings.findViewById(R.id.tvCallerCategory);
        assertEquals("未选择", category.getText().toString());
        settings.findViewById(R.id.relCallerCategory).performClick();
        MaterialDialog groups = await(() -> ShadowDialog.getLatestDialog() != rules ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        groups.getRecyclerView().findContainingItemView(await(() -> ScreenWaits.viewWithText(groups.getWindow().getDecorView(),
                groups.getItems().get(1).toString()))).performClick();
        await(() -> "唱歌".equals(category.getText().toString()));
        assertEquals("唱歌", data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getString("caller_group_name"));

        // the agreement's own page, from its row
        settings.findViewById(R.id.tvCallGetAgreement).performClick();
        WebViewActivity page = startNext(WebViewActivity.class);
        try (java.io.InputStream in = new java.net.URL(page.url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("聊主用户协议"));
        }
    }

    /** A host who goes online for video calls only reads 开聊中 on his mine tab's 聊主设置 row, as his settings do. */
    @Test
    public void hostOnlineForVideoOnlyIsOnlineOnHisMineTab() throws Exception {
        String phone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(phone) + "&online=0&video_intro=" + StandInServer.start() + "/img/v.mp4");
        loginAs(phone);
        android.support.v4.app.FragmentActivity page = start(android.support.v4.app.FragmentActivity.class);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                (android.support.v4.app.Fragment) ARouter.getInstance().build(UserRoutes.mineFragment).navigation()).commitNow();
        TextView row = (TextView) page.findViewById(R.id.tvCallHostStatus);
        await(() -> "未开聊".equals(row.getText().toString()));

        page.findViewById(R.id.rlCallHostSetting).performClick();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        TextView top = (TextView) settings.findViewById(R.id.tvTopCurrentStatus);
        await(() -> "当前处在休息状态".equals(top.getText().toString()));
        settings.findViewById(R.id.btnCallStatus).performClick();
        MaterialDialog types = (MaterialDialog) await(ShadowDialog::getLatestDialog);
        types.getRecyclerView().findContainingItemView(await(() -> ScreenWaits.viewWithText(types.getWindow().getDecorView(), "开启视频"))).performClick();
        MaterialDialog rules = await(() -> ShadowDialog.getLatestDialog() != types ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        rules.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "开聊中".equals(top.getText().toString()));
        await(() -> "开聊中".equals(row.getText().toString()));
    }

    /** His settings' 聊主等级 row shows his level and opens his level page, which the server serves. */
    @Test
    public void hostOpensHisLevelPageFromHisSettings() throws Exception {
        String phone = newPhone();
        String uuid = data("/_standin/account?mobile=" + phone + "&password="  // a host of level 3, as the backend keeps it
                + cn.evterix.lib.okhttp.utils.StringUtils.entryPassword("pass123") + "&caller_level=3").getString("account_uuid");
        data("/_standin/call/host?account_uuid=" + uuid + "&price=30");
        loginAs(phone);
        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        await(() -> "30趣豆/分钟".equals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText().toString()));
        assertEquals("Lv3", ((TextView) settings.findViewById(R.id.tvCallerLevel)).getText().toString());
        settings.findViewById(R.id.relCallerLevel).performClick();
        WebViewActivity page = startNext(WebViewActivity.class);
        try (java.io.InputStream in = new java.net.URL(page.getIntent().getStringExtra("ul")).openStream()) {
            String shown = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(shown, shown.contains("聊主等级") && shown.contains("Lv3"));
        }
    }

    /** A resting host listening in a voice room goes online from his settings: he confirms leaving the room first. */
    @Test
    public void hostInAVoiceRoomLeavesItToGoOnline() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        openRoom(serverTicket(ownerPhone), "before work");
        String phone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(phone) + "&price=30&online=0");
        String ticket = loginAs(phone);
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner).withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "before work".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));

        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        await(() -> "30趣豆/分钟".equals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText().toString()));
        settings.findViewById(R.id.btnCallStatus).performClick();
        MaterialDialog leave = (MaterialDialog) await(ShadowDialog::getLatestDialog);
        assertTrue(leave.getContentView().getText().toString().contains("开启私密聊将关闭当前聊天室"));
        leave.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(room.isFinishing());
        MaterialDialog rules = await(() -> ShadowDialog.getLatestDialog() != leave ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        rules.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "1".equals(data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getString("call_status")));
    }

    /** A host's voice intro, recorded anew from his settings (held 12 s), saved: it is uploaded and is his intro. */
    @Test
    public void hostRecordsANewVoiceIntroFromHisSettings() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        data("/_standin/call/host?account_uuid=" + uuid + "&price=30");
        String ticket = loginAs(phone);
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket + "&audio_intro=" + StandInServer.start() + "/img/old.aac");
        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        await(() -> "30趣豆/分钟".equals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText().toString()));
        settings.findViewById(R.id.relAudioSetting).performClick();
        AudioRecordActivity recorder = startNext(AudioRecordActivity.class);
        // his intro plays back
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.relAudioPlay).getVisibility());

        recorder.findViewById(R.id.imgReRecord).performClick();
        View hold = recorder.findViewById(R.id.imgAudioRecord);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.relAudioPlay).getVisibility());
        // the microphone's sound, as the device's recorder writes it
        AudioRecorder mic = ReflectionHelpers.getField(recorder, "audioRecorder");
        Files.write(mic.getOutputFile().toPath(), recording12s());
        // 播放 says what it is, and a tap on it plays the recording
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mic.getOutputPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        View play = ScreenWaits.viewWithText(recorder.findViewById(R.id.relAudioPlay), "播放");
        assertTrue(play.isShown());
        ScreenWaits.tap(play);
        await(((AudioPlayer) ReflectionHelpers.getField(recorder, "audioPlayer"))::isPlaying);
        tapOn(recorder.findViewById(R.id.relAudioPlay), "保存");  // a tap on the word, where it shows
        await(recorder::isFinishing);
        await(() -> data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getString("audio_intro")
                .startsWith(StandInServer.start() + "/img/android_media_"));
        // reopened from his settings, the recorder shows its length
        await(() -> ((CallHostSettingInfo) ReflectionHelpers.getField(settings, "settingInfo")).getAudioIntro().contains("/img/android_media_"));
        settings.findViewById(R.id.relAudioSetting).performClick();
        AudioRecordActivity reopened = startNext(AudioRecordActivity.class);
        assertEquals(" 12\"", ((TextView) reopened.findViewById(R.id.tvCount)).getText().toString());
    }

    /** A voice intro held past the minute stops at 60 s; letting go of the button then keeps that recording. */
    @Test
    public void voiceIntroHeldPastTheMinuteKeepsItsSixtySeconds() throws Exception {
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        CallRouter.recordAudio(start(BaseBlankActivity.class));
        AudioRecordActivity recorder = startNext(AudioRecordActivity.class);
        View hold = recorder.findViewById(R.id.imgAudioRecord);
        View ring = recorder.findViewById(R.id.audioRecordProgressBar);
        Canvas frame = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // held on, the ring drawn frame by frame, until the minute is up
        for (int i = 0; i < 2000 && recorder.findViewById(R.id.relAudioPlay).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            ring.draw(frame);
        }
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.relAudioPlay).getVisibility());
        assertEquals(" 60\"", ((TextView) recorder.findViewById(R.id.tvCount)).getText().toString());
    }

    /**
     * A host's intro video, recorded anew from his settings (its cover, then re-upload, open the recorder; the
     * recorder's capture left out, its file is handed on as the recorder does) and posted: uploaded, it is his intro.
     */
    @Test
    public void hostPostsANewIntroVideoFromHisSettings() throws Exception {
        String phone = newPhone();
        String server = StandInServer.start();
        data("/_standin/call/host?account_uuid=" + account(phone) + "&price=30&video_intro=" + server + "/img/old.mp4");
        String ticket = loginAs(phone);
        AccountHelper.getInstance().setBindMobile(true);  // his phone is bound, as his account safety page keeps it
        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        await(() -> "30趣豆/分钟".equals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText().toString()));
        settings.findViewById(R.id.relCoverSetting).performClick();
        PlayVideoHostActivity cover = startNext(PlayVideoHostActivity.class);
        assertEquals("重新上传", ((TextView) cover.findViewById(R.id.tvBottom)).getText().toString());
        cover.findViewById(R.id.relBottomBtn).performClick();
        RecordingVideoActivity recorder = startNext(RecordingVideoActivity.class);

        // a clip picked in the gallery as a document (no file path, no length): of 40 s it is refused; of 20 s it is
        // played back, then completed
        File clip = File.createTempFile("intro", ".mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        Uri picked = ScreenWaits.galleryDocument(clip);
        DataSource length = DataSource.toDataSource(RuntimeEnvironment.getApplication(), picked);
        for (String ms : new String[] {"40000", "20000"}) {
            ShadowMediaMetadataRetriever.addMetadata(length, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            recorder.findViewById(R.id.imgSelectLocalVideo).performClick();
            shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picked));
            assertEquals(ms.equals("40000"), toasted("视频时间过长！请重新选择"));
            ShadowToast.reset();
        }
        startNext(PlayVideoActivity.class).findViewById(R.id.btnCompeteRecord).performClick();
        PostApplyHostVideoActivity post = startNext(PostApplyHostVideoActivity.class);
        post.findViewById(R.id.tvPost).performClick();
        await(post::isFinishing);
        await(() -> data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getJSONObject("video_intro")
                .getString("video_url").startsWith(server + "/img/android_media_"));
    }

    /**
     * The intro video recorder (his cover's 重新上传): 特效 tapped where it shows slides in the effect list, a tap on the
     * preview brings the controls back, and 美颜 shows its panel: each of its bars, tapped at three quarters, sets its
     * level (美白, 大眼, 瘦脸).
     */
    @Test
    public void recorderShowsItsEffectsAndBeautyPanels() throws Exception {
        String phone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(phone) + "&price=30&video_intro=" + StandInServer.start() + "/img/old.mp4");
        loginAs(phone);
        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        View coverRow = startNext(CallHostSettingActivity.class).findViewById(R.id.relCoverSetting);
        await(() -> coverRow.isShown() && coverRow.getHeight() > 0);
        ScreenWaits.tap(coverRow);
        tapOn(startNext(PlayVideoHostActivity.class).getWindow().getDecorView(), "重新上传");
        RecordingVideoActivity recorder = startNext(RecordingVideoActivity.class);
        View screen = recorder.getWindow().getDecorView();
        tapOn(screen, "特效");
        tapOn(recorder.findViewById(R.id.recycleViewEffect), "bling");  // an effect, picked where it shows
        ScreenWaits.tap(recorder.findViewById(R.id.taquBanner));  // the preview
        tapOn(screen, "美颜");
        View beauty = recorder.findViewById(R.id.linearBeautySetting);
        await(() -> beauty.isShown() && beauty.getHeight() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // slid in
        Object levels = ReflectionHelpers.getField(recorder, "beautyFilterManager");
        String[][] bars = {{"美白", "whiten"}, {"大眼", "eyeEnlarging"}, {"瘦脸", "cheekThinning"}};
        for (String[] bar : bars) {
            ViewGroup row = (ViewGroup) ScreenWaits.viewWithText(beauty, bar[0]).getParent();
            SeekBar seek = (SeekBar) row.getChildAt(1);
            int[] at = new int[2];
            seek.getLocationInWindow(at);
            float x = at[0] + seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * 0.75f;
            float y = at[1] + seek.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(bar[0], 0.75f, (float) ReflectionHelpers.getField(levels, bar[1]), 0.02f);
        }
    }

    /**
     * The recorded clip, handed on to be posted as the recorder's playback hands it on: 取消 in its header, tapped where
     * it shows, asks whether to throw the recording away, as the back key does; 确定 closes the screen.
     */
    @Test
    public void cancelOfAPostedVideoAsksFirst() throws Exception {
        File clip = File.createTempFile("apply", ".mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        start(BaseBlankActivity.class);
        CallRouter.postVideo(clip.getPath(), 0, false);
        PostApplyHostVideoActivity post = startNext(PostApplyHostVideoActivity.class);
        tapOn(post.getWindow().getDecorView(), "取消");
        MaterialDialog ask = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        assertEquals("确定取消已录制的视频吗?", ask.getContentView().getText().toString());
        assertFalse(post.isFinishing());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(post.isFinishing());
    }

    /** A portrait take (its picture track 1280 by 720, turned 90°) re-posted for his settings hands on its size upright. */
    @Test
    public void postedVideoHandsOnItsSize() throws Exception {
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        AccountHelper.getInstance().setBindMobile(true);
        File clip = File.createTempFile("take", ".mp4");
        Files.write(clip.toPath(), java.nio.ByteBuffer.allocate(108).putInt(16).put("ftypmp42".getBytes()).putInt(0)
                .putInt(92).put("tkhd".getBytes()).position(100).putInt(1280 << 16).putInt(720 << 16).array());
        Posted posted = new Posted();
        com.veltavio.zenraren.common.utils.EventBusUtils.register(posted);
        try {
            start(BaseBlankActivity.class);
            CallRouter.postVideo(clip.getPath(), 90, true);
            startNext(PostApplyHostVideoActivity.class).findViewById(R.id.tvPost).performClick();
            JSONObject media = new JSONObject(await(() -> posted.json));
            assertEquals("720", media.getString("width"));
            assertEquals("1280", media.getString("height"));
        } finally {
            com.veltavio.zenraren.common.utils.EventBusUtils.unregister(posted);
        }
    }

    public static class Posted {
        volatile String json;

        public void onEventMainThread(com.veltavio.zenraren.common.event.call.EventVideoRecordUrl event) {
            json = event.getVideoJson();
        }
    }

    /** The hosts of one category, as a category tile (its picture shown) of the hot host list opens them. */
    @Test
    public void categoryPageShowsItsHosts() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + serverTicket(hostPhone) + "&group_id=2&audio_intro="
                + java.net.URLEncoder.encode("{\"name\":\"intro.aac\",\"duration\":\"12.0\"}", "UTF-8"));  // his voice intro as its upload answered
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        // the hot list's strip of categories, its second tile
        View hot = CallScreensTest.show(CallHostListFragment.newInstance("hot"));
        RecyclerView strip = await(() -> {
            RecyclerView tiles = (RecyclerView) hot.findViewById(R.id.recyclerView);
            return tiles != null && tiles.getChildCount() > 1 ? tiles : null;
        });
        com.facebook.drawee.view.SimpleDraweeView tile = (com.facebook.drawee.view.SimpleDraweeView) strip.getChildAt(1).findViewById(R.id.imgCallerGroup);
        await(() -> String.valueOf(tile.getController()).contains("uri=" + StandInServer.start() + "/img/"));  // its category's picture, from the image host
        tile.performClick();
        CallHostCategoryActivity category = startNext(CallHostCategoryActivity.class);
        assertEquals(1, ((ViewPager) category.findViewById(R.id.viewPager)).getCurrentItem());
        View decor = category.getWindow().getDecorView();
        View row = row(decor, "u" + hostPhone.substring(5));
        assertEquals("12\"", ((TextView) row.findViewById(R.id.tvAudioPlay)).getText().toString());  // his intro's length
    }
    /** A host's intro video as the video tab of the call home opens it, and the video call it starts. */
    @Test
    public void introVideoLeadsToAVideoCall() throws Exception {
        String hostPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(hostPhone) + "&price=10&video_price=20&video_intro=" + StandInServer.start() + "/img/intro.mp4");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);

        CallHomeFragment home = new CallHomeFragment();
        View tabs = CallScreensTest.show(home);
        ((CommonTabLayout) tabs.findViewById(R.id.commonTabLayout)).getTitleView(1).performClick();
        View videos = await(() -> home.getChildFragmentManager().getFragments().get(1).getView());
        row(videos, "u" + hostPhone.substring(5)).findViewById(R.id.imgCallHostCover).performClick();
        PlayVideoHostActivity video = startNext(PlayVideoHostActivity.class);
        assertEquals("20趣豆/分钟", ((TextView) video.findViewById(R.id.tvBottom)).getText().toString());
        video.findViewById(R.id.relBottomBtn).performClick();
        StandInServer.confirmCall(video, true);
        CallActivity call = startNext(CallActivity.class);
        assertEquals(CallChannelInfo.TYPE_VIDEO, call.getCallPresenter().getChannelInfo().getCall_type());
    }
    /**
     * A host invites an online user to call him from his settings; the invite goes out and counts against today's. Users of tests
     * running beside it are online too and may come first: the list is scrolled down until the user's row shows.
     */
    @Test
    public void hostInvitesAnOnlineUser() throws Exception {
        String phone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(phone) + "&price=30");
        String ticket = loginAs(phone);
        String userPhone = newPhone();
        account(userPhone);
        serverTicket(userPhone);

        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        await(() -> "30趣豆/分钟".equals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText().toString()));
        settings.findViewById(R.id.relInvitationSetting).performClick();
        CallInvitationActivity invite = startNext(CallInvitationActivity.class);
        View decor = invite.getWindow().getDecorView();
        assertFalse(invite.findViewById(R.id.btnInvitation).isEnabled());  // nobody picked yet
        View row = row(decor, "u" + userPhone.substring(5));
        ((RecyclerView) row.getParent()).scrollBy(0, row.getTop());
        // his level and when he came online (today), as his account keeps them
        assertEquals("Lv.1", ((TextView) row.findViewById(R.id.tvAccountLv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString()
                .startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        ScreenWaits.tap(row.findViewById(R.id.cbInvitationSelect));  // his pick box, as a finger picks him
        assertEquals("已选 1/10人", ((TextView) invite.findViewById(R.id.tvSelectPeople)).getText().toString());
        invite.findViewById(R.id.btnInvitation).performClick();
        await(invite::isFinishing);
        assertEquals(9, data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getJSONObject("invite_user").getInt("remain_count"));
    }
    /** A host's invite list, 附近: a user whose nearby list was of the host's city is there, his city in his row. */
    @Test
    @Config(shadows = CallScreensTest.HangzhouGeocoder.class)
    public void hostInvitesAUserOfHisCity() throws Exception {
        String phone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(phone) + "&price=30");
        loginAs(phone);
        String userPhone = newPhone();
        account(userPhone);
        data("/pp_api/v1/Call/chatRoomList?ticket_id=" + serverTicket(userPhone) + "&type=near&page=1&city="
                + java.net.URLEncoder.encode("杭州市", "UTF-8"));  // his app's nearby rooms, in Hangzhou
        android.app.Application app = RuntimeEnvironment.getApplication();  // the host's device: a fix in Hangzhou
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);

        start(BaseBlankActivity.class);
        CallRouter.openCallInvite(10, "30");
        CallInvitationActivity invite = startNext(CallInvitationActivity.class);
        tapOn(invite.getWindow().getDecorView(), "附近");
        View near = await(() -> {
            for (android.support.v4.app.Fragment tab : invite.getSupportFragmentManager().getFragments()) {
                if ("near".equals(tab.getArguments().getString("type"))) {
                    return tab.getView();
                }
            }
            return null;
        });
        View row = row(near, "u" + userPhone.substring(5));
        assertEquals("杭州市", ((TextView) row.findViewById(R.id.tvUserStatusOrCity)).getText().toString());
    }
    /** A user opens his voice room: a cover from the gallery, a title, the room agreement, then his room, listed near his device's city (its 附近 tab lists it from the last fix). */
    @Test
    @Config(shadows = CallScreensTest.HangzhouGeocoder.class)
    public void userOpensHisVoiceRoom() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        String ticket = loginAs(phone);
        data("/pp_live/v1/Live/signAgreement?ticket_id=" + ticket + "&agreement_id=1&module=7");  // his withdrawal's (我的收益), not the rooms'
        // the device: location on and allowed, a fix in Hangzhou
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        start(BaseBlankActivity.class);
        CallRouter.toApplyChatRoomResult();
        OpenChatRoomActivity open = startNext(OpenChatRoomActivity.class);
        View pickCover = open.findViewById(R.id.imgCover); // the gallery hands back the picked image, his crop of it goes on
        await(pickCover::isEnabled);
        pickCover.performClick();
        Intent gallery = shadowOf(open).getNextStartedActivityForResult().intent;
        shadowOf(open).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        Intent crop = await(() -> shadowOf(open).getNextStartedActivityForResult()).intent;
        PictureCropActivity cropper = Robolectric.buildActivity(PictureCropActivity.class, crop).setup().visible().get();
        cropper.findViewById(com.veltavio.common.R.id.tvCrop).performClick();
        shadowOf(open).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        while (nextScreen() != null) {  // the gallery and the crop, passed over: the room is the next screen opened
        }
        ((EditText) open.findViewById(R.id.edRoomName)).setText("夜聊");
        ((CheckBox) open.findViewById(R.id.cbAgreementChatRoom)).setChecked(true);
        open.findViewById(R.id.tvAgreementChatRoom).performClick();  // the agreement's page, from its link
        try (java.io.InputStream in = new java.net.URL(startNext(WebViewActivity.class).url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("语音聊天室使用协议"));
        }
        await(() -> !"".equals(ReflectionHelpers.getField(open, "uploadedCoverJson"))
                && ReflectionHelpers.getField(open, "agreementInfo") != null && ReflectionHelpers.getField(open, "gpsAddrInfo") != null);
        tapOn(open.getWindow().getDecorView(), "开启聊天室");
        MaterialDialog agreement = (MaterialDialog) await(ShadowDialog::getLatestDialog);
        agreement.getActionButton(DialogAction.POSITIVE).performClick();

        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        TextView title = (TextView) room.findViewById(R.id.tvRoomTitle);
        await(() -> "夜聊".equals(title.getText().toString()));
        JSONArray near = data("/pp_api/v1/Call/chatRoomList?ticket_id=" + ticket + "&type=near&page=1&city="
                + java.net.URLEncoder.encode("杭州市", "UTF-8")).getJSONArray("list");
        assertTrue(near.toString().contains(uuid));
        // the rooms' 附近 tab opened once the device's location is off: the rooms of its last city, his among them
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        row(CallScreensTest.show(ChatRoomListFragment.newInstance("near")), "#夜聊");
    }
    /**
     * A room's card in the rooms list shows its cover, and in its corner its game's only while a game runs in
     * the room; its owner, who set his cover this week, is told he may change it once a week and no picker opens.
     */
    @Test
    public void aRoomsCoverShowsOnceAndChangesOnceAWeek() throws Exception {
        String phone = newPhone();
        account(phone);
        String ticket = loginAs(phone);
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + ticket + "&title=mine&position=&cover_url="
                + java.net.URLEncoder.encode("{\"img_name\":\"/mine.png\"}", "UTF-8"));
        String playerPhone = newPhone();
        String player = account(playerPhone);
        String playerTicket = serverTicket(playerPhone);
        openRoom(playerTicket, "playing");
        data("/pp_api/v1/Call/spyGame?ticket_id=" + playerTicket + "&chat_uuid=" + player + "&action=start&value=");

        android.support.v4.app.Fragment home = (android.support.v4.app.Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation();
        CallScreensTest.show(home);
        android.support.v4.app.Fragment rooms = await(() -> home.getChildFragmentManager().getFragments().isEmpty() ? null : home.getChildFragmentManager().getFragments().get(0));
        View hot = await(() -> rooms.getChildFragmentManager().getFragments().isEmpty() ? null : rooms.getChildFragmentManager().getFragments().get(0).getView());
        assertEquals(View.GONE, row(hot, "#mine").findViewById(R.id.imgGameCover).getVisibility());
        assertEquals(View.VISIBLE, row(hot, "#playing").findViewById(R.id.imgGameCover).getVisibility());

        CallRouter.toApplyChatRoomResult();
        OpenChatRoomActivity open = startNext(OpenChatRoomActivity.class);
        View cover = open.findViewById(R.id.imgCover);
        await(cover::isEnabled);
        while (shadowOf(open).getNextStartedActivityForResult() != null) {  // its start's permission requests, passed over
        }
        ScreenWaits.tap(cover);
        assertTrue(toasted("每周只能改一次封面图"));
        assertNull(shadowOf(open).getNextStartedActivityForResult());
    }

    /** Applying to host a voice room: the host agreement; uncertified to the identity check, certified on to opening the room. */
    @Test
    public void userAppliesToHostAVoiceRoom() throws Exception {
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        start(BaseBlankActivity.class);
        ARouter.getInstance().build(CallRoutes.applyChatRoomHost).navigation();
        ApplyChatRoomHostActivity apply = startNext(ApplyChatRoomHostActivity.class);
        TextView agreement = (TextView) apply.findViewById(R.id.tvContent);
        await(() -> agreement.getText().length() > 0);
        apply.findViewById(R.id.btnAgree).performClick();
        assertEquals(VerifyIdentityActivity.class.getName(), await(CallTestSupport::nextScreen).getComponent().getClassName());

        AccountHelper.getInstance().setCertifyStatus("1"); // as the identity check leaves it
        ShadowLooper.idleMainLooper();
        apply.findViewById(R.id.btnAgree).performClick();
        startNext(OpenChatRoomActivity.class);
        assertTrue(apply.isFinishing());
    }

    /** Each row of the list shows on the screen, whole in width. */
    private static boolean allShown(ViewGroup rows) {
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (!row.getGlobalVisibleRect(shown) || shown.width() != row.getWidth() || row.getWidth() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applying as a voice call host: the steps and the agreement, the recording guide, the recorder (held 12 s,
     * saved: uploaded), the ID card step (three photos from the gallery, uploaded), the contact: sent for review.
     */
    @Test
    public void userAppliesAsAVoiceCallHost() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        String ticket = loginAs(phone);

        start(BaseBlankActivity.class);
        CallRouter.goApplyHost(false);
        CallHostApplyActivity apply = startNext(CallHostApplyActivity.class);
        ViewGroup steps = (ViewGroup) apply.findViewById(R.id.linContent);
        await(() -> steps.getChildCount() == 3);
        ScreenWaits.await(() -> allShown(steps) ? true : null);  // the three steps, one under another, each on the screen
        ((CheckBox) apply.findViewById(R.id.cbSelect)).setChecked(true);
        apply.findViewById(R.id.tvApplyChatHost).performClick();
        RecordAudioIntroduceActivity guide = startNext(RecordAudioIntroduceActivity.class);
        ViewGroup tips = (ViewGroup) guide.findViewById(R.id.linContent);
        await(() -> tips.getChildCount() == 3);
        ScreenWaits.await(() -> allShown(tips) ? true : null);
        guide.findViewById(R.id.tvGoRecord).performClick();
        AudioRecordActivity recorder = startNext(AudioRecordActivity.class);
        View hold = recorder.findViewById(R.id.imgAudioRecord);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // the microphone's sound, as the device's recorder writes it
        AudioRecorder mic = ReflectionHelpers.getField(recorder, "audioRecorder");
        Files.write(mic.getOutputFile().toPath(), recording12s());
        recorder.findViewById(R.id.imgSave).performClick();

        UploadIdentityCardActivity card = startNext(UploadIdentityCardActivity.class);
        ScreenWaits.tap(card.findViewById(R.id.btnUploadIdentity));  // no photo yet: 提交 takes no tap (the one below still sends)
        for (int picker : new int[]{R.id.relAddIdentityFront, R.id.relAddIdentityBack, R.id.relAddHandIdentity}) {
            File photo = File.createTempFile("idcard", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            card.findViewById(picker).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(card).getNextStartedActivityForResult();
            shadowOf(card).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            ShadowLooper.idleMainLooper();
        }
        card.findViewById(R.id.btnUploadIdentity).performClick();

        CallerContactActivity contact = startNext(CallerContactActivity.class);
        JSONArray images = new JSONObject(contact.getIntent().getStringExtra("intent_img_json")).getJSONArray("img_list");
        assertEquals(3, images.length());
        assertTrue(images.getJSONObject(2).getString("img_name").startsWith("pp_android_img_"));
        assertTrue(new JSONObject(contact.getIntent().getStringExtra("INTENT_AUDIO_JSON")).getString("name").startsWith("android_media_"));
        ((EditText) contact.findViewById(R.id.etContact)).setText("13800001111");
        contact.findViewById(R.id.tvComplete).performClick();
        await(() -> apply.isFinishing() && guide.isFinishing() && recorder.isFinishing() && card.isFinishing());
        await(() -> toasted("申请已提交，我们会尽快审核"));
        assertEquals(0, data("/pp_api/v1/Call/callerSetting?ticket_id=" + ticket).getInt("status"));
        data("/_standin/call/host?account_uuid=" + uuid);  // approved, his settings play the recording he sent
        try (java.io.InputStream intro = new java.net.URL(data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ticket).getString("audio_intro")).openStream()) {
            assertTrue(java.util.Arrays.equals(recording12s(), intro.readAllBytes()));
        }
        // reopened from his settings, the recorder shows its length
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        await(() -> ReflectionHelpers.getField(settings, "settingInfo") != null);
        settings.findViewById(R.id.relAudioSetting).performClick();
        assertEquals(" 12\"", ((TextView) startNext(AudioRecordActivity.class).findViewById(R.id.tvCount)).getText().toString());
    }

    /**
     * A voice host applies for video calls from his settings' row (申请开通视频聊天): the steps, the recording
     * guide, the recorder (a 5 s section, saved as one clip), the clip played back and completed, posted: the
     * application is sent; approved, his cover row plays the uploaded clip under a picture.
     */
    @Test
    public void voiceHostAppliesForVideoCallsFromHisSettings() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        data("/_standin/call/host?account_uuid=" + uuid + "&price=30");
        String ticket = loginAs(phone);
        AccountHelper.getInstance().setBindMobile(true);  // his phone is bound, as his account safety page keeps it

        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        View applyRow = settings.findViewById(R.id.relApplySetting);
        TextView applyType = (TextView) settings.findViewById(R.id.tvApplyType);
        await(() -> applyRow.isShown() && applyRow.getHeight() > 0 && "申请开通视频聊天".equals(applyType.getText().toString()));
        applyRow.performClick();
        CallHostApplyActivity apply = startNext(CallHostApplyActivity.class);
        await(() -> ((ViewGroup) apply.findViewById(R.id.linContent)).getChildCount() == 3);
        ((CheckBox) apply.findViewById(R.id.cbSelect)).setChecked(true);
        apply.findViewById(R.id.tvApplyChatHost).performClick();
        RecordAudioIntroduceActivity guide = startNext(RecordAudioIntroduceActivity.class);
        guide.findViewById(R.id.tvGoRecord).performClick();
        RecordingVideoActivity recorder = startNext(RecordingVideoActivity.class);
        View record = recorder.findViewById(R.id.viewRecordCircle);
        await(record::isEnabled);
        record.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        record.performClick();
        View save = recorder.findViewById(R.id.tvConcatSection);
        assertTrue(save.isShown() && save.isEnabled());
        save.performClick();
        PlayVideoActivity played = startNext(PlayVideoActivity.class);
        ScreenWaits.tap(played.findViewById(R.id.btnCompeteRecord));
        PostApplyHostVideoActivity post = startNext(PostApplyHostVideoActivity.class);
        post.findViewById(R.id.tvPost).performClick();
        await(() -> post.isFinishing() && apply.isFinishing() && guide.isFinishing());
        assertEquals(0, data("/pp_api/v1/Call/callerSetting?ticket_id=" + ticket + "&call_type=video").getInt("status"));

        data("/_standin/call/host?account_uuid=" + uuid);  // the backend's operators approve it
        CallRouter.toCallHostSetting();
        CallHostSettingActivity approved = startNext(CallHostSettingActivity.class);
        View coverRow = approved.findViewById(R.id.relCoverSetting);
        TextView category = (TextView) approved.findViewById(R.id.tvCallerCategory);  // set once his settings are in
        await(() -> category.getText().length() > 0 && coverRow.isShown() && coverRow.getHeight() > 0);
        ScreenWaits.tap(coverRow);
        CallHostInfo own = startNext(PlayVideoHostActivity.class).getIntent().getParcelableExtra("callHostInfo");
        CallHomeFragment home = new CallHomeFragment();  // and as the call home's video tab shows him
        ((CommonTabLayout) CallScreensTest.show(home).findViewById(R.id.commonTabLayout)).getTitleView(1).performClick();
        View videos = await(() -> home.getChildFragmentManager().getFragments().get(1).getView());
        row(videos, "u" + phone.substring(5)).findViewById(R.id.imgCallHostCover).performClick();
        CallHostInfo listed = startNext(PlayVideoHostActivity.class).getIntent().getParcelableExtra("callHostInfo");
        for (CallHostInfo shown : new CallHostInfo[] {own, listed}) {
            try (java.io.InputStream video = new java.net.URL(shown.getVideoIntro()).openStream();
                 java.io.InputStream cover = new java.net.URL(shown.getVideoCover()).openStream()) {
                assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(post.getIntent().getStringExtra("videoPath")).toPath()), video.readAllBytes()));
                assertTrue(javax.imageio.ImageIO.read(cover) != null);
            }
        }
    }

    /** 我的趣豆 -> 趣豆明细: its newest line reads the words. */
    private static void assertNewestWalletLine(String words) throws Exception {
        start(BaseBlankActivity.class);
        com.veltavio.zenraren.common.router.AppRouter.toTqBean();
        startNext(com.veltavio.zenraren.live.activity.LiveTqBeanActivity.class).findViewById(R.id.top_right_button).performClick();
        android.widget.ListView trades = (android.widget.ListView) startNext(com.veltavio.zenraren.live.activity.LiveTqBeanHistoryListActivity.class)
                .findViewById(R.id.tvTradeHistory);
        await(() -> trades.getAdapter() != null && trades.getAdapter().getCount() > trades.getHeaderViewsCount() + trades.getFooterViewsCount());
        View line = trades.getAdapter().getView(trades.getHeaderViewsCount(), null, trades);
        assertTrue("the line says what the trade was", ScreenWaits.viewWithText(line, words) != null);
    }

    /** A voice call the caller places and the host answers, as their apps ask the server. */
    private static String answeredCall(String callerTicket, String host, String hostPhone) throws Exception {
        String call = data("/pp_api/v1/Call/requestCallChannel?ticket_id=" + callerTicket + "&receive_uuid=" + host
                + "&call_type=call").getString("call_uuid");
        data("/pp_api/v1/Call/startCall?ticket_id=" + callerTicket + "&call_uuid=" + call);
        data("/pp_api/v1/Call/acceptCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + call);
        return call;
    }
}
