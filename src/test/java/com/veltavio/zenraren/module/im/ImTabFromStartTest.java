package com.veltavio.zenraren.module.im;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.soloader.SoLoader;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.account.ImHelper;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.client.NotificationHelper;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.module.im.activity.ImMsgDetailActivity;
import com.veltavio.zenraren.module.im.activity.MomentNoticeActivity;
import com.veltavio.zenraren.module.im.activity.SystemMsgActivity;
import com.veltavio.zenraren.module.im.fragment.IMHomeFragment;
import com.veltavio.zenraren.module.main.NavigationActivity;
import com.veltavio.zenraren.module.main.SplashActivity;
import com.veltavio.zenraren.module.main.TabHostAsOnDevice;
import com.veltavio.zenraren.user.activity.LoginActivity;
import com.veltavio.zenraren.user.activity.MessageSettingActivity;
import com.veltavio.zenraren.user.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM jobs as the started app reaches them: logged in, from the launcher to the navigation's IM tab.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {TabHostAsOnDevice.class, TabHostAsOnDevice.TabSpecAsOnDevice.class})
@LazyApplication(LazyLoad.ON)
public class ImTabFromStartTest {

    private Application app;
    private JSONObject me;
    private ActivityController<NavigationActivity> navigation;

    @After
    public void tearDown() {
        QimClient.release();  // the navigation set it up with this test's application
    }

