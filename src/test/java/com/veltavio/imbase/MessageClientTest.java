/*
 * Checks how the IM client stores incoming socket events. Each test gets a fresh
 * FakeSocketIoServer and a user id from nanoTime, initialises QimClient with a token provider that
 * returns that id, and connects before sending. The server broadcasts each event with a message id
 * and a JSON body from message(); the client acks it, then writes the message and the conversation
 * row separately. The repositories answer through callbacks, so the helpers and tests wait on each
 * result by idling the main looper instead of checking once.
 */
package com.veltavio.imbase;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.imbase.db.ImMessageRepository;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTalkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static com.veltavio.imbase.FakeSocketIoServer.await;
import static org.junit.Assert.assertEquals;

/**
 * Receiving and storing messages: the messages table, the conversation list and its unread
 * counts, acks of repeated deliveries.
 */
@RunWith(AppTestRunner.class)
public class MessageClientTest {

    private FakeSocketIoServer server;
    /**
     * The token provider reads this field on every call, so reassigning it switches the user the
     * counts belong to.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        server = new FakeSocketIoServer();
        // nanoTime gives each test its own user, so messages stored by an earlier test don't count
        // here.
        me = "mc" + System.nanoTime();
        ClientConfig config = new ClientConfig();
        config.setIconAndTitleResIds(android.R.drawable.sym_def_app_icon, android.R.drawable.sym_def_app_icon);
        config.setTokenProvider(() -> me);
        QimClient.init(RuntimeEnvironment.getApplication(), false, config);
        // connect returns only once both ends have the connection, so events sent right after
        // reach the client.
        server.connect("ticket-" + me);
    }

    @After
    public void tearDown() {
        // Released before the server stops; unreadCountsAreKeptPerUser re-initialises the client
        // and relies on this release too.
        QimClient.release();
        server.shutdown();
    }

    /**
     * Builds a received message for the current user with create_time in seconds; text goes in
     * unescaped, so it must not contain quotes or backslashes.
     */
    private String message(String msgId, String type, String from, String text) {
        return "{\"msg_id\":\"" + msgId + "\",\"msg_type\":\"" + type + "\",\"sender_uuid\":\"" + from
                + "\",\"receiver_uuid\":\"" + me + "\",\"direction\":\"receive\",\"create_time\":"
                + (System.currentTimeMillis() / 1000) + ",\"msg_content\":{\"private_msg_type\":\"normal_text\",\"content\":\""
                + text + "\"},\"account_info\":{\"nickname\":\"" + from + "\"}}";
    }

    private int totalUnread() throws Exception {
        // Starts at -1 so the wait can tell "no answer yet" from a real count of 0.
        final AtomicInteger total = new AtomicInteger(-1);
        TalkListRepository.getTotalUnread(total::set);
        await(() -> total.get() >= 0);
        return total.get();
    }

    private List<ImMessageContent> conversationWith(String other) throws Exception {
        // Stays null until the repository's callback delivers the list.
        final AtomicReference<List<ImMessageContent>> got = new AtomicReference<>();
        ImMessageRepository.loadUserMessages(other, got::set);
        await(() -> got.get() != null);
        return got.get();
    }

    private List<ImTalkList> privateTalks() throws Exception {
        final AtomicReference<List<ImTalkList>> got = new AtomicReference<>();
        TalkListRepository.loadPrivateTalkList(got::set);
        await(() -> got.get() != null);
        return got.get();
    }

    private List<ImTalkList> noticeTalks() throws Exception {
        final AtomicReference<List<ImTalkList>> got = new AtomicReference<>();
        TalkListRepository.loadGroupTalkList(got::set);
        await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void privateMessageIsStoredAcknowledgedAndCountedUnread() throws Exception {
        // The second argument is the id the client acks back; the body carries the same id.
        server.send("private_msg", "m1", message("m1", "private_msg", "bob", "hi"));
        await(() -> server.acks.size() == 1);
        await(() -> totalUnread() == 1);
        await(() -> conversationWith("bob").size() == 1);  // the message is stored apart from its count
        List<ImMessageContent> stored = conversationWith("bob");
        assertEquals(1, stored.size());
        assertEquals("hi", stored.get(0).getMsg_content().getContent());
        assertEquals("m1", server.acks.get(0));
    }

    @Test
    public void repeatedDeliveryIsAcknowledgedAgainButStoredAndCountedOnce() throws Exception {
        // m1 arrives twice and m2 once: three acks, but only two stored messages and two unread.
        server.send("private_msg", "m1", message("m1", "private_msg", "bob", "hi"));
        server.send("private_msg", "m1", message("m1", "private_msg", "bob", "hi"));
        server.send("private_msg", "m2", message("m2", "private_msg", "bob", "again"));
        await(() -> server.acks.size() == 3);
        await(() -> totalUnread() == 2);
        await(() -> conversationWith("bob").size() == 2);
    }

    @Test
    public void messagesOfTheOpenConversationRaiseNoUnread() throws Exception {
        // Marks bob's conversation as open, so his message is stored and listed but adds no
        // unread.
        QimClient.setTalkUuid("bob");
        server.send("private_msg", "m1", message("m1", "private_msg", "bob", "seen"));
        server.send("private_msg", "m2", message("m2", "private_msg", "carol", "unseen"));
        await(() -> server.acks.size() == 2);
        await(() -> conversationWith("carol").size() == 1);
        await(() -> conversationWith("bob").size() == 1);
        await(() -> privateTalks().size() == 2);  // both conversations written, apart from their messages
        // Only carol's message counts: 1.
        assertEquals(1, totalUnread());
    }

    @Test
    public void noticesCountInTheirOwnConversationUntilCleared() throws Exception {
        // Two system notices from sysnotice and one like from likenotice give two notice
        // conversations, with 2 and 1 unread, 3 in all.
        server.send("system_notice", "s1", message("s1", "system_notice", "sysnotice", "welcome"));
        server.send("system_notice", "s2", message("s2", "system_notice", "sysnotice", "rules"));
        server.send("like_notice", "l1", message("l1", "like_notice", "likenotice", "liked"));
        await(() -> totalUnread() == 3);
        List<ImTalkList> talks = noticeTalks();
        assertEquals(2, talks.size());
        for (ImTalkList talk : talks) {
            assertEquals("sysnotice".equals(talk.getOther_uuid()) ? 2 : 1, talk.getUnread_num());
        }
        // Clearing sysnotice removes its 2, leaving the like's 1.
        TalkListRepository.clearUnread("sysnotice");
        await(() -> totalUnread() == 1);
    }

    @Test
    public void unreadCountsAreKeptPerUser() throws Exception {
        server.send("private_msg", "m1", message("m1", "private_msg", "bob", "hi"));
        await(() -> totalUnread() == 1);
        QimClient.release();
        final String first = me;
        me = "mc" + System.nanoTime();
        ClientConfig other = new ClientConfig();
        other.setTokenProvider(() -> me);
        // The new user sees 0; switching the field back shows 1 again without re-initialising,
        // since counts follow the provider's current answer.
        QimClient.init(RuntimeEnvironment.getApplication(), false, other);
        assertEquals(0, totalUnread());
        me = first;
        assertEquals(1, totalUnread());
    }
}
