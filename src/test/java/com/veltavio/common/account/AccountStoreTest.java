package com.veltavio.common.account;

import com.veltavio.zenraren.AppTestRunner;
import com.facebook.soloader.SoLoader;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.CommonApplication;

import com.veltavio.zenraren.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import cn.evterix.lib.utils.EventBusUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account store: a login is kept across starts (a new store reads it back), logout clears it and says so.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class AccountStoreTest {

    static {
        // The app's URLs are fixed at its first start in this JVM: the server's setting comes first.
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void start() {
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
    }

    /** A new store takes over the shared instance; the app's own store gets it back after each test. */
    @After
    public void restoreTheAppsStore() {
        BaseAccountHelper.instance = UserAccountInfo.getInstance();
    }

    @Test
    public void loginIsKeptAcrossStartsAndLogoutClearsIt() {
        UserAccountInfo account = UserAccountInfo.getInstance();
        account.setTicketId("t-1");
        account.setAccountId("u-1");
        account.setNickName("nick");
        account.setAccountType(BaseConstants.ACCOUNT_TYPE_LOGIN_USER);
        account.setMobile("13900000000");

        // The next start: a fresh store reads what the last one wrote.
        UserAccountInfo restarted = new UserAccountInfo();
        restarted.init();
        assertEquals("t-1", restarted.getTicketId());
        assertEquals("u-1", restarted.getAccountId());
        assertEquals("nick", restarted.getNickName());
        assertTrue(restarted.isBinded());
        assertTrue(UserAccountInfo.isUserLogined());

        LogoutListener listener = new LogoutListener();
        EventBusUtils.register(listener);
        try {
            BaseAccountHelper.logout();
        } finally {
            EventBusUtils.unregister(listener);
        }
        assertTrue(listener.loggedOut);
        assertFalse(UserAccountInfo.isUserLogined());
        UserAccountInfo afterLogout = new UserAccountInfo();
        afterLogout.init();
        assertEquals("", afterLogout.getTicketId());
        assertFalse(afterLogout.isLoginUser());
    }

    @Test
    public void aLoginIsStillALoginAfterARestart() {
        UserAccountInfo account = UserAccountInfo.getInstance();
        account.setTicketId("t-2");
        account.setAccountType(BaseConstants.ACCOUNT_TYPE_LOGIN_USER);

        UserAccountInfo restarted = new UserAccountInfo();
        restarted.init();
        assertTrue("a guest ticket must not replace this login", restarted.isLoginUser());
    }

    public static class LogoutListener {
        boolean loggedOut;

        public void onEvent(EventAccountLoginOut event) {
            loggedOut = true;
        }
    }
}
