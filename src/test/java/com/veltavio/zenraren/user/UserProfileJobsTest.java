package com.veltavio.zenraren.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.crop.PictureCropActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.UserRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.module.user.activity.PersonHomePageActivity;
import com.veltavio.zenraren.module.user.activity.RecommendAttentionActivity;
import com.veltavio.zenraren.user.activity.ChangeNicknameActivity;
import com.veltavio.zenraren.user.activity.ForumReceiveBeanGiftActivity;
import com.veltavio.zenraren.user.activity.MyGainActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.user.activity.VerifyIdentityActivity;
import com.veltavio.zenraren.user.activity.MyWithdrawActivity;
import com.veltavio.zenraren.user.activity.MyWithdrawHistoryActivity;
import com.veltavio.zenraren.user.activity.PersonalInfoActivity;
import com.veltavio.zenraren.user.activity.SettingPersonalInfoActivity;
import com.veltavio.zenraren.user.adapter.PersonPhotoGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import static com.veltavio.zenraren.ScreenWaits.tap;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static com.veltavio.zenraren.user.UserAccountJobsTest.nextForResult;
import static com.veltavio.zenraren.user.UserAccountJobsTest.nextScreen;
import static com.veltavio.zenraren.user.UserAccountJobsTest.started;
import static com.veltavio.zenraren.user.UserJobsTest.await;
import static com.veltavio.zenraren.user.UserJobsTest.findFirst;
import static com.veltavio.zenraren.user.UserJobsTest.get;
import static com.veltavio.zenraren.user.UserJobsTest.loginAs;
import static com.veltavio.zenraren.user.UserJobsTest.makeAccount;
import static com.veltavio.zenraren.user.UserJobsTest.newPhone;
import static com.veltavio.zenraren.user.UserJobsTest.serverLogin;
import static com.veltavio.zenraren.user.UserJobsTest.settle;
import static com.veltavio.zenraren.user.UserJobsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screens as the program opens them, against the stand-in server: editing one's own profile, the
 * personal pages, follow lists, income and received gifts.
 */
@RunWith(AppTestRunner.class)
public class UserProfileJobsTest {

    @Before
    public void setUp() {
        // Every test logs in its own fresh accounts, so the app's login is dropped first and no
        // ticket from an earlier test carries over.
        StandInServer.logoutInApp();
    }

    /**
     * Renames from the info page and checks the server's stored nickname, not only the screen.
     */
    @Test
    public void ownNicknameIsChangedFromThePersonalInfoPage() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // start needs a Context, so a throwaway Activity set up by Robolectric launches the page.
        // started then yields the PersonalInfoActivity that this launch asked for.
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        TextView nickname = info.findViewById(R.id.tvPersonalInformationNickName);
        // The page shows "u" plus the phone for a new account, and the test waits for it as the
        // sign that the page has drawn its data. contentEquals compares the CharSequence directly,
        // so styled text matches too.
        await(() -> ("u" + me).contentEquals(nickname.getText()) ? true : null);

