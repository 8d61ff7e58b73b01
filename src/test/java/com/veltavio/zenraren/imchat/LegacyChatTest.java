package com.veltavio.zenraren.imchat;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.account.ServerUrlConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.app.service.TaquService;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.common.bean.PostImageInfo;
import com.veltavio.zenraren.common.router.ChatRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.imchat.activity.ChatMessageActivity;
import com.veltavio.zenraren.imchat.activity.ImChatImageShowActivity;
import com.veltavio.zenraren.imchat.activity.MessageHomeActivity;
import com.veltavio.zenraren.imchat.adapter.MessageHomeAdapter;
import com.veltavio.zenraren.imchat.core.BlacklistCache;
import com.veltavio.zenraren.imchat.core.TqContactNotificationMessage;
import com.veltavio.zenraren.imchat.model.MessageHomeBaseEntity;
import com.veltavio.zenraren.imchat.model.MessageUserEntity;
import com.veltavio.zenraren.module.main.NavigationActivity;
import com.veltavio.zenraren.module.main.SplashActivity;
import com.veltavio.zenraren.module.user.activity.PersonHomePageActivity;
import com.veltavio.zenraren.user.activity.LoginActivity;
import com.veltavio.zenraren.user.activity.MyFriendListActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.user.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.evterix.lib.okhttp.utils.StringUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import io.socket.thread.EventThread;

