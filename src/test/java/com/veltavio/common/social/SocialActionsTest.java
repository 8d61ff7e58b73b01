package com.veltavio.common.social;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.facebook.soloader.SoLoader;
import com.veltavio.base.Await;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.account.ShareHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback.ResponseCallback;
import com.veltavio.zenraren.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Follow, host status and reporting a host against the stand-in server, and the share board's report and like
 * buttons.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class SocialActionsTest {

    /**
     * Random mobile numbers keep each run from registering a number an earlier run already used on
     * the same server.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void start() {
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
    }

    @Test
    public void followHostInfoAndReport() throws Exception {
        JSONObject other = account();
        JSONObject me = account();
        JSONObject login = post("/pp_account/v1/Account/login", "login_name=" + me.getString("mobile") + "&password=pw");
        UserAccountInfo account = UserAccountInfo.getInstance();
        // The ticket sits under info.data.ticket_id of the login reply.
        account.setTicketId(login.getJSONObject("info").getJSONObject("data").getString("ticket_id"));
        account.setAccountType(BaseConstants.ACCOUNT_TYPE_LOGIN_USER);

        AtomicReference<String> followed = new AtomicReference<>();
        // The answer arrives asynchronously; follow is called with "add" and the other account's
        // uuid.
        SocialActions.follow("add", other.getString("account_uuid"), new ResponseCallback() {
            @Override
            public void onResponse(String action, boolean isSuccess, Object data, IResponseInfo responseInfo) {
                followed.set(action);
            }

            @Override
            public void onResult(boolean isSuccess, IResponseInfo responseInfo) {
                // The failure path also sets a value, so the wait ends on failure too and the next
                // check tells the two apart.
                followed.set("failed");
            }
        });
        assertTrue(Await.until(15000, () -> followed.get() != null));
        assertEquals("the answer comes back under the action asked for", "add", followed.get());

        account.setHostStatus("");
        SocialActions.loadHostInfo();
        // Polled because loadHostInfo returns before the server answers; the check reads the
        // account singleton, not a callback.
        assertTrue("the host status comes from the server", Await.until(15000, account::isHostUnset));

        AtomicBoolean reported = new AtomicBoolean();
        // Only onSuccess is overridden, so a failed report leaves the flag false and the wait
        // below times out.
        SocialActions.requestHost(other.getString("account_uuid"), new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                reported.set(true);
            }
        });
        assertTrue(Await.until(15000, reported::get));
    }

    @Test
    public void shareBoardTellsReportAndLikeApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper share = new ShareHelper(activity);
        share.setShareData("title", "sub", "", "v-1");
        share.addLikeButton(false);
        share.addReportButton();
        AtomicReference<String> tapped = new AtomicReference<>();
        share.showShareBoard(new ShareHelper.ShareClickListener() {
            @Override
            public void onReport() {
                tapped.set("report");
            }

            @Override
            public void onLike() {
                tapped.set("like");
            }
        });
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = board.getListView();
        // Four platforms, then the like and report buttons in the order they were added.
        assertEquals(6, items.getAdapter().getCount());
        // Position 5 is the last row, the report button, added after the like button.
        org.robolectric.Shadows.shadowOf(items).performItemClick(5);
        assertEquals("report", tapped.get());
        // Position 4 is the like button; it overwrites the report recorded before.
        org.robolectric.Shadows.shadowOf(items).performItemClick(4);
        assertEquals("like", tapped.get());
        // Neither tap finishes the activity hosting the board.
        assertFalse(activity.isFinishing());
    }

    private static JSONObject account() throws Exception {
        // "137" plus eight zero-padded digits gives an 11-digit number, e.g. nextInt 42 gives
        // 13700000042.
        String mobile = "137" + String.format("%08d", RANDOM.nextInt(100000000));
        JSONObject reply = get("/_standin/account?mobile=" + mobile + "&password=pw&nickname=n" + mobile + "&sex_type=1");
        // A reply is used only when response_status is success; info.data holds the new account,
        // including mobile and account_uuid.
        assertEquals("success", reply.getString("response_status"));
        return reply.getJSONObject("info").getJSONObject("data");
    }

    private static JSONObject get(String path) throws Exception {
        // start() is called for its return value, the server's base URL, before every request.
        try (InputStream in = new URL(StandInServer.start() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject post(String path, String form) throws Exception {
        // setDoOutput together with writing the body sends the form as a POST; the reply is read
        // only after the body is written.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
