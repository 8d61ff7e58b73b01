package com.veltavio.zenraren.call;

import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.dao.CallOnlineDao;
import com.veltavio.zenraren.call.fragment.CallHostListFragment;
import com.veltavio.zenraren.call.fragment.ChatRoomListFragment;
import com.veltavio.zenraren.call.service.GetCallOnlineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.host;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lists of call hosts (C6) and voice rooms (C15), and keeping a host online in the background (C18). */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallScreensTest extends CallTestSupport {

    private static View show(Fragment fragment) {
        BaseBlankActivity screen = start(BaseBlankActivity.class);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void hostListShowsTheOnlineHosts() throws Exception {
        host(30);
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        View view = show(CallHostListFragment.newInstance("hot"));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerViewCallList);
        await(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void roomListShowsOpenRoomsAndAnEmptyFollowList() throws Exception {
        String ownerPhone = newPhone();
        account(ownerPhone);
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + serverTicket(ownerPhone) + "&title=list%20room&cover_url=&position=");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        View hot = show(ChatRoomListFragment.newInstance("hot"));
        RecyclerView rooms = (RecyclerView) hot.findViewById(R.id.recyclerViewCallList);
        await(() -> rooms.getAdapter().getItemCount() > 0);

        View follow = show(ChatRoomListFragment.newInstance("follow"));
        TextView empty = (TextView) follow.findViewById(R.id.tvEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("你还没有关注的聊天室", empty.getText().toString());
    }

    @Test
    public void hostStaysOnlineInTheBackgroundUntilTheServerTakesItOffline() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        data("/_standin/call/host?account_uuid=" + uuid + "&price=30");
        loginAs(phone);

        ServiceController<GetCallOnlineService> service =
                Robolectric.buildService(GetCallOnlineService.class).create().startCommand(0, 1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        CallOnlineDao beat = ReflectionHelpers.getField(service.get(), "callDao");
        ShadowLooper.idleMainLooper(CallOnlineDao.PERIOD_MS, TimeUnit.MILLISECONDS);
        assertTrue(beat.isRunning());

        // the server takes the host offline: the next beat hears it and stops
        data("/_standin/call/host?account_uuid=" + uuid + "&online=0");
        ShadowLooper.idleMainLooper(CallOnlineDao.PERIOD_MS, TimeUnit.MILLISECONDS);
        await(() -> !beat.isRunning());

        service.destroy();
        assertFalse(lock.isHeld());
    }
}
