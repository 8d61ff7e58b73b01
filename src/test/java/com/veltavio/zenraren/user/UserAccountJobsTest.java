/*
 * Robolectric tests that drive the account's own screens (the mine tab, settings and logout,
 * account safety, phone binding and change, message settings, identity and video certification)
 * against StandInServer and check both what each screen shows and what the server then holds. Each
 * test makes fresh accounts through the shared UserJobsTest helpers, logs one in, opens a screen
 * by its route, and acts on it with taps and typed text. Started screens are taken from
 * Robolectric's queue of started intents by nextScreen, nextForResult and started; system intents
 * and other screens are skipped until the wanted one appears. Results are relayed by hand between
 * activities with receiveResult, in the order the system would deliver them. setUp logs the app
 * out before each test and tearDown releases the IM client, so no login or IM session carries from
 * one test into the next.
 */
package com.veltavio.zenraren.user;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import cn.evterix.lib.utils.EventBusUtils;
import com.veltavio.imbase.QimClient;
import com.veltavio.base.event.EventTicketExpire;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.common.route.UserRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.call.activity.ApplyChatRoomHostActivity;
import com.veltavio.zenraren.call.activity.CallHostSettingActivity;
import com.veltavio.zenraren.call.activity.CallerContactActivity;
import com.veltavio.zenraren.call.activity.OpenChatRoomActivity;
import com.veltavio.zenraren.common.activity.WebViewActivity;
import com.veltavio.zenraren.user.activity.AccountSafeActivity;
import com.veltavio.zenraren.user.activity.BindPhoneActivity;
import com.veltavio.zenraren.user.activity.CertificationActivity;
import com.veltavio.zenraren.user.activity.ChangePwActivity;
import com.veltavio.zenraren.user.activity.DeveloperModeActivity;
import com.veltavio.zenraren.user.activity.LoginActivity;
import com.veltavio.zenraren.user.activity.MessageSettingActivity;
import com.veltavio.zenraren.user.activity.MsgNotifyTimeSettingActivity;
import com.veltavio.zenraren.user.activity.VerifyCodeActivity;
import com.veltavio.zenraren.user.activity.VerifyIdentityActivity;
import com.veltavio.zenraren.user.activity.VerifyPwdActivity;
import com.veltavio.zenraren.user.activity.VoiceVerifyActivity;
import com.veltavio.zenraren.user.activity.MyFansListActivity;
import com.veltavio.zenraren.user.activity.MyFollowListActivity;
import com.veltavio.zenraren.module.main.NavigationActivity;
import com.veltavio.zenraren.module.user.activity.PersonHomePageActivity;
import com.veltavio.zenraren.ScreenWaits;
import android.support.v7.widget.RecyclerView;
import com.veltavio.zenraren.user.activity.NetworkDiagnoseActivity;
import com.veltavio.zenraren.user.activity.SettingActivity;
import com.veltavio.zenraren.user.activity.SetPassWordActivity;
import com.veltavio.zenraren.user.activity.UploadIdentityCardActivity;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.veltavio.zenraren.user.UserJobsTest.await;
import static com.veltavio.zenraren.user.UserJobsTest.get;
import static com.veltavio.zenraren.user.UserJobsTest.loginAs;
import static com.veltavio.zenraren.user.UserJobsTest.makeAccount;
import static com.veltavio.zenraren.user.UserJobsTest.newPhone;
import static com.veltavio.zenraren.user.UserJobsTest.serverLogin;
import static com.veltavio.zenraren.user.UserJobsTest.settle;
import static com.veltavio.zenraren.user.UserJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's own screens as the program opens them, against the stand-in server: the "mine" tab, settings
 * and logout, account security, phone binding, message settings and identity checks.
 */
@RunWith(AppTestRunner.class)
public class UserAccountJobsTest {

    /**
     * Runs before every test so each one starts with no account logged in on the app; the tests
     * then create and log in their own accounts.
     */
    @Before
    public void setUp() {
        // Goes through StandInServer rather than a screen, so no UI state is left from the logout
        // itself.
        StandInServer.logoutInApp();
    }

    /**
     * Runs after every test, including failed ones, so an IM client started by openMessageSettings
     * does not stay alive into the next test.
     */
    @After
    public void tearDown() {
        QimClient.release();
    }

    /** 消息设置, under the navigation, which starts the IM (the settings, once stored, are told to its notices). */
    private static MessageSettingActivity openMessageSettings() throws Exception {
        // The IM client is set up before the screen opens because the settings this screen stores
        // are handed on to its notices, which quietHours reads back; without it those settings
        // would have nowhere to go.
        QimClient.init(RuntimeEnvironment.getApplication());
        ProfileRouter.toNewMessageSetting();
        // started waits for the MessageSettingActivity intent the route just queued and builds
        // that activity, so the route call must come first.
        return started(MessageSettingActivity.class);
    }

    @Test
    public void mineTabShowsTheAccountAndLeadsToItsFans() throws Exception {
        // Two fresh numbers: the fan follows me, and the tab of me must then count one fan.
        String fan = newPhone();
        String me = newPhone();
        makeAccount(fan, "fanpass");
        makeAccount(me, "mypass1");
        // The fan's ticket is taken straight from the server's login answer, so the app itself
        // stays logged in only as me after the next line.
        String fanTicket = serverLogin(fan, "fanpass").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        String myUuid = loginAs(me, "mypass1");
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + fanTicket + "&follow_uuid=" + myUuid + "&status=1");

        // Opened only after the follow is stored, so the tab's first request already sees the fan.
        FragmentActivity page = showMineTab();
        TextView fans = page.findViewById(R.id.tvMyFansNum);
        // The fan count comes in its own answer, so the test waits until it reads "1" rather than
        // reading it at once.
        await(() -> "1".contentEquals(fans.getText()) ? true : null);
        // Accounts made by makeAccount are expected to carry the nickname "u" plus their phone
        // number; the same rule is used in the follow and own-page tests.
        assertEquals("u" + me, ((TextView) page.findViewById(R.id.tvAccountName)).getText().toString());

