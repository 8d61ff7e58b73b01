/*
 * Builds the watch screen from the intent's host uuid and stream url, then wires the parts: the
 * input view sends text through ChatRoomPresenter, RoomInfoLoader gets this activity as its
 * LiveRoomInfoView, and QimClient.joinRoom feeds room events to onMessage(Response). Chat lines
 * reach onMessage(LiveMsgTextBean), from the socket path or through LiveMsgCallback, which adds
 * them to the list and, while danmaku is on, to the danmaku layer. isStarShow is the one switch
 * between game and star rooms, passed to every part that differs.
 */
package com.veltavio.peipeipro.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.route.LiveRoutes;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.LiveRoomInfo;
import com.veltavio.peipeipro.live.danmaku.DanmakuHelper;
import com.veltavio.peipeipro.live.im.LiveImMsgRegistry;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;
import com.veltavio.peipeipro.live.im.bean.LiveRoomInfoBean;
import com.veltavio.peipeipro.live.presenter.ChatRoomPresenter;
import com.veltavio.peipeipro.live.presenter.RoomInfoLoader;
import com.veltavio.peipeipro.live.view.LiveMsgCallback;
import com.veltavio.peipeipro.live.view.LiveRoomInfoView;
import com.veltavio.peipeipro.live.widget.LiveInputSendView;
import com.veltavio.peipeipro.live.widget.LiveMsgView;
import com.veltavio.peipeipro.live.widget.LiveWatchHeadInfoView;
import com.veltavio.peipeipro.live.widget.LiveWatchView;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Watching a game stream: the player, the host's head info, the chat with danmaku, and the input. The star room
 * (WatchStarLiveActivity) is the same screen in its star form.
 */
@Route(path = LiveRoutes.watchGameLiveActivity)
public class WatchGameLiveActivity extends BaseActivity implements LiveRoomInfoView, LiveMsgCallback, RoomMessageListener {

    /**
     * Read from the "host_uuid" extra; names the room for joinRoom, leave, the presenter, the
     * loader and the views.
     */
    protected String hostUuid;
    private LiveWatchView watchView;
    private LiveWatchHeadInfoView headInfoView;
    private LiveMsgView msgView;
    private LiveInputSendView inputView;
    private DanmakuHelper danmakuHelper;
    private ChatRoomPresenter chatRoomPresenter;
    /**
     * Starts on and follows the input view's switch; it gates only the danmaku layer, while the
     * list still gets each line.
     */
    private boolean danmuEnabled = true;

    /**
     * The star room shows the host's show rather than a game.
     */
    protected boolean isStarShow() {
        // WatchStarLiveActivity returns true; onCreate passes this value to the head info, input,
        // message list, presenter and loader.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.live_watch_activity;
    }

    /** The room is full screen with its own close: no title bar. */
    @Override
    protected void onBeforeSetContentView(Bundle savedInstanceState, Intent intent) {
        hideToolbar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostUuid = getIntent().getStringExtra("host_uuid");
        // Missing extras arrive as null and are passed on unchecked.
        String rtmpUrl = getIntent().getStringExtra("rtmp_url");
        watchView = findViewById(R.id.liveWatchView);
        headInfoView = findViewById(R.id.liveWatchHeadInfoView);
        msgView = findViewById(R.id.liveMsgView);
        inputView = findViewById(R.id.liveInputSendView);
        danmakuHelper = new DanmakuHelper(this, (IDanmakuView) findViewById(R.id.danmakuView));

        headInfoView.setIsStarShow(isStarShow());
        inputView.setIsStarShow(isStarShow());
        inputView.setHostUuid(hostUuid);
        msgView.setRoomInfo(hostUuid, isStarShow());
        watchView.setType(LiveWatchView.TYPE_LIVE);
        watchView.setVideoPath(rtmpUrl);

        chatRoomPresenter = new ChatRoomPresenter(this, this, hostUuid, isStarShow());
        inputView.setOnSendListener(new LiveInputSendView.SendListener() {
            @Override
            public void onSend(String content) {
                chatRoomPresenter.sendText(content);
            }
        });
        inputView.setOnDanmuSwitchListener(new LiveInputSendView.DanmuSwitchListener() {
            @Override
            public void onDanmuSwitch(boolean enabled) {
                danmuEnabled = enabled;
            }
        });
        new RoomInfoLoader(this, hostUuid, isStarShow()).load();
        // Registers this activity as the room listener, so the socket's room events reach
        // onMessage(Response).
        QimClient.joinRoom(hostUuid, new LiveImMsgRegistry(), this);
    }

    @Override
    public void showRoomInfo(LiveRoomInfo liveRoomInfo) {
        headInfoView.setData(liveRoomInfo);
    }

    @Override
    public void onMessage(LiveMsgTextBean message) {
        msgView.addMessage(message);
        // The danmaku copy depends on the switch at the moment a line arrives, so lines that came
        // while it was off are not replayed.
        if (danmuEnabled) {
            danmakuHelper.addMessage(message);
        }
    }

    @Override
    public void onMessageAt(LiveMsgTextBean message, long atCount) {
        // The mention count is not used; a line that mentions the viewer shows like any other.
        onMessage(message);
    }

    /**
     * Room events from the IM socket: chat lines and the stream's state with the audience count.
     */
    @Override
    public void onMessage(Response response) {
        Object data = response.getData();
        // Responses without parsed data are ignored.
        if (data == null) {
            return;
        }
        // The chat tag is matched exactly and the room info tag ignoring case; each cast relies on
        // the registry having parsed that event into the matching bean.
        if (LiveImMsgRegistry.CHAT_TAG.equals(response.getEventName())) {
            LiveMsgTextBean msg = (LiveMsgTextBean) data;
            // Lines sent by the viewer's own account are not shown from the socket.
            if (!chatRoomPresenter.isSelf(msg.getAccount_uuid())) {
                onMessage(msg);
            }
        } else if (LiveImMsgRegistry.ROOM_INFO_TAG.equalsIgnoreCase(response.getEventName())) {
            LiveRoomInfoBean roomInfo = (LiveRoomInfoBean) data;
            // Updates the audience count and passes the stream status to the player.
            headInfoView.setWatchCount(roomInfo.getOnLineNum());
            watchView.setLiveStatus(roomInfo.getStatus());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        watchView.pause();
        danmakuHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        watchView.refreshNetworkState();
        danmakuHelper.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chat session may be absent; the room is left only when it exists, then the
        // presenter, danmaku and player are torn down.
        if (QimClient.getChatSession() != null) {
            QimClient.getChatSession().leave(hostUuid);
        }
        chatRoomPresenter.release();
        danmakuHelper.release();
        watchView.stop();
        msgView.clearMessages();
    }
}