import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old stack's private chat (RongCloud's stand-in over the stand-in server's IM socket), opened from the
 * friend list as the app opens it.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LegacyChatTest {

    private Application app;
    private JSONObject me;
    private JSONObject bob;
    private Socket bobSocket;
    private final List<String> bobGot = new CopyOnWriteArrayList<>();
    /** Bob is a call host (set before the chat asks the server about him). */
    private boolean bobIsCallHost;
    /** Bob turned his message pushes (私信推送) off in his push settings. */
    private boolean bobPushesOff;
    /** The friend list the chat was opened from (it stays under the chat). */
    private RecyclerView friendList;

    /** Amy and Bob follow each other (friends); Amy, logged in, opens the chat from her friend list. */
    private ChatMessageActivity openChatWithFriend() throws Exception {
        start(true);
        return openChatFromFriendList();
    }

    /** Amy, started, opens the chat with Bob from her friend list. */
    private ChatMessageActivity openChatFromFriendList() throws Exception {
        ARouter.getInstance().build(UserRoutes.myFriendList).navigation();
        MyFriendListActivity friends = Robolectric.buildActivity(MyFriendListActivity.class,
                await(() -> started(app, MyFriendListActivity.class))).setup().get();
        RecyclerView list = friendList = findFirst(friends.getWindow().getDecorView(), RecyclerView.class);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? true : null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View letter = await(() -> list.findViewById(R.id.rlLetter));
        letter.performClick();

        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
                await(() -> started(app, ChatMessageActivity.class))).setup().get();
        View loading = chat.findViewById(R.id.load_bar_layout);  // shown until the chat info's answer is handled, not just read
        await(() -> chat.isFriendState() && !loading.isShown() && BlacklistCache.isConnected() ? true : null);
        AtomicBoolean linked = new AtomicBoolean();  // the server answers on Amy's socket only once it has linked it to her
        RongIMClient.getInstance().getBlacklistStatus(bob.getString("account_uuid"), new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus status) {
                linked.set(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        await(() -> linked.get() ? true : null);
        return chat;
    }

    /** Amy, logged in, and Bob (friends or not) on the IM socket. */
    private void start(boolean friends) throws Exception {
        app = RuntimeEnvironment.getApplication();
        bob = StandInServer.newAccount("Bob", "avatar", StandInServer.start() + "/img/bob.png");
        me = StandInServer.newAccount("Amy");
        if (bobIsCallHost) {
            StandInServer.call("/_standin/call/host", "account_uuid", bob.getString("account_uuid"), "price", "10");
            StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "100");
        }
        if (bobPushesOff) {
            StandInServer.call("/Account/setPushConfig", "ticket_id", bob.getString("ticket_id"), "config", "{\"is_letter_on\":\"0\"}");
        }
        for (JSONObject[] pair : friends ? new JSONObject[][]{{me, bob}, {bob, me}} : new JSONObject[0][]) {
            StandInServer.call("/Follow/handleFollow", "ticket_id", pair[0].getString("ticket_id"),
                    "follow_uuid", pair[1].getString("account_uuid"), "status", "1");
        }
        StandInServer.useInApp(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> started(app, NavigationActivity.class));
        bobSocket = onImSocket(bob);  // Bob is on the IM socket too
        bobSocket.on("rong_msg", args -> bobGot.add(String.valueOf(args[2])));  // sender, kind, content JSON, sender JSON
    }

    /** The account on the IM socket, once the server has linked the socket to him. */
    private Socket onImSocket(JSONObject account) throws Exception {
        String socketUrl = await(() -> TextUtils.isEmpty(ServerUrlConfig.getSocketUrl()) ? null : ServerUrlConfig.getSocketUrl());
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        options.query = "token=" + account.getString("ticket_id");
        Socket socket = IO.socket(socketUrl, options);
        socket.connect();
        // socket.io tells a socket it is connected before the server links it to its account; it answers on it only after
        AtomicBoolean linked = new AtomicBoolean();
        socket.emit("rong_black", new Object[]{me.getString("account_uuid")}, args -> linked.set(true));
        await(() -> linked.get() ? true : null);
        return socket;
    }

    @After
    public void tearDown() {
        if (bobSocket != null) {
            bobSocket.disconnect();
        }
        RongIMClient.getInstance().disconnect();  // the IM store outlives the test's application and account
    }

    @Test
    public void aFriendIsWrittenToFromTheFriendListAndAnswers() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        EditText input = chat.findViewById(R.id.edtContent);
        input.setText("hello Bob\nhow was your weekend?\nby the sea?");
        await(() -> input.getLineCount() > 1 ? true : null);
        assertTrue("the lines typed show whole in the input bar",
                input.getLayout().getHeight() <= input.getHeight() - input.getCompoundPaddingTop() - input.getCompoundPaddingBottom());
        chat.findViewById(R.id.tvSend).performClick();
        ListView messages = chat.findViewById(R.id.listviewChat);
        await(() -> messages.getAdapter().getCount() == 1 && bobGot.size() == 1 ? true : null);
        assertEquals("hello Bob\nhow was your weekend?\nby the sea?", new JSONObject(bobGot.get(0)).getString("content"));

        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"hi Amy\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        await(() -> messages.getAdapter().getCount() == 2 ? true : null);
        View answer = messages.getAdapter().getView(1, null, messages);
        assertNotNull(viewWithText(answer, "hi Amy"));
    }

    /** Bob writes to Amy while her started app shows its main screen: the chat she opens after holds his words. */
    @Test
    public void aMessageWrittenBeforeTheChatIsOpenedIsInIt() throws Exception {
        start(true);
        AtomicBoolean taken = new AtomicBoolean();
        bobSocket.emit("rong_send", new Object[]{me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"hi Amy\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}"}, args -> taken.set(true));
        await(() -> taken.get() ? true : null);
        ChatMessageActivity chat = openChatFromFriendList();
        ListView messages = chat.findViewById(R.id.listviewChat);
        assertNotNull(viewWithText(messages.getAdapter().getView(await(() -> messages.getAdapter().getCount() == 1 ? 0 : null), null, messages), "hi Amy"));
    }

    /** The smiley panel's delete key after words ending in "]" takes that one character, not the words back to an earlier "[". */
    @Test
    public void theSmileyPanelsDeleteTakesOneBracketNotTheWordsBeforeIt() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        EditText input = chat.findViewById(R.id.edtContent);
        input.setText("I said [hi] and :]");
        input.setSelection(input.length());
        chat.findViewById(R.id.btnFace).performClick();
        ViewPager pager = chat.findViewById(R.id.viewPagerSmiley);
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        GridView grid = page.findViewById(R.id.smiley_grid);
        grid.getAdapter().getView(20, null, grid).findViewById(R.id.tvSmiley).performClick();
        assertEquals("I said [hi] and :", input.getText().toString());
    }

    /** Bob writes twice to Amy before she opens the chat: opening it reads both lines, the newer one too. */
    @Test
    public void twoMessagesWrittenBeforeTheChatIsOpenedAreBothReadOnOpening() throws Exception {
        start(true);
        Robolectric.buildService(TaquService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String bobUuid = bob.getString("account_uuid");
        for (String line : new String[]{"hi Amy", "are you there?"}) {
            AtomicBoolean taken = new AtomicBoolean();
            bobSocket.emit("rong_send", new Object[]{me.getString("account_uuid"), "io.rong.message.TextMessage",
                    "{\"content\":\"" + line + "\"}", "{\"id\":\"" + bobUuid + "\",\"name\":\"Bob\"}"}, args -> taken.set(true));
            await(() -> taken.get() ? true : null);
            Thread.sleep(10);  // the two lines come at two moments
        }
        await(() -> RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, bobUuid) == 2 ? true : null);
        ChatMessageActivity chat = openChatFromFriendList();
        ListView messages = chat.findViewById(R.id.listviewChat);
        await(() -> messages.getAdapter().getCount() == 2 ? true : null);
        for (Message message : RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, bobUuid, 2)) {
            assertEquals(Message.SentStatus.READ, message.getSentStatus());
        }
    }

    /** Bob writes to Amy while she is off; her start's IM connect is under way when a chat she opens connects too: his line shows once. */
    @Test
    public void aMessageHeldWhileOffShowsOnceWhenTheStartAndAChatConnectTogether() throws Exception {
        start(true);
        AtomicBoolean taken = new AtomicBoolean();
        bobSocket.emit("rong_send", new Object[]{me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"hi Amy\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}"}, args -> taken.set(true));
        await(() -> taken.get() ? true : null);
        Robolectric.buildService(TaquService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        CountDownLatch chatOpen = new CountDownLatch(1);  // a slow phone: the start's socket opens, but nothing it gets is taken in till the chat is open
        EventThread.exec(() -> {
            try {
                chatOpen.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ChatRouter.openChat(bob.getString("account_uuid"), "", "Bob");
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
                await(() -> started(app, ChatMessageActivity.class))).setup().get();
        chatOpen.countDown();
        ListView messages = chat.findViewById(R.id.listviewChat);
        assertNotNull(viewWithText(messages.getAdapter().getView(await(() -> messages.getAdapter().getCount() > 0 ? 0 : null), null, messages), "hi Amy"));
        assertEquals(1, messages.getAdapter().getCount());
    }

    @Test
    public void aPictureFromTheFriendOpensInTheChatsImageViewerWithTheEarlierPictures() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        String[] pictures = {StandInServer.start() + "/img/p1.png", StandInServer.start() + "/img/p2.png"};
        for (String picture : pictures) {
            bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.ImageMessage",
                    "{\"thumUri\":\"" + picture + "\",\"remoteUri\":\"" + picture + "\",\"full\":true}",
                    "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        }
        ListView messages = chat.findViewById(R.id.listviewChat);
        await(() -> messages.getAdapter().getCount() == 2 ? true : null);
        messages.getAdapter().getView(1, null, messages).findViewById(R.id.ivLeftImage).performClick();

        Intent open = await(() -> started(app, ImChatImageShowActivity.class));
        ArrayList<PostImageInfo> images = open.getParcelableArrayListExtra("intent_forum_image_list");
        assertEquals(pictures[1], images.get(0).getImageUrl());
        ActivityController<ImChatImageShowActivity> shown = Robolectric.buildActivity(ImChatImageShowActivity.class, open).setup();
        ViewPager pages = shown.get().findViewById(R.id.forumpager);
        await(() -> pages.getAdapter() != null ? true : null);
        assertEquals("the earlier picture of the chat comes first", 2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", ((TextView) shown.get().findViewById(R.id.tvPage)).getText().toString());

        pages.setCurrentItem(0);  // back to the earlier picture; the phone turned (the viewer made again): it stays on it
        shown.recreate();
        ViewPager turned = shown.get().findViewById(R.id.forumpager);
        await(() -> turned.getAdapter() != null && turned.getAdapter().getCount() == 2 ? true : null);
        assertEquals(0, turned.getCurrentItem());
        assertEquals("1/2", ((TextView) shown.get().findViewById(R.id.tvPage)).getText().toString());
    }

    /** Bob's voice message shows in the chat worded [语音], as the conversation list words it, not as an empty bubble. */
    @Test
    public void aVoiceMessageFromTheFriendIsWordedInTheChat() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.VoiceMessage",
                "{\"uri\":\"" + StandInServer.start() + "/img/hello.amr\",\"duration\":7}",
                "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        ListView messages = chat.findViewById(R.id.listviewChat);
        await(() -> messages.getAdapter().getCount() == 1 ? true : null);
        assertEquals("[语音]", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.tvLeftText)).getText().toString());
    }

    /** Amy sends Bob a picture from her gallery (a document, with no file path) with the chat's 更多 menu: it goes up to the server, Bob gets its address there, the chat records it. */
    @Test
    public void aPictureSentFromTheChatReachesTheFriendAsTheServersAddress() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        java.io.File picture = java.io.File.createTempFile("gallery", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ScreenWaits.tap(viewWithText(chat.findViewById(R.id.rlChatToolbar), "更多")); // the input bar's button, where it shows
        RecyclerView menu = chat.findViewById(R.id.recyclerViewMenu);
        await(() -> {
            menu.measure(0, 0);
            menu.layout(0, 0, 1080, 600);
            return viewWithText(menu, "图片");
        }).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        cn.evterix.lib.okhttp.OkHttpUtils http = cn.evterix.lib.okhttp.OkHttpUtils.getInstance();
        cn.evterix.lib.okhttp.interceptor.IRequestInterceptor own = http.getRequestInterceptor();
        String[] recorded = new String[1];
        http.addRequestInterceptor(r -> {  // the chat's record of the picture, on its way through the app's own interceptor
            if (r.getUrl().endsWith("/Call/sendMessage")) {
                recorded[0] = (String) r.getParams().get("img");
            }
            return own != null && own.onIntercept(r);
        });
        try {
            shadowOf(chat).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(ScreenWaits.galleryDocument(picture)));
            await(() -> recorded[0]);
        } finally {
            http.addRequestInterceptor(own);
        }
        String stored = StandInServer.start() + "/img/";
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(stored + recorded[0]).openConnection()).getResponseCode());

        JSONObject sent = new JSONObject(await(() -> bobGot.isEmpty() ? null : bobGot.get(0)));
        assertEquals(true, sent.getString("remoteUri").startsWith(stored));
        assertEquals(true, sent.getString("thumUri").startsWith(stored));

        // a photo taken with 相机 goes the same way: the camera writes it where the chat asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScreenWaits.tap(viewWithText(chat.findViewById(R.id.rlChatToolbar), "更多"));
        await(() -> viewWithText(menu, "相机")).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
        }
        shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals(true, new JSONObject(await(() -> bobGot.size() < 2 ? null : bobGot.get(1))).getString("remoteUri").startsWith(stored));
    }

    @Test
    public void theChatLeadsToTheConversationListWhoseRowOpensTheChatAgain() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"hi Amy\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        await(() -> ((ListView) chat.findViewById(R.id.listviewChat)).getAdapter().getCount() == 1 ? true : null);
        ((EditText) chat.findViewById(R.id.edtContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();
        await(() -> bobGot.size() == 1 ? true : null);

        chat.findViewById(R.id.imgHead).performClick();
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class,
                await(() -> started(app, MessageHomeActivity.class))).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerMessageList);
        await(() -> ((MessageHomeAdapter) list.getAdapter()).getContentCount() == 1 ? true : null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(viewWithText(list.getChildAt(0), "hello Bob"));
        assertNotNull("the row names Bob, not her who wrote last", viewWithText(list.getChildAt(0), "Bob"));
        list.getChildAt(0).performClick();
        Intent again = await(() -> started(app, ChatMessageActivity.class));
        assertEquals(bob.getString("account_uuid"), again.getStringExtra("account_uuid"));
    }

    /** Amy writes to her friend Bob, who has not written: her list's row names him, and a tap on it opens the chat under his name. */
    @Test
    public void aConversationWhereOnlyIHaveWrittenNamesTheOtherSide() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        ((EditText) chat.findViewById(R.id.edtContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();
        await(() -> bobGot.size() == 1 ? true : null);

        chat.findViewById(R.id.imgHead).performClick();
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class,
                await(() -> started(app, MessageHomeActivity.class))).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerMessageList);
        View row = await(() -> list.getChildCount() > 0 && viewWithText(list.getChildAt(0), "hello Bob") != null ? list.getChildAt(0) : null);
        assertNotNull("the row names Bob", viewWithText(row, "Bob"));
        ScreenWaits.tap(row);
        Intent again = await(() -> started(app, ChatMessageActivity.class));
        assertEquals("his avatar, as the chat was opened with it", StandInServer.start() + "/img/bob.png", again.getStringExtra("avatar"));
        ChatMessageActivity reopened = Robolectric.buildActivity(ChatMessageActivity.class, again).setup().get();
        assertNotNull("the chat is titled Bob", viewWithText(reopened.getWindow().getDecorView(), "Bob"));
    }

    /** Bob's last word is a picture: Amy's conversation list (会话) says [图片] on his row, not an empty line. */
    @Test
    public void aConversationEndingInAPictureSaysSoInTheList() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        String picture = StandInServer.start() + "/img/p1.png";
        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.ImageMessage",
                "{\"thumUri\":\"" + picture + "\",\"remoteUri\":\"" + picture + "\",\"full\":true}",
                "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        await(() -> ((ListView) chat.findViewById(R.id.listviewChat)).getAdapter().getCount() == 1 ? true : null);

        ScreenWaits.tap(chat.findViewById(R.id.imgHead));
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class,
                await(() -> started(app, MessageHomeActivity.class))).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerMessageList);
        View row = await(() -> list.getChildCount() > 0 && viewWithText(list.getChildAt(0), "Bob") != null ? list.getChildAt(0) : null);
        assertEquals("[图片]", ((TextView) row.findViewById(R.id.tvMessageContent)).getText().toString());
    }

    /** Amy clears her chat with Bob (更多, 清空聊天记录): her conversation list (会话) no longer shows his words on his row. */
    @Test
    public void aClearedChatLeavesNoWordsOnItsConversationRow() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"hi Amy\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        await(() -> ((ListView) chat.findViewById(R.id.listviewChat)).getAdapter().getCount() == 1 ? true : null);
        ScreenWaits.tap(viewWithText(chat.getWindow().getDecorView(), "更多"));
        ScreenWaits.pick("清空聊天记录");

        ScreenWaits.tap(chat.findViewById(R.id.imgHead));
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class,
                await(() -> started(app, MessageHomeActivity.class))).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerMessageList);
        View row = await(() -> list.getChildCount() > 0 && viewWithText(list.getChildAt(0), "Bob") != null ? list.getChildAt(0) : null);
        assertEquals("", ((TextView) row.findViewById(R.id.tvMessageContent)).getText().toString());
    }

    /** Amy looks at her conversation list (会话) when Bob writes: his conversation comes on it with his words. */
    @Test
    public void aMessageComingWhileTheConversationListShowsComesOnIt() throws Exception {
        RecyclerView list = emptyConversationList();

        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"are you there?\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        View row = await(() -> list.getChildCount() > 0 && viewWithText(list.getChildAt(0), "Bob") != null ? list.getChildAt(0) : null);
        assertNotNull(viewWithText(row, "are you there?"));
    }

    /** Carl, whose chat is not open, writes twice while Amy's conversation list (会话) shows: his row counts the two unread. */
    @Test
    public void aConversationsUnreadMessagesAreCountedOnItsRow() throws Exception {
        RecyclerView list = emptyConversationList();

        JSONObject carl = StandInServer.newAccount("Carl");
        Socket carlSocket = onImSocket(carl);
        try {
            for (String text : new String[]{"hi Amy", "are you there?"}) {
                carlSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.TextMessage", new JSONObject().put("content", text).toString(),
                        "{\"id\":\"" + carl.getString("account_uuid") + "\",\"name\":\"Carl\"}");
            }
            View row = await(() -> list.getChildCount() > 0 && viewWithText(list.getChildAt(0), "are you there?") != null ? list.getChildAt(0) : null);
            TextView count = row.findViewById(R.id.tvMessageCount);
            await(() -> "2".equals(count.getText().toString()) ? true : null);  // each message reloads the list in its own time
            assertTrue(count.isShown());
        } finally {
            carlSocket.disconnect();
        }
    }

    /** Amy, in her chat with Bob, taps 会话 (the chat's head): her conversation list shows, still empty. */
    private RecyclerView emptyConversationList() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        ScreenWaits.tap(chat.findViewById(R.id.imgHead));
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class,
                await(() -> started(app, MessageHomeActivity.class))).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerMessageList);
        await(() -> ((MessageHomeAdapter) list.getAdapter()).getContentCount() == 0 ? true : null);
        return list;
    }

    /** Carl, whose chat is not open, sends Amy a gift while her conversation list (会话) shows: his row words it, with the gift mark while unread. */
    @Test
    public void aGiftReceivedInAChatReadsWithItsWordsInTheConversationList() throws Exception {
        RecyclerView list = emptyConversationList();

        JSONObject carl = StandInServer.newAccount("Carl");
        Socket carlSocket = onImSocket(carl);
        try {
            String amy = me.getString("account_uuid"), carlId = carl.getString("account_uuid");
            carlSocket.emit("rong_send", amy, TqContactNotificationMessage.class.getName(), new JSONObject()  // as a chat sends a stranger's gift
                    .put("operation", "Request").put("sourceUserId", carlId).put("targetUserId", amy).put("message", "我送给你一个礼物：玫瑰（请升级到新版后查看）")
                    .put("extra", "{\"type\":3,\"data\":{\"gift_name\":\"玫瑰\",\"gift_msg\":\"for you\"}}").toString(),
                    "{\"id\":\"" + carlId + "\",\"name\":\"Carl\"}");
            View row = await(() -> list.getChildCount() > 0 && viewWithText(list.getChildAt(0), "Carl") != null ? list.getChildAt(0) : null);
            assertEquals("[礼物]for you", ((TextView) row.findViewById(R.id.tvMessageContent)).getText().toString());
            assertTrue("the gift mark shows", row.findViewById(R.id.imgGift).isShown());
        } finally {
            carlSocket.disconnect();
        }
    }

    /** The chat's menu (更多) ends the friendship (confirmed), blocks Bob, then unblocks him: the server's friend list and blacklist show it. */
    @Test
    public void aFriendIsRemovedBlockedAndUnblockedFromTheChatsMenu() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        String ticket = me.getString("ticket_id");
        ScreenWaits.tap(viewWithText(chat.getWindow().getDecorView(), "更多")); // the title bar's menu, where it shows
        MaterialDialog menu = ScreenWaits.pick("删除好友");
        await(() -> ShadowDialog.getLatestDialog() != menu ? (MaterialDialog) ShadowDialog.getLatestDialog() : null)
                .getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> chat.isFriendState() ? null : true);
        assertEquals(0, StandInServer.call("/Message/myFriendList", "ticket_id", ticket)
                .getJSONObject("info").getJSONObject("data").getJSONArray("list").length());
        await(() -> {  // the friend list under the chat no longer has him, as reopened
            friendList.measure(0, 0);
            friendList.layout(0, 0, 1080, 1920);
            return viewWithText(friendList, "Bob") == null ? true : null;
        });

        chat.getTopRightButton().performClick();
        ScreenWaits.pick("加入黑名单");
        await(() -> chat.isInBlacklist() ? true : null);
        assertEquals(1, StandInServer.call("/Message/blackList", "ticket_id", ticket).getJSONObject("info").getJSONArray("data").length());

        chat.getTopRightButton().performClick();
        ScreenWaits.pick("解除黑名单");
        await(() -> chat.isInBlacklist() ? null : true);
        assertEquals(0, StandInServer.call("/Message/blackList", "ticket_id", ticket).getJSONObject("info").getJSONArray("data").length());
    }

    /** Amy blocks her friend Bob from the chat's menu (更多, 加入黑名单): the chat opened again has him as no friend, as it showed him after the block. */
    @Test
    public void aFriendBlockedFromTheChatIsNoFriendWhenTheChatOpensAgain() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        ScreenWaits.tap(viewWithText(chat.getWindow().getDecorView(), "更多"));
        ScreenWaits.pick("加入黑名单");
        await(() -> chat.isInBlacklist() && !chat.isFriendState() ? true : null);

        ChatRouter.openChat(bob.getString("account_uuid"), "", "Bob");
        ActivityController<ChatMessageActivity> shown = Robolectric.buildActivity(ChatMessageActivity.class,
                await(() -> started(app, ChatMessageActivity.class))).setup();
        ChatMessageActivity again = shown.get();
        View loading = again.findViewById(R.id.load_bar_layout);  // shown until the chat info's answer is handled
        await(() -> again.isInBlacklist() && !loading.isShown() ? true : null);
        assertFalse(again.isFriendState());

        ScreenWaits.tap(viewWithText(again.getWindow().getDecorView(), "更多"));  // his page (个人主页) unblocks him: back in the chat, he is not blocked
        ScreenWaits.pick("个人主页");
        shown.pause().stop();
        PersonHomePageActivity page = Robolectric.buildActivity(PersonHomePageActivity.class,
                await(() -> started(app, PersonHomePageActivity.class))).setup().get();
        TextView unblock = page.findViewById(R.id.btnUserPersonHomeFollow);
        await(() -> "解除黑名单".contentEquals(unblock.getText()) ? unblock : null).performClick();
        await(() -> "+ 关注".contentEquals(unblock.getText()) ? true : null);
        shown.restart().start().resume();
        await(() -> again.isInBlacklist() ? null : true);
    }

    /** Bob turned his message pushes off: the chat reads his push setting and sends to him with no push text. */
    @Test
    public void aFriendWithMessagePushesOffIsWrittenToWithoutAPushText() throws Exception {
        bobPushesOff = true;
        ChatMessageActivity chat = openChatWithFriend();
        java.lang.reflect.Field pushContent = ChatMessageActivity.class.getDeclaredField("pushContent");
        pushContent.setAccessible(true);
        await(() -> pushContent.get(chat) == null ? true : null);
    }

    /** Amy, with no beans, picks a 玫瑰 in the chat's "+" menu: the server refuses it, she is told, and nothing reaches Bob. */
    @Test
    public void aGiftFromTheChatWithoutBeansIsRefusedAndNotSent() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        chat.findViewById(R.id.btnMultiFunction).performClick();
        RecyclerView menu = chat.findViewById(R.id.recyclerViewMenu);
        await(() -> {
            menu.measure(0, 0);
            menu.layout(0, 0, 1080, 600);
            return viewWithText(menu, "礼物");
        }).performClick();
        pickGift("玫瑰  1");
        await(() -> ShadowToast.getLatestToast() != null && ("趣豆余额不足".equals(ShadowToast.getTextOfLatestToast())
                || viewWithText(ShadowToast.getLatestToast().getView(), "趣豆余额不足") != null) ? true : null);
        assertEquals(0, bobGot.size());
        assertEquals(0, ((ListView) chat.findViewById(R.id.listviewChat)).getAdapter().getCount());
    }

    /** Amy, with 5 beans, sends Bob a 玫瑰 from his personal page's gift button: the server charges her and credits his 礼物 income. */
    @Test
    public void aGiftFromAPersonalPageIsPaidAndReceived() throws Exception {
        start(true);
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "5");
        ARouter.getInstance().build(UserRoutes.personalInfoHome).withString("account", bob.getString("account_uuid")).navigation();
        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class,
                await(() -> started(app, PersonalHomePageActivity.class))).setup().get();
        page.findViewById(R.id.imgSendGift).performClick();
        pickGift("玫瑰  1");
        await(() -> StandInServer.call("/Live/myIncomeInfo", "ticket_id", bob.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getLong("receive_amount") == 1 ? true : null);
        assertEquals(4, beans(me));
    }

    /** Taps the gift of that row in the gift dialog, once the server's gifts are listed. */
    private static void pickGift(String row) throws Exception {
        ListView gifts = await(() -> findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class));
        View item = await(() -> {
            gifts.measure(0, 0);
            gifts.layout(0, 0, 1080, 1920);
            return viewWithText(gifts, row);
        });
        gifts.performItemClick(item, gifts.getPositionForView(item), 0);
    }

    private static long beans(JSONObject account) throws Exception {
        return StandInServer.call("/Live/tqcoinBalance", "ticket_id", account.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getLong("balance");
    }

    /** Bob has blocked Amy: her message, long enough to wrap, is refused, not delivered, and she is told; its 重发 shows whole and takes the tap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as on a device, so the line wraps
    public void aMessageToSomeoneWhoBlockedUsIsRefused() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        StandInServer.call("/Message/addBlacklist", "ticket_id", bob.getString("ticket_id"), "uuid", me.getString("account_uuid"));
        String line = "hello Bob, this line is long enough to wrap in its bubble";
        ((EditText) chat.findViewById(R.id.edtContent)).setText(line);
        chat.findViewById(R.id.tvSend).performClick();
        String told = chat.getString(R.string.im_notice_is_beblocked);
        await(() -> ShadowToast.getLatestToast() != null && (told.equals(ShadowToast.getTextOfLatestToast())
                || viewWithText(ShadowToast.getLatestToast().getView(), told) != null) ? true : null);
        assertEquals(0, bobGot.size());
        ListView messages = chat.findViewById(R.id.listviewChat);  // kept with its 重发, as the chat opened again shows it
        View retry = await(() -> messages.getAdapter().getCount() == 1 ? messages.getAdapter().getView(0, null, messages).findViewById(R.id.tvRetry) : null);
        assertTrue(retry.getVisibility() == View.VISIBLE);
        StandInServer.call("/Message/removeBlacklist", "ticket_id", bob.getString("ticket_id"), "uuid", me.getString("account_uuid"));
        bobSocket.emit("rong_send", me.getString("account_uuid"), "io.rong.message.TextMessage",
                "{\"content\":\"unblocked\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        View shown = await(() -> messages.getChildCount() == 2 && messages.getChildAt(0).findViewById(R.id.tvRetry).isShown()
                ? messages.getChildAt(0).findViewById(R.id.tvRetry) : null);
        int[] at = new int[2];
        shown.getLocationOnScreen(at);
        assertTrue(at[0] + ".." + (at[0] + shown.getWidth()), at[0] >= 0 && at[0] + shown.getWidth() <= shown.getRootView().getWidth());
        ScreenWaits.tap(shown);  // unblocked, 重发 sends it: the newest line, as in the chat opened again
        await(() -> bobGot.size() == 1 ? true : null);
        assertEquals(line, new JSONObject(bobGot.get(0)).getString("content"));
        assertNotNull(viewWithText(messages.getAdapter().getView(1, null, messages), line));
        ChatRouter.openChat(bob.getString("account_uuid"), "", "Bob");
        ListView again = Robolectric.buildActivity(ChatMessageActivity.class,
                await(() -> started(app, ChatMessageActivity.class))).setup().get().findViewById(R.id.listviewChat);
        assertNotNull(viewWithText(again.getAdapter().getView(await(() -> again.getAdapter().getCount() == 2 ? 1 : null), null, again), line));
    }

    /** Amy writes to Bob and logs out (设置, 退出登录); Cid, Bob's friend too, logs in: his chat with Bob holds none of her words, and his reach Bob. */
    @Test
    public void aChatOpenedByTheNextAccountIsHisOwn() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        ((EditText) chat.findViewById(R.id.edtContent)).setText("from Amy");
        chat.findViewById(R.id.tvSend).performClick();
        await(() -> bobGot.size() == 1 ? true : null);
        String phone = "139" + (10000000 + new java.util.Random().nextInt(89999999));
        StandInServer.call("/_standin/account", "mobile", phone, "password", StringUtils.entryPassword("cidpass1"), "nickname", "Cid");
        JSONObject cid = StandInServer.call("/Account/login", "login_name", phone, "password", StringUtils.entryPassword("cidpass1"))
                .getJSONObject("info").getJSONObject("data");
        for (JSONObject[] pair : new JSONObject[][]{{cid, bob}, {bob, cid}}) {
            StandInServer.call("/Follow/handleFollow", "ticket_id", pair[0].getString("ticket_id"),
                    "follow_uuid", pair[1].getString("account_uuid"), "status", "1");
        }
        ProfileRouter.toSettings();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, await(() -> started(app, SettingActivity.class))).setup().get();
        settings.findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, await(() -> started(app, LoginActivity.class))).setup().get();
        ((EditText) login.findViewById(R.id.etInputPhone)).setText(phone);
        login.findViewById(R.id.tvPasswordLogin).performClick();
        ((EditText) login.findViewById(R.id.etInputPassword)).setText("cidpass1");
        login.findViewById(R.id.btnConfirm).performClick();
        await(() -> cid.getString("account_uuid").equals(UserAccountInfo.getInstance().getAccountId()) ? true : null);

        ChatMessageActivity his = openChatFromFriendList();
        assertEquals(0, ((ListView) his.findViewById(R.id.listviewChat)).getAdapter().getCount());
        ((EditText) his.findViewById(R.id.edtContent)).setText("from Cid");
        his.findViewById(R.id.tvSend).performClick();
        await(() -> bobGot.size() == 2 ? true : null);
        assertEquals("from Cid", new JSONObject(bobGot.get(1)).getString("content"));
    }

    /** Amy says hi to the stranger Bob (none left for him today); Bob's own request she accepts by answering it: friends. */
    @Test
    public void aStrangerIsGreetedAndHisRequestIsAcceptedByAnswering() throws Exception {
        start(false);
        String amy = me.getString("account_uuid");
        ChatRouter.openChat(bob.getString("account_uuid"), "", "Bob");
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
                await(() -> started(app, ChatMessageActivity.class))).setup().get();
        View loading = chat.findViewById(R.id.load_bar_layout);
        View sayHi = await(() -> loading.isShown() || !BlacklistCache.isConnected() ? null : chat.findViewById(R.id.btnSayHi));
        sayHi.performClick();
        await(() -> bobGot.size() == 1 ? true : null);
        assertEquals("Amy申请加你为好友", new JSONObject(bobGot.get(0)).getString("message"));
        assertEquals(0, StandInServer.call("/Message/getChatInfo", "ticket_id", me.getString("ticket_id"),
                "uuid", bob.getString("account_uuid")).getJSONObject("info").getJSONObject("data")
                .getJSONObject("sayhello").getInt("remain_time"));

        bobSocket.emit("rong_send", amy, TqContactNotificationMessage.class.getName(),
                "{\"operation\":\"Request\",\"sourceUserId\":\"" + bob.getString("account_uuid") + "\",\"targetUserId\":\""
                        + amy + "\",\"message\":\"hi Amy\"}", "{\"id\":\"" + bob.getString("account_uuid") + "\",\"name\":\"Bob\"}");
        ListView messages = chat.findViewById(R.id.listviewChat);
        await(() -> messages.getAdapter().getCount() == 2 ? true : null);
        ((EditText) chat.findViewById(R.id.edtContent)).setText("hello Bob");
        chat.findViewById(R.id.tvSend).performClick();
        await(() -> chat.isFriendState() ? true : null);
        assertEquals(1, StandInServer.call("/Message/myFriendList", "ticket_id", me.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("list").length());
    }


    /** From the chat: Amy calls Bob, a call host, from the chat's "+" menu; confirmed, the call screen rings and Bob hears the invite. */
    @Test
    public void aCallHostIsCalledFromTheChatsMenu() throws Exception {
        bobIsCallHost = true;
        ChatMessageActivity chat = openChatWithFriend();
        List<String> invites = new CopyOnWriteArrayList<>();
        bobSocket.on("call_push", args -> invites.add(String.valueOf(args[0])));
        chat.findViewById(R.id.btnMultiFunction).performClick();
        RecyclerView menu = chat.findViewById(R.id.recyclerViewMenu);
        View voiceCall = await(() -> {
            menu.measure(0, 0);
            menu.layout(0, 0, 1080, 600);
            return viewWithText(menu, "语音通话");
        });
        voiceCall.performClick();
        StandInServer.confirmCall(chat, true);

        CallActivity call = Robolectric.buildActivity(CallActivity.class, await(() -> started(app, CallActivity.class))).setup().get();
        try {
            assertEquals(bob.getString("account_uuid"), call.getCallPresenter().getChannelInfo().getReceiveUuid());
            String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
            await(() -> invites.stream().anyMatch(push -> push.contains(callUuid)) ? true : null);
        } finally {
            call.getCallPresenter().release();
        }
    }

    /** From the chat: Amy reports Bob with the chat's "举报" button: confirmed, a reason written, the server takes the report. */
    @Test
    public void theOtherSideIsReportedFromTheChat() throws Exception {
        ChatMessageActivity chat = openChatWithFriend();
        viewWithText(chat.getWindow().getDecorView(), "举报").performClick();
        ((MaterialDialog) await(ShadowDialog::getLatestDialog)).getActionButton(DialogAction.POSITIVE).performClick();
        android.support.v4.app.DialogFragment report = await(() ->
                (android.support.v4.app.DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CallReportDialogFragment"));
        ((EditText) report.getDialog().findViewById(R.id.editReportTxt)).setText("spam all day");
        report.getDialog().findViewById(R.id.btnSubmitReport).performClick();
        String done = "举报成功，我们会尽快处理";
        await(() -> ShadowToast.getLatestToast() != null && (done.equals(ShadowToast.getTextOfLatestToast())
                || viewWithText(ShadowToast.getLatestToast().getView(), done) != null) ? true : null);
    }

    /** A conversation row passed on as a Serializable (as an extra between screens) keeps whom it is with and its kind. */
    @Test
    public void aConversationRowReadBackKeepsWhomItIsWith() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(new MessageUserEntity("bob"));
        MessageUserEntity back = (MessageUserEntity) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("bob", back.getUuid());
        assertEquals(MessageHomeBaseEntity.MessageType.user, back.getMessageType());
    }

    private static Intent started(Application app, Class<?> type) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static <T> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
