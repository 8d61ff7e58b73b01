package com.veltavio.zenraren.live.agore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LiveFaceUItemBean;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveAgoraAcceptBean;
import com.veltavio.zenraren.live.model.LiveAgoraHostInfoBean;
import com.veltavio.zenraren.live.model.LiveConferenceAudInfo;
import com.veltavio.zenraren.live.view.LiveConferenceView;

/**
 * A co-hosting video call of a live room: who called, whether it is connected, paused or ended,
 * shown on the room's conference view (LiveAgoraH2aView for a viewer, LiveAgoraH2hView for a host).
 * The video goes through the Agora engine, a device that this program does not drive.
 */
public class LiveConferenceHelper {

    /** The roles of LiveConferenceRenderer.setRole: the host of the room, the guest who joins him. */
    static final int ROLE_HOST = 1;
    static final int ROLE_GUEST = 2;
    /** The statuses of LiveConferenceRenderer.setLiveConferenceStatus used here. */
    static final int STATUS_CONNECTING = 1;
    static final int STATUS_CONNECTED = 2;
    static final int STATUS_ENDED = 3;

    private final BaseLiveActivity activity;
    private Object peer;
    private boolean host2Host;
    private boolean caller;
    private boolean connected;
    private boolean paused;
    private boolean beautyEnabled;
    private LiveFaceUItemBean faceItem;
    private LiveConferenceRenderer renderer;

    public LiveConferenceHelper(BaseLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the call with the user of info: a row of the host's list (LiveConferenceAudInfo),
     * which the server is asked to accept first, or an accept message heard (LiveAgoraAcceptBean).
     */
    public void startConference(final Object info, final boolean host2Host) {
        if (info == null || connected) {
            return;
        }
        this.host2Host = host2Host;
        renderer = null;
        if (info instanceof LiveConferenceAudInfo) {
            show(STATUS_CONNECTING);
            LiveAgoraRequest.acceptMeeting(((LiveConferenceAudInfo) info).getUuid(), new GsonCallBack<LiveAgoraAcceptBean>() {
                @Override
                public void onSuccess(boolean isCache, @Nullable LiveAgoraAcceptBean response, @NonNull IResponseInfo responseInfo) {
                    connect(info, true);
                    if (!activity.getAgoraHelper().isConnected()) {
                        activity.getAgoraHelper().accept(response, false);
                    }
                }

                @Override
                public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    show(STATUS_ENDED);
                    ToastUtils2.show(responseInfo.getResponseMsg("连线失败"));
                }
            });
        } else {
            connect(info, false);
            if (!activity.getAgoraHelper().isConnected()) {
                activity.getAgoraHelper().accept((LiveAgoraAcceptBean) info, !activity.isHost());
            }
        }
    }

    private void connect(Object info, boolean caller) {
        this.peer = info;
        this.caller = caller;
        this.connected = true;
        this.paused = false;
        ColorParser.setInConference(true);
        show(STATUS_CONNECTED);
        if (host2Host) {  // the room shows the other host, to visit or follow
            LiveAgoraAcceptBean accept = info instanceof LiveAgoraAcceptBean ? (LiveAgoraAcceptBean) info : null;
            String other = accept == null ? ((LiveConferenceAudInfo) info).getUuid()
                    : activity.isOwnUuid(accept.getHostUuid()) ? accept.getAccountUuid() : accept.getHostUuid();
            LiveAgoraRequest.getHostInfo(other, new GsonCallBack<LiveAgoraHostInfoBean>() {
                @Override
                public void onSuccess(boolean isCache, @Nullable LiveAgoraHostInfoBean response, @NonNull IResponseInfo responseInfo) {
                    if (connected) {
                        activity.setAgoraHostInfo(response);
                    }
                }

                @Override
                public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                }
            });
        }
    }

    /** Shows the link on the room's conference view, whose close button hangs up. */
    private void show(int status) {
        if (renderer == null) {
            renderer = host2Host ? activity.getAgoraH2hView() : activity.getAgoraH2aView();
            if (renderer == null) {
                return;
            }
            renderer.setOnCloseListener(new LiveConferenceView.CloseListener() {
                @Override
                public void onClose() {
                    hangUp(activity.getHostUuid());
                }
            });
        }
        renderer.setRole(activity.isHost() ? ROLE_HOST : ROLE_GUEST);
        renderer.setLiveConferenceStatus(status);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Whether this side started the call (the host who accepted it from his list). */
    public boolean isCaller() {
        return connected && caller;
    }

    public boolean isHost2Host() {
        return host2Host;
    }

    public Object getPeer() {
        return peer;
    }

    /** The side that did not start the call gives it up: the link ends as by a hang-up. */
    public void cancelCall() {
        hangUp(null);
    }

    public void hangUp() {
        hangUp(null);
    }

    /** Ends the call on the server (the room hears it) and here; hostUuid names the room, null: this room. */
    public void hangUp(String hostUuid) {
        if (connected) {
            LiveAgoraRequest.hangUp(hostUuid != null ? hostUuid : activity.getHostUuid(), new SimpleCallback<Object>() {
            });
        }
        disconnect();
    }

    /** Ends the call here only (the other side ended it, or the room closes). */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        caller = false;
        peer = null;
        ColorParser.setInConference(false);
        show(STATUS_ENDED);
        activity.setAgoraHostInfo(null);
        if (activity.getAgoraHelper().isConnected()) {
            activity.getAgoraHelper().disconnect();
        }
    }

    public void stop() {
        disconnect();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    public void showFaceItem(LiveFaceUItemBean item) {
        faceItem = item;
    }

    public void release() {
        disconnect();
        faceItem = null;
    }
}
