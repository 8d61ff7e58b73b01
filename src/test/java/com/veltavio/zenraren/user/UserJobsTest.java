/*
 * Drives the account and profile screens through their routes against StandInServer, then checks
 * the results both on screen and by calling the server's endpoints directly. Tests create accounts
 * on the server with makeAccount, log the app in with loginAs, and open screens with open or with
 * UserRouter plus ScreenWaits.opened and Robolectric. Because the app's requests answer off the
 * main thread, every check goes through await, which idles the main looper and polls until a value
 * appears, or through settle, which idles for a fixed time. The static helpers are package-visible
 * and are also used by UserAvatarTest; RANDOM is shared by all tests for new phone numbers.
 */
package com.veltavio.zenraren.user;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evterix.lib.okhttp.utils.OkGsonUtils;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.UserRoutes;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.dialog.CreateOperatorDialog;
import com.veltavio.zenraren.module.main.NavigationActivity;
import com.veltavio.zenraren.module.user.activity.AttentionUserActivity;
import com.veltavio.zenraren.module.user.activity.EditPersonalActivity;
import com.veltavio.zenraren.module.user.activity.PersonalHomeInfoTabActivity;
import com.veltavio.zenraren.user.activity.ChangePwActivity;
import com.veltavio.zenraren.user.activity.ForgetPwdActivity;
import com.veltavio.zenraren.user.activity.MessageBlackListActivity;
import com.veltavio.zenraren.user.activity.MyFansListActivity;
import com.veltavio.zenraren.user.activity.PersonalInfoActivity;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.AccountInfo;
import com.veltavio.zenraren.user.presenter.LoginPresenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account and profile screens as their routes open them, against the stand-in server: reset and change
 * of a password, fans, the blacklist and an account's home page.
 */
@RunWith(AppTestRunner.class)
public class UserJobsTest {

