/*
 * Exercises the call home's screens against the test server. Each test creates hosts, rooms and
 * accounts through data calls, logs a viewer in, and puts the screen into a blank activity with
 * show. It finds a host's row by "u" plus the host's phone from its sixth character, and a room's
 * row by "#" plus its title. The nearby tests fake the device's position or pick a city, and the
 * test that picks a city clears that stored preference at its end. The last test drives the host
 * settings into starting GetCallOnlineService, then steps its beat with the main looper until the
 * server takes the host offline.
 */
package com.veltavio.zenraren.call;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.activity.CallHostSettingActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.common.router.CallRouter;
import org.robolectric.shadows.ShadowDialog;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.dao.CallOnlineDao;
import com.veltavio.zenraren.call.fragment.CallHomeFragment;
import com.veltavio.zenraren.call.fragment.CallHostVideoListFragment;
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
import static com.veltavio.zenraren.call.CallTestSupport.beans;
import static com.veltavio.zenraren.call.CallTestSupport.openRoom;
import static com.veltavio.zenraren.call.CallTestSupport.row;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lists of call hosts and voice rooms, and keeping a host online in the background. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallScreensTest extends CallTestSupport {

    /**
     * Adds the fragment over a new BaseBlankActivity's content with commitNow, so its view exists
     * when returned. A test reaches the fragment's tabs through its child fragment manager.
     */
    static View show(Fragment fragment) {
        BaseBlankActivity screen = start(BaseBlankActivity.class);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The call home as its route builds it; its second page, the hosts; a host of the list dialed from his row. */
    @Test
    public void hostOfTheCallHomeIsDialed() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=30");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);

        // The hosts' row: a tap on voice, then confirming the call, leads to a CallActivity
        // addressed to this host.
        View row = hostsRow(hostPhone);
        row.findViewById(R.id.btnStartAudioCall).performClick();
        StandInServer.confirmCall((FragmentActivity) row.getContext(), true);
        CallActivity call = startNext(CallActivity.class);
        assertEquals(host, call.getCallPresenter().getChannelInfo().getReceiveUuid());
    }

    /** A host with no video intro takes no video calls: his row in the hosts offers a voice call only. */
    @Test
    public void voiceOnlyHostsRowOffersNoVideoCall() throws Exception {
        String hostPhone = newPhone();
        // A video price is set but no video intro is given, and that is what makes him voice only.
        data("/_standin/call/host?account_uuid=" + account(hostPhone) + "&price=30&video_price=60");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        View row = hostsRow(hostPhone);
        assertTrue(row.findViewById(R.id.btnStartAudioCall).isShown());
        assertFalse(row.findViewById(R.id.btnStartVideoCall).isShown());
    }

    /** A host who turned his voice off (当前状态 视频 only): his row's voice call isn't offered as open, and its tap points to video. */
    @Test
    public void videoOnlyHostsRowPointsToAVideoCall() throws Exception {
        String hostPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(hostPhone) + "&price=30&video_intro=" + StandInServer.start() + "/img/v.mp4");
        // The host's own ticket changes his call status before the viewer logs in and loads the
        // list.
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + serverTicket(hostPhone) + "&call_status=2");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);

        View voice = hostsRow(hostPhone).findViewById(R.id.btnStartAudioCall);
        // A row shows a call as not open by leaving it unselected; tapping it toasts and starts no
        // screen.
        assertFalse(voice.isSelected());
        voice.performClick();
        assertTrue(toasted("试试和ta视频聊天吧"));
        assertNull(nextScreen());
    }

    /** A host in a call: neither of his row's call buttons is offered as open. */
    @Test
    public void busyHostsRowOffersNoOpenCall() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=30&video_intro=" + StandInServer.start() + "/img/v.mp4");
        String other = newPhone();
        beans(account(other), 100);
        String otherTicket = serverTicket(other);
        // Another caller requests a channel to the host and starts the call, so the host is in a
        // call when the viewer's list loads.
        data("/pp_api/v1/Call/startCall?ticket_id=" + otherTicket + "&call_uuid=" + data("/pp_api/v1/Call/requestCallChannel?ticket_id="
                + otherTicket + "&receive_uuid=" + host + "&call_type=call").getString("call_uuid"));
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        View row = hostsRow(hostPhone);
        assertFalse(row.findViewById(R.id.btnStartAudioCall).isSelected());
        assertFalse(row.findViewById(R.id.btnStartVideoCall).isSelected());
    }

    /** A host who wrote his intro (个人简介, saved from his profile) and refused the one call that rang him: his row in the hosts shows the intro and reads his page's 接听率, 0%. */
    @Test
    public void hostsRowShowsHisIntroAndAnswerRate() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=30");
        // The intro is URL-encoded into the query; the row shows it after a '#'.
        data("/pp_account/v1/Account/updatePersonalInfo?ticket_id=" + serverTicket(hostPhone) + "&personal_profile=" + java.net.URLEncoder.encode("爱好音乐", "UTF-8"));
        String other = newPhone();
        beans(account(other), 100);
        String otherTicket = serverTicket(other);
        // One call is requested, started and refused by the host: 0 answered out of 1 rings, shown
        // as 0%.
        String call = data("/pp_api/v1/Call/requestCallChannel?ticket_id=" + otherTicket + "&receive_uuid=" + host).getString("call_uuid");
        data("/pp_api/v1/Call/startCall?ticket_id=" + otherTicket + "&call_uuid=" + call);
        data("/pp_api/v1/Call/refuseCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + call);
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        View row = hostsRow(hostPhone);
        assertEquals("0%", ((TextView) row.findViewById(R.id.tvCallCompletingRate)).getText().toString());
        assertEquals("#爱好音乐", ((TextView) row.findViewById(R.id.tvUserIntro)).getText().toString());
    }

    /** The hosts' 视频 tab lists the hosts who take video calls, not a voice-only host. */
    @Test
    public void videoTabListsOnlyVideoHosts() throws Exception {
        String voicePhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(voicePhone) + "&price=30");
        String videoPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(videoPhone) + "&price=30&video_intro=" + StandInServer.start() + "/img/v.mp4");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        // The call home is built from its route; page 1 of its ViewPager is the hosts.
        Fragment nav = (Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation();
        View home = show(nav);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        row(home, "u" + voicePhone.substring(5));  // the hot tab lists him
        // The tab bar is reached as the parent of the label "   同城", spaces included, and its 视频
        // label is tapped.
        ScreenWaits.viewWithText((View) ScreenWaits.viewWithText(home, "   同城").getParent(), "视频").performClick();
        View videoTab = null;
        // Walks each page and then each page's tabs; the last CallHostVideoListFragment found
        // gives the video tab's view.
        for (Fragment page : nav.getChildFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                videoTab = tab instanceof CallHostVideoListFragment ? tab.getView() : videoTab;
            }
        }
        // The list is the parent of the video host's row, so the voice host must have no row
        // inside it.
        View videoList = (View) row(videoTab, "u" + videoPhone.substring(5)).getParent();
        assertNull(ScreenWaits.viewWithText(videoList, "u" + voicePhone.substring(5)));
    }

    /** The hosts' 萌新 tab lists a newly approved host, and a host approved before him (online, so first on 热门) not before him. */
    @Test
    public void newTabListsTheNewestHostFirst() throws Exception {
        String olderPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(olderPhone) + "&price=30");
        String newPhone = newPhone();
        // Created second and offline, he is the newest host, while the older one, online, leads
        // the hot tab.
        data("/_standin/call/host?account_uuid=" + account(newPhone) + "&price=30&online=0");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        Fragment nav = (Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation();
        View home = show(nav);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Waits for the 萌新 label to appear before tapping it.
        await(() -> ScreenWaits.viewWithText(home, "萌新")).performClick();
        View newTab = null;
        for (Fragment page : nav.getChildFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                // The tab whose arguments carry type "new" is the newest-hosts tab.
                newTab = tab.getArguments() != null && "new".equals(tab.getArguments().getString("type")) ? tab.getView() : newTab;
            }
        }
        View newest = row(newTab, "u" + newPhone.substring(5));
        assertTrue(newest.isShown());
        RecyclerView list = (RecyclerView) newest.getParent();
        View older = ScreenWaits.viewWithText(list, "u" + olderPhone.substring(5));
        // The older host may be missing from the tab; if he is there, his adapter position must
        // come after the newest's.
        assertTrue(older == null || list.getChildAdapterPosition(row(older, "u" + olderPhone.substring(5))) > list.getChildAdapterPosition(newest));
    }

    /** The call home's first page, the voice rooms; an open room entered from its row. */
    @Test
    public void roomOfTheCallHomeIsEntered() throws Exception {
        String ownerPhone = newPhone();
        account(ownerPhone);
        // The room is opened on the owner's ticket before the viewer logs in, so it appears in the
        // list.
        openRoom(serverTicket(ownerPhone), "home room");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        View home = show((Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation());
        row(home, "#home room").performClick();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "home room".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
    }

    /** An owner who taps his own room's row in the call home enters it as its owner (its requests, no 上麦 of his own). */
    @Test
    public void ownRoomOfTheCallHomeIsEnteredAsItsOwner() throws Exception {
        String phone = newPhone();
        account(phone);
        String title = "room of " + phone;  // his alone: the server keeps the rooms of other runs
        // The owner logs in with the ticket that opened the room, so the viewer is the owner.
        openRoom(loginAs(phone), title);

        View home = show((Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation());
        row(home, "#" + title).performClick();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> title.equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        // The owner's view shows microphone management and hides the apply-for-microphone button.
        assertTrue(room.findViewById(R.id.imgManageUserMicrophone).isShown());
        assertFalse(room.findViewById(R.id.relApplyMicrophone).isShown());
    }

    /** A room's row in the call home marks a red packet still to open in it; a room without one has no mark. */
    @Test
    public void roomsRowMarksARedPacketToOpen() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        openRoom(serverTicket(ownerPhone), "packet room");
        String senderPhone = newPhone();
        beans(account(senderPhone), 10);
        String senderTicket = serverTicket(senderPhone);
        // The room is addressed by its owner's uuid. The sender opens its details, then sends all
        // 10 of his beans as a red packet into it.
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + senderTicket + "&chat_uuid=" + owner);
        data("/pp_live/v1/Live/sendRedPacket?ticket_id=" + senderTicket + "&room_uuid=" + owner + "&type=1&tqbean=10");
        String quietPhone = newPhone();
        account(quietPhone);
        // A second room with no packet, so the test can check that its row shows no mark.
        openRoom(serverTicket(quietPhone), "quiet room");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        View home = show((Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation());
        assertTrue(row(home, "#packet room").findViewById(R.id.ivHongbao).isShown());
        assertFalse(row(home, "#quiet room").findViewById(R.id.ivHongbao).isShown());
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
            // The coordinates and maxResults are ignored; the list always holds one address.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    /** Nearby tab: the device's position, and its city, pick the hosts of that city; the tab is named after it. */
    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void nearbyTabShowsTheHostsOfTheDevicesCity() throws Exception {
        String nearPhone = newPhone();
        // The city is URL-encoded into the query, and it decides which nearby list a host falls
        // in.
        data("/_standin/call/host?account_uuid=" + account(nearPhone) + "&price=10&city=" + URLEncoder.encode("杭州市", "UTF-8"));
        String farPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(farPhone) + "&price=10&city=" + URLEncoder.encode("北京市", "UTF-8"));
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        // the device: location on and allowed, a fix in Hangzhou
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted, GPS is on and a last known fix is set, so a position can be
        // read from the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        CallHomeFragment home = new CallHomeFragment();
        CommonTabLayout tabs = (CommonTabLayout) show(home).findViewById(R.id.commonTabLayout);
        // Tab 2 is nearby; once its city is known, its title turns into the city name with the
        // three leading spaces its labels carry.
        tabs.getTitleView(2).performClick();
        await(() -> "   杭州".equals(tabs.getTitleView(2).getText().toString()));
        // The third child fragment of the home is the nearby tab.
        View nearby = home.getChildFragmentManager().getFragments().get(2).getView();
        await(() -> ScreenWaits.viewWithText(nearby, "u" + nearPhone.substring(5)));
        assertNull(ScreenWaits.viewWithText(nearby, "u" + farPhone.substring(5)));
    }

    /** Nearby tab, its region picker (a tap on the chosen tab): the city picked there picks the hosts of that city. */
    @Test
    public void nearbyTabShowsTheHostsOfThePickedCity() throws Exception {
        String nearPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(nearPhone) + "&price=10&city=" + URLEncoder.encode("杭州市", "UTF-8"));
        String farPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(farPhone) + "&price=10&city=" + URLEncoder.encode("北京市", "UTF-8"));
        String phone = newPhone();
        String me = account(phone);
        loginAs(phone);

        CallHomeFragment home = new CallHomeFragment();
        CommonTabLayout tabs = (CommonTabLayout) show(home).findViewById(R.id.commonTabLayout);
        // The first tap selects nearby; the second, on the already selected tab, opens the region
        // picker dialog.
        tabs.getTitleView(2).performClick();
        tabs.getTitleView(2).performClick();
        View picker = await(ShadowDialog::getLatestDialog).getWindow().getDecorView();
        CallTestSupport.tapOn(picker, "浙江省");
        CallTestSupport.tapOn(picker, "杭州市");
        // Confirming the picker applies the chosen city to the nearby list.
        picker.findViewById(R.id.tvConfrim).performClick();
        View nearby = home.getChildFragmentManager().getFragments().get(2).getView();
        await(() -> ScreenWaits.viewWithText(nearby, "u" + nearPhone.substring(5)));
        assertNull(ScreenWaits.viewWithText(nearby, "u" + farPhone.substring(5)));
        // the city picked is not where he is: a host's 附近 invite list of that city does not hold him
        assertFalse(CallTestSupport.get("/pp_api/v1/Call/callInvitationList?ticket_id=" + serverTicket(nearPhone) + "&type=near&city="
                + URLEncoder.encode("杭州市", "UTF-8")).toString().contains(me));
        com.veltavio.zenraren.common.utils.PreferenceUtils.getInstance().put("call_addr", "");  // the settings outlive the test: no city picked after it
    }

    @Test
    public void followedRoomsListIsEmptyWithItsNotice() throws Exception {
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        // the call home's rooms page, its third tab
        Fragment home = (Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation();
        show(home);
        // Waits until the home has added its first child fragment, the rooms page.
        Fragment rooms = await(() -> home.getChildFragmentManager().getFragments().isEmpty() ? null : home.getChildFragmentManager().getFragments().get(0));
        ((CommonTabLayout) rooms.getView().findViewById(R.id.commonTabLayout)).getTitleView(2).performClick();
        // The rooms page's third child is the followed tab; a new account follows no room, so the
        // empty notice shows.
        View follow = rooms.getChildFragmentManager().getFragments().get(2).getView();
        TextView empty = (TextView) follow.findViewById(R.id.tvEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("你还没有关注的聊天室", empty.getText().toString());
    }

    /** A resting host goes online from his settings: the service it starts keeps him online until the server takes him offline. */
    @Test
    public void hostStaysOnlineInTheBackgroundUntilTheServerTakesItOffline() throws Exception {
        String phone = newPhone();
        String uuid = account(phone);
        // The host starts out resting, at 30 beans a minute.
        data("/_standin/call/host?account_uuid=" + uuid + "&price=30&online=0");
        loginAs(phone);
        start(BaseBlankActivity.class);
        CallRouter.toCallHostSetting();
        CallHostSettingActivity settings = startNext(CallHostSettingActivity.class);
        // Waits for the loaded price so the status button acts on his settings.
        await(() -> "30趣豆/分钟".equals(((TextView) settings.findViewById(R.id.tvAudioGoSettingPrice)).getText().toString()));
        settings.findViewById(R.id.btnCallStatus).performClick();
        ((MaterialDialog) await(ShadowDialog::getLatestDialog)).getActionButton(DialogAction.POSITIVE).performClick();
        Intent started = await(() -> shadowOf(settings).getNextStartedService());

        // Robolectric does not run started services, so the service is built from the caught
        // intent and given one start command.
        ServiceController<GetCallOnlineService> service =
                Robolectric.buildService(GetCallOnlineService.class, started).create().startCommand(0, 1);
        // The latest wake lock, held while the service runs.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The beat is read from the service's private field callDao. One period of the looper runs
        // a beat while the host is still online.
        CallOnlineDao beat = ReflectionHelpers.getField(service.get(), "callDao");
        ShadowLooper.idleMainLooper(CallOnlineDao.PERIOD_MS, TimeUnit.MILLISECONDS);
        assertTrue(beat.isRunning());

        // the server takes the host offline: the next beat hears it and stops
        data("/_standin/call/host?account_uuid=" + uuid + "&online=0");
        // One more period runs the beat that finds him offline.
        ShadowLooper.idleMainLooper(CallOnlineDao.PERIOD_MS, TimeUnit.MILLISECONDS);
        await(() -> !beat.isRunning());

        // Destroying the service releases the wake lock.
        service.destroy();
        assertFalse(lock.isHeld());
    }

    /** The host's row in the call home's hosts tab. */
    private View hostsRow(String hostPhone) throws Exception {
        // Each call builds a new call home in a new blank activity, then moves its ViewPager to
        // page 1, the hosts.
        View home = show((Fragment) ARouter.getInstance().build(CallRoutes.navCallHomeFragment).navigation());
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        return row(home, "u" + hostPhone.substring(5));
    }
}