        await(() -> ((TextView) page.findViewById(R.id.tvAuthHint)).length() > 0 ? true : null);  // the menu info's own answer (the fans come in another)
        assertEquals("未认证", ((TextView) page.findViewById(R.id.tvAuthHint)).getText().toString());
        // Opening the fans list must queue a MyFansListActivity intent; nextScreen skips any
        // system intents queued before it.
        page.findViewById(R.id.llMyFans).performClick();
        assertEquals(MyFansListActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void mineTabRowsShowTheirWordsAndOpenTheirScreens() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        FragmentActivity page = showMineTab();
        View screen = page.getWindow().getDecorView();
        StringBuilder opened = new StringBuilder();
        // Rows are tapped in their order on the tab; each tap's screen is taken from the started
        // queue before the next tap, so every result lines up with its own row.
        for (String row : new String[] {"个人主页", "关注", "粉丝", "好友", "账号等级", "我的财富", "趣豆", "我的收益", "身份认证", "帮助中心", "设置"}) {
            opened.append(row).append(": ").append(tapRow(screen, row)).append('\n');
        }
        // Web rows share one screen class, so tapRow adds the "tl" extra: for 帮助中心 the line reads
        // "WebViewActivity 帮助中心" rather than only the class name.
        assertEquals("个人主页: PersonHomePageActivity\n关注: MyFollowListActivity\n粉丝: MyFansListActivity\n好友: MyFriendListActivity\n"
                + "账号等级: WebViewActivity 账号等级\n我的财富: WebViewActivity 我的财富\n趣豆: LiveTqBeanActivity\n我的收益: MyGainActivity\n"
                + "身份认证: VerifyIdentityActivity\n帮助中心: WebViewActivity 帮助中心\n设置: SettingActivity\n", opened.toString());
    }

