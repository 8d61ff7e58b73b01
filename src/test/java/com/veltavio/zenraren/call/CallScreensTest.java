package com.veltavio.zenraren.call;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.dao.CallOnlineDao;
import com.veltavio.zenraren.call.fragment.CallHomeFragment;
import com.veltavio.zenraren.call.fragment.CallHostListFragment;
import com.veltavio.zenraren.call.fragment.ChatRoomListFragment;
import com.veltavio.zenraren.call.service.GetCallOnlineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.host;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    /** The device's geocoder: every position is in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    /** C6 nearby tab: the device's position, and its city, pick the hosts of that city; the tab is named after it. */
    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void nearbyTabShowsTheHostsOfTheDevicesCity() throws Exception {
        String nearPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(nearPhone) + "&price=10&city=" + URLEncoder.encode("杭州市", "UTF-8"));
        String farPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(farPhone) + "&price=10&city=" + URLEncoder.encode("北京市", "UTF-8"));
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        // the device: location on and allowed, a fix in Hangzhou
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        CallHomeFragment home = new CallHomeFragment();
        CommonTabLayout tabs = (CommonTabLayout) show(home).findViewById(R.id.commonTabLayout);
        tabs.getTitleView(2).performClick();
        await(() -> "   杭州".equals(tabs.getTitleView(2).getText().toString()));
        View nearby = home.getChildFragmentManager().getFragments().get(2).getView();
        await(() -> ScreenWaits.viewWithText(nearby, "u" + nearPhone.substring(7)));
        assertNull(ScreenWaits.viewWithText(nearby, "u" + farPhone.substring(7)));
    }

    @Test
    public void roomListShowsOpenRoomsAndAnEmptyFollowList() throws Exception {
        String ownerPhone = newPhone();
        account(ownerPhone);
        openRoom(serverTicket(ownerPhone), "list room");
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