    /**
     * Unseeded and shared, so every run and every test draws fresh phone numbers and the accounts
     * of earlier tests on the same server do not clash with new ones.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        // Each test starts with no account in the app; tests that need one log in themselves.
        StandInServer.logoutInApp();
    }

    @Test
    public void hostGetsTheHostMenuFromThePublishButton() throws Exception {
        StandInServer.useInApp(StandInServer.newAccount("host", "is_host", "1"));
        // The cached host status is set back to "-1", so the host menu must appear without a host
        // status already held in the app.
        UserAccountInfo.getInstance().setHostStatus("-1");  // not known yet, as after a login
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        navigation.findViewById(R.id.ivPublish).performClick();
        // The latest dialog may be some other dialog at first; returning null until it is a
        // CreateOperatorDialog makes the wait yield only the host menu.
        Dialog menu = await(() -> ShadowDialog.getLatestDialog() instanceof CreateOperatorDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnLive).getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "oldpass");
        ForgetPwdActivity screen = open(UserRoutes.forgetPwd, ForgetPwdActivity.class);
        type(screen, R.id.et_phone_input, phone);
        screen.findViewById(R.id.btn_get_vercode).performClick();
        // The verification code is polled from the server, since it is recorded only once the
        // app's send-code request has reached it.
        type(screen, R.id.et_vercode_input, await(() -> StandInServer.lastCode(phone)));
        type(screen, R.id.et_pw_input, "newpass");
        screen.findViewById(R.id.btn_done).performClick();

        // The screen finishing is the sign that the reset request has been answered; the result
        // code is checked only after that.
        await(() -> screen.isFinishing() ? "done" : null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server is asked directly: the new password must log in and the old one must be
        // refused with "Failure".
        assertEquals("success", serverLogin(phone, "newpass").getString("response_status"));
        assertEquals("Failure", serverLogin(phone, "oldpass").getString("response_status"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "first1");
        loginAs(phone, "first1");
        ChangePwActivity screen = open(UserRoutes.changePwd, ChangePwActivity.class);
        type(screen, R.id.et_old_pw_input, "wrong1");
        type(screen, R.id.et_new_pw_input, "second2");
        screen.findViewById(R.id.btn_done).performClick();
        // There is nothing to wait for on a refused change, so the looper is idled for 1.5 s to
        // let the request answer, and then the screen must still be open.
        settle(1500);
        assertTrue("a wrong old password changes nothing", !screen.isFinishing());

        // Only the old password is retyped; the new password field still holds "second2" from the
        // first try.
        type(screen, R.id.et_old_pw_input, "first1");
        screen.findViewById(R.id.btn_done).performClick();
        await(() -> screen.isFinishing() ? "done" : null);
        assertEquals("success", serverLogin(phone, "second2").getString("response_status"));
    }

    @Test
    public void fanIsFollowedBackFromTheFansList() throws Exception {
        String fan = newPhone();
        String me = newPhone();
        makeAccount(fan, "fanpass");
        makeAccount(me, "mypass1");
        // The fan is logged in on the server only, so the app stays free for loginAs below and the
        // fan's ticket can send the follow.
        String fanTicket = serverLogin(fan, "fanpass").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        String myUuid = loginAs(me, "mypass1");
        // The fan follows me through the server with status=1, so the fans list has a row when it
        // opens.
        assertEquals("success", get("/pp_api/v1/Follow/handleFollow?ticket_id=" + fanTicket + "&follow_uuid=" + myUuid + "&status=1")
                .getString("response_status"));

        MyFansListActivity screen = open(UserRoutes.myFansList, MyFansListActivity.class);
        RecyclerView list = findFirst(screen.getWindow().getDecorView(), RecyclerView.class);
        // The adapter may be null or empty until the list's request answers; the wait ends once
        // there is at least one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? "loaded" : null);
        // the relation button says what it does, and a finger's tap on its word follows back
        View followBack = await(() -> {
            // Text found on a row that is not shown would not take a tap, so the wait goes on
            // until the word is visible.
            View word = ScreenWaits.viewWithText(list, "回关");
            return word != null && word.isShown() ? word : null;
        });
        ScreenWaits.tap(followBack);

        // friend_count turns "1" only once the follow back has reached the server; the row's label
        // then changes to "互相关注".
        await(() -> "1".equals(relationCounts().getString("friend_count")) ? "friends" : null);
        await(() -> ScreenWaits.viewWithText(list, "互相关注"));
    }

    @Test
    public void blockedAccountIsUnblockedFromTheBlacklist() throws Exception {
        String other = newPhone();
        String me = newPhone();
        String otherUuid = makeAccount(other, "other11");
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // The ticket loginAs saved for the app, used to block the other account straight on the
        // server.
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        get("/pp_api/v1/User/handleBlackList?ticket_id=" + ticket + "&black_uuid=" + otherUuid + "&status=1");

        MessageBlackListActivity screen = open(UserRoutes.messageBlacklist, MessageBlackListActivity.class);
        ListView list = screen.findViewById(R.id.listViewBlackList);
        // The list has exactly one row once the blacklist has loaded.
        await(() -> list.getAdapter().getCount() == 1 ? "loaded" : null);
        // getView with a null convertView builds a new row bound to item 0, whose remove button is
        // clicked directly.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tvRemoveBlack).performClick();

        await(() -> list.getAdapter().getCount() == 0 ? "removed" : null);
        // The server's own blacklist must be empty too, not just the list on screen.
        assertEquals(0, get("/pp_msg/v1/Message/blackList?ticket_id=" + ticket).getJSONObject("info").getJSONArray("data").length());
    }

    @Test
    public void homeTabPageShowsTheAccount() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        UserRouter.openPersonalHomeTab(otherUuid);
        // The intent the router started; building the page from it gives it the route's extras,
        // such as the account uuid.
        Intent intent = ScreenWaits.opened(PersonalHomeInfoTabActivity.class);
        assertEquals(PersonalHomeInfoTabActivity.class.getName(), intent.getComponent().getClassName());
        PersonalHomeInfoTabActivity page = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class, intent).setup().get();
        TextView nickname = page.findViewById(com.veltavio.zenraren.R.id.tvNickName);
        // makeAccount names each account "u" plus its phone number.
        await(() -> ("u" + other).contentEquals(nickname.getText()) ? "shown" : null);

        // follow him from the head, then message him
        View head = page.findViewById(com.veltavio.zenraren.R.id.personalHomeHead);
        await(() -> ((TextView) head.findViewById(com.veltavio.zenraren.R.id.tvFollowNum)).length() > 0 ? "counted" : null);  // the follow state's own answer (a tap before it does nothing)
        head.findViewById(com.veltavio.zenraren.R.id.tvFollow).performClick();
        // The server's follow_count is checked first, then the followed icon on the head.
        await(() -> "1".equals(relationCounts().getString("follow_count")) ? "followed" : null);
        await(() -> head.findViewById(com.veltavio.zenraren.R.id.ivHasFollow).getVisibility() == View.VISIBLE ? "shown" : null);
        await(() -> ScreenWaits.viewWithText(head, "粉丝 1")); // his fans counted, as his page opened again reads
        View message = await(() -> com.veltavio.zenraren.ScreenWaits.viewWithText(head, "私信")); // the message icon's word, on it
        await(() -> message.isShown() ? "shown" : null);
        com.veltavio.zenraren.ScreenWaits.tap(message);
        // nextScreen yields the next screen started; its extras must carry his uuid and his name.
        Intent chat = UserAccountJobsTest.nextScreen();
        assertEquals(otherUuid, chat.getStringExtra("accountId"));
        assertEquals("u" + other, chat.getStringExtra("nickname"));
    }

    @Test
    public void homeTabPagesTabsTakeATapOnceItsHeadIsScrolledAway() throws Exception {
        String otherUuid = makeAccount(newPhone(), "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // Opened at index 1, so the later tab tap has to change the page.
        UserRouter.openPersonalHomeTabAt(otherUuid, 1);  // as a flipped CP card opens it: on his games
        PersonalHomeInfoTabActivity page = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        await(() -> ((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvFollowNum)).length() > 0 ? "counted" : null);

        // a finger drags the page up until the head is gone and the bar shows; the tabs stay in reach under it
        widget.HeaderViewPager scroll = page.findViewById(com.veltavio.zenraren.R.id.headScrollableLayout);
        View bar = page.findViewById(com.veltavio.zenraren.R.id.personalHomeToolBar);
        // At most 8 drags, stopping once scrollY reaches getMaxY; each drag goes from 200 px to 20
        // px below the view's top, 180 px up, so at most 1440 px in all.
        for (int i = 0; i < 8 && scroll.getScrollY() < scroll.getMaxY(); i++) {
            int[] at = new int[2];
            scroll.getLocationInWindow(at);
            drag(scroll.getRootView(), at[0] + scroll.getWidth() / 2f, at[1] + 200, at[1] + 20);
        }
        // The toolbar background shows once the head is scrolled away.
        assertEquals(View.VISIBLE, bar.findViewById(com.veltavio.zenraren.R.id.rlToolBarBg).getVisibility());
        ScreenWaits.tap(ScreenWaits.viewWithText(page.findViewById(com.veltavio.zenraren.R.id.tabLayout), "动态"));
        // Tapping the tab labelled "动态" must switch the pager from index 1 to page 0.
        assertEquals(0, ((android.support.v4.view.ViewPager) page.findViewById(com.veltavio.zenraren.R.id.viewPager)).getCurrentItem());
    }

    /** The bar's 私信 (shown once the head is scrolled away) opens the chat with him: his name and his avatar. */
    @Test
    public void homeTabPagesBarMessageOpensTheChatWithHisAvatar() throws Exception {
        String other = newPhone();
        // Created straight through the _standin endpoint, because makeAccount sets no avatar; the
        // avatar path is given so the chat extras can be checked against it.
        String otherUuid = get("/_standin/account?mobile=" + other + "&password=" + StringUtils.entryPassword("other11")
                + "&nickname=u" + other + "&avatar=/avatar/" + other + ".png").getJSONObject("info").getJSONObject("data").getString("account_uuid");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        UserRouter.openPersonalHomeTab(otherUuid);
        PersonalHomeInfoTabActivity page = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        await(() -> ("u" + other).contentEquals(((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvNickName)).getText()) ? "shown" : null);

        widget.HeaderViewPager scroll = page.findViewById(com.veltavio.zenraren.R.id.headScrollableLayout);
        for (int i = 0; i < 8 && scroll.getScrollY() < scroll.getMaxY(); i++) {
            int[] at = new int[2];
            scroll.getLocationInWindow(at);
            drag(scroll.getRootView(), at[0] + scroll.getWidth() / 2f, at[1] + 200, at[1] + 20);
        }
        View bar = page.findViewById(com.veltavio.zenraren.R.id.personalHomeToolBar);
        ScreenWaits.tap(bar.findViewById(com.veltavio.zenraren.R.id.ivToolBarMsg));
        Intent chat = UserAccountJobsTest.nextScreen();
        assertEquals(otherUuid, chat.getStringExtra("accountId"));
        assertEquals("u" + other, chat.getStringExtra("nickname"));
        // The chat gets the same avatar path the account was created with.
        assertEquals("/avatar/" + other + ".png", chat.getStringExtra("avatar"));
    }