        info.findViewById(R.id.linChangeNickName).performClick();
        ChangeNicknameActivity change = started(ChangeNicknameActivity.class);
        // substring(7) keeps the phone from index 7 on. For an eleven-digit number such as
        // 13800001234 that is 1234, giving the nickname 新名1234, which differs between tests
        // because the numbers do.
        type(change, R.id.tvNickName, "新名" + me.substring(7));
        change.findViewById(R.id.top_right_button).performClick();
        // The editor finishes only once its save is answered. Reading the server before that could
        // still return the old name.
        await(() -> change.isFinishing() ? true : null);
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        // The server's record is read from info.data.nickname of personalInfo, using the ticket of
        // the account now logged in.
        assertEquals("新名" + me.substring(7), get("/pp_account/v1/Account/personalInfo?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("nickname"));
    }

    /** A photo added to the wall (gallery, crop) and saved is uploaded; the saved wall's address of it answers its bytes. */
    @Test
    public void aPhotoSavedToTheWallIsServedAtItsAddress() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // A real 40 by 30 PNG is written to a temp file, so the gallery answer points at bytes the
        // cropper can decode.
        File picture = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        RecyclerView grid = info.findViewById(R.id.recycleImg);
        // viewWithText yields null until the grid has drawn a view with that word, so await keeps
        // waiting for the tile and then hands it to tap.
        tap(await(() -> viewWithText(grid, "添加")));  // the add tile, tapped on its word
        // The tile starts a picker for a result. Its recorded intent is answered with RESULT_OK
        // and the file's Uri, as a gallery would answer.
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker's answer makes the page start the crop screen for a result, and nextForResult
        // fetches that request.
        ShadowActivity.IntentForResult crop = nextForResult(info);
        // Robolectric only records started activities, so the cropper is built from the recorded
        // intent and made visible for its views to lay out. Its tvCrop tap then sets the result
        // intent that is handed back to the page.
        PictureCropActivity cropper = Robolectric.buildActivity(PictureCropActivity.class, crop.intent).setup().visible().get();
        cropper.findViewById(com.veltavio.common.R.id.tvCrop).performClick();
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Before saving, the grid's first item holds the local path of the cropped file. The test
        // keeps that file to compare with what the server later serves.
        File cropped = new File(((PersonPhotoGridAdapter) grid.getAdapter()).getPhotoAt(0).getPic_url());
        info.findViewById(R.id.top_right_button).performClick();

        // Saving replaces the grid's data, so the adapter is fetched again instead of relying on
        // the earlier cast.
        PersonPhotoGridAdapter photos = (PersonPhotoGridAdapter) grid.getAdapter();  // the server's wall, reloaded once saved
        // The test waits until the first photo reports type 2 and only then takes its image
        // address.
        String address = await(() -> photos.getPhotoAt(0).getType() == 2 ? photos.getPhotoAt(0).getImgUrl() : null);
        // The address is opened directly and its whole body must equal the cropped file byte for
        // byte, so any re-encoding on the way up would fail here.
        try (java.io.InputStream in = new URL(address).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /**
     * Edits the intro in the shared settings screen and checks both the page's row and the
     * server's personal_profile.
     */
    @Test
    public void ownIntroIsEditedAndShownOnThePersonalInfoPage() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        await(() -> ("u" + me).contentEquals(((TextView) info.findViewById(R.id.tvPersonalInformationNickName)).getText()) ? true : null);
        await(() -> ((TextView) info.findViewById(R.id.tvPersonalInfoPersonalProfile)).length() > 0 ? true : null);  // the server's info (the rows open only with it; the nickname shows from the login at once)

        // The intro row opens SettingPersonalInfoActivity for a result. The test builds that
        // screen from the recorded intent, since Robolectric does not start it.
        info.findViewById(R.id.liLayoutPersonalProfile).performClick();
        ShadowActivity.IntentForResult asked = nextForResult(info);
        SettingPersonalInfoActivity edit = Robolectric.buildActivity(SettingPersonalInfoActivity.class, asked.intent).setup().get();
        EditText intro = await(() -> edit.findViewById(R.id.etProfileIntro));
        // Text is set only once the field is enabled, so the editor's own load cannot override it.
        await(() -> intro.isEnabled() ? true : null);
        intro.setText("爱好音乐");
        edit.findViewById(R.id.top_right_button).performClick();
        await(() -> edit.isFinishing() ? true : null);
        // The editor's result code and intent are given back to the info page as the system would,
        // and the page updates its intro row from them.
        shadowOf(info).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> "爱好音乐".contentEquals(((TextView) info.findViewById(R.id.tvPersonalInfoPersonalProfile)).getText()) ? true : null);
        assertEquals("爱好音乐", get("/pp_account/v1/Account/personalInfo?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data").getString("personal_profile"));
    }

