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
import com.veltavio.zenraren.module.im.fragment.IMHomeFragment;
import com.veltavio.zenraren.module.main.NavigationActivity;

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

import java.util.Collections;
import java.util.concurrent.Callable;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM screens on the stand-in server: the IM tab, a private chat, system messages, moment
 * notices.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImScreensTest {

    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        StandInServer.start();
        // The application starts (and reads the account store) before the account is put in.
        RuntimeEnvironment.getApplication();
        me = StandInServer.newAccount("Amy");
        StandInServer.useInApp(me);
        QimClient.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        QimClient.release();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static ImTalkList talk(String other, String type, String text, long time) {
        ImMessageContent message = new ImMessageContent();
        message.setSender_uuid(other);
        message.setReceiver_uuid(UserAccountInfo.getInstance2().getAccountId());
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

    private static int unread() throws Exception {
        final AtomicInteger total = new AtomicInteger(-1);
        TalkListRepository.getTotalUnread(total::set);
        await(() -> total.get() >= 0);
        return total.get();
    }

    @Test
    public void imTabListsPrivateConversationsAboveNotices() throws Exception {
        TalkListRepository.incrementUnread(talk("sysnotice", "system_notice", "welcome", 300));
        TalkListRepository.incrementUnread(talk("bob", "private_msg", "hi", 100));
        await(() -> unread() == 2);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMHomeFragment tab = new IMHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.rvTalkList);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("hi", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("welcome", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void privateChatSendsAndShowsTheReplyWithoutUnread() throws Exception {
        JSONObject bob = StandInServer.newAccount("Bob");
        String bobUuid = bob.getString("account_uuid");
        // The IM socket of the stand-in is on the port after its HTTP port.
        String http = StandInServer.start();
        int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
        QimClient.connect(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1), me.getString("ticket_id"));
        await(QimClient::isConnected);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImMsgDetailActivity.class)
                .putExtra("accountId", bobUuid).putExtra("nickname", "Bob").putExtra("avatar", "");
        ImMsgDetailActivity chat = Robolectric.buildActivity(ImMsgDetailActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rvMessages);
        ((EditText) chat.findViewById(R.id.etContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);

        JSONArray[] seen = new JSONArray[1];
        await(() -> (seen[0] = StandInServer.call("/Message/privateMsgDetail", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid")).getJSONObject("info").getJSONArray("data")).length() > 0);
        JSONArray bobSees = seen[0];
        assertEquals("hello Bob", bobSees.getJSONObject(0).getJSONObject("msg_content").getString("content"));

        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", me.getString("account_uuid"), "content", "hi Amy");
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(0, unread());
    }

    private static int listRows(android.app.Activity screen) {
        RecyclerView list = findList(screen.getWindow().getDecorView());
        return list == null || !(list.getAdapter() instanceof BaseMultiTypeAdapter) ? -1
                : ((BaseMultiTypeAdapter) list.getAdapter()).getItems().size();
    }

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
        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", myUuid, "content", "welcome");
        TalkListRepository.incrementUnread(talk("sysnotice", "system_notice", "welcome", 300));
        await(() -> unread() == 1);

        final SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        await(() -> listRows(screen) == 1);
        assertEquals(0, unread());
    }

    @Test
    public void momentNoticesListTheCommentsOnMyMoments() throws Exception {
        JSONObject bob = StandInServer.newAccount("Bob");
        StandInServer.call("/_standin/im/notice", "type", "review_notice", "account_uuid", me.getString("account_uuid"),
                "from_uuid", bob.getString("account_uuid"), "content", "nice", "moment_uuid", "mo1", "moment_content", "my day");
        StandInServer.call("/_standin/im/notice", "type", "like_notice", "account_uuid", me.getString("account_uuid"),
                "from_uuid", bob.getString("account_uuid"), "moment_uuid", "mo1");

        Intent comments = new Intent(RuntimeEnvironment.getApplication(), MomentNoticeActivity.class).putExtra("isReview", true);
        final MomentNoticeActivity screen = Robolectric.buildActivity(MomentNoticeActivity.class, comments).setup().get();
        await(() -> listRows(screen) >= 1);
        assertEquals(1, listRows(screen));
    }

    @Test
    public void aTappedSystemNoticeNotificationOpensTheMainScreenOnTheNoticesJump() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        String http = StandInServer.start();
        int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
        QimClient.connect(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1), me.getString("ticket_id"));
        await(QimClient::isConnected);

        StandInServer.call("/_standin/im/notice", "type", "system_notice", "account_uuid", me.getString("account_uuid"),
                "content", "welcome", "relaction", "m=chatim&a=system_notice");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(NotificationHelper.SYSTEM_NOTICE_ID) != null);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(notifications).getNotification(NotificationHelper.SYSTEM_NOTICE_ID).contentIntent.send();
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NavigationActivity.class.getName(), open[0].getComponent().getClassName());
        assertEquals("m=chatim&a=system_notice", open[0].getStringExtra("relaction"));
    }
}