    /** Amy, logged in, starts the app and opens the IM tab; her IM socket is connected. */
    private IMHomeFragment openImTab() throws Exception {
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        me = StandInServer.newAccount("Amy");
        StandInServer.useInApp(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        navigation = Robolectric.buildActivity(NavigationActivity.class, await(() -> started(NavigationActivity.class))).setup();
        ((TabHost) navigation.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        await(() -> QimClient.isConnected() ? true : null);
        return await(() -> (IMHomeFragment) navigation.get().getSupportFragmentManager().findFragmentByTag("TAG_IM"));
    }

    /** The IM tab's row that shows the text, once the list has it. */
    private static View row(IMHomeFragment tab, String text) throws Exception {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.rvTalkList);
        return await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (viewWithText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    private Intent started(Class<?> type) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The system notice's row opens the system messages (left by their back); the like notice's row the likes of my moments. */
    @Test
    public void theNoticeRowsOpenTheSystemMessagesAndTheLikes() throws Exception {
        IMHomeFragment tab = openImTab();
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"),
                "content", "welcome");
        row(tab, "welcome").performClick();
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class,
                await(() -> started(SystemMsgActivity.class))).setup().get();
        assertNotNull(await(() -> viewWithText(system.getWindow().getDecorView(), "welcome")));
        assertNull("its own title bar only", system.getSupportActionBar());
        ScreenWaits.tap(viewWithText(system.getWindow().getDecorView(), "返回")); // its title bar's back, where it shows
        assertTrue(system.isFinishing());

        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/Moment/shareMoments", "ticket_id", me.getString("ticket_id"), "content", "my day",
                "img_json", "{\"img_list\":[{\"img_name\":\"day.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        StandInServer.call("/Review/updateLikeNum", "ticket_id", bob.getString("ticket_id"), "moment_uuid", momentUuid, "type", "add");
        View likesRow = row(tab, "赞了你的动态");  // the likes row says what came
        assertNotNull("named as the screen it opens", viewWithText(likesRow, "赞"));
        likesRow.performClick();
        MomentNoticeActivity likes = Robolectric.buildActivity(MomentNoticeActivity.class,
                await(() -> started(MomentNoticeActivity.class))).setup().get();
        assertNotNull(await(() -> viewWithText(likes.getWindow().getDecorView(), "Bob")));
        assertNotNull(viewWithText(likes.getWindow().getDecorView(), "赞了你的动态"));
        assertTrue("the row shows the moment's picture", likes.findViewById(R.id.ivMomentPic).isShown());
    }

    /** Bob's unread conversation, deleted by a long press on its row and 确定: the 消息 tab's unread badge goes with it. */
    @Test
    public void deletingAnUnreadConversationTakesTheTabsBadge() throws Exception {
        IMHomeFragment tab = openImTab();
        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "hi Amy");
        View badge = ((TabHost) navigation.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4)
                .findViewById(R.id.tvCountNavigation);
        await(() -> badge.isShown() ? true : null);
        row(tab, "hi Amy").performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> badge.isShown() ? null : true);
    }

    /** Amy reads Bob's message in their chat and leaves it by its 返回: his next one is unread on the 消息 tab's badge and his row. */
    @Test
    public void aMessageAfterTheChatIsLeftByItsBackIsUnread() throws Exception {
        IMHomeFragment tab = openImTab();
        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "hi Amy");
        View badge = ((TabHost) navigation.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4)
                .findViewById(R.id.tvCountNavigation);
        row(tab, "hi Amy").performClick();
        navigation.pause();
        ActivityController<ImMsgDetailActivity> chat = Robolectric.buildActivity(ImMsgDetailActivity.class,
                await(() -> started(ImMsgDetailActivity.class))).setup();
        ScreenWaits.tap(await(() -> viewWithText(chat.get().getWindow().getDecorView(), "返回")));
        chat.pause().stop().destroy();  // as the system ends a finished screen
        navigation.resume();
        await(() -> badge.isShown() ? null : true);  // read
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "still there?");
        await(() -> badge.isShown() ? true : null);
        assertEquals("1", ((TextView) row(tab, "still there?").findViewById(R.id.tvUnreadReview)).getText().toString());
    }

    /** The server ends Amy's ticket (a newer login elsewhere does): its ticket_expire on the IM socket logs her out to the login. */
    @Test
    public void anEndedTicketHeardOnTheImSocketLogsOutToTheLogin() throws Exception {
        IMHomeFragment tab = openImTab();
        // the server tells only the sockets it has linked to the ticket, which it does after the app hears "connected";
        // a notice it holds for Amy comes once it has linked hers
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"), "content", "welcome");
        row(tab, "welcome");
        shadowOf(app).clearNextStartedActivities();
        StandInServer.call("/_standin/expireTicket", "ticket_id", me.getString("ticket_id"));
        Intent login = await(() -> started(LoginActivity.class));
        assertTrue(login.getBooleanExtra("needShowTicketExpireDialog", false));
        assertFalse(UserAccountInfo.isUserLogined());
    }

    /**
     * Amy logs out from settings (退出登录, 确定): the login opens, without the notice of a login on another device; Bob logs
     * in there with his password: his notice comes on the IM tab, Amy's no more.
     */
    @Test
    public void aLogoutFromSettingsOpensTheLoginWithoutTheOtherDeviceNotice() throws Exception {
        IMHomeFragment tab = openImTab();
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"), "content", "welcome");
        row(tab, "welcome");  // her socket is linked to her ticket
        ProfileRouter.toSettings();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, await(() -> started(SettingActivity.class))).setup().get();
        shadowOf(app).clearNextStartedActivities();
        settings.findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        List<Intent> logins = new ArrayList<>();
        long until = System.currentTimeMillis() + 2000;  // what the socket hears comes in its own time
        while (System.currentTimeMillis() < until || logins.isEmpty()) {
            await(() -> true);
            for (Intent login; (login = started(LoginActivity.class)) != null; ) {
                logins.add(login);
            }
        }
        for (Intent login : logins) {
            assertFalse(login.getBooleanExtra("needShowTicketExpireDialog", false));
        }
        assertFalse(UserAccountInfo.isUserLogined());

        String phone = "139" + (10000000 + new java.util.Random().nextInt(89999999));
        StandInServer.call("/_standin/account", "mobile", phone, "password", StringUtils.entryPassword("bobpass1"), "nickname", "Bob");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, logins.get(0)).setup().get();
        ((EditText) login.findViewById(R.id.etInputPhone)).setText(phone);
        login.findViewById(R.id.tvPasswordLogin).performClick();
        ((EditText) login.findViewById(R.id.etInputPassword)).setText("bobpass1");
        login.findViewById(R.id.btnConfirm).performClick();
        String bob = await(() -> UserAccountInfo.isUserLogined() ? UserAccountInfo.getInstance().getAccountId() : null);
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"), "content", "for Amy");
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", bob, "content", "for Bob");
        ((TabHost) navigation.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();  // the logout showed 首页
        IMHomeFragment his = await(() -> {
            IMHomeFragment shown = (IMHomeFragment) navigation.get().getSupportFragmentManager().findFragmentByTag("TAG_IM");
            return shown != null && shown.getView() != null ? shown : null;
        });
        row(his, "for Bob");
        assertNull(viewWithText(his.getView(), "for Amy"));
    }

    /** Amy's started app goes to the background and Bob writes to her: she is told of his message (her 私信推送 is on), and its tap opens their chat. */
    @Test
    public void aPrivateMessageToTheStartedAppInTheBackgroundIsNotifiedAndItsTapOpensTheChat() throws Exception {
        openImTab();
        toBackground();
        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "psst");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(NotificationHelper.PRIVATE_MSG_ID));
        tapNotification(notifications, NotificationHelper.PRIVATE_MSG_ID);
        ImMsgDetailActivity chat = Robolectric.buildActivity(ImMsgDetailActivity.class,
                await(() -> started(ImMsgDetailActivity.class))).setup().get();
        assertNotNull(await(() -> viewWithText(chat.getWindow().getDecorView(), "psst")));
        assertNotNull(viewWithText(chat.getWindow().getDecorView(), "Bob"));
    }

    /** Amy's started app is in the background and Bob comments on her moment: she is told of it, and its tap opens the 评论 notices with his comment. */
    @Test
    public void aCommentNotifiedToTheStartedAppInTheBackgroundOpensTheCommentNotices() throws Exception {
        openImTab();
        StandInServer.call("/Moment/shareMoments", "ticket_id", me.getString("ticket_id"), "content", "my day",
                "img_json", "{\"img_list\":[{\"img_name\":\"day.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        toBackground();
        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/Review/addReview", "ticket_id", bob.getString("ticket_id"), "moment_uuid", momentUuid, "content", "nice");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(NotificationHelper.REVIEW_NOTICE_ID));
        tapNotification(notifications, NotificationHelper.REVIEW_NOTICE_ID);
        MomentNoticeActivity comments = Robolectric.buildActivity(MomentNoticeActivity.class,
                await(() -> started(MomentNoticeActivity.class))).setup().get();
        assertNotNull(await(() -> viewWithText(comments.getWindow().getDecorView(), "评论你的动态 nice")));
    }

    /** Amy turns 应用内接收通知 off in 消息设置 (设置 -> 通知) and goes to the background: Bob's message is not notified, a system notice after it is. */
    @Test
    public void aPrivateMessageIsNotNotifiedOnceTheInAppSwitchIsTurnedOff() throws Exception {
        openImTab();
        ProfileRouter.toSettings();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, await(() -> started(SettingActivity.class))).setup().get();
        ScreenWaits.tap(viewWithText(settings.getWindow().getDecorView(), "通知"));
        MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class,
                await(() -> started(MessageSettingActivity.class))).setup().get();
        android.widget.CheckBox inApp = messages.findViewById(R.id.ckInAppReceiveSetting);
        await(() -> inApp.isChecked() ? true : null);
        ScreenWaits.tap(inApp);
        await(() -> ImHelper.getPushSettings() != null && "0".equals(ImHelper.getPushSettings().getIsLetterOn()) ? true : null);

        toBackground();
        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "psst");
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"), "content", "welcome");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(NotificationHelper.SYSTEM_NOTICE_ID));  // comes after Bob's on the socket
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.PRIVATE_MSG_ID));
    }

    /** A user with no system notices follows their push's jump (m=chatim&a=system_notice): the page says there are none. */
    @Test
    public void theNoticesJumpShowsTheEmptyPageToAUserWithNone() throws Exception {
        openImTab();
        navigation.newIntent(new Intent(app, NavigationActivity.class).putExtra("relaction", "m=chatim&a=system_notice"));
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class,
                await(() -> started(SystemMsgActivity.class))).setup().get();
        View empty = await(() -> viewWithText(system.getWindow().getDecorView(), app.getString(R.string.empty_system_msg)));
        assertTrue(empty.isShown());
    }

    /** A user follows a push's jump to a chat (m=chatim&a=chat): the chat with its account opens. */
    @Test
    public void theChatJumpOpensTheChatWithItsAccount() throws Exception {
        openImTab();
        String bob = StandInServer.newAccount("Bob").getString("account_uuid");
        navigation.newIntent(new Intent(app, NavigationActivity.class).putExtra("relaction", "m=chatim&a=chat&aid=" + bob));
        assertEquals(bob, await(() -> started(ImMsgDetailActivity.class)).getStringExtra("accountId"));
    }

    /** The app goes to the background, as the notices see it. */
    private void toBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Taps the notice: the navigation gets its intent (the screen it opens comes next). */
    private void tapNotification(NotificationManager notifications, int id) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        shadowOf(notifications).getNotification(id).contentIntent.send();
        navigation.newIntent(await(() -> started(NavigationActivity.class)));
    }
}
