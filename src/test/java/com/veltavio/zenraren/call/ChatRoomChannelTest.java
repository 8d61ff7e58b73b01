package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.imbase.QimClient;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.live.LiveRoomChannelTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;

/** A voice room hears what the others in it send, through the room channel of the IM socket. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatRoomChannelTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        CallTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        CallTestSupport.tearDown();
        QimClient.release();
    }

    /** C16: a guest in a voice room sees the owner's chat line on the public screen. */
    @Test
    public void aGuestSeesTheOwnersChatLine() throws Exception {
        String ownerPhone = newPhone();
        final String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + ownerTicket + "&title=night%20talk&cover_url=&position=");
        String phone = newPhone();
        account(phone);
        final List<String> joined = LiveRoomChannelTest.connectIm(loginAs(phone));

        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        startNext(ChatRoomActivity.class);
        await(() -> joined.contains(owner));
        data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&type=chat&content=hi%20" + owner);
        await(() -> {
            for (EventMsgBase msg : ChatRoomMsgRecyclerView.getMsgList()) {
                if (msg instanceof EventMsgChat && ("hi " + owner).equals(((EventMsgChat) msg).getMsgContent())) {
                    return true;
                }
            }
            return false;
        });
    }
}
