package com.veltavio.zenraren.call.helper;

import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.bean.ChatRoomDetailInfo;
import com.veltavio.zenraren.call.dao.ConnectedPresenter;
import com.veltavio.zenraren.call.dao.RoomPresenter;
import com.veltavio.zenraren.call.dao.VoiceVolumeManager;
import com.veltavio.zenraren.common.event.call.EventAudioRoomDetailInfo;
import com.veltavio.zenraren.common.event.call.EventInviteGameUser;
import com.veltavio.zenraren.common.event.call.EventRejectApplyMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomAgreeMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomApplyMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomKickMicrophone;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventPersonRedPacketListBean;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the voice room this user is in, kept while its screen is minimized: the presenters
 * (with the Agora channel), this user's mic status, and what arrived meanwhile, which the room
 * view replays when it comes back.
 */
public class CallGameState {
    private final String roomId;
    private final boolean owner;
    private final RoomPresenter roomPresenter;
    private final VoiceVolumeManager agoraPresenter;
    private final ConnectedPresenter connectedPresenter;
    private ChatRoomActivity activity;

    /** This user is in a game ("who is the spy") of the room: its owner from the invite on, a guest once he joins. */
    public boolean isGaming;
    /** This user was invited to the game and has not answered. */
    public boolean hasGameInvite;

    private boolean minimized;
    private boolean agoraJoined;
    private boolean enterRoomSent;
    private boolean applyMicTipShown;
    private int applyMicStatus;
    private boolean muted;
    private boolean micForbidden;
    private boolean silentMode;
    private ChatRoomDetailInfo roomDetailInfo;
    private EventAudioRoomDetailInfo audioRoomDetailInfo;
    private EventPersonRedPacketListBean redPacketList;
    private EventInviteGameUser inviteGameUser;
    private EventRoomApplyMicrophone applyMicrophone;
    private List<EventMsgBase> msgList = new ArrayList<>();

    public CallGameState(String roomId, boolean owner) {
        this.roomId = roomId;
        this.owner = owner;
        this.roomPresenter = new RoomPresenter(roomId);
        this.agoraPresenter = new VoiceVolumeManager(BaseApplication.getInstance());
        this.connectedPresenter = new ConnectedPresenter(roomId);
        SpmHelper.getInstance().addRoom(roomId, owner);
    }

    public String getRoomId() {
        return roomId;
    }

    public RoomPresenter getRoomPresenter() {
        return roomPresenter;
    }

    public VoiceVolumeManager getAgoraPresenter() {
        return agoraPresenter;
    }

    public ConnectedPresenter getConnectedPresenter() {
        return connectedPresenter;
    }

    public void setActivity(ChatRoomActivity activity) {
        this.activity = activity;
    }

    public boolean isPlaying() {
        return isGaming;
    }