    @Test
    public void homeTabPageHeadReadsThePlacesNamesAndStarSign() throws Exception {
        PersonalHomeInfoTabActivity page = pageOfOneWhoSetHisBirthAndPlace("0");
        TextView place = page.findViewById(com.veltavio.zenraren.R.id.tvArea);
        await(() -> place.length() > 0 ? "shown" : null);
        // The place must read as names, not as the region ids saved in the helper, and the star
        // sign must follow from the saved birth date.
        assertEquals("浙江省 杭州市", place.getText().toString());
        assertEquals("白羊座", ((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvConstellation)).getText().toString());
    }

    /** What he keeps secret in his profile editor (保密后他人看不到) is not in his page's head: no age, star sign or place. */
    @Test
    public void homeTabPageHeadLeavesOutWhatTheAccountKeepsSecret() throws Exception {
        PersonalHomeInfoTabActivity page = pageOfOneWhoSetHisBirthAndPlace("1");
        await(() -> ((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvNickName)).length() > 0 ? "shown" : null);
        // Each of the three views must not be shown; a failing assertion names the view by its
        // resource entry name.
        for (int id : new int[] {com.veltavio.zenraren.R.id.tvSexAge, com.veltavio.zenraren.R.id.tvConstellation, com.veltavio.zenraren.R.id.tvArea}) {
            assertTrue(page.getResources().getResourceEntryName(id) + " hidden", !page.findViewById(id).isShown());
        }
    }

