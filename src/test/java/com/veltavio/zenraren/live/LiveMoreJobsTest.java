package com.veltavio.zenraren.live;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.LiveAgreementActivity;
import com.veltavio.zenraren.live.activity.LiveHomeActivity;
import com.veltavio.zenraren.live.activity.LiveRankListActivity;
import com.veltavio.zenraren.live.activity.LiveSearchActivity;
import com.veltavio.zenraren.live.activity.LiveVipActivity;
import com.veltavio.zenraren.live.activity.QaWithdrawActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.live.adapter.LiveGiftListAdapter;
import com.veltavio.zenraren.live.adapter.LiveSearchUserAdapter;
import com.veltavio.zenraren.live.fragment.LiveAgoraHostListFragment;
import com.veltavio.zenraren.live.fragment.LiveAttentionFragment;
import com.veltavio.zenraren.live.fragment.LiveFamilyFragment;
import com.veltavio.zenraren.live.fragment.LiveManagerListFragment;
import com.veltavio.zenraren.live.fragment.OnlinesListFragment;
import com.veltavio.zenraren.live.view.LiveGiftListDialogFragment;
import com.veltavio.zenraren.live.view.QaNavigator;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veltavio.zenraren.live.LiveJobsTest.data;
import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveJobsTest.nextStarted;
import static com.veltavio.zenraren.live.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live jobs beside the room (search, ranks, VIP, fan club, agreement, quiz bonus), each opened as the app opens it. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveMoreJobsTest extends LiveTestSupport {

    /** The view with the text, once the screen (lists included) is laid out. */
    static View shown(View root, String text) throws Exception {
        return ScreenWaits.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return ScreenWaits.viewWithText(root, text);
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From the live home's search button, hosts are found by part of their nickname, each once. */
    @Test
    public void aHostIsFoundByPartOfHisName() throws Exception {
        String name = "Hana" + System.nanoTime() % 100000;
        for (int i = 0; i < 5; i++) {  // more than a page of 4, after which the list asks for the next
            StandInServer.newAccount(name + "-" + i);
        }
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        ScreenWaits.viewWithText(home.getWindow().getDecorView(), "搜索").performClick();  // the live home's search button
        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class, nextStarted(10000)).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.editKeyword);
        keyword.setText(name.substring(2));
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView found = search.findViewById(R.id.recyclerSearch);
        shown(found, name + "-0");
        long end = System.currentTimeMillis() + 1500;  // the list's end shown asks for the next page: each is found once
        ScreenWaits.await(() -> System.currentTimeMillis() > end ? true : null);
        assertEquals(5, ((LiveSearchUserAdapter) found.getAdapter()).getDataCount());
    }

    /** A search that finds no one says so. */
    @Test
    public void aSearchThatFindsNoOneSaysSo() throws Exception {
        AppRouter.toLiveSearch();  // as the live home's 搜索 opens it
        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class, nextStarted(10000)).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.editKeyword);
        keyword.setText("Nobody" + System.nanoTime());
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ScreenWaits.await(() -> {
            View said = ScreenWaits.viewWithText(search.getWindow().getDecorView(), "没有找到相关的主播");
            return said != null && said.isShown() ? true : null;
        });
    }

    /** a host followed from his room is on my followed hosts' page. */
    @Test
    public void aHostFollowedFromHisRoomIsOnMyFollowedHosts() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.btn_focus).performClick();
        ScreenWaits.await(() -> "1".equals(data(StandInServer.call("/Live/audienceEnterRoom", "ticket_id", me.getString("ticket_id"),
                "host_uuid", host.getString("account_uuid")), "is_follow")) ? true : null);
        JSONObject off = hostOnAir("Olga");  // a followed host whose live has ended
        StandInServer.call("/Live/closeLive", "ticket_id", off.getString("ticket_id"));
        StandInServer.call("/Message/follow", "ticket_id", me.getString("ticket_id"), "account_uuid", off.getString("account_uuid"));

        // the live home's follow tab shows its dot (a followed host is on air), and holds the list of my follows
        SpmHelper.getInstance().setShowFollowRedDot(true);  // as after a start: the tab was not looked at yet
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        TextView followTab = (TextView) shown(home.findViewById(R.id.vLiveHomeTabs), "关注");
        ScreenWaits.await(() -> followTab.getCompoundDrawables()[2].getAlpha() == 255 ? true : null);
        followTab.performClick();
        Fragment follows = ScreenWaits.await(() -> {
            for (Fragment tab : home.getSupportFragmentManager().findFragmentById(R.id.flLiveHomeFrg)
                    .getChildFragmentManager().getFragments()) {
                if (tab instanceof LiveAttentionFragment && tab.isResumed() && tab.getView() != null) {
                    return tab;
                }
            }
            return null;
        });
        shown(follows.getView(), "Hana");
        View olga = shown(follows.getView(), "Olga");  // his row says he is off air, not how many watch him
        assertEquals("未开播", ((TextView) ((ViewGroup) olga.getParent()).getChildAt(1)).getText().toString());
    }

    /** A followed host on air, his row of the live home's 关注 tab opens his room. */
    @Test
    public void theFollowTabOpensAFollowedHostsRoom() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/Message/follow", "ticket_id", me.getString("ticket_id"), "account_uuid", host.getString("account_uuid"));
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        shown(home.findViewById(R.id.vLiveHomeTabs), "关注").performClick();

        Fragment follows = ScreenWaits.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.flLiveHomeFrg).getChildFragmentManager()
                .getFragments().stream().filter(tab -> tab instanceof LiveAttentionFragment && tab.getView() != null).findFirst().orElse(null));
        ((View) shown(follows.getView(), "Hana").getParent()).performClick();
        assertEquals(host.getString("account_uuid"), nextStarted(10000).getStringExtra("HOST_UUID"));
    }

    /** The live home's new hosts tab lists a host just on air; his row opens his room. */
    @Test
    public void theNewHostsTabOpensAHostsRoom() throws Exception {
        String name = "Hana" + System.nanoTime() % 100000;
        JSONObject host = hostOnAir(name);
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        shown(home.findViewById(R.id.vLiveHomeTabs), "新人").performClick();

        View row = ScreenWaits.await(() -> home.findViewById(R.id.recyLiveNewHostList));
        row = LiveRoomEventsTest.tallShown(row, name);
        while (row.getId() != R.id.rlNewHostItem) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(host.getString("account_uuid"), nextStarted(10000).getStringExtra("HOST_UUID"));
    }

    /** 新人 lists the newest hosts first: a host on air again is listed after one whose first live came after his. */
    @Test
    public void theNewHostsTabListsTheNewestHostsFirst() throws Exception {
        String tag = "Nh" + System.nanoTime() % 100000;
        JSONObject older = hostOnAir(tag + "-older");
        hostOnAir(tag + "-newer");
        String ticket = older.getString("ticket_id");  // the older host's stream starts again, after the newer's first
        StandInServer.call("/Live/liveStreamStarted", "ticket_id", ticket, "stream_id",
                data(StandInServer.call("/Live/liveHostStart", "ticket_id", ticket), "stream_id"));
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        shown(home.findViewById(R.id.vLiveHomeTabs), "新人").performClick();

        RecyclerView list = ScreenWaits.await(() -> home.findViewById(R.id.recyLiveNewHostList));
        assertTrue(rowOf(list, tag + "-newer") < rowOf(list, tag + "-older"));
    }

    /** The place in the list of the host's row. */
    private static int rowOf(RecyclerView list, String name) throws Exception {
        View row = LiveRoomEventsTest.tallShown(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return list.getChildAdapterPosition(row);
    }

    /** A viewer's gift puts him at the top of the room's contribution ranks. */
    @Test
    public void aGiftPutsTheViewerOnTheRoomsRanks() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "500");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        sendGift(room, "g_car");
        ScreenWaits.await(() -> data(StandInServer.call("/Live/liveTqbeanAmount", "ticket_id", me.getString("ticket_id")), "amount").equals("400") ? true : null);
        room.findViewById(R.id.audience_gift_layout).performClick();
        LiveRankListActivity ranks = Robolectric.buildActivity(LiveRankListActivity.class, nextStarted(10000)).setup().get();

        ScreenWaits.await(() -> "Vic".equals(text(ranks, R.id.tvNameOne)) ? true : null);
        assertEquals("100趣豆", text(ranks, R.id.tvTqBeanOne));
    }

    /** A cell of the gift list sends its gift through the room's gift panel. */
    @Test
    public void aGiftCellSendsItsGiftThroughThePanel() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "500");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();
        LiveGiftListDialogFragment panel = ScreenWaits.await(() -> room.getGiftMap().isEmpty() ? null
                : (LiveGiftListDialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag"));
        LiveGiftListAdapter list = new LiveGiftListAdapter(panel);
        list.gifts = Collections.singletonList(room.getGiftMap().get("g_car"));
        RecyclerView.ViewHolder cell = list.onCreateViewHolder((ViewGroup) room.findViewById(android.R.id.content), 0);
        list.onBindViewHolder(cell, 0);
        cell.itemView.performClick();
        ScreenWaits.await(() -> data(StandInServer.call("/Live/liveTqbeanAmount", "ticket_id", me.getString("ticket_id")), "amount").equals("400") ? true : null);
    }

    /** The VIP page gives the week bag once: its button turns to taken, its award dialog names the horn, and the horn is in the viewer's props. */
    @Test
    public void theWeekBagOfTheVipPageIsTakenOnce() throws Exception {
        LiveVipActivity.start(Robolectric.buildActivity(Activity.class).setup().get());  // as the room opens it
        LiveVipActivity vip = Robolectric.buildActivity(LiveVipActivity.class, nextStarted(10000)).setup().get();

        View row = shown(vip.getWindow().getDecorView(), "每周福利礼包");
        while (row.findViewById(R.id.live_vip_up_receive_btn) == null) {
            row = (View) row.getParent();
        }
        TextView take = (TextView) row.findViewById(R.id.live_vip_up_receive_btn);
        take.performClick();
        ScreenWaits.await(() -> "已领取".equals(take.getText().toString()) ? true : null);
        assertNotNull("the award dialog names the prop given", ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小喇叭 x1"));
        assertEquals(1, StandInServer.call("/Live/hornNum", "ticket_id", me.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("small_horn_num"));
    }

    /** The week bag taken, its row bound again (as when scrolled off and back) still shows it taken. */
    @Test
    public void theWeekBagTakenStaysTakenWhenItsRowIsBoundAgain() throws Exception {
        LiveVipActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveVipActivity vip = Robolectric.buildActivity(LiveVipActivity.class, nextStarted(10000)).setup().get();
        View row = shown(vip.getWindow().getDecorView(), "每周福利礼包");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView take = (TextView) row.findViewById(R.id.live_vip_up_receive_btn);
        take.performClick();
        ScreenWaits.await(() -> "已领取".equals(take.getText().toString()) ? true : null);
        RecyclerView list = (RecyclerView) row.getParent();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        list.getAdapter().onBindViewHolder(holder, holder.getAdapterPosition());
        assertEquals("已领取", take.getText().toString());
    }

    /** Once a gift is sent, the room's task panel (互动) shows the task's row and gives its award once; 互动's red dot goes with it. */
    @Test
    public void theAwardOfADoneTaskIsTakenFromTheRoom() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "10");
        WatchLiveActivity room = watchJoined(host.getString("account_uuid"));
        sendGift(room, "g_rose");
        View dot = room.findViewById(R.id.iv_live_dynamic_red);
        ScreenWaits.await(() -> dot.getVisibility() == View.VISIBLE ? true : null);  // the award waits
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag")).getDialog().onBackPressed();
        ScreenWaits.tap(ScreenWaits.await(() -> {  // the bar shows again once the gift panel is closed
            View word = ScreenWaits.viewWithText(room.findViewById(R.id.live_input_layout), "互动");
            return word.isShown() ? word : null;
        }));
        DialogFragment tasks = ScreenWaits.await(() ->
                (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveTaskDialogFrag"));

        View screen = ScreenWaits.await(() -> tasks.getDialog() == null ? null : tasks.getDialog().getWindow().getDecorView());
        TextView take = ScreenWaits.await(() -> {
            View shownTake = ScreenWaits.viewWithText(screen, "领取");
            return shownTake != null && shownTake.getWidth() > 0 ? (TextView) shownTake : null;
        });
        // the list: the tab's header (no task row with an empty button), then the task's row: its name, 领取 on its line at the right
        View row = take;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(null, ((RecyclerView) row.getParent()).getChildAt(0).findViewById(R.id.live_task_item_status_btn));
        TextView title = (TextView) row.findViewById(R.id.live_task_item_title_tv);
        assertEquals("送出一份礼物", title.getText().toString());
        int[] nameAt = new int[2], takeAt = new int[2];
        title.getLocationInWindow(nameAt);
        take.getLocationInWindow(takeAt);
        assertTrue(takeAt[0] >= nameAt[0] + title.getWidth() && takeAt[1] < nameAt[1] + title.getHeight() && nameAt[1] < takeAt[1] + take.getHeight());
        ScreenWaits.tap(take);
        ScreenWaits.await(() -> "已领取".equals(take.getText().toString()) ? true : null);
        assertNotNull("the award dialog names the prop given", ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小喇叭 x1"));
        assertEquals(1, StandInServer.call("/Live/hornNum", "ticket_id", me.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("small_horn_num"));
        assertEquals("no award waits, as the room opened again shows", View.INVISIBLE, dot.getVisibility());
    }

    /** The fan club page of the room's gift panel, once its join button is there. */
    static Fragment fanClubOf(WatchLiveActivity room) throws Exception {
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();
        DialogFragment panel = ScreenWaits.await(() ->
                (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag"));
        return ScreenWaits.await(() -> {
            for (Fragment f : panel.getChildFragmentManager().getFragments()) {
                if (f instanceof LiveFamilyFragment && f.getView() != null && f.getView().findViewById(R.id.btn_join_family) != null) {
                    return f;
                }
            }
            return null;
        });
    }

    private String clubOf(JSONObject host) throws Exception {
        return StandInServer.call("/Live/familyList", "ticket_id", me.getString("ticket_id"), "host_uuid", host.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONObject("info").getString("my_family");
    }

    /** From the gift panel's fan club page, a viewer joins the host's club, which has a member already, and the page shows him in it. */
    @Test
    public void aViewerJoinsTheHostsFanClub() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/Live/familyJoin", "ticket_id", StandInServer.newAccount("Fen").getString("ticket_id"), "host_uuid", host.getString("account_uuid"));
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        Fragment club = fanClubOf(room);
        View panel = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag")).getDialog().getWindow().getDecorView();
        ScreenWaits.tap(ScreenWaits.viewWithText(panel, "家族"));  // its tab, then its join button where it shows
        ViewPager pages = panel.findViewById(R.id.live_gift_dialog_viewpaer);
        ScreenWaits.tap(ScreenWaits.await(() -> {  // once the page has slid in (the pager slides as frames are drawn)
            pages.computeScroll();
            View join = club.getView().findViewById(R.id.btn_join_family);
            Rect seen = new Rect();
            return join != null && join.getGlobalVisibleRect(seen) && seen.width() == join.getWidth() ? join : null;
        }));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shown(club.getView(), "Vic");  // the new member on the club page
        assertEquals("Hana", clubOf(host));
    }

    /** A viewer closes the gift panel on its fan club page; when he opens it again, the page counts whoever joined the club in the meantime. */
    @Test
    public void theFanClubPageOpenedAgainCountsWhoJoinedMeanwhile() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/Live/familyJoin", "ticket_id", StandInServer.newAccount("Fen").getString("ticket_id"), "host_uuid", host.getString("account_uuid"));
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        Fragment club = fanClubOf(room);
        DialogFragment panel = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag");
        ScreenWaits.tap(ScreenWaits.viewWithText(panel.getDialog().getWindow().getDecorView(), "家族"));
        ScreenWaits.await(() -> "1/100".equals(((TextView) club.getView().findViewById(R.id.tv_join_family_logo_number)).getText().toString()) ? true : null);
        panel.getDialog().findViewById(R.id.cancel_icon).performClick();

        StandInServer.call("/Live/familyJoin", "ticket_id", StandInServer.newAccount("Gus").getString("ticket_id"), "host_uuid", host.getString("account_uuid"));
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();
        ScreenWaits.await(() -> "2/100".equals(((TextView) club.getView().findViewById(R.id.tv_join_family_logo_number)).getText().toString()) ? true : null);
    }

    /** A member of one club who asks to join another is told to quit the first; he stays where he was until he quits it, then may join. */
    @Test
    public void aMemberOfAnotherClubIsToldToQuitItFirst() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        JSONObject ivy = hostOnAir("Ivy");
        StandInServer.call("/Live/familyJoin", "ticket_id", me.getString("ticket_id"), "host_uuid", hana.getString("account_uuid"));
        Fragment club = fanClubOf(watch(ivy.getString("account_uuid")));

        club.getView().findViewById(R.id.btn_join_family).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog told = ScreenWaits.await(() -> {
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            return d.getActionButton(DialogAction.POSITIVE).getText().toString().equals("现在退出") ? d : null;
        });
        assertTrue(told.isShowing());
        assertEquals("Hana", clubOf(ivy));

        told.getActionButton(DialogAction.POSITIVE).performClick();  // he quits now: asked once more, he is out of Hana's club
        MaterialDialog sure = ScreenWaits.await(() -> {
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            return d != told && "退出".equals(d.getActionButton(DialogAction.POSITIVE).getText().toString()) ? d : null;
        });
        assertEquals("确认退出Hana的家族么?", sure.getTitleView().getText().toString());  // the club he is in, named by its host
        sure.getActionButton(DialogAction.POSITIVE).performClick();
        ScreenWaits.await(() -> "".equals(clubOf(ivy)) ? true : null);
        club.getView().findViewById(R.id.btn_join_family).performClick();  // and then joins Ivy's
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ScreenWaits.await(() -> "Ivy".equals(clubOf(ivy)) ? true : null);
    }

    /** Agreeing on the live gate opens the live home, and the gate lets the user through after that. */
    @Test
    public void agreeingOnTheLiveGateOpensTheLiveHome() throws Exception {
        LiveAgreementActivity gate = Robolectric.buildActivity(LiveAgreementActivity.class).setup().get();
        gate.findViewById(R.id.tv_live_agree_user).performClick();  // its user agreement, a page of the server
        String page = nextStarted(10000).getStringExtra("ul");
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户服务协议"));
        }
        gate.findViewById(R.id.tv_live_readed).performClick();  // not ticked as read: agreeing opens nothing
        assertFalse(gate.findViewById(R.id.btn_live_agree).isEnabled());
        gate.findViewById(R.id.btn_live_agree).performClick();
        assertFalse(gate.isFinishing());
        gate.findViewById(R.id.tv_live_readed).performClick();
        gate.findViewById(R.id.btn_live_agree).performClick();
        assertEquals(LiveHomeActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
        assertTrue(gate.isFinishing());

        LiveAgreementActivity again = Robolectric.buildActivity(LiveAgreementActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LiveHomeActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
    }

    /** The quiz bonus is withdrawn to an Alipay account; the page shows the server's rules and closes. */
    @Test
    public void theQuizBonusIsWithdrawn() throws Exception {
        StandInServer.call("/_standin/live/qaBonus", "account_uuid", me.getString("account_uuid"), "bonus", "12.5");
        QaNavigator.open(Robolectric.buildActivity(Activity.class).setup().get());  // as the quiz rank opens it
        QaWithdrawActivity page = Robolectric.buildActivity(QaWithdrawActivity.class, nextStarted(10000)).setup().get();
        ScreenWaits.await(() -> text(page, R.id.withdraw_rule_tv).contains("奖金满10元可提现") ? true : null);

        ((EditText) page.findViewById(R.id.ed_name)).setText("Vic Lee");
        ((EditText) page.findViewById(R.id.ed_alipay_name)).setText("vic@example.com");
        ((EditText) page.findViewById(R.id.ed_id_card)).setText("11010519491231002X");
        page.findViewById(R.id.enter).performClick();
        ScreenWaits.await(() -> page.isFinishing() ? true : null);
        assertEquals("0.0", data(StandInServer.call("/Live/qaMyBonusInfo", "ticket_id", me.getString("ticket_id")), "bonus"));
    }

    /** The room's audience list shows who watches it. */
    @Test
    public void theAudienceListShowsTheViewers() throws Exception {
        JSONObject host = hostOnAir("Hana");
        JSONObject ivy = StandInServer.newAccount("Ivy");
        StandInServer.call("/Live/audienceEnterRoom", "ticket_id", ivy.getString("ticket_id"), "host_uuid", host.getString("account_uuid"));
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        OnlinesListFragment audience = OnlinesListFragment.newInstance(host.getString("account_uuid"), false);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, audience).commitNow();

        audience.scrollToTop();  // as its panel refreshes it when shown
        shown(audience.getView(), "Ivy");
        shown(audience.getView(), "Vic");
    }

    /** My room's managers list shows the manager I set. */
    @Test
    public void myManagersListShowsTheManagerSet() throws Exception {
        JSONObject ivy = StandInServer.newAccount("Ivy");
        StandInServer.call("/Live/setManager", "ticket_id", me.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveManagerListFragment managers = new LiveManagerListFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, managers).commitNow();

        RecyclerView list = (RecyclerView) managers.getView().findViewById(R.id.recyclerviewManagers);
        ScreenWaits.await(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals(View.INVISIBLE, managers.getView().findViewById(R.id.tv_live_manager_empty).getVisibility());
    }

    /** The audience list of my room, as I open it, shows my room's manager above its viewers. */
    @Test
    public void myAudienceListShowsMyManager() throws Exception {
        JSONObject ivy = StandInServer.newAccount("Ivy");
        StandInServer.call("/Live/setManager", "ticket_id", me.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnlinesListFragment audience = OnlinesListFragment.newInstance(me.getString("account_uuid"), true);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, audience).commitNow();

        audience.scrollToTop();  // as its panel refreshes it when shown
        ScreenWaits.await(() -> {  // its head, once the list is laid out
            View list = audience.getView();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView managers = (RecyclerView) list.findViewById(R.id.recyclerviewManagers);
            return managers != null && managers.getAdapter().getItemCount() == 1 ? true : null;
        });
    }

    /** The co-host picker lists the other hosts on air. */
    @Test
    public void theCoHostPickerListsTheOtherHostsOnAir() throws Exception {
        JSONObject host = hostOnAir("Hana");
        hostOnAir("Ivy");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        LiveAgoraHostListFragment picker = LiveAgoraHostListFragment.newInstance(ApiUrls4.AGORA_HOST_LIST_URL);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

        LiveRoomEventsTest.tallShown(picker.getView(), "Ivy");  // the hosts of other tests are on air too
    }

    /** A bonus under the least that can be withdrawn is refused: the page says why and stays open. */
    @Test
    public void aBonusUnderTheLeastIsNotWithdrawn() throws Exception {
        StandInServer.call("/_standin/live/qaBonus", "account_uuid", me.getString("account_uuid"), "bonus", "5");
        QaWithdrawActivity page = Robolectric.buildActivity(QaWithdrawActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ed_name)).setText("Vic Lee");
        ((EditText) page.findViewById(R.id.ed_alipay_name)).setText("vic@example.com");
        ((EditText) page.findViewById(R.id.ed_id_card)).setText("11010519491231002X");
        page.findViewById(R.id.enter).performClick();

        ScreenWaits.await(() -> ShadowToast.getLatestToast() == null ? null
                : ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), "奖金满10元才可以提现"));
        assertFalse(page.isFinishing());
        assertEquals("5.0", data(StandInServer.call("/Live/qaMyBonusInfo", "ticket_id", me.getString("ticket_id")), "bonus"));
    }

    /** A gift chosen in the room's gift panel goes to the host and shows in the room's messages and as a banner naming it. */
    @Test
    public void aGiftFromThePanelShowsInTheRoom() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "10");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();
        DialogFragment panel = ScreenWaits.await(() ->
                (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag"));

        View gift = shown(panel.getDialog().getWindow().getDecorView(), "玫瑰");
        while (gift.getTag(R.id.position) == null) {
            gift = (View) gift.getParent();
        }
        gift.performClick();
        ScreenWaits.await(() -> {
            for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
                if (msg instanceof EventMsgGift && "g_rose".equals(((EventMsgGift) msg).getGiftId())) {
                    return true;
                }
            }
            return null;
        });
        assertEquals("1", data(StandInServer.call("/Live/myIncomeInfo", "ticket_id", host.getString("ticket_id")), "receive_amount"));
        assertNotNull(ScreenWaits.await(() -> ScreenWaits.viewWithText(room.findViewById(R.id.layoutGiftDisplay), "Vic 送出 玫瑰 x1")));  // its banner
    }

    /** The room's keyboard, as its layout sees it, sets how the room's window makes room for it. */
    @Test
    public void theRoomsWindowFollowsTheKeyboard() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watch(host.getString("account_uuid"));

        room.onKeyboardVisibilityChanged(true);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, room.getWindow().getAttributes().softInputMode);
        room.onKeyboardVisibilityChanged(false);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                room.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }
}
