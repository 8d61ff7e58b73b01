package com.veltavio.zenraren.module.im;

import com.veltavio.zenraren.AppTestRunner;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.facebook.soloader.SoLoader;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.client.NotificationHelper;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.module.im.activity.ImMsgDetailActivity;
import com.veltavio.zenraren.module.im.activity.MomentNoticeActivity;
import com.veltavio.zenraren.module.im.activity.SystemMsgActivity;
import com.veltavio.zenraren.module.im.adapter.ImSystemMsgItemViewBinder;
import com.veltavio.zenraren.module.im.fragment.IMHomeFragment;
import com.veltavio.zenraren.module.main.NavigationActivity;
import com.veltavio.zenraren.module.user.activity.PersonalHomeInfoTabActivity;
import com.veltavio.zenraren.comment.activity.CommentDetailsActivity;
import com.veltavio.zenraren.video.activity.VideoDetailsActivity;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.route.ImRouter;
import com.veltavio.zenraren.ScreenWaits;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM screens on the stand-in server: the IM tab, a private chat, system messages, moment
 * notices.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImScreensTest {

    /**
     * Amy's account as newAccount returned it; its ticket_id and account_uuid are what the tests
     * send when they call the server as her.
     */
    private JSONObject me;

    /**
     * Runs in this order: test mode, server, application, then Amy's account put into the app, and
     * only after that QimClient.init, so the client is initialised while she is signed in.
     */
    @Before
    public void setUp() throws Exception {
        // Puts SoLoader in test mode, so app code that loads native libraries through it can run
        // on the JVM.
        SoLoader.setInTestMode();
        StandInServer.start();
        // The application starts (and reads the account store) before the account is put in.
        RuntimeEnvironment.getApplication();
        // A fresh account for each test, so server-side conversations, notices and moments start
        // empty for Amy.
        me = StandInServer.newAccount("Amy");
        StandInServer.useInApp(me);
        // Only initialises the client; connect is called by the tests that need the socket.
        QimClient.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, whether or not the test connected the socket.
        QimClient.release();
    }

    /**
     * Polls condition every 20 ms and idles the main looper between polls, giving up with an
     * AssertionError after 30 s. A condition that is already true returns at once, without idling.
     * The deadline is checked only after a false answer, so one slow call to condition can run
     * past it. Example: if the third call is true, the wait idles twice and takes about 40 ms.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            // Runs what the app has posted to the main thread, such as database answers and
            // network callbacks; without it, those results would not be delivered while the test
            // thread waits.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Builds a conversation row for a message received from other by the signed-in account, of the
     * given type, text and time, with other also as the sender's nickname. Tests pass it to
     * incrementUnread to seed the IM tab without the server.
     */
    private static ImTalkList talk(String other, String type, String text, long time) {
        ImMessageContent message = new ImMessageContent();
        message.setSender_uuid(other);
        // Reads the account id when called, so this only works after setUp has put Amy into the
        // app.
        message.setReceiver_uuid(UserAccountInfo.getInstance().getAccountId());
        message.setDirection("receive");
        message.setMsg_type(type);
        message.setCreate_time(time);
        MsgContentBean content = new MsgContentBean();
        content.setContent(text);
        message.setMsg_content(content);
        ImUserInfo user = new ImUserInfo();
        user.setNickname(other);
        message.setAccount_info(user);
        return ImTalkList.converToImTalkList(message);
    }

    /**
     * getTotalUnread answers through a callback, possibly later on the main thread. -1 marks "no
     * answer yet", since any real count is 0 or more, and await idles the looper until the
     * callback has set it. Callers also use this inside their own await conditions; the inner wait
     * then idles the looper itself.
     */
    private static int unread() throws Exception {
        final AtomicInteger total = new AtomicInteger(-1);
        TalkListRepository.getTotalUnread(total::set);
        await(() -> total.get() >= 0);
        return total.get();
    }

    @Test
    public void imTabListsPrivateConversationsAboveNotices() throws Exception {
        // The notice is newer (time 300) than Bob's message (time 100), so the order asserted
        // below is by kind of conversation, not by time. Each call adds one unread, giving a total
        // of 2.
        TalkListRepository.incrementUnread(talk("sysnotice", "system_notice", "welcome", 300));
        TalkListRepository.incrementUnread(talk("bob", "private_msg", "hi", 100));
        await(() -> unread() == 2);

        // A plain FragmentActivity hosts the tab. commitNow adds it synchronously, so getView is
        // available on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMHomeFragment tab = new IMHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.rvTalkList);
        await(() -> list.getAdapter().getItemCount() == 2);
        // measure with a 0 spec (unspecified) and a 1080x1920 layout give the list a size, so it
        // creates child views. Before this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Bob's private conversation is row 0 although it is the older one: private conversations
        // come above notices.
        assertEquals("hi", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("welcome", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());

        // the row opens the chat with bob, his avatar his home page, and a long press deletes the conversation
        list.getChildAt(0).performClick();
        Intent chat = next();
        assertEquals(ImMsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob", chat.getStringExtra("accountId"));
        list.getChildAt(0).findViewById(R.id.ivAvatar).performClick();
        assertEquals(PersonalHomeInfoTabActivity.class.getName(), next().getComponent().getClassName());
        // A long press opens a MaterialDialog, and its positive button confirms the delete.
        // Afterwards one row is left and the unread total falls from 2 to 1, so the deleted
        // conversation's unread goes with it.
        list.getChildAt(0).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, unread());
    }

    /** The next screen the app started; a permission request (no screen of the app) that comes late is passed over. */
    private static Intent next() throws Exception {
        // getNextStartedActivity takes the intent off the queue. A poll that finds one without a
        // component therefore drops it, and the next poll looks at the one after. An empty queue
        // answers null, and the wait goes on.
        return ScreenWaits.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null || next.getComponent() != null ? next : null;
        });
    }

    @Test
    public void privateChatSendsAndShowsTheReplyWithoutUnread() throws Exception {
        // Bob exists on the server only; he acts through StandInServer.call with his own ticket.
        JSONObject bob = StandInServer.newAccount("Bob");
        String bobUuid = bob.getString("account_uuid");
        // The IM socket of the stand-in is on the port after its HTTP port.
        String http = StandInServer.start();
        // Example: if start returns a base ending in ':8080', port is 8080, and the socket address
        // is the same text up to and including that colon, followed by 8081.
        int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
        QimClient.connect(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1), me.getString("ticket_id"));
        // The socket must be up before Bob replies, because his replies reach the open chat
        // through it.
        await(QimClient::isConnected);

        ImRouter.openMsgDetail(bobUuid, "Bob", ""); // as his home page's message button opens the chat
        // The controller is kept so the chat can be paused and resumed later in the test.
        org.robolectric.android.controller.ActivityController<ImMsgDetailActivity> shown = Robolectric.buildActivity(ImMsgDetailActivity.class, next()).setup();
        ImMsgDetailActivity chat = shown.get();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvMessages);
        ((EditText) chat.findViewById(R.id.etContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();
        // One row: the message just sent, shown in the chat.
        await(() -> list.getAdapter().getItemCount() == 1);

        // The one-element array lets the lambda hand out the last answer. The wait ends once Bob's
        // fetch of his conversation with Amy holds at least one message.
        JSONArray[] seen = new JSONArray[1];
        await(() -> (seen[0] = StandInServer.call("/Message/privateMsgDetail", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid")).getJSONObject("info").getJSONArray("data")).length() > 0);
        JSONArray bobSees = seen[0];
        assertEquals("hello Bob", bobSees.getJSONObject(0).getJSONObject("msg_content").getString("content"));

        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "hi Amy");
        // by its words: the page's first fetch, when it answers after the send, shows the sent message's server copy too
        ScreenWaits.await(() -> ScreenWaits.viewWithText(list, "hi Amy"));
        // Bob's reply came in while the chat with him was open, so it adds no unread.
        assertEquals(0, unread());

        // his page (his avatar in the chat), its message button: the chat opened over this one and left, this one shows again
        shown.pause();
        ImRouter.openMsgDetail(bobUuid, "Bob", "");
        Robolectric.buildActivity(ImMsgDetailActivity.class, next()).setup().get().finish();
        shown.resume();
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "still there?");
        ScreenWaits.await(() -> ScreenWaits.viewWithText(list, "still there?"));
        assertEquals(0, unread());
    }

    /** Amy writes to Bob: the IM tab's row of their conversation still names Bob. */
    @Test
    public void mySentMessageKeepsTheConversationNamedForTheOtherSide() throws Exception {
        JSONObject bob = StandInServer.newAccount("Bob");
        ImRouter.openMsgDetail(bob.getString("account_uuid"), "Bob", "");
        ImMsgDetailActivity chat = Robolectric.buildActivity(ImMsgDetailActivity.class, next()).setup().get();
        ((EditText) chat.findViewById(R.id.etContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();

        // Kept as a controller so the poll below can pause and resume the host, which makes the
        // tab reload its rows.
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        IMHomeFragment tab = new IMHomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.rvTalkList);
        // Each poll reloads the tab, lays the list out and returns the first row's nickname view
        // once a row exists. Amy sent the only message, yet the row must name Bob.
        android.widget.TextView name = ScreenWaits.await(() -> {
            host.pause().resume(); // the tab reloads its rows when shown
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 ? (android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvNickName) : null;
        });
        assertEquals("Bob", name.getText().toString());
    }

    /** Bob blocked Amy: her message to him is refused, shown failed with its 重发, and he holds nothing of it; sent anew by 重发, it is kept once. */
    @Test
    public void aMessageToWhoBlockedMeFails() throws Exception {
        JSONObject bob = StandInServer.newAccount("Bob");
        // Status "1", sent with Bob's ticket, puts Amy on Bob's black list before she writes.
        StandInServer.call("/User/handleBlackList", "ticket_id", bob.getString("ticket_id"),
                "black_uuid", me.getString("account_uuid"), "status", "1");
        ImRouter.openMsgDetail(bob.getString("account_uuid"), "Bob", "");
        ImMsgDetailActivity chat = Robolectric.buildActivity(ImMsgDetailActivity.class, next()).setup().get();
        ((EditText) chat.findViewById(R.id.etContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvMessages);
        // Waits until the first row's 重发 is visible, which marks the send as failed.
        android.view.View retry = ScreenWaits.await(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.tvRetry).isShown() ? list.getChildAt(0).findViewById(R.id.tvRetry) : null);
        assertEquals("重发", ((android.widget.TextView) retry).getText().toString());
        // Bob's side of the conversation is empty: the refused message was not stored for him.
        assertEquals(0, StandInServer.call("/Message/privateMsgDetail", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid")).getJSONObject("info").getJSONArray("data").length());
        // the chat opened again still shows it failed
        Thread.sleep(2000); // its store runs off the main thread
        ImRouter.openMsgDetail(bob.getString("account_uuid"), "Bob", "");
        RecyclerView again = (RecyclerView) Robolectric.buildActivity(ImMsgDetailActivity.class, next()).setup().get().findViewById(R.id.rvMessages);
        android.view.View retryAgain = ScreenWaits.await(() -> again.getChildCount() > 0
                && again.getChildAt(0).findViewById(R.id.tvRetry).isShown() ? again.getChildAt(0).findViewById(R.id.tvRetry) : null);
        // The tag is compared by identity. The wait below ends only when the retry view of row 0
        // carries a different tag object than before the tap, and it is visible again after the
        // resend was refused.
        Object first = retryAgain.getTag();
        retryAgain.performClick(); // refused again
        ScreenWaits.await(() -> again.getChildCount() > 0 && again.getChildAt(0).findViewById(R.id.tvRetry).isShown()
                && again.getChildAt(0).findViewById(R.id.tvRetry).getTag() != first ? true : null);
        Thread.sleep(2000);
        ImRouter.openMsgDetail(bob.getString("account_uuid"), "Bob", "");
        RecyclerView last = (RecyclerView) Robolectric.buildActivity(ImMsgDetailActivity.class, next()).setup().get().findViewById(R.id.rvMessages);
        ScreenWaits.await(() -> last.getChildCount() > 0 ? last : null);
        // Read from a chat opened anew: one item, so the resend did not leave the failed message
        // next to a second copy.
        assertEquals(1, last.getAdapter().getItemCount());
    }

    /**
     * Returns -1 when the screen has no RecyclerView yet or its adapter is not a
     * BaseMultiTypeAdapter, so waits such as ">= 1" keep polling. Otherwise it returns the
     * adapter's item count, which needs no layout, unlike counting child views.
     */
    private static int listRows(android.app.Activity screen) {
        RecyclerView list = findList(screen.getWindow().getDecorView());
        return list == null || !(list.getAdapter() instanceof BaseMultiTypeAdapter) ? -1
                : ((BaseMultiTypeAdapter) list.getAdapter()).getItems().size();
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, which is the
     * view itself if it is one; returns null if there is none.
     */
    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void systemMessagesAreListedAndTheirUnreadCleared() throws Exception {
        String myUuid = me.getString("account_uuid");
        // The notice's relaction ("m=chatim&a=review_notice") is what the row follows when tapped.
        // The local incrementUnread gives the IM store one unread for it.
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", myUuid, "content", "welcome",
                "relaction", "m=chatim&a=review_notice");
        TalkListRepository.incrementUnread(talk("sysnotice", "system_notice", "welcome", 300));
        await(() -> unread() == 1);

        // Just opening the system messages screen brings the unread total from 1 to 0.
        final SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        await(() -> listRows(screen) == 1);
        assertEquals(0, unread());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screen's permission request
        RecyclerView list = findList(screen.getWindow().getDecorView()); // the row follows its relaction
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent notices = next();
        assertEquals(MomentNoticeActivity.class.getName(), notices.getComponent().getClassName());
        // The review-notice relaction opens the moment notices with isReview set to true.
        assertEquals(true, notices.getBooleanExtra("isReview", false));
    }

    /** A system message row shown again for a message without sender info keeps no earlier sender's avatar. */
    @Test
    public void aReusedSystemMessageRowWithoutSenderDropsTheOldAvatar() throws Exception {
        // The first item's sender has an avatar path, while the second item has no account_info at
        // all.
        ImMessageContent fromBob = new ImMessageContent();
        ImUserInfo bob = new ImUserInfo();
        bob.setAvatar("/img/bob.png");
        fromBob.setAccount_info(bob);
        me.drakeet.multitype.MultiTypeAdapter adapter = new me.drakeet.multitype.MultiTypeAdapter(java.util.Arrays.asList(fromBob, new ImMessageContent()));
        adapter.register(ImMessageContent.class, new ImSystemMsgItemViewBinder());
        // One view holder is bound to item 0 and then to item 1, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // String.valueOf turns a null controller into "null", which also passes. The check fails
        // only if the controller still refers to bob.png.
        assertEquals(false, String.valueOf(((com.facebook.drawee.view.DraweeView<?>) row.itemView.findViewById(R.id.ivAvatar)).getController()).contains("bob.png"));
    }

    /** Amy's 25 system messages scrolled to their end, and again on the page opened anew (its pages come from the cache, then the server): each once. */
    @Test
    public void systemMessagesScrolledOnThePageOpenedAgainAreListedOnce() throws Exception {
        // 25 notices, more than one page, so the list must load further pages as it is scrolled.
        for (int i = 1; i <= 25; i++) {
            StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"), "content", "notice " + i);
        }
        SystemMsgActivity screen = null;
        // The screen is opened twice. On the second opening, pages come from the cache first and
        // then from the server.
        for (int open = 0; open < 2; open++) {
            screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
            RecyclerView list = findList(screen.getWindow().getDecorView());
            ScreenWaits.await(() -> { // scrolled until the list says there is no more
                // Each poll scrolls to the last item, which lets the list load its next page,
                // until the end marker imgEnd is shown.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                android.view.View end = list.findViewById(R.id.imgEnd);
                return end != null && end.isShown() ? true : null;
            });
        }
        // Waits 2 s for the server's answer to a page the cache already filled. If that answer
        // were added rather than merged, the count would be above 25.
        long settled = System.currentTimeMillis() + 2000; // the server's copy of a page that came from the cache
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(25, listRows(screen));
    }

    @Test
    public void aCommentOnMyMomentIsNoticedAndAnsweredFromItsDetails() throws Exception {
        JSONObject bob = StandInServer.newAccount("Bob", "sex_type", "1"); // as registration asks
        StandInServer.call("/Moment/shareMoments", "ticket_id", me.getString("ticket_id"), "content", "my day",
                "img_json", "{\"img_list\":[{\"img_name\":\"day.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        // Takes the first entry of Amy's moment list; here it is her only moment.
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        String reviewUuid = StandInServer.call("/Review/addReview", "ticket_id", bob.getString("ticket_id"),
                "moment_uuid", momentUuid, "content", "nice").getJSONObject("info").getJSONObject("data").getString("review_uuid");
        // Bob also likes the moment. Only one row is expected below, so the like gives no second
        // row in this review view.
        StandInServer.call("/Review/updateLikeNum", "ticket_id", bob.getString("ticket_id"), "moment_uuid", momentUuid, "type", "add");

        ImRouter.openMomentNotice(true);
        final MomentNoticeActivity screen = Robolectric.buildActivity(MomentNoticeActivity.class, next()).setup().get();
        await(() -> listRows(screen) >= 1);
        assertEquals(1, listRows(screen));
        RecyclerView list = findList(screen.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row's text is the action phrase followed by the comment.
        assertEquals("评论你的动态 nice", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screen's permission request
        list.getChildAt(0).performClick(); // the comment's details, where I answer it
        Intent open = next();
        assertEquals(CommentDetailsActivity.class.getName(), open.getComponent().getClassName());
        CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, open).setup().get();
        RecyclerView comment = (RecyclerView) details.findViewById(R.id.recyclerView);
        android.widget.TextView shown = ScreenWaits.await(() -> comment.findViewHolderForAdapterPosition(0) == null ? null
                : (android.widget.TextView) comment.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent));
        // Only the end is checked: the shown text ends with a space and the comment.
        assertEquals(true, shown.getText().toString().endsWith(" nice"));
        // Tapping the input tips opens the reply box, and etReply only sends from there.
        details.findViewById(R.id.llInputTips).performClick();
        ((EditText) details.findViewById(R.id.etReply)).setText("thanks");
        details.findViewById(R.id.btSend).performClick();
        // Polls the server until the review has exactly one reply.
        await(() -> StandInServer.call("/Review/getReplyList", "review_uuid", reviewUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("reply_list").length() == 1);
        JSONObject answer = StandInServer.call("/Message/reviewList", "ticket_id", bob.getString("ticket_id"))
                .getJSONObject("info").getJSONArray("data").getJSONObject(0);
        // The reply reaches Bob as a message whose msg_type is "2" and whose content is the reply.
        assertEquals("2", answer.getString("msg_type"));
        assertEquals("thanks", answer.getString("content"));
    }

    /** Amy deleted her moment after Bob commented on it, and Bob took back his comment on her other one: 评论 says so, and the taken-back comment's row opens nothing. */
    @Test
    public void commentNoticesSayWhatWasDeleted() throws Exception {
        JSONObject bob = StandInServer.newAccount("Bob", "sex_type", "1"); // as registration asks
        // Two moments, one for each kind of deletion. Amy deletes the first after Bob's comment,
        // and Bob takes back his comment on the second.
        String gone = myMoment("gone day");
        String kept = myMoment("kept day");
        StandInServer.call("/Review/addReview", "ticket_id", bob.getString("ticket_id"), "moment_uuid", gone, "content", "nice");
        String review = StandInServer.call("/Review/addReview", "ticket_id", bob.getString("ticket_id"), "moment_uuid", kept,
                "content", "taken back").getJSONObject("info").getJSONObject("data").getString("review_uuid");
        StandInServer.call("/Moment/delMoment", "ticket_id", me.getString("ticket_id"), "moment_uuid", gone);
        StandInServer.call("/Review/delReview", "ticket_id", bob.getString("ticket_id"), "review_uuid", review);

        ImRouter.openMomentNotice(true);
        android.view.View shown = Robolectric.buildActivity(MomentNoticeActivity.class, next()).setup().get().getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(shown, "动态已被删除")); // the deleted moment's row, where its picture was
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screen's permission request
        ScreenWaits.tap(ScreenWaits.viewWithText(shown, "评论你的动态 taken back"));
        String said = "评论已被删除，无法查看";
        // The toast text may be set directly or sit in a custom view, so either is accepted.
        ScreenWaits.await(() -> ShadowToast.getLatestToast() != null && (said.equals(ShadowToast.getTextOfLatestToast())
                || ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), said) != null) ? true : null);
        // Tapping the taken-back comment's row started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A moment of Amy's with a picture; its uuid. */
    private String myMoment(String text) throws Exception {
        // Shares a moment with one 8x8 picture on tab 1 and returns the uuid of the first entry in
        // Amy's moment list.
        StandInServer.call("/Moment/shareMoments", "ticket_id", me.getString("ticket_id"), "content", text,
                "img_json", "{\"img_list\":[{\"img_name\":\"day.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        return StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
    }

    /** A review of my video, answered in its 评论详情: 查看动态 shows the answer on the video's page, counted once. */
    @Test
    public void anAnswerInAVideoReviewsDetailsIsOnTheVideosPage() throws Exception {
        // A video moment (tab 2) with a video key, a duration and a size instead of a picture
        // list.
        StandInServer.call("/Moment/shareMoments", "ticket_id", me.getString("ticket_id"), "content", "my garden",
                "video", "garden-key", "duration", "8", "video_size", "256", "tab_id", "2");
        String videoUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        // Zed reviews the video through video_uuid, not moment_uuid.
        StandInServer.call("/Review/addReview", "ticket_id", StandInServer.newAccount("Zed", "sex_type", "1").getString("ticket_id"), // as registration asks
                "video_uuid", videoUuid, "content", "which kind?");

        ImRouter.openMomentNotice(true);
        final MomentNoticeActivity screen = Robolectric.buildActivity(MomentNoticeActivity.class, next()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screen's permission request
        ScreenWaits.tap(ScreenWaits.await(() -> ScreenWaits.viewWithText(screen.getWindow().getDecorView(), "评论你的动态 which kind?")));
        CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, next()).setup().get();
        RecyclerView comment = (RecyclerView) details.findViewById(R.id.recyclerView);
        await(() -> comment.getChildCount() > 0 && ((android.widget.TextView) comment.getChildAt(0).findViewById(R.id.tvContent)).getText().toString().endsWith(" which kind?"));
        ScreenWaits.tap(details.findViewById(R.id.llInputTips));
        ((EditText) details.findViewById(R.id.etReply)).setText("roses");
        ScreenWaits.tap(details.findViewById(R.id.btSend));
        // The answer is counted on the review's own Comment item at position 0 of the details
        // list.
        await(() -> ((Comment) ((BaseMultiTypeAdapter) comment.getAdapter()).getItems().get(0)).getReplyList().size() == 1);

        ScreenWaits.tap(details.getToolbarRightBtn()); // 查看动态
        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class, next()).setup().get();
        // The answer's text must appear on the video's page.
        ScreenWaits.await(() -> ScreenWaits.viewWithText(page.findViewById(R.id.fragmentContainer), "roses"));
        android.widget.TextView count = (android.widget.TextView) page.findViewById(R.id.tvReviewCount);
        await(() -> count.getText().length() > 0); // the video's own answer may come after its reviews'
        assertEquals("2", count.getText().toString()); // Zed's review and the answer
    }

    @Test
    public void aTappedSystemNoticeNotificationOpensTheMainScreenOnTheNoticesJump() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Marks the app's process as in the background, the state in which this test expects the
        // notice to arrive as a system notification.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        String http = StandInServer.start();
        // Same port derivation as in the private chat test: the socket is one port above HTTP.
        int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
        QimClient.connect(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1), me.getString("ticket_id"));
        await(QimClient::isConnected);

        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"),
                "content", "welcome", "relaction", "m=chatim&a=system_notice");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until a notification is posted under the system-notice id.
        await(() -> shadowOf(notifications).getNotification(NotificationHelper.SYSTEM_NOTICE_ID) != null);
        // Clears earlier started screens, so the next one is the screen the tap opens.
        shadowOf(app).clearNextStartedActivities();
        // Sending the notification's PendingIntent does what a tap on it does.
        shadowOf(notifications).getNotification(NotificationHelper.SYSTEM_NOTICE_ID).contentIntent.send();
        Intent[] open = new Intent[1];
        // The array hands the started intent out of the lambda; polling stops at the first screen
        // started.
        await(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NavigationActivity.class.getName(), open[0].getComponent().getClassName());
        // The notice's relaction is passed on unchanged as an extra of the main screen's intent.
        assertEquals("m=chatim&a=system_notice", open[0].getStringExtra("relaction"));
    }
}