    /** A place of one region code (a province, no city) opens in the 所在地 editor with that province. */
    @Test
    public void ownPlaceOfOneCodeOpensInItsEditor() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // The place is stored through the API before the page opens, with a single code and no
        // city. The page then shows "浙江省 " with a trailing space, and the editor shows the name
        // without it.
        new com.veltavio.zenraren.user.api.NicknameApi().updateBaseaddr("330000", "0");
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        await(() -> "浙江省 ".contentEquals(((TextView) info.findViewById(R.id.tvPersonalInfoBaseaddr)).getText()) ? true : null);
        info.findViewById(R.id.liLayoutBaseaddr).performClick();
        SettingPersonalInfoActivity edit = Robolectric.buildActivity(SettingPersonalInfoActivity.class, nextForResult(info).intent).setup().get();
        TextView place = await(() -> edit.findViewById(R.id.tvBaseaddr));
        await(() -> "浙江省".contentEquals(place.getText()) ? true : null);
    }

    /** The birth day saved on the 年龄 screen (its picker's first day, 1995-01-01) reads back as his age and star sign. */
    @Test
    public void ownAgeIsSetAndReadBackOnThePersonalInfoPage() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        await(() -> ((TextView) info.findViewById(R.id.tvPersonalInfoPersonalProfile)).length() > 0 ? true : null);  // the server's info (the rows open only with it)
        // The age row only opens once the server's info is in, which the wait on the intro row
        // above ensures.
        info.findViewById(R.id.liLayoutAgeChange).performClick();
        SettingPersonalInfoActivity edit = Robolectric.buildActivity(SettingPersonalInfoActivity.class, nextForResult(info).intent).setup().get();
        // The editor is saved without touching the picker, so the stored birth day is the one the
        // picker starts on.
        await(() -> edit.findViewById(R.id.tvAgeValue));
        edit.findViewById(R.id.top_right_button).performClick();
        await(() -> edit.isFinishing() ? true : null);

        // The old page serves as the Context here. The fresh page it launches loads the server's
        // info instead of keeping the earlier state.
        PersonalInfoActivity.start(info);  // 编辑资料 opened again reads the server's info
        PersonalInfoActivity again = started(PersonalInfoActivity.class);
        java.time.LocalDate born = java.time.LocalDate.of(1995, 1, 1);
        // Period.between counts whole years from 1995-01-01 to today. The page's text is that
        // number, 岁, two spaces and the star sign, e.g. 29 gives "29岁  摩羯座".
        String age = java.time.Period.between(born, java.time.LocalDate.now()).getYears() + "岁  摩羯座";
        await(() -> age.contentEquals(((TextView) again.findViewById(R.id.tvPersonalInfoAge)).getText()) ? true : null);
    }

    /**
     * The sex can be set once: the first choice is stored, and the editor opened again refuses
     * another.
     */
    @Test
    public void ownSexIsSetOnceFromThePersonalInfoPage() throws Exception {
        String me = newPhone();
        get("/_standin/account?mobile=" + me + "&password=" + cn.evterix.lib.okhttp.utils.StringUtils.entryPassword("mypass1")
                + "&nickname=u" + me);
        loginAs(me, "mypass1");
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        await(() -> ("u" + me).contentEquals(((TextView) info.findViewById(R.id.tvPersonalInformationNickName)).getText()) ? true : null);
        await(() -> ((TextView) info.findViewById(R.id.tvPersonalInfoPersonalProfile)).length() > 0 ? true : null);  // the server's info (the rows open only with it; the nickname shows from the login at once)

        info.findViewById(R.id.liLayoutSexChange).performClick();
        ShadowActivity.IntentForResult asked = nextForResult(info);
        SettingPersonalInfoActivity edit = Robolectric.buildActivity(SettingPersonalInfoActivity.class, asked.intent).setup().get();
        // Picking the girl row and saving stores sex_type "2" on the server, which the assertion
        // below reads back.
        await(() -> edit.<View>findViewById(R.id.relGirlLayout)).performClick();
        edit.findViewById(R.id.top_right_button).performClick();
        await(() -> edit.isFinishing() ? true : null);
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        assertEquals("2", get("/pp_account/v1/Account/personalInfo?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("sex_type"));

        // once set, the sex screen says it can't be changed and takes no choice
        shadowOf(info).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> info.findViewById(R.id.load_bar_layout).getVisibility() == View.GONE ? true : null);  // the reload the result starts has come (till then the row opens the returned info, sex still changeable)
        info.findViewById(R.id.liLayoutSexChange).performClick();
        SettingPersonalInfoActivity again = Robolectric.buildActivity(SettingPersonalInfoActivity.class, nextForResult(info).intent).setup().get();
        await(() -> again.findViewById(R.id.relBoyLayout));
        assertEquals("性别设置后，不可更改", ((TextView) again.findViewById(R.id.tvSelectTip)).getText().toString());
        // The boy row is no longer clickable, so a second choice cannot be made from the screen.
        assertFalse(again.findViewById(R.id.relBoyLayout).isClickable());
    }

    /**
     * Opens another account's home page, checks his video row, then follows and unfollows from its
     * bar.
     */
    @Test
    public void userPageShowsTheAccountAndFollowsIt() throws Exception {
        String other = newPhone();
        String me = newPhone();
        String otherUuid = makeAccount(other, "other11");
        // serverLogin logs the other account in at the server only, giving his ticket without
        // touching the app's login.
        String otherTicket = serverLogin(other, "other11").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        get("/pp_api/v1/Moment/shareMoments?ticket_id=" + otherTicket + "&content=his+clip&video=his-clip&duration=9&video_size=2048");
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // openProfile launches PersonHomePageActivity for that uuid, and started yields it.
        ProfileRouter.openProfile(otherUuid);
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        TextView title = page.findViewById(R.id.tvUserPersonHomeTitle);
        await(() -> ("u" + other).contentEquals(title.getText()) ? true : null);
        TextView clip = await(() -> page.findViewById(R.id.tvVideoIntro));  // his video's row
        assertEquals("his clip", clip.getText().toString());
        // isShown is true only if the row and every ancestor are visible, so a row inflated but
        // hidden would fail.
        assertTrue(clip.isShown());

        TextView follow = page.findViewById(R.id.btnUserPersonHomeFollow);
        assertEquals("+ 关注", follow.getText().toString());
        tap(follow);  // the bar's follow, at its top right over the list
        // The button's text turning to 已关注 marks the follow answered. After that the server counts
        // one follow.
        await(() -> "已关注".contentEquals(follow.getText()) ? true : null);
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        // myRelationCount reports follow_count as a string, so it is compared with "1" and not the
        // number.
        assertEquals("1", get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("follow_count"));

        // a second tap asks first, then unfollows
        follow.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "+ 关注".contentEquals(follow.getText()) ? true : null);
        assertEquals("0", get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("follow_count"));
        tap(page.findViewById(R.id.btnUserPersonHomeBack));  // the bar's 返回, where it shows
        // The back button finishes the page at once; no request is waited on.
        assertTrue(page.isFinishing());
    }

    /**
     * A page opened while its account is blocked offers 解除黑名单 on the follow button, and one tap
     * lifts the block.
     */
    @Test
    public void userPageOfABlockedAccountUnblocksIt() throws Exception {
        String otherUuid = makeAccount(newPhone(), "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        get("/pp_api/v1/User/handleBlackList?ticket_id=" + ticket + "&black_uuid=" + otherUuid + "&status=1");
        ProfileRouter.openProfile(otherUuid);
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        TextView button = page.findViewById(R.id.btnUserPersonHomeFollow);
        await(() -> "解除黑名单".contentEquals(button.getText()) ? true : null);

        button.performClick();
        await(() -> "+ 关注".contentEquals(button.getText()) ? true : null);
        // After the tap, this account's blacklist is read as a JSON array and must be empty.
        assertEquals(0, get("/pp_msg/v1/Message/blackList?ticket_id=" + ticket).getJSONObject("info").getJSONArray("data").length());
    }

    /** Whom an account blocked can't follow it, as its block dialog says: his follow on its page is refused. */
    @Test
    public void blockedAccountCannotFollowWhoBlockedHim() throws Exception {
        // The roles are reversed from the test above: the other account blocks this one, and this
        // one then tries to follow.
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        String myUuid = loginAs(me, "mypass1");
        String otherTicket = serverLogin(other, "other11").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        get("/pp_api/v1/User/handleBlackList?ticket_id=" + otherTicket + "&black_uuid=" + myUuid + "&status=1");
        ProfileRouter.openProfile(otherUuid);
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        await(() -> ("u" + other).contentEquals(((TextView) page.findViewById(R.id.tvUserPersonHomeTitle)).getText()) ? true : null);

        TextView follow = page.findViewById(R.id.btnUserPersonHomeFollow);
        tap(follow);
        // A refused follow changes nothing on screen, so a fixed settle replaces an await. Both
        // the button and the server's count are then checked as unchanged.
        settle(1500);
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals("0", get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data").getString("follow_count"));
    }

    /**
     * Withdraws part of an income after certifying and signing the agreement, then checks the
     * amount left and the history row.
     */
    @Test
    public void incomeIsWithdrawnAfterTheAgreement() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        String uuid = loginAs(me, "mypass1");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        certify(ticket);
        get("/_standin/user/income?account_uuid=" + uuid + "&type=1&amount=100");
        ProfileRouter.toMineGain();
        MyGainActivity gain = started(MyGainActivity.class);
        TextView left = gain.findViewById(R.id.tvGiftInComePrice);
        await(() -> "100".contentEquals(left.getText()) ? true : null);
        assertEquals(View.GONE, gain.findViewById(R.id.relQuCall).getVisibility());  // no call host: no 通话 part

        // The withdraw button first shows the agreement dialog, and its positive button signs it.
        gain.findViewById(R.id.btnGetGiftReward).performClick();
        MaterialDialog agreement = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        agreement.getActionButton(DialogAction.POSITIVE).performClick();
        // the tap signs the agreement without waiting for it, and the server takes no withdrawal before it
        await(() -> get("/pp_live/v1/Live/myIncomeInfo?ticket_id=" + ticket).getJSONObject("info").getJSONObject("data").getInt("is_agreement") == 1 ? true : null);
        // The withdraw screen is started once the server reports is_agreement as 1.
        MyWithdrawActivity withdraw = started(MyWithdrawActivity.class);
        tap(withdraw.findViewById(R.id.tvWithdraw));  // nothing typed: 领取 takes no tap, no request goes
        // With no amount typed the button is disabled, so the earlier tap did nothing.
        assertFalse(withdraw.findViewById(R.id.tvWithdraw).isEnabled());
        type(withdraw, R.id.edMoney, "30");
        withdraw.findViewById(R.id.tvWithdraw).performClick();
        // Taking 30 from 100 leaves 70, and the server's left_amount is polled until it reads
        // "70".
        await(() -> "70".equals(get("/pp_live/v1/Live/myIncomeInfo?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("left_amount")) ? true : null);
        // the screen, still open under 领取成功, draws as when opened again: no amount typed, 70 left
        EditText amount = withdraw.findViewById(R.id.edMoney);
        await(() -> "剩余可领取整数金额70元".contentEquals(amount.getHint()) ? true : null);
        assertEquals("", amount.getText().toString());

        // The gain screen is still open under the withdraw screen, and its record button opens the
        // history.
        gain.findViewById(R.id.tvGetGiftRewardRecord).performClick();
        MyWithdrawHistoryActivity history = started(MyWithdrawHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyWithdrawHis);
        await(() -> rows.getAdapter().getItemCount() > 1 ? true : null);
        // A RecyclerView binds no child views until it is measured and laid out, so the test gives
        // it a 1080 by 1920 frame before searching its rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        await(() -> viewWithText(rows, "¥30"));
        // the row says when: today
        assertTrue(viewWithText(rows, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) != null);
    }

    /**
     * Follows an account from the recommend list and checks that the list finishes with RESULT_OK.
     */
    @Test
    public void recommendedAccountIsFollowed() throws Exception {
        // The other account exists only to appear in the list. Its credentials are not used again.
        makeAccount(newPhone(), "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        // The list is opened for a result with request code 1 from a throwaway Activity.
        UserRouter.openRecommendAttentionForResult(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        RecommendAttentionActivity list = started(RecommendAttentionActivity.class);
        // findFirst walks the window's views and yields the first RecyclerView found.
        RecyclerView rows = findFirst(list.getWindow().getDecorView(), RecyclerView.class);
        await(() -> rows.getAdapter().getItemCount() > 0 ? true : null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView follow = await(() -> rows.findViewById(R.id.btnAttention));
        assertFalse(follow.isSelected());  // not followed: blue, as the list draws it
        follow.performClick();

        await(() -> "已关注".contentEquals(follow.getText()) ? true : null);
        assertTrue(follow.isSelected());  // followed: grey, as the list draws a followed row when opened
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        assertEquals("1", get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("follow_count"));
        // The list sets RESULT_OK by the time it is finished, and the shadow reports that code.
        list.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /**
     * Follows from the personal home page, then dials the account as a call host at his price.
     */
    @Test
    public void personalPageShowsTheAccountAndFollowsIt() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        get("/_standin/call/host?account_uuid=" + otherUuid + "&price=15");
        String me = newPhone();
        get("/_standin/call/beans?account_uuid=" + makeAccount(me, "mypass1") + "&beans=100");
        loginAs(me, "mypass1");
        // ARouter opens the personal home page for the uuid passed as the "account" extra.
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", otherUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        await(() -> viewWithText(page.getWindow().getDecorView(), "u" + other));

        TextView follow = page.findViewById(R.id.stvFocus);
        // The follow button's background is the state signal here: it is set while not followed
        // and removed once the follow is answered.
        await(() -> follow.getBackground() != null ? true : null);
        follow.performClick();
        await(() -> follow.getBackground() == null ? true : null);
        assertEquals("已关注", follow.getText().toString()); // its word says so
        assertEquals("1", get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + BaseAccountHelper.getInstance().getTicketId())
                .getJSONObject("info").getJSONObject("data").getString("follow_count"));

        // he is an online call host: his call card says so, and the voice-call button dials him at his price
        TextView callState = page.findViewById(R.id.personalHomePageCallView).findViewById(R.id.tvMoreTitle);
        await(() -> "在线".contentEquals(callState.getText()) ? true : null);
        // UserAccountJobsTest.tap finds the view with that text under the decor view and taps it.
        UserAccountJobsTest.tap(page.getWindow().getDecorView(), "语音通话");
        // confirmCall answers the call confirmation for the page with true.
        StandInServer.confirmCall(page, true);
        Intent call = nextScreen();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The call screen's intent carries a serialized CallChannelInfo. It must name him, his
        // price of 15 and a voice call.
        CallChannelInfo channel = (CallChannelInfo) call.getSerializableExtra("callChannelInfo");
        assertEquals(otherUuid, channel.getReceiveUuid());
        assertEquals(15, channel.getPrice());
        assertFalse(channel.isVideo());
    }

    /** The birth day and places he set in his profile editor read on his personal page's card: age and star sign, the places' names; he is no call host, so no call card. */
    @Test
    public void personalPageCardReadsThePlacesNames() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        loginAs(other, "other11");
        com.veltavio.zenraren.user.api.NicknameApi profile = new com.veltavio.zenraren.user.api.NicknameApi();
        // born is today minus 20 years, moved to April 5. The age read below is 19 before that day
        // in the year and 20 from it, and Period.between gives the same count.
        java.time.LocalDate born = java.time.LocalDate.now().minusYears(20).withMonth(4).withDayOfMonth(5);
        // The birth is sent as epoch seconds for noon of that day in the system's default zone.
        profile.updateBirth(born.atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(), "0");
        profile.updateBaseaddr("330000,330100", "0");
        profile.updateHometown("330000,330200", "0");
        // The profile writes are awaited at the server until hometown is non-empty, before logging
        // in as another account reads them.
        await(() -> get("/pp_api/v1/Account/getAccountInfo?account_uuid=" + otherUuid).getJSONObject("info").getJSONObject("data")
                .getString("hometown").length() > 0 ? true : null);
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", otherUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        View card = page.findViewById(R.id.personalHomePagePersonInfoView);
        await(() -> viewWithText(card, "浙江省 杭州市"));
        assertTrue(viewWithText(card, "浙江省 宁波市") != null);
        // The card's text is the age, one space and the star sign, e.g. "20 白羊座".
        String age = java.time.Period.between(born, java.time.LocalDate.now()).getYears() + " 白羊座";
        assertTrue(age, viewWithText(card, age) != null);
        settle(1000);  // his call info answered too: he is no host, so his page has no 私密聊 card, nor a Ta聊天室 card (he has no room)
        assertEquals(View.GONE, page.findViewById(R.id.personalHomePageCallView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.personalHomePageChatRoomView).getVisibility());
    }

    /**
     * On a followed account's page, the 聊天 action opens the chat and the more menu unfollows.
     */
    @Test
    public void personalPageOpensTheChatAndUnfollowsFromItsMenu() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + ticket + "&follow_uuid=" + otherUuid + "&status=1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", otherUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        await(() -> viewWithText(page.getWindow().getDecorView(), "u" + other));
        await(() -> "已关注".contentEquals(((TextView) page.findViewById(R.id.stvFocus)).getText()) ? true : null);  // the live info (its follow makes the menu)

        // viewWithText still finds the editor's view, but it is not shown on another account's
        // page.
        assertFalse("his page has no editor", viewWithText(page.getWindow().getDecorView(), "编辑资料").isShown());
        UserAccountJobsTest.tap(page.getWindow().getDecorView(), "聊天");
        Intent chat = nextScreen();
        // The chat screen is checked by its class name, with his uuid and nickname as extras.
        assertEquals("com.veltavio.zenraren.imchat.activity.ChatMessageActivity", chat.getComponent().getClassName());
        assertEquals(otherUuid, chat.getStringExtra("account_uuid"));
        assertEquals("u" + other, chat.getStringExtra("chat_name"));

        page.findViewById(R.id.stvMore).performClick();
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        View unfollow = await(() -> viewWithText(menu.getWindow().getDecorView(), "取消关注"));
        // His fans count reads 1 before the unfollow, from the follow made at the server.
        assertEquals("粉丝 1", ((TextView) page.findViewById(R.id.tvHeadFansNum)).getText().toString());
        // findContainingItemView gives the menu row holding the text, so the click reaches the
        // row's own handler and not the bare label.
        menu.getRecyclerView().findContainingItemView(unfollow).performClick();
        await(() -> "0".equals(get("/pp_msg/v1/Message/myRelationCount?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("follow_count")) ? true : null);
        await(() -> "粉丝 0".contentEquals(((TextView) page.findViewById(R.id.tvHeadFansNum)).getText()) ? true : null); // as his page opened again reads
    }

    /** One's own personal page: its 编辑资料 opens the editor, and back on the page it reads the name changed there. */
    @Test
    public void ownPersonalPageReadsTheNameEditedFromIt() throws Exception {
        // Uses one's own uuid, so the page shows 编辑资料 and reads back the name changed there.
        String me = newPhone();
        String myUuid = makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", myUuid).navigation();
        // The page is built from the recorded intent, and its controller is kept so the test can
        // drive the lifecycle.
        org.robolectric.android.controller.ActivityController<PersonalHomePageActivity> shown =
                Robolectric.buildActivity(PersonalHomePageActivity.class, nextScreen()).setup();
        View page = shown.get().getWindow().getDecorView();
        await(() -> viewWithText(page, "u" + me));

        UserAccountJobsTest.tap(page, "编辑资料");
        // Opening the editor pauses and stops the page, as leaving a screen would.
        shown.pause().stop();
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        await(() -> ("u" + me).contentEquals(((TextView) info.findViewById(R.id.tvPersonalInformationNickName)).getText()) ? true : null);
        info.findViewById(R.id.linChangeNickName).performClick();
        ChangeNicknameActivity change = started(ChangeNicknameActivity.class);
        type(change, R.id.tvNickName, "新名" + me.substring(7));
        change.findViewById(R.id.top_right_button).performClick();
        await(() -> change.isFinishing() ? true : null);
        // restart and resume bring the page back, and it rereads the account, showing the new
        // name.
        shown.restart().resume();  // back on the page (restart starts it), as it reads opened again
        await(() -> viewWithText(page, "新名" + me.substring(7)));
    }

    /**
     * Reports an account from the more menu, and waits for the success toast.
     */
    @Test
    public void personalPageReportsTheAccountFromItsMenu() throws Exception {
        String other = newPhone();
        String otherUuid = makeAccount(other, "other11");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", otherUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        await(() -> viewWithText(page.getWindow().getDecorView(), "u" + other));

        page.findViewById(R.id.stvMore).performClick();
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        menu.getRecyclerView().findContainingItemView(await(() -> viewWithText(menu.getWindow().getDecorView(), "举报"))).performClick();
        // The report dialog is found by its fragment tag in the page's support FragmentManager.
        DialogFragment report = await(() -> (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CallReportDialogFragment"));
        ((EditText) report.getDialog().findViewById(R.id.editReportTxt)).setText("spam all day");
        report.getDialog().findViewById(R.id.btnSubmitReport).performClick();
        String done = "举报成功，我们会尽快处理";
        // The toast may carry plain text or a custom view, so either one holding the message
        // satisfies the wait.
        await(() -> ShadowToast.getLatestToast() != null && (done.equals(ShadowToast.getTextOfLatestToast())
                || viewWithText(ShadowToast.getLatestToast().getView(), done) != null) ? true : null);
    }

    /**
     * A followed host's page shows his ended show and his gifts, counts a gift sent there, and
     * turns off his live notice from the menu.
     */
    @Test
    public void personalPageOfAFollowedHostTurnsHisLiveNoticeOff() throws Exception {
        String host = newPhone();
        String hostUuid = makeAccount(host, "host111");
        String hostTicket = serverLogin(host, "host111").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        // The host starts a live show, reports the stream started and closes it, so his page has
        // an ended show to report.
        String stream = get("/pp_live/v1/Live/liveHostStart?ticket_id=" + hostTicket).getJSONObject("info").getJSONObject("data").getString("stream_id");
        get("/pp_live/v1/Live/liveStreamStarted?ticket_id=" + hostTicket + "&stream_id=" + stream);
        get("/pp_live/v1/Live/closeLive?ticket_id=" + hostTicket);  // his show has ended
        String me = newPhone();
        get("/_standin/call/beans?account_uuid=" + makeAccount(me, "mypass1") + "&beans=100");
        loginAs(me, "mypass1");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        get("/pp_live/v1/Live/sendGift?ticket_id=" + ticket + "&target_uuid=" + hostUuid + "&gift_id=g_heart");
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + ticket + "&follow_uuid=" + hostUuid + "&status=1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", hostUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        await(() -> viewWithText(page.getWindow().getDecorView(), "u" + host));
        // his live card: when his last show ended, and the gifts he got
        await(() -> viewWithText(page.findViewById(R.id.tvLiveGiftValue), "收到礼物 10"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String ended = ((TextView) page.findViewById(R.id.tvLiveStatus)).getText().toString();
        // The ended show reads as 上次直播, today's date and an HH:MM time.
        assertTrue(ended, ended.matches("上次直播 " + today + " \\d\\d:\\d\\d"));
        tap(page.findViewById(R.id.imgSendGift));  // a gift sent from his page counts there at once, as his page opened again reads it
        // The gift button shows a dialog, whose first ListView lists the gifts.
        android.widget.ListView gifts = await(() -> findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class));
        await(() -> gifts.getCount() > 1 ? true : null);
        assertTrue(gifts.getItemAtPosition(1).toString().startsWith("爱心"));
        // The item at position 1 is the 爱心 entry checked above. A second one raises the card's
        // count from 10 to 20.
        gifts.performItemClick(null, 1, 1);
        await(() -> viewWithText(page.findViewById(R.id.tvLiveGiftValue), "收到礼物 20"));
        await(() -> "已关注".contentEquals(((TextView) page.findViewById(R.id.stvFocus)).getText()) ? true : null);  // the live info (its follow makes the menu)

        page.findViewById(R.id.stvMore).performClick();
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        View off = await(() -> viewWithText(menu.getWindow().getDecorView(), "取消主播开播提醒"));
        menu.getRecyclerView().findContainingItemView(off).performClick();
        // The notice's state is read from live_info.live_push of personLiveInfo, and it turns to
        // "0" after the menu item.
        await(() -> "0".equals(get("/pp_live/v1/Live/personLiveInfo?ticket_id=" + ticket + "&account_uuid=" + hostUuid)
                .getJSONObject("info").getJSONObject("data").getJSONObject("live_info").getString("live_push")) ? true : null);
    }

    /**
     * A page whose account has an open voice room shows the room card, and a tap on it enters that
     * room.
     */
    @Test
    public void personalPageShowsHisVoiceRoomAndEntersIt() throws Exception {
        String owner = newPhone();
        String ownerUuid = makeAccount(owner, "owner11");
        get("/pp_live/v1/Live/openChatRoom?ticket_id=" + serverLogin(owner, "owner11").getJSONObject("info").getJSONObject("data").getString("ticket_id")
                + "&title=nightchat&cover_url=&position=");
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", ownerUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        View room = page.findViewById(R.id.personalHomePageChatRoomView);
        await(() -> viewWithText(room, "nightchat") != null && viewWithText(room, "聊天中") != null ? true : null);
        // those in it: its owner's avatar, then the row's end
        assertEquals(2, ((android.view.ViewGroup) room.findViewById(R.id.linOnlineUser)).getChildCount());

        // Tapping the card starts the room screen with the owner's uuid as chatUuid.
        room.performClick();
        Intent enter = nextScreen();
        assertEquals("com.veltavio.zenraren.call.activity.ChatRoomActivity", enter.getComponent().getClassName());
        assertEquals(ownerUuid, enter.getStringExtra("chatUuid"));
    }

    /**
     * A room opened and then closed shows 未开聊 and, in its title, the time it ended.
     */
    @Test
    public void personalPageShowsWhenHisClosedVoiceRoomEnded() throws Exception {
        String owner = newPhone();
        String ownerUuid = makeAccount(owner, "owner11");
        String ticket = serverLogin(owner, "owner11").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        get("/pp_live/v1/Live/openChatRoom?ticket_id=" + ticket + "&title=nightchat&cover_url=&position=");
        get("/pp_api/v1/Call/closeChatRoom?ticket_id=" + ticket + "&chat_uuid=" + ownerUuid);
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", ownerUuid).navigation();
        PersonalHomePageActivity page = started(PersonalHomePageActivity.class);
        View room = page.findViewById(R.id.personalHomePageChatRoomView);
        await(() -> viewWithText(room, "未开聊"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The title must match today's date, an HH:MM time and 结束.
        assertTrue(((TextView) room.findViewById(R.id.tvMoreTitle)).getText().toString().matches(today + " \\d\\d:\\d\\d 结束"));
    }

    /**
     * A gift sent to this account appears in its received-gift list under the sender's nickname.
     */
    @Test
    public void receivedGiftIsListed() throws Exception {
        String sender = newPhone();
        String senderUuid = makeAccount(sender, "sender1");
        String me = newPhone();
        makeAccount(me, "mypass1");
        String myUuid = loginAs(me, "mypass1");
        get("/_standin/call/beans?account_uuid=" + senderUuid + "&beans=10");
        String senderTicket = serverLogin(sender, "sender1").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        get("/pp_live/v1/Live/sendGift?ticket_id=" + senderTicket + "&target_uuid=" + myUuid + "&gift_id=g_rose");

        // openGiftDetail starts the received-gift screen, and started yields it.
        ProfileRouter.openGiftDetail();
        ForumReceiveBeanGiftActivity gifts = started(ForumReceiveBeanGiftActivity.class);
        RecyclerView rows = findFirst(gifts.getWindow().getDecorView(), RecyclerView.class);
        await(() -> rows.getAdapter().getItemCount() > 0 ? true : null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        await(() -> viewWithText(rows, "u" + sender));
    }

    /**
     * A second nickname change soon after a first is refused: the editor stays open and the server
     * keeps the first name.
     */
    @Test
    public void nicknameIsNotChangedTwiceWithinTheInterval() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        get("/pp_account/v1/Account/updateNickname?ticket_id=" + ticket + "&nickname=first" + me.substring(7));
        // The editor is built from an explicit intent with the application as Context, without a
        // launching page.
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeNicknameActivity.class)).setup().get();
        settle(1000);
        type(change, R.id.tvNickName, "second" + me.substring(7));
        change.findViewById(R.id.top_right_button).performClick();
        settle(1500);
        // The editor finishes only on success, so still being open marks the change as refused.
        assertFalse(change.isFinishing());
        assertEquals("first" + me.substring(7), get("/pp_account/v1/Account/personalInfo?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("nickname"));
    }

    /**
     * Without certification, the agreement's confirm sends the account to the identity check
     * instead of the withdraw screen.
     */
    @Test
    public void uncertifiedAccountIsSentToTheIdentityCheckBeforeWithdrawing() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        String uuid = loginAs(me, "mypass1");
        get("/_standin/user/income?account_uuid=" + uuid + "&type=1&amount=5");
        ProfileRouter.toMineGain();
        MyGainActivity gain = started(MyGainActivity.class);
        TextView left = gain.findViewById(R.id.tvGiftInComePrice);
        await(() -> "5".contentEquals(left.getText()) ? true : null);
        gain.findViewById(R.id.btnGetGiftReward).performClick();
        MaterialDialog agreement = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        agreement.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(VerifyIdentityActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** Certifies the account's identity at the server, as the certifier's page and its answer do. */
    static void certify(String ticket) throws Exception {
        // userCertify answers with a certify_url. The helper fetches it, reads the body as UTF-8
        // text, parses it as a Uri, and sends that Uri's biz_content and sign to certifyResult.
        String url = get("/pp_live/v1/Live/userCertify?ticket_id=" + ticket + "&cert_name=n&cert_no=110105194912310011&reward_account=a")
                .getJSONObject("info").getJSONObject("data").getString("certify_url");
        Uri answer = Uri.parse(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        get("/pp_live/v1/Live/certifyResult?biz_content=" + answer.getQueryParameter("biz_content") + "&sign=" + answer.getQueryParameter("sign"));
    }
}
