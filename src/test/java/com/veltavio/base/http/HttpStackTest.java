/*
 * Exercises the app's HTTP set-up against a local server: the common headers, fetching and storing
 * a guest ticket, replacing an expired one, and what happens when the server rejects a login
 * ticket. Each test starts logged out. fetchGuestTicket and checkTicket drive the app's own
 * request stack. get reads a server path directly over a plain URL connection, so the test can
 * inspect or change server state without the app's headers or handling. Asynchronous outcomes are
 * observed through Await.until, which keeps the main looper running while it polls.
 */
package com.veltavio.base.http;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.base.Await;
import com.veltavio.base.event.EventTicketExpire;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.helper.GuestTicketIdHelper;
import com.veltavio.common.CommonApplication;
import com.veltavio.zenraren.StandInServer;
import com.zenraren.base.url.UrlBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.facebook.soloader.SoLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The new stack's HTTP set-up against the stand-in server: the IP environment's URLs from the setting, the common
 * headers, the guest ticket, and what an expired ticket leads to.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class HttpStackTest {

    /**
     * SoLoader is put in test mode before the lazily loaded application is created. getApplication
     * then forces that creation, so logout acts on a started app.
     */
    @Before
    public void loggedOut() {
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
        BaseAccountHelper.logout();
    }

    @Test
    public void guestTicketComesFromTheServerAndStays() throws Exception {
        // StandInServer.start() returns the server's base URL, which is also the prefix used by
        // get().
        assertTrue("the IP environment points at the stand-in server",
                UrlBaseHelper.accountApiUrl.startsWith(StandInServer.start()));
        // The headers are built from the same token the test then expects in "TO".
        Map<String, String> headers = HttpHelper.getInstance().getTQCommonHeaders(RuntimeEnvironment.getApplication(),
                BaseApplicationHelper.getInstance().getToken());
        assertEquals("101", headers.get("AP"));
        assertTrue(headers.get("User-Agent").startsWith("Taqu/"));
        assertEquals(BaseApplicationHelper.getInstance().getToken(), headers.get("TO"));

        // A guest ticket starts with "g" and must also be saved as the local guest ticket id.
        String ticket = fetchGuestTicket();
        assertTrue(ticket.startsWith("g"));
        assertEquals(ticket, GuestTicketIdHelper.getInstance().getLocalGuestTicketId());
        // The server knows it as a guest ticket.
        assertTrue(get("/pp_account/v1/Account/checkTicket?ticket_id=" + ticket).contains("\"is_guest\":\"1\""));
    }

    @Test
    public void expiredGuestTicketIsReplaced() throws Exception {
        // The ticket is marked expired on the server side only; the app still holds it until the
        // next check.
        String old = fetchGuestTicket();
        get("/_standin/expireTicket?ticket_id=" + old);

        // The check's callback is empty; the effect is seen as the account's ticket changing,
        // polled for up to 15 s.
        checkTicket(old);
        assertTrue("a new guest ticket is fetched", Await.until(15000,
                () -> !old.equals(BaseAccountHelper.getInstance().getTicketId())));
        String renewed = BaseAccountHelper.getInstance().getTicketId();
        // The replacement must be a real ticket and must be stored as the local guest ticket id as
        // well.
        assertNotEquals("", renewed);
        assertEquals(renewed, GuestTicketIdHelper.getInstance().getLocalGuestTicketId());
    }

    @Test
    public void expiredLoginTicketPostsTicketExpireAndIsLogged() throws Exception {
        fetchGuestTicket();
        // The account now carries a ticket the server has never issued, so the check that follows
        // is rejected.
        BaseAccountHelper.getInstance().setTicketId("t-unknown-to-the-server");
        ExpireListener listener = new ExpireListener();
        // The listener is registered before the request so the event can't be missed, and it is
        // unregistered in finally so a failed assertion doesn't leave it subscribed.
        EventBusUtils.register(listener);
        try {
            checkTicket("t-unknown-to-the-server");
            assertTrue(Await.until(15000, () -> listener.expired));
            // The expiry is logged to the log repository, with a log token the app asks the server for.
            assertTrue("the expiry is in the client log", Await.until(15000, () -> get("/_standin/logs?repo=client")
                    .matches("(?s).*ticketExpire.*checkTicket.*t-unknown-to-the-server.*")));
        } finally {
            EventBusUtils.unregister(listener);
        }
    }

    /**
     * Subscriber found by its onEventMainThread method name. The flag is volatile so the polling
     * lambda sees the write.
     */
    public static class ExpireListener {
        volatile boolean expired;

        public void onEventMainThread(EventTicketExpire event) {
            expired = true;
        }
    }

    /**
     * Only onSuccess sets the flag, so a failed registration surfaces as the 15 s timeout. The
     * ticket is then read back from the account helper rather than from the callback.
     */
    private static String fetchGuestTicket() throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        GuestTicketIdHelper.getInstance().fetchNewGuestTicketId(new GuestTicketIdHelper.OnFetchedGuestTicketIdListener() {
            @Override
            public void onStartFetchFromServer() {
            }

            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFailure(boolean isNetworkError, IResponseInfo response) {
            }
        });
        assertTrue("guest registration answers", Await.until(15000, done::get));
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        assertNotNull(ticket);
        return ticket;
    }

    /**
     * Fire-and-forget check through the app's own stack. Both callbacks are empty because the
     * tests look only at side effects: a new ticket or a posted event.
     */
    private static void checkTicket(String ticket) {
        OkHttpUtils.get(UrlBaseHelper.accountApiUrl + "/Account/checkTicket").params("ticket_id", ticket)
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    }
                });
    }

    /**
     * Reads the whole body as UTF-8. The try-with-resources closes the stream even when reading
     * throws.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(StandInServer.start() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