    /** A host (approved as the call tests make one) sees 聊主设置 on his mine tab; a tap there opens his settings. */
    @Test
    public void hostsMineTabLeadsToHisCallSettings() throws Exception {
        String me = newPhone();
        get("/_standin/call/host?account_uuid=" + makeAccount(me, "mypass1") + "&price=30&online=0");
        loginAs(me, "mypass1");
        // fingerTap is used here rather than tap because the 聊主设置 row may lie below the visible
        // part of the tab and must be scrolled into view first.
        fingerTap(showMineTab().getWindow().getDecorView(), "聊主设置");
        CallHostSettingActivity settings = started(CallHostSettingActivity.class);
        // The price comes from the server after the screen opens, so the test waits for the exact
        // text 30趣豆/分钟.
        await(() -> "30趣豆/分钟".contentEquals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText()) ? true : null);
    }

    /** Mine's 帮助中心 opens the web screen, whose request for the page (its address and headers) the server answers. */
    @Test
    public void mineTabsHelpCenterPageIsServed() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        fingerTap(showMineTab().getWindow().getDecorView(), "帮助中心");
        WebViewActivity web = started(WebViewActivity.class);
        // The WebView is created once the activity lays out its page, so the test waits until
        // findFirst returns it.
        WebView view = await(() -> UserJobsTest.findFirst(web.getWindow().getDecorView(), WebView.class));
        // Robolectric's WebView loads nothing itself, so the test makes the same request by hand:
        // the last URL the screen loaded, opened with a plain HttpURLConnection.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        // Each header the screen passed with the load is copied onto the request, so the server
        // sees the same headers as the app's request would carry.
        shadowOf(view).getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        assertEquals(200, c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) {
            // The page body is decoded as UTF-8 and must hold the 帮助中心 title, which shows the
            // server served the help page and not an error page.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>帮助中心</title>"));
        }
    }

    @Test
    public void mineTabLeadsToTheAccountsFollowed() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + BaseAccountHelper.getInstance().getTicketId()
                + "&follow_uuid=" + otherUuid + "&status=1");
        FragmentActivity page = showMineTab();
        page.findViewById(R.id.llMyFollow).performClick();

        MyFollowListActivity follows = started(MyFollowListActivity.class);
        RecyclerView rows = UserJobsTest.findFirst(follows.getWindow().getDecorView(), RecyclerView.class);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 ? true : null);
        // A RecyclerView lays out no rows until it is measured and laid out, so it is given a 1080
        // by 1920 frame; without it viewWithText would find no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View name = await(() -> ScreenWaits.viewWithText(rows, "u" + other));
        // The tap goes to the item view holding the name, since the row and not the text view
        // carries the click.
        rows.findContainingItemView(name).performClick();
        Intent profile = nextScreen();
        assertEquals(PersonHomePageActivity.class.getName(), profile.getComponent().getClassName());
        // The profile must be opened for the followed account: its uuid travels in the "account"
        // extra.
        assertEquals(otherUuid, profile.getStringExtra("account"));
    }

    @Test
    public void mineTabShowsTheCertificationAndOpensNoCheckAgain() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Certification is stored on the server through UserProfileJobsTest.certify before the tab
        // opens, so the tab's request already sees it and shows 已认证.
        UserProfileJobsTest.certify(BaseAccountHelper.getInstance().getTicketId());
        FragmentActivity page = showMineTab();
        TextView hint = page.findViewById(R.id.tvAuthHint);
        await(() -> "已认证".contentEquals(hint.getText()) ? true : null);

        page.findViewById(R.id.rlMineAuth).performClick();
        // Gives any screen the tap might start time to be queued before the queue is checked.
        settle(500);
        Intent next;
        // Drains the whole started queue: each entry must be a system intent with no component, so
        // no screen of the app, certification included, was opened.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue("no certification screen", next.getComponent() == null);
        }
    }

    @Test
    public void mineTabShowsTheBeanBalance() throws Exception {
        String me = newPhone();
        get("/_standin/call/beans?account_uuid=" + makeAccount(me, "mypass1") + "&beans=37");
        loginAs(me, "mypass1");
        FragmentActivity page = showMineTab();
        TextView beans = page.findViewById(R.id.tvMyTqBeanNum);
        await(() -> "37趣豆".contentEquals(beans.getText()) ? true : null);
    }

    /** An account whose gifts spend past a level (200 beans: Lv2) has that wealth level on the mine tab and its wealth page. */
    @Test
    public void mineTabAndWealthPageShowTheLevelTheGiftsReached() throws Exception {
        String me = newPhone();
        get("/_standin/call/beans?account_uuid=" + makeAccount(me, "mypass1") + "&beans=200");
        String other = makeAccount(newPhone(), "other11");
        loginAs(me, "mypass1");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        // Two g_car gifts are sent to another account with the app's ticket; by the method's
        // comment this spending reaches Lv2.
        for (int i = 0; i < 2; i++) {
            get("/pp_live/v1/Live/sendGift?ticket_id=" + ticket + "&target_uuid=" + other + "&gift_id=g_car");
        }
        TextView level = showMineTab().findViewById(R.id.tvWealthLeve);
        // The tab's wealth level text must read "2" once the server's answer comes.
        await(() -> "2".contentEquals(level.getText()) ? true : null);
        // The wealth page is fetched from the server's /h5/wealthLevel path with the same ticket
        // and must say 财富等级 Lv2, so tab and page agree.
        try (java.io.InputStream in = new URL(StandInServer.start() + "/h5/wealthLevel?ticket_id=" + ticket).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("财富等级 Lv2"));
        }
    }

    /** Two accounts of different account levels each see their own on the mine tab. */
    @Test
    public void mineTabShowsTheAccountsOwnLevel() throws Exception {
        // Two accounts in turn, level 3 and level 12; each login replaces the one before on the
        // app, and a new tab is opened for each.
        for (String level : new String[] {"3", "12"}) {
            String me = newPhone();
            get("/_standin/account?mobile=" + me + "&password=" + cn.evterix.lib.okhttp.utils.StringUtils.entryPassword("mypass1")
                    + "&zenraren_level=" + level);
            loginAs(me, "mypass1");
            TextView shown = showMineTab().findViewById(R.id.tvAccountLeve);
            // level is a loop variable captured by the lambda; each round waits for its own value,
            // "3" then "12".
            await(() -> level.contentEquals(shown.getText()) ? true : null);
        }
    }

    /** A host's ticket ends (a login elsewhere) and a plain account logs in: its mine tab has no 聊主设置 row, even before its call status comes. */
    @Test
    public void mineTabAfterAnEndedHostTicketHasNoCallSettingsRow() throws Exception {
        String host = newPhone();
        get("/_standin/call/host?account_uuid=" + makeAccount(host, "mypass1") + "&price=30&online=0");
        loginAs(host, "mypass1");
        // The first tab belongs to the host; the row becomes visible only once its call status
        // arrives, so the test waits for VISIBLE.
        View hostRow = showMineTab().findViewById(R.id.rlCallHostSetting);
        await(() -> hostRow.getVisibility() == View.VISIBLE ? true : null);
        // Ends the host's ticket through the navigation and logs in a plain account made fresh.
        ticketEndsAndANewAccountLogsIn();
        // Read at once on a new tab with no wait: the row must already be GONE before any call
        // status for the new account could arrive.
        assertEquals(View.GONE, showMineTab().findViewById(R.id.rlCallHostSetting).getVisibility());
    }

    @Test
    public void logoutFromSettingsEndsTheTicketAndOpensLogin() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Kept before logout because the app's copy of the ticket is cleared by it; the server is
        // then asked about this old ticket.
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        ProfileRouter.toSettings();
        SettingActivity settings = started(SettingActivity.class);

        settings.findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        // After logout the app's stored ticket is the empty string.
        assertEquals("", BaseAccountHelper.getInstance().getTicketId());
        // The server must report the old ticket as ticket_expire, which shows the logout reached
        // the server and not only the app.
        assertEquals("ticket_expire", get("/pp_account/v1/Account/checkTicket?ticket_id=" + ticket).getString("response_status"));
    }

    @Test
    public void settingsRowsShowTheirWordsAndOpenTheirScreens() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ProfileRouter.toSettings();
        SettingActivity settings = started(SettingActivity.class);
        View screen = settings.getWindow().getDecorView();
        // Each tapRow call consumes exactly the one screen its row opened, so the assertions stay
        // paired with their rows.
        assertEquals("MessageSettingActivity", tapRow(screen, "通知"));
        assertEquals("AccountSafeActivity", tapRow(screen, "安全设置"));
        assertEquals("MessageBlackListActivity", tapRow(screen, "黑名单"));
        assertEquals("WebViewActivity 关于我们", tapRow(screen, "关于"));
        assertEquals("NetworkDiagnoseActivity", tapRow(screen, "线路测试"));
        // 清除本地数据 opens a dialog and no screen, so tap is used rather than tapRow.
        tap(screen, "清除本地数据");
        // Waits first for any dialog to exist, then for the confirm question inside its window;
        // getLatestDialog is null until the dialog is shown.
        await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要清除缓存吗？"));
    }

    /** The mine tab, as the navigation shows it. */
    private static FragmentActivity showMineTab() {
        // A bare FragmentActivity hosts the fragment, so no navigation screen or other tab is
        // built around it.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The route returns the mine fragment itself rather than starting a screen.
        Fragment mine = (Fragment) ARouter.getInstance().build(UserRoutes.mineFragment).navigation();
        // commitNow attaches the fragment at once, so its views exist when the caller looks them
        // up right after this method returns.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return page;
    }

    /** A place of one region code only (no city after the comma) reads on the mine tab by its name, with the account's name. */
    @Test
    public void mineTabReadsAPlaceOfOneCode() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Stores a place of one region code through the app's own NicknameApi; the second argument
        // is "0".
        new com.veltavio.zenraren.user.api.NicknameApi().updateBaseaddr("330000", "0");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        // Waits until the server's personalInfo holds baseaddr 330000, so the tab, opened after,
        // loads the new place and not the old one.
        await(() -> "330000".equals(get("/pp_account/v1/Account/personalInfo?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").optString("baseaddr")) ? true : null);
        FragmentActivity page = showMineTab();
        TextView address = page.findViewById(R.id.tvAccountAddress);
        // The tab must show the region's name, 浙江省 for code 330000, rather than the code itself.
        await(() -> "浙江省".contentEquals(address.getText()) ? true : null);
        assertEquals("u" + me, ((TextView) page.findViewById(R.id.tvAccountName)).getText().toString());
    }

    /** Settings, opened from the mine tab's 设置 row, show 返回 at the top left: a tap there closes them. */
    @Test
    public void settingsOpenedFromTheMineTabCloseByTheirBackButton() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        FragmentActivity page = showMineTab();
        tap(page.getWindow().getDecorView(), "设置");
        SettingActivity settings = started(SettingActivity.class);
        // The back word is waited for and then tapped as a finger would; the screen must then be
        // finishing.
        ScreenWaits.tap(await(() -> ScreenWaits.viewWithText(settings.getWindow().getDecorView(), "返回")));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void developerScreenIsOpenedFromItsHiddenSettingsRow() throws Exception {
        // Runs with no account logged in, since only the settings screen itself is under test.
        ProfileRouter.toSettings();
        SettingActivity settings = started(SettingActivity.class);
        View row = settings.findViewById(R.id.rlDeveloperMode);
        // The developer row starts hidden.
        assertEquals(View.GONE, row.getVisibility());
        // A tap on the screen's title text brings up a warning dialog; confirming it makes the
        // hidden row visible.
        settings.findViewById(R.id.module_title_text_view).performClick();
        MaterialDialog warning = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        // The developer screen is started for a result; nextForResult skips system intents started
        // for a result before it.
        ShadowActivity.IntentForResult dev = nextForResult(settings);
        assertEquals(DeveloperModeActivity.class.getName(), dev.intent.getComponent().getClassName());
        // Hands the settings screen an OK result from the developer screen, as the system would
        // after that screen's switch.
        shadowOf(settings).receiveResult(dev.intent, Activity.RESULT_OK, null);
        assertTrue("settings close after the developer screen's switch", settings.isFinishing());
    }

    @Test
    public void networkDiagnosisWritesItsLog() throws Exception {
        ProfileRouter.toCheckNetwork();
        NetworkDiagnoseActivity screen = started(NetworkDiagnoseActivity.class);
        screen.findViewById(R.id.btnDiagnose).performClick();
        // The log is read from the disk cache directory under zenraren/Log, file
        // touch_network_diagnose.txt, where the diagnosis writes.
        File log = new File(CacheDirUtils.getDiskCacheDir(screen, "zenraren/Log"), "touch_network_diagnose.txt");
        await(() -> log.exists() ? true : null);
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("127.0.0.1"));
        assertTrue("the image host answers the test picture: " + written, written.contains("[成功]"));

        screen.findViewById(R.id.btnDiagnose).performClick();  // a second run shows its own log alone
        TextView button = screen.findViewById(R.id.btnDiagnose);
        // The button's text returns to 开始诊断 when the second run has finished, so the shown text is
        // read only after that.
        await(() -> "开始诊断".contentEquals(button.getText()) ? true : null);
        String shown = ((TextView) screen.findViewById(R.id.text)).getText().toString();
        // indexOf equals lastIndexOf only when 开始本地网络诊断 occurs once, so the screen shows the
        // second run's log alone and not both runs joined.
        assertEquals(shown, shown.indexOf("开始本地网络诊断"), shown.lastIndexOf("开始本地网络诊断"));
    }

    @Test
    public void accountSafetyShowsThePhoneAndLeadsToThePasswordChange() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ProfileRouter.toAccountSafe();
        AccountSafeActivity safe = started(AccountSafeActivity.class);
        TextView phone = safe.findViewById(R.id.tvUserName);
        // The bound phone number must show on the safety screen.
        await(() -> me.contentEquals(phone.getText()) ? true : null);
        TextView prompt = safe.findViewById(R.id.tvSetPrompt); // the server's answer (the phone may show from the login's copy first)
        await(() -> prompt.length() > 0 ? true : null);
        // 去修改 is the prompt for an account that has a password; compare 去设置 in the test below.
        assertEquals("去修改", prompt.getText().toString());

        // With a password set, the password row opens the change screen.
        safe.findViewById(R.id.relChangePassword).performClick();
        assertEquals(ChangePwActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void passwordIsSetFromAccountSafetyWhenThereIsNone() throws Exception {
        String me = newPhone();
        get("/_standin/account?mobile=" + me + "&nickname=u" + me);
        // Asks the server to send a code to this number; lastCode then reads the code the server
        // sent.
        StandInServer.call("/Account/sendVerifyCode", "mobile", me);
        loginByCode(me, StandInServer.lastCode(me));
        ProfileRouter.toAccountSafe();
        AccountSafeActivity safe = started(AccountSafeActivity.class);
        TextView prompt = safe.findViewById(R.id.tvSetPrompt);
        // With no password on the account, the prompt reads 去设置.
        await(() -> "去设置".contentEquals(prompt.getText()) ? true : null);

        // With no password, the same row opens the set-password screen instead of the change
        // screen.
        safe.findViewById(R.id.relChangePassword).performClick();
        SetPassWordActivity set = started(SetPassWordActivity.class);
        type(set, R.id.editNewPassword, "fresh12");
        type(set, R.id.editConfirmNewPassword, "fresh12");
        // Both fields hold the same new password; the commit sends it to the server.
        set.findViewById(R.id.btnCommit).performClick();

        // back on the safety screen, the password row offers the change now
        await(() -> "去修改".contentEquals(prompt.getText()) ? true : null);
        safe.findViewById(R.id.relChangePassword).performClick();
        assertEquals(ChangePwActivity.class.getName(), nextScreen().getComponent().getClassName());
        // (a login here ends the app's ticket, so it comes last)
        await(() -> "success".equals(serverLogin(me, "fresh12").getString("response_status")) ? true : null);
    }

    /** The binding screen that codeScreenOfPhoneBinding opened. */
    private BindPhoneActivity bind;

    /** A new account without a bound phone binds this one (its own number): the code screen that its 绑定 opens. */
    private VerifyCodeActivity codeScreenOfPhoneBinding(String me) throws Exception {
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // The app's copy is marked as having no bound phone, so the binding screen handles this
        // number as a new binding.
        AccountHelper.getInstance().setMobileBound(false);
        // The binding screen is started from a fresh plain activity; the two numbers are passed on
        // to the route as they are.
        ProfileRouter.toBindPhone(Robolectric.buildActivity(Activity.class).setup().get(), 1, 2);
        bind = started(BindPhoneActivity.class);
        type(bind, R.id.etPhoneNum, me);
        bind.findViewById(R.id.btnBind).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return started(VerifyCodeActivity.class);
    }

    /** The code screen, reached from binding a phone, shows 返回 at the top left: a tap there asks, then goes back. */
    @Test
    public void codeScreenGoesBackByItsBackButton() throws Exception {
        VerifyCodeActivity verify = codeScreenOfPhoneBinding(newPhone());
        // Waits until the 返回 word both exists and is shown, since a tap on a hidden view would not
        // reach it.
        View back = await(() -> {
            View word = ScreenWaits.viewWithText(verify.getWindow().getDecorView(), "返回");
            return word != null && word.isShown() ? word : null;
        });
        ScreenWaits.tap(back);
        MaterialDialog ask = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        // The back tap must ask this exact question before leaving the code screen.
        assertEquals("验证码短信可能略有延迟，确定返回并重新开始？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(verify.isFinishing());
    }

    /** Back from the code screen while its countdown runs, 绑定 again reopens it on the time left; no new code is sent. */
    @Test
    public void bindingAgainWithinTheCountdownReopensTheCodeScreen() throws Exception {
        String me = newPhone();
        VerifyCodeActivity verify = codeScreenOfPhoneBinding(me);
        // The code is read before going back, to compare with the server's last code after binding
        // again.
        String code = await(() -> StandInServer.lastCode(me));
        verify.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The code screen's result is handed to the binding screen by hand, as the system would
        // when the code screen closes.
        shadowOf(bind).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        bind.findViewById(R.id.btnBind).performClick();
        Intent again = nextScreen();
        assertEquals(VerifyCodeActivity.class.getName(), again.getComponent().getClassName());
        // countDownTime carries the seconds left; 0 is the default when the extra is missing,
        // which would fail the check below.
        int left = again.getIntExtra("countDownTime", 0);
        // Some seconds have passed since the code was sent, so the time left must be above 3 and
        // at most 60.
        assertTrue("the time left: " + left, left > 3 && left <= 60);
        // The server's last code for the number is unchanged, so binding again sent no new code.
        assertEquals(code, StandInServer.lastCode(me));
    }

    /** One's own page, opened from the mine tab's 个人主页, offers no follow of oneself (the server refuses it). */
    @Test
    public void ownPageFromTheMineTabOffersNoFollow() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        tap(showMineTab().getWindow().getDecorView(), "个人主页");
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        // Waits until the account's own name shows, so the page has loaded before the follow
        // button is checked.
        View name = await(() -> {
            View found = ScreenWaits.viewWithText(page.getWindow().getDecorView(), "u" + me);
            return found != null && found.isShown() ? found : null;
        });
        assertTrue(name.isShown());
        // The + 关注 word may be missing from the page or present but hidden; either passes.
        assertTrue(ScreenWaits.viewWithText(page.getWindow().getDecorView(), "+ 关注") == null
                || !ScreenWaits.viewWithText(page.getWindow().getDecorView(), "+ 关注").isShown());
        // The follow button found by its id must not be shown either.
        assertTrue(!page.findViewById(R.id.btnUserPersonHomeFollow).isShown());
    }

    @Test
    public void phoneIsBoundByItsCode() throws Exception {
        String me = newPhone();
        VerifyCodeActivity verify = codeScreenOfPhoneBinding(me);
        // The code the server sent to this number is typed into the code screen.
        type(verify, R.id.etVerifyCode, await(() -> StandInServer.lastCode(me)));
        verify.findViewById(R.id.btnCommit).performClick();
        // Waits for the code screen to finish, which follows the server's answer to the commit.
        await(() -> verify.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The app's copy of the account must now say a phone is bound.
        assertTrue(AccountHelper.getInstance().isBindMobile());
    }

    @Test
    public void identityIsCertifiedThroughTheCertifiersPage() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Sex type "1" is stored on the app; the test below with "2" is refused before any
        // request.
        AccountHelper.getInstance().saveSexType("1");
        // A browser activity is registered with the package manager so an http VIEW intent has an
        // activity to resolve to.
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches http VIEW intents in the default category, as a browser's would.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        ProfileRouter.openIdentityVerify(false);
        ActivityController<VerifyIdentityActivity> controller =
                Robolectric.buildActivity(VerifyIdentityActivity.class, nextScreen()).setup();
        VerifyIdentityActivity verify = controller.get();
        type(verify, R.id.edAlipay, "me@pay.example");
        type(verify, R.id.edName, "张三");
        type(verify, R.id.edId, "110105194912310011");
        verify.findViewById(R.id.tvConfirm).performClick();
        // Waits for the first VIEW intent started; any other started intent is dropped from the
        // queue, and a null result keeps waiting.
        Intent page = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null || Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        });

        // the certifier passes the person and opens its answer link; the system hands it to the screen that takes it:
        // the open one only when that is singleTask (the certifier's page lies above it), else a new one
        String answer = new String(new URL(page.getDataString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(answer)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves the BROWSABLE VIEW link as the system would, to find which activity takes it.
        ActivityInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(VerifyIdentityActivity.class.getName(), taker.name);
        // singleTask means the open VerifyIdentityActivity receives the link, which is why
        // newIntent is delivered to the existing controller below.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, taker.launchMode);
        controller.newIntent(link);
        await(() -> verify.isFinishing() ? true : null);
        // After the link, the app's copy of the account must be certified and the screen
        // finishing.
        assertTrue(AccountHelper.getInstance().isCertified());
        // The server must agree: is_checked is "1" for this ticket.
        assertEquals("1", get("/pp_live/v1/Live/validateRewardAccount?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data").getString("is_checked"));

        // his ticket ended by a login elsewhere: the navigation forgets him and opens the login; the next account logged in
        // on the phone is not certified: its voice room application asks for the identity check
        ticketEndsAndANewAccountLogsIn();
        // The new account has no certification, so the voice room application goes on to the
        // identity check.
        assertEquals(VerifyIdentityActivity.class.getName(), voiceRoomApplication().getComponent().getClassName());

        // that one logs out (设置's 退出登录) and he logs in again: still certified, a voice room application goes on to opening the room
        LoginUtils.clearLoginInfo();
        loginAs(me, "mypass1");
        // The first account is still certified after logging in again, so the application goes on
        // to opening the room.
        assertEquals(OpenChatRoomActivity.class.getName(), voiceRoomApplication().getComponent().getClassName());
    }

    /** An ID card photo whose upload fails (gone from the gallery) leaves 提交 working: put back, a tap sends the three on. */
    @Test
    public void idCardPhotosAreSentAgainAfterAFailedUpload() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Grants phone state and storage permissions so the screen proceeds to the pickers without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens the caller application with an intro audio described as JSON, which leads to the
        // ID card upload screen.
        ProfileRouter.toApplyCaller(false, "{\"name\":\"intro.aac\",\"duration\":\"8\"}");
        // visible() attaches the window, so views report as shown and finger taps reach them.
        UploadIdentityCardActivity card = Robolectric.buildActivity(UploadIdentityCardActivity.class, nextScreen()).setup().visible().get();
        File front = null;
        // Three pickers in order: front, back, and hand-held card; each receives its own temporary
        // PNG.
        for (int picker : new int[] {R.id.relAddIdentityFront, R.id.relAddIdentityBack, R.id.relAddHandIdentity}) {
            File photo = File.createTempFile("idcard", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each photo is a 40 by 30 ARGB bitmap written as PNG at quality 100.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Only the first photo, the front, is remembered, so it can be removed and restored
            // later.
            front = front == null ? photo : front;
            card.findViewById(picker).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(card).getNextStartedActivityForResult();
            // The gallery's answer is faked as an OK result whose data is the photo file's URI.
            shadowOf(card).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Runs pending main-thread work so the chosen photo is taken in before the next picker
            // is tapped.
            ShadowLooper.idleMainLooper();
        }
        // The front photo's bytes are kept before deleting it, so the same file can be written
        // back after the failure.
        byte[] frontBytes = Files.readAllBytes(front.toPath());
        assertTrue(front.delete());
        ScreenWaits.tap(card.findViewById(R.id.btnUploadIdentity));
        // Waits for a toast holding 上传图片失败; getLatestToast is null until one is shown.
        await(() -> ShadowToast.getLatestToast() == null ? null : ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), "上传图片失败"));

        Files.write(front.toPath(), frontBytes);
        ScreenWaits.tap(card.findViewById(R.id.btnUploadIdentity));
        // With the front photo back in place, the second tap sends all three and the flow goes on
        // to the caller contact screen.
        assertEquals(CallerContactActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void strangerMessagesAreTurnedOffInMessageSettings() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        MessageSettingActivity settings = openMessageSettings();
        CheckBox strangers = settings.findViewById(R.id.ckStrangerReceiveSetting);
        // The stranger checkbox starts checked once the server's settings arrive, so the test
        // waits for that before tapping.
        await(() -> strangers.isChecked() ? true : null);

        strangers.performClick();
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        // After the tap the server's is_stranger_on must become "0"; the test waits since the
        // update is sent in the background.
        await(() -> "0".equals(get("/pp_account/v1/Account/getPushConfig?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("is_stranger_on")) ? true : null);
    }

    @Test
    public void identityOfTheOtherSexIsRefusedBeforeAnyRequest() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Sex type "2" is stored; with it, confirming must be refused on the app itself.
        AccountHelper.getInstance().saveSexType("2");
        ProfileRouter.openIdentityVerify(false);
        VerifyIdentityActivity verify = started(VerifyIdentityActivity.class);
        type(verify, R.id.edAlipay, "me@pay.example");
        type(verify, R.id.edName, "张三");
        type(verify, R.id.edId, "110105194912310011");
        verify.findViewById(R.id.tvConfirm).performClick();
        // The confirm button stays enabled, because asking for a certification would disable it.
        assertTrue("no certification was asked for (it disables the button)", verify.findViewById(R.id.tvConfirm).isEnabled());
    }

    /** 消息免打扰's hours are the account's: another account logged in on the phone afterwards has none. */
    @Test
    public void quietHoursAreSetFromMessageSettingsForTheAccount() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        MessageSettingActivity settings = openMessageSettings();
        // Waits for the screen's server answer before reading quiet hours, so the first reading is
        // taken after the screen has asked.
        await(() -> ((CheckBox) settings.findViewById(R.id.ckStrangerReceiveSetting)).isChecked() ? true : null);
        // quietHours joins start and span: no quiet hours reads as "null 0".
        assertEquals("null 0", quietHours());  // none yet (asked after the screen asked: it has its answer)
        settings.findViewById(R.id.ckNeverRing).performClick();
        settings.findViewById(R.id.noDisturbTime).performClick();

        // The time screen is started for a result; nextForResult skips system intents.
        ShadowActivity.IntentForResult asked = nextForResult(settings);
        // The time screen is built from the very intent it was started with, so its result matches
        // that request.
        MsgNotifyTimeSettingActivity time = Robolectric.buildActivity(MsgNotifyTimeSettingActivity.class, asked.intent).setup().get();
        ((TimePicker) time.findViewById(R.id.timePicker)).setHour(23);
        // finish() sets the time screen's result, which is then relayed to the settings screen by
        // hand.
        time.finish();
        shadowOf(settings).receiveResult(asked.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        // Start 23:00:00 with a span of 540 minutes ends the quiet hours at 08:00.
        assertEquals("23:00:00 540", quietHours());

        ProfileRouter.toSettings();
        // Logs out through settings and confirms, as a user would, before the next account logs
        // in.
        started(SettingActivity.class).findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        String next = newPhone();
        makeAccount(next, "mypass1");
        loginAs(next, "mypass1");
        CheckBox nextQuiet = openMessageSettings().findViewById(R.id.ckNeverRing);
        // The second account on the same phone has no quiet hours and its never-ring box is
        // unchecked.
        assertEquals("null 0", quietHours());
        assertFalse(nextQuiet.isChecked());
    }

    /** The logged-in account's quiet hours as RongCloud answers them: start and span. */
    private static String quietHours() throws Exception {
        // A one-element array lets the anonymous callback hand its answer out; it stays null until
        // onSuccess runs.
        String[] quiet = new String[1];
        RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String start, int span) {
                // Start and span are joined with a space; a start of null prints as "null".
                quiet[0] = start + " " + span;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Waits until the callback has written its answer, then returns it.
        return await(() -> quiet[0]);
    }

    @Test
    public void genderVideoIsRecordedUploadedAndSentForReview() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ProfileRouter.openGenderCertification();
        // The certification screen is opened by its route and taken from the started queue.
        CertificationActivity cert = started(CertificationActivity.class);
        View entry = cert.findViewById(R.id.relVideoCertification);
        // Records the video and returns the camera request, so its OK result can be delivered
        // below.
        ShadowActivity.IntentForResult camera = videoRecorded(cert);
        shadowOf(cert).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The entry becomes disabled once the video is uploaded and sent for review, so the test
        // waits for isEnabled to turn false.
        await(() -> entry.isEnabled() ? null : true);
        // The server's handleStatus "1" for this ticket is what the test expects after sending for
        // review.
        assertEquals("1", get("/pp_api/v1/Call/certificationDetail?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data").getString("handleStatus"));

        // reopened, the screen shows the video under review; that passes no real-name check: a voice room application asks for it
        ProfileRouter.openGenderCertification();
        View reopened = started(CertificationActivity.class).findViewById(R.id.relVideoCertification);
        // Reopened, the entry stays disabled while the video is under review.
        await(() -> reopened.isEnabled() ? null : true);
        // A video under review does not count as the real-name check, so the voice room
        // application goes on to the identity check.
        assertEquals(VerifyIdentityActivity.class.getName(), voiceRoomApplication().getComponent().getClassName());
    }

    /** The screen, recreated while the camera records (turned, or its process reclaimed), still takes the video. */
    @Test
    public void genderVideoIsTakenWhenTheScreenWasRecreatedDuringRecording() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ProfileRouter.openGenderCertification();
        // Waits for the CertificationActivity intent itself, dropping any other started intents
        // before it.
        Intent opened = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && CertificationActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // A controller is kept so the screen can be recreated while the camera request is still
        // open.
        ActivityController<CertificationActivity> controller = Robolectric.buildActivity(CertificationActivity.class, opened).setup();
        ShadowActivity.IntentForResult camera = videoRecorded(controller.get());

        // recreate() replaces the activity with a new instance, as on rotation; the camera's
        // result is then delivered to that new one.
        CertificationActivity again = controller.recreate().get();
        View entry = again.findViewById(R.id.relVideoCertification);
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The new instance must still take the video and upload it, shown by the entry turning
        // disabled and the server's handleStatus.
        await(() -> entry.isEnabled() ? null : true);
        assertEquals("1", get("/pp_api/v1/Call/certificationDetail?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data").getString("handleStatus"));
    }

    /** On the gender certification, the video is recorded (its entry, then the dialog's record button): the camera's request, its file written. */
    private static ShadowActivity.IntentForResult videoRecorded(CertificationActivity cert) throws Exception {
        TextView firstStep = cert.findViewById(R.id.tvDetailFirst);
        // The first step's text is filled from the server; the entry is tapped only after it has
        // loaded.
        await(() -> firstStep.getText().length() > 0 ? true : null);
        cert.findViewById(R.id.relVideoCertification).performClick();
        // The entry opens a dialog whose record button asks the camera to record.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStartRecordVideo).performClick();
        // Waits for the VIDEO_CAPTURE request, dropping other results started before it; a null
        // result keeps waiting.
        ShadowActivity.IntentForResult camera = await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(cert).getNextStartedActivityForResult();
            return next == null || MediaStore.ACTION_VIDEO_CAPTURE.equals(next.intent.getAction()) ? next : null;
        });
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a few fixed bytes to the camera's output path, so a file exists where the screen
        // expects the recorded video.
        Files.write(new File(output.getPath()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return camera;
    }

    /** Opens a voice room application and agrees to its terms: answers the screen it goes on to. */
    private static Intent voiceRoomApplication() throws Exception {
        ARouter.getInstance().build(CallRoutes.applyChatRoomHost).navigation();
        ApplyChatRoomHostActivity apply = started(ApplyChatRoomHostActivity.class);
        TextView agreement = apply.findViewById(R.id.tvContent);
        // The agreement text loads from the server; the agree button is tapped only after it
        // shows.
        await(() -> agreement.length() > 0 ? true : null);
        apply.findViewById(R.id.btnAgree).performClick();
        return nextScreen();
    }

    @Test
    public void voiceCheckPassesWithTheSpokenCode() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Opened by route with request code 111 from a fresh plain activity, so the screen runs as
        // one started for a result.
        ARouter.getInstance().build("/user/voiceVerify").navigation(Robolectric.buildActivity(Activity.class).setup().get(), 111);
        VoiceVerifyActivity voice = started(VoiceVerifyActivity.class);
        // The voice call goes to the logged-in account's phone, which the screen must show.
        assertEquals("the phone the call goes to", me, ((TextView) voice.findViewById(R.id.tvPhoneNumber)).getText().toString());
        voice.findViewById(R.id.btnGetVerifyCode).performClick();
        type(voice, R.id.editVerificationCode, await(() -> StandInServer.lastCode(me)));
        voice.findViewById(R.id.btnSubmitVerify).performClick();
        // A correct code makes the screen finish with an OK result.
        await(() -> voice.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
    }

    /** 账号与安全 -> the phone row -> 更换手机号 -> the password and a new number -> its code: the account moves to the new number, as the app tells it. */
    @Test
    public void phoneChangeMovesTheLoginToTheNewNumber() throws Exception {
        String me = newPhone();
        String next = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ProfileRouter.toAccountSafe();
        AccountSafeActivity safe = started(AccountSafeActivity.class);
        TextView phone = safe.findViewById(R.id.tvUserName);
        // The phone shows first, possibly from the login's stored copy, before the server answers.
        await(() -> me.contentEquals(phone.getText()) ? true : null);
        TextView prompt = safe.findViewById(R.id.tvSetPrompt); // the rows take taps once the server answered
        // Waits for the server's prompt, after which the rows take taps.
        await(() -> prompt.length() > 0 ? true : null);
        safe.findViewById(R.id.linPhoneNum).performClick();
        MaterialDialog reasons = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        View change = await(() -> ScreenWaits.viewWithText(reasons.getWindow().getDecorView(), "更换手机号"));
        // The reasons dialog lists its options in a RecyclerView; the tap goes to the item holding
        // 更换手机号.
        reasons.getRecyclerView().findContainingItemView(change).performClick();

        VerifyPwdActivity check = started(VerifyPwdActivity.class);
        // The new number and the current password are entered on the password check screen.
        type(check, R.id.etPhone, next);
        type(check, R.id.etpwd, "mypass1");
        check.findViewById(R.id.btnverify).performClick();
        VerifyCodeActivity verify = started(VerifyCodeActivity.class);
        // The server's last code for the new number is typed into the code screen.
        type(verify, R.id.etVerifyCode, await(() -> StandInServer.lastCode(next)));
        verify.findViewById(R.id.btnCommit).performClick();
        await(() -> verify.isFinishing() ? true : null);
        // Results are relayed in the order the screens close: code screen to password check, then
        // password check to safety screen.
        shadowOf(check).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        shadowOf(safe).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // The safety screen must now show the new number.
        await(() -> next.contentEquals(phone.getText()) ? true : null);
        ARouter.getInstance().build("/user/voiceVerify").navigation(safe, 111);  // 安全验证 tells the phone its code goes to
        assertEquals(next, ((TextView) started(VoiceVerifyActivity.class).findViewById(R.id.tvPhoneNumber)).getText().toString());
        // (a login here ends the app's ticket, so it comes last)
        assertEquals("unreg_mobile", serverLogin(me, "mypass1").getString("response_status"));
        // The same password logs in by the new number.
        assertEquals("success", serverLogin(next, "mypass1").getString("response_status"));
    }

    /** Logs in on the server by the phone's code and keeps the account as the login screen does. */
    private static void loginByCode(String mobile, String code) throws Exception {
        // The server's code login returns the account data under info.data.
        org.json.JSONObject data = StandInServer.call("/Account/loginByVerify", "mobile", mobile, "verify", code)
                .getJSONObject("info").getJSONObject("data");
        // The data is parsed into AccountInfo with the app's own Gson and stored through
        // LoginPresenter.saveAccount, so the app holds the same login state as after its login
        // screen.
        com.veltavio.zenraren.user.presenter.LoginPresenter.saveAccount(
                cn.evterix.lib.okhttp.utils.OkGsonUtils.getGson().fromJson(data.toString(), com.veltavio.zenraren.user.bean.AccountInfo.class));
    }

    /** A finger's tap where the word shows, the screen scrolled to it first (the tab is longer than the screen); it must show. */
    private static void fingerTap(View screen, String word) throws Exception {
        // The word must both be found and be shown before the tap.
        View label = await(() -> {
            View found = ScreenWaits.viewWithText(screen, word);
            return found != null && found.isShown() ? found : null;
        });
        // requestRectangleOnScreen with immediate true asks the parents to scroll the label fully
        // into view at once, before the tap.
        label.requestRectangleOnScreen(new android.graphics.Rect(0, 0, label.getWidth(), label.getHeight()), true);
        ScreenWaits.tap(label);
    }

    /** Taps the row that shows the word (a tap on the word goes to the row that holds it); it must show. */
    static void tap(View screen, String word) throws Exception {
        // Waits for a view showing the word; the assertion then fails if it is not shown.
        View label = await(() -> ScreenWaits.viewWithText(screen, word));
        assertTrue(word + " shows", label.isShown());
        View row = label;
        // Walks up through the parents until a view with a click listener is found; that view is
        // clicked. An ancestor with a listener must exist.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Taps the row that shows the word; answers the screen it opens: its class's simple name, and a web page's title. */
    static String tapRow(View screen, String word) throws Exception {
        tap(screen, word);
        // The screen the tap opened, skipping system intents.
        Intent next = nextScreen();
        String name = next.getComponent().getClassName();
        // Takes the text after the last dot: com.veltavio.zenraren.common.activity.WebViewActivity
        // gives WebViewActivity; with a "tl" extra of 关于我们 it gives "WebViewActivity 关于我们".
        return name.substring(name.lastIndexOf('.') + 1) + (next.hasExtra("tl") ? " " + next.getStringExtra("tl") : "");
    }

    /** The next of the app's own screens started (the system's, with no component, are passed over). */
    /** The account's ticket ends by a login elsewhere: the navigation forgets him and opens the login, where a new account logs in. */
    private static void ticketEndsAndANewAccountLogsIn() throws Exception {
        // The navigation screen is set up first so that it exists when the expiry event is posted;
        // it is expected to open the login in answer.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        EventBusUtils.post(new EventTicketExpire());
        // The login screen must be opened before the new account logs in.
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        String next = newPhone();
        makeAccount(next, "mypass1");
        loginAs(next, "mypass1");
    }

    /**
     * The next started intent of one of the app's own screens.
     */
    static Intent nextScreen() throws Exception {
        // Started intents with no component are taken off the queue and skipped; returning null
        // keeps await polling until an app screen is started.
        return await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null || next.getComponent() != null ? next : null;
        });
    }

    /** The next of the app's own screens the activity started for a result (the system's are passed over). */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) throws Exception {
        return await(() -> {
            // Waits for an app screen started for a result: one with a component and no action;
            // intents with an action, such as the camera's or the gallery's, are skipped.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            return next == null || next.intent.getComponent() != null && next.intent.getAction() == null ? next : null;
        });
    }

    /**
     * The screen the last route or starter opened, set up as the system would. A route may open it after the newest
     * started screen is read, and screens started for a result stay among the started ones: those are passed over.
     */
    static <A extends Activity> A started(Class<A> type) throws Exception {
        // Started intents for other classes are taken off the queue and dropped; only the one for
        // this class is kept.
        Intent intent = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // setup() runs create, start and resume, so the returned activity is ready for taps.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
