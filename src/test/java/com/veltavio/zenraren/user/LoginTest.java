/*
 * Drives the login screen end to end under Robolectric. Each test opens LoginActivity through
 * UserRouter, types into its fields and clicks its buttons. It then pumps the main looper until
 * the app's asynchronous HTTP work with StandInServer shows a result. Accounts are made and read
 * back directly over HTTP, so assertions compare the ticket and account id the app keeps with what
 * the server holds. setUp logs out and draws a fresh phone before every test, so tests share no
 * login state. await polls until a non-empty value appears, while settle only runs the looper for
 * a fixed time, for checks that nothing happened.
 */
package com.veltavio.zenraren.user;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.crop.PictureCropActivity;
import com.veltavio.common.callback2.LoginChecker;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.call.utils.ApplyCheckHelper;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.user.activity.CompleteInfoActivity;
import com.veltavio.zenraren.user.activity.ForgetPwdActivity;
import com.veltavio.zenraren.user.activity.LoginActivity;
import com.veltavio.zenraren.user.store.LoginPhoneStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen as the program opens it (route /user/login), against the stand-in server: login by phone
 * and code, the way on to registration for an unknown phone, a wrong code and the password rules.
 */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * One generator for the whole class; it only feeds the random phone numbers.
     */
    private static final Random RANDOM = new Random();

    /**
     * Set in setUp; openLogin uses it to drop screens the router started before the test's own.
     */
    private Application app;
    private String phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the in-app login first means every later empty-ticket assertion reflects this
        // test's action alone.
        StandInServer.logoutInApp();
        // nextInt(100000000) gives 0 to 99999999, padded to eight digits; for example 4217 becomes
        // 13900004217, always 11 characters. A random number makes it unlikely that an account
        // from another test already exists, which the registration test relies on.
        phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    @Test
    public void loginByPhoneAndCode() throws Exception {
        // The account exists before login, so the code login finds a known user instead of going
        // on to registration.
        makeAccount(phone, "secret1");
        LoginActivity login = openLogin();

        type(login, R.id.etInputPhone, phone);
        login.findViewById(R.id.btnGetVerificationCode).performClick();
        // The test cannot read an SMS, so it polls the server for the code it issued to this
        // phone.
        String code = awaitCode(phone);
        type(login, R.id.etInputVerificationCode, code);
        login.findViewById(R.id.btnConfirm).performClick();

        // Confirming is asynchronous; the ticket stays empty until the server's answer is handled
        // on the main looper.
        String ticket = await(() -> BaseAccountHelper.getInstance().getTicketId());
        JSONObject account = serverAccount(ticket);
        assertEquals(phone, account.getString("mobile"));
        assertEquals(account.getString("account_uuid"), BaseAccountHelper.getInstance().getAccountId());
        assertEquals(phone, LoginPhoneStore.getLastPhone());

        // he logged in by his phone: the bind-phone gates (a mic seat, a post) let him through
        boolean[] passed = new boolean[1];
        // The callback runs only if the gate lets the user through; a one-element array is used
        // because the lambda can only capture effectively final locals.
        ApplyCheckHelper.check(login, "上麦", () -> passed[0] = true);
        assertTrue(passed[0]);
        assertTrue(new LoginChecker().checkLogined());
    }

    @Test
    @Config(shadows = ImageDecoderReadsFiles.class) // the picked avatar's preview
    public void unknownPhoneGoesOnToRegistrationAndIsLoggedIn() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.etInputPhone, phone);
        login.findViewById(R.id.btnGetVerificationCode).performClick();
        type(login, R.id.etInputVerificationCode, awaitCode(phone));
        login.findViewById(R.id.btnConfirm).performClick();

        // getNextStartedActivityForResult removes each intent it returns. Returning null for a
        // component-less intent makes await poll again and take the next one; an empty queue also
        // returns null and keeps polling.
        ShadowActivity.IntentForResult register = await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            // the system's own screens (no component) are passed over
            return started == null || started.intent.getComponent() != null ? started : null;
        });
        assertEquals(CompleteInfoActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(0x65, register.requestCode);
        // An unknown phone is not logged in by the code alone; no ticket exists until registration
        // completes.
        assertTrue(BaseAccountHelper.getInstance().getTicketId().isEmpty());

        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class, register.intent).setup().get();
        // Clearing first makes the next started screen the one the agreement click opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        complete.findViewById(R.id.tvLoginAgreement).performClick();  // its 《用户协议》 opens the agreement
        assertEquals(com.veltavio.zenraren.common.activity.WebViewActivity.class.getName(), UserAccountJobsTest.nextScreen().getComponent().getClassName());
        type(complete, R.id.etInputNickname, "新朋友");
        type(complete, R.id.etInputPassword, "secret2");
        complete.findViewById(R.id.btnSelectSexType).performClick(); // his sex from its dialog
        // The dialog fragment is added through a fragment transaction, so it is only findable
        // after the looper has run.
        DialogFragment sex = (DialogFragment) await(() -> complete.getSupportFragmentManager().findFragmentByTag("SelectSexTypeDialogFragment"));
        await(() -> sex.getDialog()).findViewById(R.id.ivSexTypeFemale).performClick();
        // his avatar from the gallery, cropped on the crop page; the confirm button uploads it, then registers
        File picture = File.createTempFile("gallery", ".png");
        // A real 40 by 30 PNG on disk gives the picked URI something to decode; this is why the
        // test runs with ImageDecoderReadsFiles.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        complete.findViewById(R.id.ivAddAccountAvatar).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(complete).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Feeds the gallery's result back as a file URI, as a picker would.
        shadowOf(complete).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Handling the picked image starts the crop page for a result.
        ShadowActivity.IntentForResult crop = shadowOf(complete).getNextStartedActivityForResult();
        // The cropper is built and made visible from the intent complete started, then its crop
        // button produces the result that is handed back below.
        PictureCropActivity cropper = Robolectric.buildActivity(PictureCropActivity.class, crop.intent).setup().visible().get();
        cropper.findViewById(com.veltavio.common.R.id.tvCrop).performClick();
        shadowOf(complete).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        complete.findViewById(R.id.btnConfirm).performClick();

        // The ticket appears only after the avatar upload and the registration call have both been
        // answered.
        String ticket = await(() -> BaseAccountHelper.getInstance().getTicketId());
        JSONObject account = serverAccount(ticket);
        assertEquals(phone, account.getString("mobile"));
        assertEquals("新朋友", account.getString("nickname"));
        // The female choice made in the sex dialog reaches the server as "2".
        assertEquals("2", account.getString("sex_type"));
        assertFalse(account.getString("avatar").isEmpty());
        try (java.io.InputStream in = new java.net.URL(account.getString("avatar")).openStream()) {  // the uploaded avatar at its address
            Uri cropped = shadowOf(cropper).getResultIntent().getParcelableExtra(PictureCropActivity.KEY_SAVE_URI);
            // Byte equality shows the server stores the cropped file itself, not the original
            // gallery picture.
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(cropped.getPath()).toPath()), in.readAllBytes());
        }
        assertTrue(complete.isFinishing());
        // Registration closes the page with RESULT_OK, which is what its caller receives.
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        makeAccount(phone, "secret1");
        LoginActivity login = openLogin();
        type(login, R.id.etInputPhone, phone);
        login.findViewById(R.id.btnGetVerificationCode).performClick();
        String code = awaitCode(phone);
        // Any six-digit code other than the issued one is wrong; 111111 is used only when the real
        // code happens to be 000000.
        type(login, R.id.etInputVerificationCode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btnConfirm).performClick();

        // A fixed wait is used because success here means no ticket ever arrives, so await would
        // only time out.
        settle(1500);
        assertTrue(BaseAccountHelper.getInstance().getTicketId().isEmpty());
        assertFalse(login.isFinishing());
        // The refused attempt does not consume the issued code on the server.
        assertEquals("the right code is still usable", code, StandInServer.lastCode(phone));
    }

    @Test
    public void passwordLoginKeepsItsLengthRulesAndChecksThePassword() throws Exception {
        makeAccount(phone, "secret1");
        LoginActivity login = openLogin();
        type(login, R.id.etInputPhone, phone);
        login.findViewById(R.id.tvPasswordLogin).performClick();
        EditText password = login.findViewById(R.id.etInputPassword);

        // Five and nineteen characters both fall outside the accepted length, so neither should
        // reach the server.
        for (String tooShortOrLong : new String[]{"12345", "1234567890123456789"}) {
            type(login, R.id.etInputPassword, tooShortOrLong);
            login.findViewById(R.id.btnConfirm).performClick();
            settle(300);
            // A rejected length puts focus back on the password field and logs nobody in.
            assertTrue(password.isFocused());
            assertTrue(BaseAccountHelper.getInstance().getTicketId().isEmpty());
        }

        // Seven characters passes the length check, so this wrong password is judged by the
        // server.
        type(login, R.id.etInputPassword, "secret9");
        login.findViewById(R.id.btnConfirm).performClick();
        settle(1500);
        assertTrue("a wrong password logs nobody in", BaseAccountHelper.getInstance().getTicketId().isEmpty());

        type(login, R.id.etInputPassword, "secret1");
        login.findViewById(R.id.btnConfirm).performClick();
        String ticket = await(() -> BaseAccountHelper.getInstance().getTicketId());
        assertEquals(phone, serverAccount(ticket).getString("mobile"));
    }

    @Test
    public void forgottenPasswordIsResetFromLoginAndThePhoneComesBack() throws Exception {
        makeAccount(phone, "secret1");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvPasswordLogin).performClick();
        // In password mode this tip leads to the forgotten-password screen.
        login.findViewById(R.id.tvLoginRegisterTip).performClick();
        ShadowActivity.IntentForResult asked = await(() -> shadowOf(login).getNextStartedActivityForResult());
        assertEquals(ForgetPwdActivity.class.getName(), asked.intent.getComponent().getClassName());

        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, asked.intent).setup().get();
        type(reset, R.id.et_phone_input, phone);
        reset.findViewById(R.id.btn_get_vercode).performClick();
        type(reset, R.id.et_vercode_input, awaitCode(phone));
        type(reset, R.id.et_pw_input, "newpass");
        reset.findViewById(R.id.btn_done).performClick();
        // The reset page finishes only after the server has accepted the new password.
        await(() -> reset.isFinishing() ? "done" : null);
        // Hands the reset page's result to the login screen as the system would on return.
        shadowOf(login).receiveResult(asked.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        // The phone typed on the reset page is filled back into the login form.
        assertEquals(phone, ((EditText) login.findViewById(R.id.etInputPhone)).getText().toString());

        type(login, R.id.etInputPassword, "newpass");
        login.findViewById(R.id.btnConfirm).performClick();
        assertEquals(phone, serverAccount(await(() -> BaseAccountHelper.getInstance().getTicketId())).getString("mobile"));
    }

    @Test
    public void expiredTicketOpensLoginWithItsNotice() throws Exception {
        // Gives the app a running activity before the router is called.
        Robolectric.buildActivity(Activity.class).setup();
        UserRouter.loginWithTicketCheck(true);
        Intent intent = ScreenWaits.opened(LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The notice is shown by the login screen after setup, so the latest dialog is polled for.
        android.app.Dialog notice = await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertNotNull(com.veltavio.zenraren.ScreenWaits.viewWithText(notice.getWindow().getDecorView(), "您的账号已经在其他设备上登录"));
        assertFalse(login.isFinishing());
    }

    /** A voice code asked for, then the password mode: its tip reads 忘记密码 while the voice countdown runs and after it. */
    @Test
    public void passwordModesForgotTipIsNotOverwrittenByTheVoiceCountdown() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.etInputPhone, phone);
        login.findViewById(R.id.btnGetVerificationCode).performClick();
        android.widget.TextView tip = login.findViewById(R.id.tvLoginRegisterTip);
        tip.performClick();  // 收不到验证码？ asks for a voice code
        login.findViewById(R.id.tvPasswordLogin).performClick();
        // Advances the looper's clock three seconds into the voice countdown, after switching to
        // password mode.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("忘记密码", tip.getText().toString());
        // Sixty more seconds carry the clock past the countdown's end, checking the tip is not
        // rewritten then either.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals("忘记密码", tip.getText().toString());
    }

    private LoginActivity openLogin() throws Exception {
        // The router starts the screen through the app; ScreenWaits.opened returns that intent,
        // and the activity is built by hand from it.
        UserRouter.openLoginPage(false);
        Intent intent = ScreenWaits.opened(LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing the queue means later getNextStartedActivity calls see only screens the login
        // page itself starts.
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The view must be an EditText, otherwise the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String awaitCode(String mobile) throws Exception {
        return await(() -> StandInServer.lastCode(mobile));
    }

    /** Runs the main looper (where the HTTP answers are delivered) until the value is there (non-empty). */
    private static <T> T await(Callable<T> value) throws Exception {
        // The 30 s limit is wall-clock time, since server replies arrive on other threads in real
        // time.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // The empty-string check covers String values such as tickets and codes, whose empty
            // value means not yet set.
            if (v != null && !"".equals(v)) {
                return v;
            }
            // The deadline is checked after each call, so a value arriving just in time is still
            // returned.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("nothing came within 30 s");
            }
            // Sleeping lets network threads post their answers to the main looper before the next
            // idle.
            Thread.sleep(50);
        }
    }

    private static void settle(long millis) throws InterruptedException {
        // Unlike await, this always runs for the full time and checks nothing.
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static JSONObject get(String path) throws Exception {
        // StandInServer.start() supplies the base URL; getInputStream throws IOException for an
        // error status, failing the test.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void makeAccount(String mobile, String password) throws Exception {
        // Every made account has nickname "u" plus the phone and sex_type 1; the password is
        // passed through StringUtils.entryPassword before it is sent.
        JSONObject reply = get("/_standin/account?mobile=" + mobile + "&password=" + StringUtils.entryPassword(password)
                + "&nickname=u" + mobile + "&sex_type=1");
        assertEquals("success", reply.getString("response_status"));
    }

    /** The account the server has for a login ticket. */
    private static JSONObject serverAccount(String ticket) throws Exception {
        // The server resolves the ticket to its account; a missing or unknown ticket fails the
        // response_status check.
        JSONObject reply = get("/pp_account/v1/Account/checkTicket?ticket_id=" + ticket);
        assertEquals("success", reply.getString("response_status"));
        JSONObject account = reply.getJSONObject("info").getJSONObject("data");
        assertNotNull(account);
        return account;
    }
}