    /**
     * The room screen goes away but the room goes on: the channel stays joined, and what arrives
     * for the room is kept until the screen comes back.
     */
    public void minimize() {
        if (minimized) {
            return;
        }
        minimized = true;
        EventBusUtils.getDefault().register(this);
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean isMinimized() {
        return minimized;
    }

    /** The room screen is back. */
    public void resume() {
        if (!minimized) {
            return;
        }
        minimized = false;
        EventBusUtils.getDefault().unregister(this);
        SpmHelper.getInstance().addRoom(roomId, owner);
    }

    /** This user left the room: the channel and the mic seat go, and the state is dropped. */
    public void release() {
        if (minimized) {
            minimized = false;
            EventBusUtils.getDefault().unregister(this);
        }
        connectedPresenter.disconnect();
        agoraPresenter.leaveChannel();
        roomPresenter.setListener(null);
        activity = null;
        SpmHelper.getInstance().removeRoom(roomId);
        CallManager.getInstance().clear(this);
    }

    /** A newer room detail arrived: the saved mic state of this user no longer holds. */
    public void resetRoomState() {
        applyMicStatus = 0;
        muted = false;
        micForbidden = false;
        silentMode = false;
    }

    /** The room view took the pending mic request; it is not replayed again. */
    public void handleApplyMicrophone() {
        applyMicrophone = null;
    }

    public void onEventMainThread(EventAudioRoomDetailInfo event) {
        audioRoomDetailInfo = event;
    }

    public void onEventMainThread(EventPersonRedPacketListBean event) {
        redPacketList = event;
    }

    public void onEventMainThread(EventInviteGameUser event) {
        inviteGameUser = event;
        hasGameInvite = true;
    }

    public void onEventMainThread(EventRoomApplyMicrophone event) {
        if (owner) {
            applyMicrophone = event;
        }
    }

    /** This user goes elsewhere (a live room, his logout): the minimized room is left, as its view's exit leaves it. */
    public void onEventMainThread(EventStopOldChatRoom event) {
        release();
    }

    /** The owner seats this guest, refuses him or takes him off his seat: his mic follows, as the room view's would. */
    public void onEventMainThread(EventRoomAgreeMicrophone event) {
        if (!owner && AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
            applyMicStatus = 2;
            agoraPresenter.setOnMic(true);
            connectedPresenter.connect();
        }
    }

    public void onEventMainThread(EventRejectApplyMicrophone event) {
        if (!owner && AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
            applyMicStatus = 0;
        }
    }

    public void onEventMainThread(EventRoomKickMicrophone event) {
        if (!owner && AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
            applyMicStatus = 0;
            micForbidden = false;
            silentMode = false;
            agoraPresenter.setOnMic(false);
            connectedPresenter.disconnect();
        }
    }

    public boolean isAgoraJoined() {
        return agoraJoined;
    }

    public void setAgoraJoined(boolean agoraJoined) {
        this.agoraJoined = agoraJoined;
    }

    public boolean isEnterRoomSent() {
        return enterRoomSent;
    }

    public void setEnterRoomSent(boolean enterRoomSent) {
        this.enterRoomSent = enterRoomSent;
    }

    public boolean isApplyMicTipShown() {
        return applyMicTipShown;
    }

    public void setApplyMicTipShown(boolean applyMicTipShown) {
        this.applyMicTipShown = applyMicTipShown;
    }

    public int getApplyMicStatus() {
        return applyMicStatus;
    }

    public void setApplyMicStatus(int applyMicStatus) {
        this.applyMicStatus = applyMicStatus;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMicForbidden() {
        return micForbidden;
    }

    public void setMicForbidden(boolean micForbidden) {
        this.micForbidden = micForbidden;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public ChatRoomDetailInfo getRoomDetailInfo() {
        return roomDetailInfo;
    }

    public void setRoomDetailInfo(ChatRoomDetailInfo roomDetailInfo) {
        this.roomDetailInfo = roomDetailInfo;
    }

    public EventAudioRoomDetailInfo getAudioRoomDetailInfo() {
        return audioRoomDetailInfo;
    }

    public void setAudioRoomDetailInfo(EventAudioRoomDetailInfo audioRoomDetailInfo) {
        this.audioRoomDetailInfo = audioRoomDetailInfo;
    }

    public EventPersonRedPacketListBean getRedPacketList() {
        return redPacketList;
    }

    public void setRedPacketList(EventPersonRedPacketListBean redPacketList) {
        this.redPacketList = redPacketList;
    }

    public EventInviteGameUser getInviteGameUser() {
        return inviteGameUser;
    }

    public void setInviteGameUser(EventInviteGameUser inviteGameUser) {
        this.inviteGameUser = inviteGameUser;
    }

    public EventRoomApplyMicrophone getApplyMicrophone() {
        return applyMicrophone;
    }

    public void setApplyMicrophone(EventRoomApplyMicrophone applyMicrophone) {
        this.applyMicrophone = applyMicrophone;
    }

    public List<EventMsgBase> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<EventMsgBase> msgList) {
        this.msgList = msgList;
    }
}
