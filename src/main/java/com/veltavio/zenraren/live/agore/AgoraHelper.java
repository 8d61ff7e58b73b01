package com.veltavio.zenraren.live.agore;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveAgoraAcceptBean;
import com.veltavio.zenraren.live.model.LiveAgoraHostListBean;
import com.veltavio.zenraren.live.model.LiveConferenceIntroduce;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The co-hosting (video call with the host) state of a live room: the channel joined, an invite
 * waiting, a link accepted and running, minimised or not. The link's video goes through the
 * Agora channel that the accept names.
 */
public class AgoraHelper {

    private final BaseLiveActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String hostUuid;
    private LiveAgoraAcceptBean acceptInfo;
    private LiveConferenceIntroduce conferenceIntroduce;
    private boolean inviting;
    private boolean connected;
    private boolean minimized;
    private RtcEngine engine;
    private ViewGroup surfaceGroup;

    public AgoraHelper(BaseLiveActivity activity) {
        this.activity = activity;
    }

    /** Joins the room's co-hosting channel, named after its host. */
    public void join(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    /** The viewer asks the host for a link; the answer comes back as a meeting message. */
    public void requestConnect() {
        if (!connected) {
            inviting = true;
            LiveAgoraRequest.requestMeeting(activity.getHostUuid(), new SimpleCallback<Object>() {
                @Override
                public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    inviting = false;
                }
            });
        }
    }

    /** The host invites another host; the invite stands until that host answers. */
    public void invite(LiveAgoraHostListBean.LiveAgoraHostItemBean host, final SimpleCallback callback) {
        if (host == null || connected) {
            if (callback != null) {
                callback.onFailure(false, null);
            }
            return;
        }
        LiveAgoraRequest.invite(host.getHostUuid(), new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                inviting = true;
                if (callback != null) {
                    callback.onSuccess(isCache, data, responseInfo);
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onFailure(isCache, responseInfo);
                }
            }
        });
    }

    /**
     * The link was accepted: the channel of the accept message is the one used from now on, and
     * the room's conference call starts with it.
     */
    public void accept(LiveAgoraAcceptBean info, boolean minimize) {
        acceptInfo = info;
        inviting = false;
        connected = info != null;
        minimized = minimize;
        if (connected && !activity.getConferenceHelper().isConnected()) {
            activity.getConferenceHelper().startConference(info, false);
        }
        if (connected && engine == null) {
            joinChannel(info);
        }
    }

    /** Joins the link's channel as its host or its guest; once in, my camera shows on the room's link view. */
    private void joinChannel(LiveAgoraAcceptBean info) {
        surfaceGroup = (activity.getConferenceHelper().isHost2Host() ? (LiveConferenceRenderer) activity.getAgoraH2hView()
                : activity.getAgoraH2aView()).getSurfaceGroup();
        engine = RtcEngine.create(activity, "", new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engine == null) {
                            return;
                        }
                        SurfaceView surface = RtcEngine.CreateRendererView(activity);
                        surfaceGroup.addView(surface);
                        engine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    }
                });
            }
        });
        engine.enableVideo();
        engine.joinChannel(info.getChannelKey(), info.getChannelName(), "", activity.isOwnUuid(info.getHostUuid()) ? info.getHostSn() : info.getAccountSn());
    }

    /** The link ended: the room's conference call ends with it. */
    public void disconnect() {
        reset();
        activity.getConferenceHelper().stop();
    }

    private void reset() {
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
            surfaceGroup.removeAllViews();
        }
        connected = false;
        inviting = false;
        acceptInfo = null;
        minimized = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** A call is running or being set up. */
    public boolean isCalling() {
        return connected || inviting;
    }

    public boolean isInviting() {
        return inviting;
    }

    public void setInviting(boolean inviting) {
        this.inviting = inviting;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public LiveAgoraAcceptBean getAcceptInfo() {
        return acceptInfo;
    }

    /** Loads the co-hosting introduction of the given kind, then runs onLoaded on the main thread. */
    public void loadConferenceIntroduce(final Runnable onLoaded, String type) {
        if (conferenceIntroduce == null) {
            conferenceIntroduce = new LiveConferenceIntroduce();
        }
        conferenceIntroduce.setContent("2".equals(type) ? "与主播视频连线" : "与观众视频连线");
        if (onLoaded != null) {
            handler.post(onLoaded);
        }
    }

    public LiveConferenceIntroduce getConferenceIntroduce() {
        return conferenceIntroduce;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        reset();
    }
}
