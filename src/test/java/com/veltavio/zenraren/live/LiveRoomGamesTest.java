package com.veltavio.zenraren.live;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.LiveLuckyWheelInfoBean;
import com.veltavio.zenraren.live.view.LiveGiftListDialogFragment;
import com.veltavio.zenraren.live.view.LiveQATopicPopView;
import com.veltavio.zenraren.live.view.QaResultDialog;
import com.veltavio.zenraren.live.view.rank.LivePkAgoraView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.veltavio.zenraren.live.LiveJobsTest.await;
import static com.veltavio.zenraren.live.LiveJobsTest.data;
import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveJobsTest.nextStarted;
import static com.veltavio.zenraren.live.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games of a live room (the quiz, wealth level-ups, PK between hosts and its lucky wheel), as the rooms show them. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRoomGamesTest extends LiveTestSupport {

    private static final String LEAVE = "你正在离开直播间，直播即将终止，是否继续操作?";

    private String hostUuid;
    private List<String> joined;
    private WatchLiveActivity room;

    @Before
    public void setUp() throws Exception {
        hostUuid = hostOnAir("Hana").getString("account_uuid");
        joined = LiveRoomChannelTest.connectIm(me.getString("ticket_id"));
    }

    /** I watch Hana's room, joined to its channel. */
    private void enterRoom() throws Exception {
        room = watch(hostUuid);
        await(() -> joined.contains(hostUuid));
    }

    @After
    public void tearDown() {
        ValueAnimator.setDurationScale(1f);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1200);
    }

    /** The quiz card of the room once it shows the title. */
    private LiveQATopicPopView quizShowing(String title) throws Exception {
        return quizShowing(room, title);
    }

    private static LiveQATopicPopView quizShowing(BaseLiveActivity room, String title) throws Exception {
        final LiveQATopicPopView[] shown = new LiveQATopicPopView[1];
        await(() -> {
            shown[0] = find(room.getWindow().getDecorView(), LiveQATopicPopView.class);
            return shown[0] != null && shown[0].getVisibility() == View.VISIBLE
                    && title.equals(((TextView) shown[0].findViewById(R.id.live_qa_topic_title_tv)).getText().toString());
        });
        return shown[0];
    }

    /** The option's row of the card, scrolled into view. */
    private static View row(LiveQATopicPopView pop, String option) {
        RecyclerView options = pop.findViewById(R.id.live_qa_topic_recycler);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            options.scrollToPosition(i);
            layOut(pop);
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (ScreenWaits.viewWithText(row, option) != null) {
                return row;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static String tip(LiveQATopicPopView pop) {
        return ((TextView) pop.findViewById(R.id.live_qa_topic_msg_tv)).getText().toString();
    }

    /** Taps the option with the text; returns once the server holds the answer (the question no longer takes one from me). */
    private void answer(LiveQATopicPopView pop, String option) throws Exception {
        row(pop, option).performClick();
        await(() -> "0".equals(quizOfMe("allow_answer")));
    }

    private String quizOfMe(String key) throws Exception {
        return data(StandInServer.call("/Live/qaWrong", "ticket_id", me.getString("ticket_id"), "host_uuid", hostUuid), key);
    }

    /** The server starts a quiz round in the room; its animations end at once, so their frames don't run the question's 10 s out. */
    private void startQuiz(String money) throws Exception {
        ValueAnimator.setDurationScale(0f);
        StandInServer.call("/_standin/live/qaStart", "host_uuid", hostUuid, "money", money);
    }

    private void next() throws Exception {
        StandInServer.call("/_standin/live/qaNext", "host_uuid", hostUuid);
    }

    /** Quiz: the room shows the question the server puts, the viewer taps the right option, and its answer shows him right. */
    @Test
    public void aViewerAnswersTheQuizQuestionRight() throws Exception {
        enterRoom();
        startQuiz("100");
        LiveQATopicPopView pop = quizShowing("一年有几个季节？");
        answer(pop, "四个");

        next();
        await(() -> "• 恭喜答对 •".equals(tip(pop)));
    }

    /** A viewer in the room while a question runs is warned before he leaves: once out, he could answer no more. */
    @Test
    public void leavingDuringAQuestionIsConfirmedFirst() throws Exception {
        enterRoom();
        startQuiz("100");
        quizShowing("一年有几个季节？");
        TextView revives = room.findViewById(R.id.live_qa_rank_dwon_revive_tv);
        await(() -> "0".equals(revives.getText().toString()));  // my revive info came
        room.findViewById(R.id.watch_live_close).performClick();

        assertFalse(room.isFinishing());
        assertNotNull(ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在答题，退出将不能再参与答题"));
        ShadowDialog.getLatestDialog().dismiss();

        // a co-host's name in the room (WatchLiveActivity.start, as its tap) goes to his room: asked once, this room is left
        String ivy = hostOnAir("Ivy").getString("account_uuid");
        WatchLiveActivity.start(room, ivy, "Ivy");
        MaterialDialog leave = (MaterialDialog) ScreenWaits.await(() -> ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        leave.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ivy, LiveJobsTest.nextStarted(10000).getStringExtra("HOST_UUID"));
        assertTrue(room.isFinishing());
    }

    /** A wrong answer puts the viewer out: the next question is his to watch, and a tap on it sends nothing. */
    @Test
    public void aWrongAnswerLeavesTheViewerWatching() throws Exception {
        enterRoom();
        startQuiz("100");
        answer(quizShowing("一年有几个季节？"), "五个");
        next();
        LiveQATopicPopView answered = quizShowing("一年有几个季节？");
        await(() -> "• 答错了，继续观战吧 •".equals(tip(answered)));

        next();
        LiveQATopicPopView second = quizShowing("熊猫最爱吃什么？");
        row(second, "竹子").performClick();
        assertEquals("• 你已出局，只能观战 •", tip(second));
        next();
        await(() -> "• 观战中 •".equals(tip(quizShowing("熊猫最爱吃什么？"))));
    }

    /** The round's end: the room shows its result, and those right to the last share the money as quiz bonus. */
    @Test
    public void theRoundsEndSharesTheMoneyAmongThoseRightToTheLast() throws Exception {
        enterRoom();
        JSONObject other = StandInServer.newAccount("Ivy");
        String otherTicket = other.getString("ticket_id");
        StandInServer.call("/Live/audienceEnterRoom", "ticket_id", otherTicket, "host_uuid", hostUuid);
        startQuiz("90");
        String[] titles = {"一年有几个季节？", "熊猫最爱吃什么？", "一周有几天？"};
        String[] mine = {"四个", "竹子", "七天"};
        String[] others = {"2", "2", "1"};  // the other viewer is right on the first question only
        for (int q = 0; q < titles.length; q++) {
            answer(quizShowing(titles[q]), mine[q]);
            StandInServer.call("/Live/qaSubmit", "ticket_id", otherTicket, "host_uuid", hostUuid, "option_id", others[q]);
            next();
            next();
        }
        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof QaResultDialog ? true : null);
        assertEquals("90.0", data(StandInServer.call("/Live/qaMyBonusInfo", "ticket_id", me.getString("ticket_id")), "bonus"));
        assertEquals("0.0", data(StandInServer.call("/Live/qaMyBonusInfo", "ticket_id", otherTicket), "bonus"));
    }

    /** Level-up: a gift that lifts the viewer's spent beans to a new level tells him his new wealth level. */
    @Test
    public void aGiftThatReachesANewLevelTellsTheSenderHisWealthLevel() throws Exception {
        enterRoom();
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "100");
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();
        LiveGiftListDialogFragment panel = ScreenWaits.await(() -> room.getGiftMap().isEmpty() ? null
                : (LiveGiftListDialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag"));
        panel.onGiftAction(room.getGiftMap().get("g_car"), null);

        ScreenWaits.await(() -> "恭喜你的财富等级升到 LV1".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    /** Another's level-up is a line in every room on air; a gift that stays within the level sends none; her chat line and her gift's line show her level. */
    @Test
    public void anothersLevelUpIsALineInTheRoom() throws Exception {
        enterRoom();
        String name = "Ivy" + System.nanoTime() % 100000;  // the level-ups of other tests' senders reach this room too
        JSONObject other = StandInServer.newAccount(name);
        StandInServer.call("/_standin/call/beans", "account_uuid", other.getString("account_uuid"), "beans", "200");
        gift(other, hostUuid, "g_heart");
        gift(other, hostUuid, "g_car");

        ScreenWaits.await(() -> levelLines(name) == 1 ? true : null);
        gift(other, hostUuid, "g_heart");
        LiveRoomEventsTest.tallShown(room.getWindow().getDecorView(), "Lv1 " + name + "：送出爱心×1");  // her gift's line with her level
        StandInServer.call("/Live/liveInstantMessage", "ticket_id", other.getString("ticket_id"), "room_id", hostUuid, "message", "after");
        ScreenWaits.await(() -> chatShown("after") ? true : null);
        assertEquals(1, levelLines(name));
        LiveRoomEventsTest.tallShown(room.getWindow().getDecorView(), "Lv1 " + name + "：after");  // her line with her level
    }

    private static boolean chatShown(String text) {
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            if (msg instanceof EventMsgChat && text.equals(((EventMsgChat) msg).getMsgContent())) {
                return true;
            }
        }
        return false;
    }

    private static int levelLines(String name) {
        int n = 0;
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            if (msg instanceof EventMsgAllRoomLevelUp && ((EventMsgAllRoomLevelUp) msg).getMsgContent().startsWith(name + " ")) {
                n++;
            }
        }
        return n;
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);  // none until the view's first data
        return view == null ? "" : view.getText().toString();
    }

    private static void gift(JSONObject from, String to, String giftId) throws Exception {
        StandInServer.call("/Live/sendGift", "ticket_id", from.getString("ticket_id"), "target_uuid", to, "gift_id", giftId);
    }

    /** PK: the server pairs Hana with Ivy; Hana's room shows her opponent, the scores the gifts make, and the result. */
    @Test
    public void aPkShowsTheOpponentTheScoresFromGiftsAndTheResult() throws Exception {
        enterRoom();
        String ivy = hostOnAir("Ivy").getString("account_uuid");
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", hostUuid, "match_uuid", ivy);
        View pk = room.findViewById(R.id.live_pk_agora_view);
        await(() -> "Ivy".equals(text(pk, R.id.live_pk_agora_deputy_host_name_tv)));

        JSONObject fan = StandInServer.newAccount("Fan");
        StandInServer.call("/_standin/call/beans", "account_uuid", fan.getString("account_uuid"), "beans", "100");
        gift(fan, hostUuid, "g_heart");
        gift(fan, ivy, "g_rose");
        await(() -> "10".equals(text(pk, R.id.live_pk_agora_left_count_tv)) && "1".equals(text(pk, R.id.live_pk_agora_right_count_tv)));

        StandInServer.call("/_standin/live/pkEnd", "host_uuid", ivy);
        await(() -> pk.findViewById(R.id.live_pk_agora_result_left_iv).getVisibility() == View.VISIBLE);
    }

    /** From a PK: the viewer taps the opponent's name; once he confirms the dialog with the name, the opponent's room opens. */
    @Test
    public void theOpponentsNameOpensHisRoomOnceConfirmed() throws Exception {
        enterRoom();
        String ivy = hostOnAir("Ivy").getString("account_uuid");
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", hostUuid, "match_uuid", ivy);
        View pk = room.findViewById(R.id.live_pk_agora_view);
        await(() -> "Ivy".equals(text(pk, R.id.live_pk_agora_deputy_host_name_tv)));

        pk.findViewById(R.id.live_pk_agora_deputy_host_name_tv).performClick();
        MaterialDialog ask = (MaterialDialog) ScreenWaits.await(() -> ShadowDialog.getLatestDialog() != null && ScreenWaits.viewWithText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ivy") != null ? ShadowDialog.getLatestDialog() : null);
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ivy, nextStarted(10000).getStringExtra("HOST_UUID"));
    }

    /** In a PK: a viewer who follows the opponent already is not offered to follow him. */
    @Test
    public void anOpponentIFollowHasNoFollowButton() throws Exception {
        String ivy = hostOnAir("Ivy").getString("account_uuid");
        StandInServer.call("/Message/follow", "ticket_id", me.getString("ticket_id"), "account_uuid", ivy);
        enterRoom();
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", hostUuid, "match_uuid", ivy);
        View pk = room.findViewById(R.id.live_pk_agora_view);
        await(() -> "Ivy".equals(text(pk, R.id.live_pk_agora_deputy_host_name_tv)));
        await(() -> pk.findViewById(R.id.live_pk_agora_deputy_host_focus_tv).getVisibility() == View.GONE);
    }

    /** In a PK: a viewer coming into a room whose PK runs (as from its opponent's room) finds the opponent and the scores shown. */
    @Test
    public void aViewerComingIntoARoomInAPkSeesItsScores() throws Exception {
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", hostUuid, "match_uuid", hostOnAir("Ivy").getString("account_uuid"));
        JSONObject fan = StandInServer.newAccount("Fan");
        StandInServer.call("/_standin/call/beans", "account_uuid", fan.getString("account_uuid"), "beans", "100");
        gift(fan, hostUuid, "g_heart");
        enterRoom();
        View pk = room.findViewById(R.id.live_pk_agora_view);
        await(() -> "Ivy".equals(text(pk, R.id.live_pk_agora_deputy_host_name_tv)) && "10".equals(text(pk, R.id.live_pk_agora_left_count_tv)));
    }

    /** I go live through the start route, joined to my room's channel. */
    private StartLiveActivity goLive() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StandInServer.call("/Live/agreeAgreement", "ticket_id", me.getString("ticket_id"), "agreement_id", "1");  // he agreed to the host agreement before
        StartLiveActivity.requestStartLive(Robolectric.buildActivity(Activity.class).setup().get(), true);
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, nextStarted(10000)).setup().get();
        start.findViewById(R.id.start_live_btn).performClick();
        ScreenWaits.await(() -> StandInServer.call("/Live/liveHotHosts").toString().contains(me.getString("account_uuid")) ? true : null);  // its stream started
        await(() -> joined.contains(me.getString("account_uuid")));
        return start;
    }

    /** The host's room shows the question from the quiz's rank, for him to watch: his card takes no answer. */
    @Test
    public void theHostWatchesTheQuestionOfHisRoom() throws Exception {
        StartLiveActivity start = goLive();
        hostUuid = me.getString("account_uuid");
        startQuiz("100");
        LiveQATopicPopView pop = quizShowing(start, "一年有几个季节？");
        assertEquals(View.VISIBLE, pop.findViewById(R.id.live_qa_topic_top_icon_iv).getVisibility());
        row(pop, "四个").performClick();
        await(() -> "• 主播不能答题 •".equals(tip(pop)));
    }

    /** Lucky wheel: a host in a PK turns the wheel on his competitor; his room tells the slot drawn; out of the PK the wheel refuses. */
    @Test
    public void aHostInAPkTurnsTheWheelOnHisCompetitor() throws Exception {
        StartLiveActivity start = goLive();
        String myUuid = me.getString("account_uuid");
        String ivy = hostOnAir("Ivy").getString("account_uuid");
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", myUuid, "match_uuid", ivy);
        View wheel = start.findViewById(R.id.live_lucky_wheel_small_view);
        await(() -> wheel.getVisibility() == View.VISIBLE);

        ScreenWaits.tap(ScreenWaits.viewWithText(wheel, "转盘"));  // I tap the wheel where its word shows
        await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);  // the wheel's effect plays, then its line
            return systemLine("Vic转动了幸运转盘，Ivy要") != null;
        });
        List<String> slots = new ArrayList<>();  // the wheel as the room loaded it
        for (LiveLuckyWheelInfoBean.LuckyWheelItemBean slot : ((LivePkAgoraView) start.findViewById(R.id.live_pk_agora_view))
                .getLuckyWheelHelper().getWheelInfo().getList()) {
            slots.add(slot.getTitle());
        }
        assertTrue(slots.contains(systemLine("Vic转动了幸运转盘，Ivy要").substring("Vic转动了幸运转盘，Ivy要".length())));

        StandInServer.call("/_standin/live/pkEnd", "host_uuid", myUuid);
        await(() -> wheel.getVisibility() != View.VISIBLE);
        wheel.performClick();
        await(() -> ShadowToast.getLatestToast() != null  // the app's toast helper shows its text in a view of its own
                && ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), "当前没有进行中的PK") != null);
    }

    /** I go live, are paired with Ivy, and my PK ends: its result shown out. */
    private StartLiveActivity pastMyPk() throws Exception {
        StartLiveActivity start = goLive();
        String myUuid = me.getString("account_uuid");
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", myUuid, "match_uuid", hostOnAir("Ivy").getString("account_uuid"));
        View pk = start.findViewById(R.id.live_pk_agora_view);
        await(() -> "Ivy".equals(text(pk, R.id.live_pk_agora_deputy_host_name_tv)));
        StandInServer.call("/_standin/live/pkEnd", "host_uuid", myUuid);
        await(() -> pk.findViewById(R.id.live_pk_agora_time_down_tv).getVisibility() == View.VISIBLE
                && text(pk, R.id.live_pk_agora_time_down_tv).matches("\\d+"));  // the result's countdown runs
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));  // and ends
        return start;
    }

    /** A host whose PK has ended (its result shown out) may close his room again: the close asks to close it. */
    @Test
    public void aHostClosesHisRoomOnceHisPkHasEnded() throws Exception {
        StartLiveActivity start = pastMyPk();
        ScreenWaits.tap(start.findViewById(R.id.anchor_live_close));
        assertNotNull(ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否关闭当前直播?"));
    }

    /** Once his PK has ended, a host may go out of his room again: a screen of his, or his 主页 (a route), asks him first. */
    @Test
    public void aHostGoesOutOfHisRoomOnceHisPkHasEnded() throws Exception {
        StartLiveActivity start = pastMyPk();
        ScreenWaits.tap(start.findViewById(R.id.iv_anchor_gift_layout));  // his room's 贡献榜
        assertNotNull(ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LEAVE));
        ShadowDialog.getLatestDialog().dismiss();
        ScreenWaits.tap(start.findViewById(R.id.host_rank));  // the hosts' ranking: his own row's name opens his 主页
        ScreenWaits.tap(ScreenWaits.await(() -> ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Vic")));
        ScreenWaits.await(() -> ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LEAVE));
    }

    private static String systemLine(String prefix) {
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            if (msg instanceof EventMsgSystemBroadcast && String.valueOf(((EventMsgSystemBroadcast) msg).getMsgContent()).startsWith(prefix)) {
                return ((EventMsgSystemBroadcast) msg).getMsgContent();
            }
        }
        return null;
    }
}
