package com.veltavio.zenraren.call.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.event.call.EventRoomAudioVolume;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The voice room's Agora side: joins the room's channel, speaks only while on a mic seat (and not
 * silenced or forbidden), and hands the speakers' volumes to the seat list and the room.
 */
public class VoiceVolumeManager {
    /** Agora errors and the silent mode, for the room view. */
    public interface AgoraListener {
        void onSilentModeChanged(boolean isSilent);

        void onError(int errorCode, String errorMsg);
    }

    /** The volumes of who is speaking, for the mic seat list. */
    public interface VolumeCallback {
        void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RtcEngine engine;
    private AgoraListener agoraListener;
    private VolumeCallback volumeCallback;
    private ChatRoomListener chatRoomListener;
    private ConnectedPresenter connectedPresenter;
    private boolean owner;
    private boolean onMic;
    private boolean silent;
    private boolean micForbidden;

    public VoiceVolumeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAgoraListener(AgoraListener agoraListener) {
        this.agoraListener = agoraListener;
    }

    public void setVolumeCallback(VolumeCallback volumeCallback) {
        this.volumeCallback = volumeCallback;
    }

    public void setChatRoomListener(ChatRoomListener chatRoomListener) {
        this.chatRoomListener = chatRoomListener;
    }

    public void setConnectedPresenter(ConnectedPresenter connectedPresenter) {
        this.connectedPresenter = connectedPresenter;
    }

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            CallGameState state = CallManager.getInstance().getCallGameState();
            if (state != null) {
                state.setAgoraJoined(true);
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (volumeCallback != null) {
                        volumeCallback.onAudioVolume(speakers);
                    }
                    EventBusUtils.getDefault().post(new EventRoomAudioVolume(speakers));
                }
            });
        }

        @Override
        public void onError(final int err) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (agoraListener != null) {
                        agoraListener.onError(err, "语音连接异常");
                    }
                }
            });
        }
    };

    /** The owner speaks from the start; a guest listens until given a mic seat. */
    public void joinChannel(boolean isOwner, String publishUrl, String channelKey, String channelName, int uid) {
        owner = isOwner;
        onMic = isOwner;
        if (engine == null) {
            engine = RtcEngine.create(context, "", handler);
        }
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.enableAudioVolumeIndication(300, 3);
        applyRole();
        if (engine.joinChannel(channelKey, channelName, publishUrl, uid) != 0 && agoraListener != null) {
            agoraListener.onError(-2, "加入语音频道失败");
        }
    }

    /** A guest goes on (true) or off a mic seat. */
    public void setOnMic(boolean onMic) {
        this.onMic = onMic || owner;
        if (!this.onMic) {
            silent = false;
        }
        applyRole();
        if (engine == null && onMic && chatRoomListener != null) {
            // No channel to speak in: the seat can't be used.
            chatRoomListener.resetApplyMicStatus();
        }
    }

    /** The owner forbids (true) or allows this user to speak. */
    public void setMicForbidden(boolean forbidden) {
        micForbidden = forbidden;
        applyRole();
    }

    /** This user silences (true) or opens their own mic. */
    public void setSilent(boolean silent) {
        this.silent = silent;
        applyRole();
        if (agoraListener != null) {
            agoraListener.onSilentModeChanged(silent);
        }
    }

    private boolean isSpeaking() {
        return onMic && !silent && !micForbidden;
    }

    private void applyRole() {
        if (engine == null) {
            return;
        }
        engine.setClientRole(onMic ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        engine.muteLocalAudioStream(!isSpeaking());
    }

    public void leaveChannel() {
        if (connectedPresenter != null) {
            connectedPresenter.disconnect();
        }
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        onMic = false;
        silent = false;
        micForbidden = false;
    }
}