    /**
     * Another account sets his birth and place as his profile editor saves them (the place as the region picker's
     * ids), secret ("1") or not ("0"); then a new account opens his home tab page as a flipped CP card does.
     */
    private PersonalHomeInfoTabActivity pageOfOneWhoSetHisBirthAndPlace(String secret) throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        // The app is logged in as him, so the profile calls below are made for his account.
        loginAs(other, "other11");
        NicknameApi profile = new NicknameApi();
        // The birth is sent as epoch seconds of noon in the system's time zone on that date.
        profile.updateBirth(java.time.LocalDate.of(2000, 4, 5).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(), secret);
        profile.updateBaseaddr("330000,330100", secret);
        // The profile calls answer off the main thread, so the server is polled until birth, place
        // and the secret flag are all saved as sent.
        await(() -> {
            JSONObject data = get("/pp_api/v1/Account/getAccountInfo?account_uuid=" + otherUuid).getJSONObject("info").getJSONObject("data");
            return data.getLong("birth") > 0 && data.getString("baseaddr").length() > 0
                    && secret.equals(data.getString("baseaddr_is_secret")) ? "saved" : null;
        });
        String me = newPhone();
        makeAccount(me, "mypass1");
        // The app switches to a new account, so his page is seen by someone else, to whom secret
        // fields must not show.
        loginAs(me, "mypass1");
        UserRouter.openPersonalHomeTabAt(otherUuid, 1);
        return Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
    }

    @Test
    public void homeTabPageBlocksTheAccountFromItsMenu() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        String myUuid = loginAs(me, "mypass1");
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + serverLogin(other, "other11").getJSONObject("info").getJSONObject("data")
                .getString("ticket_id") + "&follow_uuid=" + myUuid + "&status=1");  // he is my fan
        UserRouter.openPersonalHomeTab(otherUuid);
        Intent intent = ScreenWaits.opened(PersonalHomeInfoTabActivity.class);
        PersonalHomeInfoTabActivity page = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class, intent).setup().get();
        // The nickname is filled once the page's account request has answered.
        await(() -> ((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvNickName)).getText().length() > 0 ? "shown" : null);
        await(() -> ((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvFollowNum)).length() > 0 ? "counted" : null);  // the block state's own answer (blocking before it does nothing)

        page.findViewById(com.veltavio.zenraren.R.id.personalHomeToolBar).findViewById(com.veltavio.zenraren.R.id.ivMenu).performClick();
        // The menu opened from the toolbar's more button is the latest dialog.
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        View block = await(() -> com.veltavio.zenraren.ScreenWaits.viewWithText(menu.getWindow().getDecorView(), "黑名单"));
        // findContainingItemView gives the list row holding the "黑名单" text; the row is what takes
        // the click.
        menu.getRecyclerView().findContainingItemView(block).performClick();
        // The confirmation is a second dialog, so the wait skips the menu until a newer dialog is
        // the latest.
        MaterialDialog confirm = await(() -> ShadowDialog.getLatestDialog() != menu ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        // Blocking counts only once the server's blacklist holds exactly one entry.
        await(() -> get("/pp_msg/v1/Message/blackList?ticket_id=" + ticket).getJSONObject("info").getJSONArray("data").length() == 1 ? "blocked" : null);
        assertEquals("0", relationCounts().getString("fans_count"));  // blocked, he follows me no more (此用户不能关注您)
    }

    @Test
    public void ownHomeTabPageLeadsToTheAccountsFollowedAndCountsAnUnfollow() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        String myUuid = loginAs(me, "mypass1");
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + BaseAccountHelper.getInstance().getTicketId()
                + "&follow_uuid=" + otherUuid + "&status=1");
        UserRouter.openPersonalHomeTab(myUuid);
        Intent intent = ScreenWaits.opened(PersonalHomeInfoTabActivity.class);
        // The controller is kept so the page can be stopped while the list is in front and
        // restarted afterwards.
        org.robolectric.android.controller.ActivityController<PersonalHomeInfoTabActivity> shown =
                Robolectric.buildActivity(PersonalHomeInfoTabActivity.class, intent).setup();
        TextView follows = shown.get().findViewById(com.veltavio.zenraren.R.id.tvFollowNum);
        // The page counts the one account followed through the server just above.
        await(() -> "关注 1".contentEquals(follows.getText()) ? "shown" : null);

        follows.performClick();
        // Stopped as leaving it for the list would, so the restart below takes it through starting
        // again.
        shown.pause().stop();
        AttentionUserActivity list = UserAccountJobsTest.started(AttentionUserActivity.class);
        RecyclerView rows = findFirst(list.getWindow().getDecorView(), RecyclerView.class);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 ? "loaded" : null);
        // A Robolectric RecyclerView is given a 1080 by 1920 layout so it binds and places its
        // rows before they are searched by text.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        await(() -> com.veltavio.zenraren.ScreenWaits.viewWithText(rows, "u" + other));

        // unfollowed from his row; back on the page (restart starts it) the count says so
        View button = rows.findContainingItemView(com.veltavio.zenraren.ScreenWaits.viewWithText(rows, "u" + other))
                .findViewById(com.veltavio.zenraren.R.id.btnAttention);
        // A followed row's button is selected when the list opens.
        assertTrue(button.isSelected());  // followed: grey, as the list draws it when opened
        button.performClick();
        MaterialDialog confirm = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The server's follow_count must reach "0" before the button's text and selection are
        // checked.
        await(() -> "0".equals(relationCounts().getString("follow_count")) ? "unfollowed" : null);
        await(() -> "关注".contentEquals(((TextView) button).getText()) ? "redrawn" : null);
        assertFalse(button.isSelected());  // unfollowed: blue, as the list draws an unfollowed row
        // Brought back to the front, the page must read the new count of 0.
        shown.restart().resume();
        await(() -> "关注 0".contentEquals(follows.getText()) ? "shown" : null);

        // his row opens his page, where he is followed again: back on the list his row says so, as the list reopened does
        rows.findContainingItemView(button).findViewById(com.veltavio.zenraren.R.id.llUser).performClick();
        PersonalHomeInfoTabActivity his = UserAccountJobsTest.started(PersonalHomeInfoTabActivity.class);
        View follow = his.findViewById(com.veltavio.zenraren.R.id.tvFollow);
        await(() -> follow.isShown() ? true : null);
        follow.performClick();
        // Laid out again on each poll, so the row is rebound with the follow state changed on his
        // page.
        await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            View row = rows.findContainingItemView(com.veltavio.zenraren.ScreenWaits.viewWithText(rows, "u" + other));
            return "已关注".contentEquals(((TextView) row.findViewById(com.veltavio.zenraren.R.id.btnAttention)).getText()) ? "shown" : null;
        });
    }

    @Test
    public void ownNameAndSexAreSetInTheEditorOverTheOwnPage() throws Exception {
        String me = newPhone();
        get("/_standin/account?mobile=" + me + "&password=" + StringUtils.entryPassword("mypass1") + "&nickname=u" + me + "&sex_type=2");
        String myUuid = loginAs(me, "mypass1");
        UserRouter.openPersonalHomeTab(myUuid);
        org.robolectric.android.controller.ActivityController<PersonalHomeInfoTabActivity> shown = Robolectric.buildActivity(
                PersonalHomeInfoTabActivity.class, ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup();
        PersonalHomeInfoTabActivity page = shown.get();
        // Idles the page for 1 s so its requests answer before the editor opens.
        settle(1000);

        UserRouter.openPersonalInfoEdit();  // the editor's route, as a login without a name opens it
        shown.pause().stop();
        EditPersonalActivity editor = UserAccountJobsTest.started(EditPersonalActivity.class);
        // it opens with what the account has: his name, 女 chosen
        assertEquals("u" + me, ((EditText) editor.findViewById(com.veltavio.zenraren.R.id.etEditNickname)).getText().toString());
        assertEquals(com.veltavio.zenraren.R.id.rbEditFemale, ((android.widget.RadioGroup) editor.findViewById(com.veltavio.zenraren.R.id.rgEditSex)).getCheckedRadioButtonId());
        // Phones are 11 characters, so substring(5) keeps the last six digits, for example
        // 13712345678 gives "新名345678".
        String nickname = "新名" + me.substring(5);
        type(editor, com.veltavio.zenraren.R.id.etEditNickname, nickname);
        // 男 is refused (the sex is set once) and nothing is saved, so the name goes through once 女 is chosen again
        ((android.widget.RadioButton) editor.findViewById(com.veltavio.zenraren.R.id.rbEditMale)).setChecked(true);
        editor.findViewById(com.veltavio.zenraren.R.id.btnEditSave).performClick();
        String refused = "您的帐号已设置过性别，更改失败";
        // The refusal may come as a plain toast text or inside a toast with a custom view; both
        // are searched.
        await(() -> ShadowToast.getLatestToast() != null && (refused.equals(ShadowToast.getTextOfLatestToast())
                || com.veltavio.zenraren.ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), refused) != null) ? true : null);
        // The refused save must leave the server's name unchanged.
        assertEquals("u" + me, get("/pp_api/v1/Account/getAccountInfoByUuid?account_uuid=" + myUuid).getJSONObject("info").getJSONObject("data").getString("nickname"));
        ((android.widget.RadioButton) editor.findViewById(com.veltavio.zenraren.R.id.rbEditFemale)).setChecked(true);
        editor.findViewById(com.veltavio.zenraren.R.id.btnEditSave).performClick();

        await(() -> editor.isFinishing() ? "saved" : null);
        JSONObject account = get("/pp_api/v1/Account/getAccountInfoByUuid?account_uuid=" + myUuid).getJSONObject("info").getJSONObject("data");
        assertEquals(nickname, account.getString("nickname"));
        // The sex stays "2", as the account was created.
        assertEquals("2", account.getString("sex_type"));
        shown.restart().resume();  // back on his page (restart starts it): it shows the new name
        await(() -> nickname.contentEquals(((TextView) page.findViewById(com.veltavio.zenraren.R.id.tvNickName)).getText()) ? "shown" : null);
    }

    /** The own page's 资料编辑 opens the full editor (avatar, album, birth, places), on the account. */
    @Test
    public void ownHomeTabPageMenuOpensTheFullEditor() throws Exception {
        String me = newPhone();
        tapOwnPageMenu(me, "资料编辑");
        PersonalInfoActivity editor = UserAccountJobsTest.started(PersonalInfoActivity.class);
        TextView nickname = editor.findViewById(com.veltavio.zenraren.R.id.tvPersonalInformationNickName);
        await(() -> ("u" + me).contentEquals(nickname.getText()) ? "shown" : null);
    }

    @Test
    public void ownHomeTabPageMenuOpensTheSettings() throws Exception {
        PersonalHomeInfoTabActivity page = tapOwnPageMenu(newPhone(), "设置");
        // The settings screen is started for a result from the page.
        assertEquals(com.veltavio.zenraren.user.activity.SettingActivity.class.getName(),
                UserAccountJobsTest.nextForResult(page).intent.getComponent().getClassName());
    }

    // ---- helpers ----

    /** A new account's own page, its 更多 menu's item tapped; answers the page. */
    private static PersonalHomeInfoTabActivity tapOwnPageMenu(String me, String item) throws Exception {
        // A fresh account is created and logged in, and its own page is opened from the router's
        // intent.
        makeAccount(me, "mypass1");
        UserRouter.openPersonalHomeTab(loginAs(me, "mypass1"));
        PersonalHomeInfoTabActivity page = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        // Idles for 1 s so the page's requests answer before its menu is used.
        settle(1000);

        page.findViewById(com.veltavio.zenraren.R.id.personalHomeToolBar).findViewById(com.veltavio.zenraren.R.id.ivMenu).performClick();
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        // The menu row holding the item's text is found by text, then clicked through its
        // containing list row.
        View row = await(() -> com.veltavio.zenraren.ScreenWaits.viewWithText(menu.getWindow().getDecorView(), item));
        menu.getRecyclerView().findContainingItemView(row).performClick();
        return page;
    }

    /** A finger drags on the screen from one point to another, in a few moves. */
    private static void drag(View root, float x, float fromY, float toY) {
        // All events share the down time t; moves are 16 ms apart and the up comes at t + 200.
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves each cover a tenth of the way; from 200 to 20 they land at 182, 164, down
            // to 20.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        // Runs what the touch events posted to the main looper before the caller checks the
        // scroll.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String newPhone() {
        // "137" and eight zero-padded digits from 0 to 99,999,999 give 11 digits; 42 becomes
        // "13700000042".
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    static <A extends Activity> A open(String route, Class<A> type) throws Exception {
        // The route is navigated through ARouter; ScreenWaits.opened gives the intent it started,
        // and Robolectric then builds and sets up the screen from it.
        ARouter.getInstance().build(route).navigation();
        return Robolectric.buildActivity(type, ScreenWaits.opened(type)).setup().get();
    }

    /**
     * Sets the text in one step, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches depth first, the root itself before its children, and returns the first view of the
     * type, or null if none is found.
     */
    static <V extends View> V findFirst(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T await(Callable<T> value) throws Exception {
        // Gives up after 30 s with an AssertionError.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles the main looper before each check, so callbacks the app has posted run before
            // the value is read.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // Null and the empty string both count as nothing yet, so any other value, such as a
            // view, a dialog or Boolean true, ends the wait.
            if (v != null && !"".equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("nothing came within 30 s");
            }
            // Sleeps 50 ms between checks, so work on other threads, such as network replies, can
            // go on.
            Thread.sleep(50);
        }
    }

    /**
     * Idles the main looper in 50 ms steps for a fixed time, where there is no condition to wait
     * for.
     */
    static void settle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static JSONObject get(String path) throws Exception {
        // The path is appended to the base address StandInServer.start() answers; the body is read
        // as UTF-8 and parsed as a JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A new account on the server; answers its uuid. */
    static String makeAccount(String mobile, String password) throws Exception {
        // The password goes through StringUtils.entryPassword, the same form serverLogin sends, so
        // the two match; the nickname is "u" plus the phone and sex_type is 1.
        return get("/_standin/account?mobile=" + mobile + "&password=" + StringUtils.entryPassword(password)
                + "&nickname=u" + mobile + "&sex_type=1").getJSONObject("info").getJSONObject("data").getString("account_uuid");
    }

    static JSONObject serverLogin(String mobile, String password) throws Exception {
        return get("/pp_account/v1/Account/login?mobile=" + mobile + "&password=" + StringUtils.entryPassword(password));
    }

    /** Logs in on the server and keeps the account as the login screen does; answers its uuid. */
    static String loginAs(String mobile, String password) throws Exception {
        // Fails with a JSONException if the reply has no info.data, as for a refused login.
        JSONObject data = serverLogin(mobile, password).getJSONObject("info").getJSONObject("data");
        // The login data is mapped to AccountInfo with the app's Gson and saved by LoginPresenter,
        // so the app holds the ticket BaseAccountHelper later returns.
        LoginPresenter.saveAccount(OkGsonUtils.getGson().fromJson(data.toString(), AccountInfo.class));
        return data.getString("account_uuid");
    }

    private static JSONObject relationCounts() throws Exception {
        // Counts for the account logged into the app, read from info.data: follow_count,
        // fans_count and friend_count.
        return get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data");
    }
}
