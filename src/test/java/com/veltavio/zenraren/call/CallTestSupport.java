package com.veltavio.zenraren.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.lib.okhttp.utils.OkGsonUtils;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.facebook.soloader.SoLoader;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.user.bean.AccountInfo;
import com.veltavio.zenraren.user.presenter.LoginPresenter;
import com.veltavio.common.route.UserRoutes;
import com.alibaba.android.arouter.launcher.ARouter;
import android.widget.TextView;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.module.main.FreshRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the call tests share: accounts, hosts and beans on the stand-in server, waiting for the app, and (each
 * call test extends it) the set-up before and the clean-up after each test.
 */
abstract class CallTestSupport {
    private static final Random RANDOM = new Random();

    /** Before each test: the image library's native code has its test mode (the application starts at first use). */
    @Before
    public void startsClean() {
        SoLoader.setInTestMode();
        // ButterKnife's @OnClick debouncer is a static flag that a posted runnable turns back on: a
        // test that ends before the main looper runs it leaves every later @OnClick dead.
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** After each test: no call or room outlives it (their state is static), and the router starts anew. */
    @After
    public void endsClean() throws Exception {
        if (CallPresenter.getCurrent() != null) {
            CallPresenter.getCurrent().release();
        }
        CallGameState room = CallManager.getInstance().getCallGameState();
        if (room != null) {
            room.release();
        }
        FreshRouter.forget();
        com.veltavio.imbase.QimClient.release();
    }

    static String newPhone() {
        return "136" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static JSONObject data(String path) throws Exception {
        return get(path).getJSONObject("info").optJSONObject("data");
    }

    /** A new account; answers its uuid. */
    static String account(String phone) throws Exception {
        return data("/_standin/account?mobile=" + phone + "&password=" + StringUtils.entryPassword("pass123")
                + "&nickname=u" + phone.substring(5) + "&sex_type=1").getString("account_uuid");
    }

    /** A new approved host, online, at the price per minute. */
    static String host(int price) throws Exception {
        String uuid = account(newPhone());
        data("/_standin/call/host?account_uuid=" + uuid + "&price=" + price + "&video_price=" + (price * 2));
        return uuid;
    }

    static void beans(String uuid, long beans) throws Exception {
        data("/_standin/call/beans?account_uuid=" + uuid + "&beans=" + beans);
    }

    static long balance(String ticket) throws Exception {
        return data("/pp_live/v1/Live/balance?ticket_id=" + ticket).getLong("balance");
    }

    /** Logs in on the server and keeps the account as the login screen does; answers its ticket. */
    static String loginAs(String phone) throws Exception {
        JSONObject d = data("/pp_account/v1/Account/login?mobile=" + phone + "&password=" + StringUtils.entryPassword("pass123"));
        RuntimeEnvironment.getApplication();
        LoginPresenter.saveAccount(OkGsonUtils.getGson().fromJson(d.toString(), AccountInfo.class));
        return d.getString("ticket_id");
    }

    /** The account of the ticket opens his voice room under the title. */
    static void openRoom(String ownerTicket, String title) throws Exception {
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + ownerTicket + "&title=" + URLEncoder.encode(title, "UTF-8") + "&cover_url=&position=");
    }

    /** The ticket of an account logged in on the server only (the other side of a call). */
    static String serverTicket(String phone) throws Exception {
        return data("/pp_account/v1/Account/login?mobile=" + phone + "&password=" + StringUtils.entryPassword("pass123"))
                .getString("ticket_id");
    }

    static CallChannelInfo callInfo(String hostUuid, boolean video) {
        CallChannelInfo info = new CallChannelInfo();
        info.setReceiveUuid(hostUuid);
        info.setReceiveNickname("host");
        info.setCall_type(video ? CallChannelInfo.TYPE_VIDEO : CallChannelInfo.TYPE_CALL);
        return info;
    }

    /** The logged-in user opens the host's personal page by its route and, once its call card shows his state, taps its voice-call button; answers the page. */
    static PersonalHomePageActivity dialFromHisPage(String hostUuid) throws Exception {
        return dialFromHisPage(hostUuid, R.id.llCall);
    }

    /** As above, with the page's button for the call (R.id.llCall voice, R.id.llVideoCall video). */
    static PersonalHomePageActivity dialFromHisPage(String hostUuid, int button) throws Exception {
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", hostUuid).navigation();
        PersonalHomePageActivity page = startNext(PersonalHomePageActivity.class);
        TextView state = (TextView) page.findViewById(R.id.personalHomePageCallView).findViewById(R.id.tvMoreTitle);
        await(() -> state.getText().length() > 0);
        page.findViewById(button).performClick();
        return page;
    }

    /** The logged-in caller dials the host (confirming the dial dialog), and the host accepts: the call is talking. */
    static CallActivity talkingTo(String hostPhone, String hostUuid) throws Exception {
        StandInServer.confirmCall(dialFromHisPage(hostUuid), true);
        CallActivity call = startNext(CallActivity.class);
        awaitRinging(hostUuid);
        String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
        data("/pp_api/v1/Call/acceptCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + callUuid);
        CallJobsTest.push(CallHelper.PUSH_ACCEPT, callUuid);
        return call;
    }

    /** The server rings the host (busy): the call screen's own start of the call, sent as it opens, has been handled. */
    static void awaitRinging(String hostUuid) throws Exception {
        await(() -> "2".equals(data("/pp_api/v1/Call/forumAccountInfo?ticket_id=" + AccountHelper.getInstance().getTicketId()
                + "&account_uuid=" + hostUuid).getJSONObject("caller_info").getString("call_status")));
    }

    /** A recording of 12 s as the device's recorder writes it: an MPEG-4 (its ftyp, then its moov's mvhd: 12000 at 1000 a second). */
    static byte[] recording12s() {
        return java.nio.ByteBuffer.allocate(132).putInt(16).put("ftypM4A ".getBytes()).putInt(0).putInt(116).put("moov".getBytes())
                .putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(12000).array();
    }

    static <A extends Activity> A start(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next screen the app opened (the system's permission requests are passed over), or null. */
    static Intent nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The screen of the type the app opened, past those opened before it (a route may open it after they are read). */
    static <A extends Activity> A startNext(Class<A> type) throws Exception {
        Intent intent = await(() -> {
            Intent next = nextScreen();
            return next != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's last toast says the text (its toast helper shows the text in a view of its own). */
    static boolean toasted(String text) {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && ScreenWaits.viewWithText(toast.getView(), text) != null);
    }

    /** A finger's tap on the screen where the word (in the view) shows: it reaches whatever takes taps there. */
    static void tapOn(View view, String word) throws Exception {
        View at = await(() -> {
            View found = ScreenWaits.viewWithText(view, word);
            return found != null && found.isShown() && found.getWidth() > 0 ? found : null;
        });
        ScreenWaits.tap(at);
    }

    /** The row of a list in the view that shows the text, the lists (down or across) scrolled on until it shows (other rows may come first). */
    static View row(View view, String text) throws Exception {
        View row = await(() -> {
            View found = ScreenWaits.viewWithText(view, text);
            if (found == null) {
                scrollLists(view);
            }
            return found;
        });
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView) {
            view.scrollBy(view.getWidth() / 2, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static <T> T await(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v) && !"".equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("nothing came within 30 s");
            }
            Thread.sleep(30);
        }
    }
}
