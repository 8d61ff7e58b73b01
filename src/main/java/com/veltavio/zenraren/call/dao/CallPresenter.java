/*
 * Drives one call from the first ring to the closing screen, on the main thread's Handler. start()
 * makes this presenter current and sets up Agora and the ring timeout. The caller joins the
 * channel at once; the callee joins only after acceptCall succeeds. Both paths meet in
 * startTalking, which starts the per-second ticker. Every ending goes through endCall and then
 * close, which shows a summary when one is due, releases the engine and finishes the activity. The
 * state field guards each entry point, so late network answers, pushes and timers do nothing once
 * the call has moved on.
 */
package com.veltavio.zenraren.call.dao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.contract.CallViewContract;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;
import com.veltavio.zenraren.common.live4chat.view.BeautifyPopupWindow;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Map;

/**
 * Runs one 1-to-1 call: the caller waits for the pick-up, the callee picks up or refuses, both
 * talk with a running clock, and either side ends it. Voice and video go through Agora; the call's
 * states, time and charge are kept here and on the server. The other side's moves come as pushes
 * (see CallHelper.handlePush).
 */
public class CallPresenter {
    /**
     * State moves IDLE, then CALLING (caller) or RECEIVING (callee), then TALKING, then ENDED;
     * once ENDED, endCall and onRemoteEnded return at once.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CALLING = 1;
    public static final int STATE_RECEIVING = 2;
    public static final int STATE_TALKING = 3;
    public static final int STATE_ENDED = 4;

    /** How long a call rings before it is given up. */
    public static final long RING_TIMEOUT_MS = 60 * 1000L;
    /** While connected the caller is charged once a minute. */
    public static final int CHARGE_PERIOD_SECONDS = 60;

    /**
     * Set in start and cleared in release only while it still points at this presenter, so an
     * older call releasing late does not wipe a newer one.
     */
    private static CallPresenter current;

    private final Activity activity;
    private final CallViewContract view;
    private final CallChannelInfo channelInfo;
    private final boolean isCaller;
    /**
     * The ring timeout, the ticker and the relayed Agora offline callback all run on this
     * main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RtcEngine engine;
    private int state = STATE_IDLE;
    private long talkStartedAt;
    private long talkSeconds;
    /**
     * Never null, because setCallEndMessage maps null to ""; an empty message makes close skip its
     * toast.
     */
    private String callEndMessage = "";
    /** The call rang its full time here unanswered (not a cancel): the server keeps it as missed. */
    private boolean rangOut;
    private boolean beautifyOn = true;
    private final BeautifyPopupWindow.BeautyFilter beautyFilter = new BeautifyPopupWindow.BeautyFilter() {
        private float level = 0.5f;

        @Override
        public void setBeautyLevel(float level) {
            this.level = level;
        }

        @Override
        public float getBeautyLevel() {
            return level;
        }
    };

    /**
     * Fires RING_TIMEOUT_MS after start unless startTalking or endCall removed it first. The
     * caller gets a no-answer message; the callee gets an empty one and closes silently. rangOut
     * is set before endCall because endCall sends it to the server.
     */
    private final Runnable ringTimeout = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_CALLING || state == STATE_RECEIVING) {
                setCallEndMessage(isCaller ? "对方无应答，请稍后再拨" : "");
                rangOut = true;
                endCall(true, false);
            }
        }
    };

    /**
     * Recomputes talkSeconds from the uptime clock on each run instead of counting runs, so a late
     * tick does not make the clock drift. Example: talk starts at uptime 10000 and a tick runs at
     * 70040; that gives 60 s, 60 % 60 == 0 so the caller is charged, and the next tick is set for
     * 71000.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_TALKING) {
                return;
            }
            talkSeconds = (SystemClock.uptimeMillis() - talkStartedAt) / 1000;
            view.updateTalkTime(talkSeconds);
            // Only the caller is charged, never at 0 s; with a period of 60 the charges fall at
            // 60, 120, 180 s and so on.
            if (isCaller && talkSeconds > 0 && talkSeconds % CHARGE_PERIOD_SECONDS == 0) {
                charge();
            }
            // the clock of the main thread's queue, so each tick falls on a whole second of talk
            handler.postAtTime(this, talkStartedAt + (talkSeconds + 1) * 1000);
        }
    };

    public CallPresenter(Activity activity, CallViewContract view, CallChannelInfo channelInfo, boolean isCaller) {
        this.activity = activity;
        this.view = view;
        this.channelInfo = channelInfo;
        this.isCaller = isCaller;
    }

    /** The call on screen now, or null; pushes about a call go to it. */
    public static CallPresenter getCurrent() {
        return current;
    }

    /**
     * Order matters: current is set first so pushes for this call can find it, and local video is
     * set up before any joinChannel. The caller joins with its own uid and calls startCall; the
     * callee only shows the ringing view. If startCall fails, the call ends without notifying the
     * server and with no summary.
     */
    public void start() {
        current = this;
        CallChannelManager.getInstance().connect();
        engine = RtcEngine.create(activity, "", new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                // Agora reports this off the main thread; posting moves the work onto the
                // handler's thread before any state is touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRemoteEnded("对方已挂断");
                    }
                });
            }
        });
        if (channelInfo.isVideo()) {
            engine.enableVideo();
            FrameLayout local = view.getLocalVideoContainer();
            if (local != null) {
                SurfaceView surface = RtcEngine.CreateRendererView(activity);
                local.addView(surface);
                engine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            }
        }
        if (isCaller) {
            state = STATE_CALLING;
            view.showCallingView();
            // The uid is narrowed from long to int for Agora; the callee joins later in acceptCall
            // with the receive uid.
            engine.joinChannel(channelInfo.getChannelKey(), channelInfo.getChannelName(), "", (int) channelInfo.getCallUid());
            CallApi.startCall(channelInfo.getCallChannelUUid(), new SimpleCallback<Object>() {
                @Override
                public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    setCallEndMessage(responseInfo.getResponseMsg("拨打失败，请稍后重试"));
                    endCall(false, false);
                }
            });
        } else {
            state = STATE_RECEIVING;
            view.showReceivingView();
        }
        handler.postDelayed(ringTimeout, RING_TIMEOUT_MS);
    }

    public int getState() {
        return state;
    }

    public boolean isCaller() {
        return isCaller;
    }

    public CallChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getTalkSeconds() {
        return talkSeconds;
    }

    /**
     * Ignored unless the callee is ringing. The state is checked again in onSuccess because the
     * ring timeout or a remote hang-up may have ended the call while the request was out. Only
     * then does the callee join and start talking. Any failure ends the call locally without a
     * server notify.
     */
    public void acceptCall() {
        if (state != STATE_RECEIVING) {
            return;
        }
        view.showLoading(true);
        CallApi.acceptCall(channelInfo.getCallChannelUUid(), new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                view.hideLoading();
                if (state != STATE_RECEIVING) {
                    return;
                }
                engine.joinChannel(channelInfo.getChannelKey(), channelInfo.getChannelName(), "", (int) channelInfo.getReceiveUid());
                startTalking();
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                view.hideLoading();
                // The call is gone on the server (cancelled, or picked up elsewhere).
                setCallEndMessage(responseInfo.getResponseMsg("通话已结束"));
                endCall(false, false);
            }
        });
    }

    public void rejectCall() {
        if (state != STATE_RECEIVING) {
            return;
        }
        CallApi.refuseCall(channelInfo.getCallChannelUUid(), new SimpleCallback<Object>() {
        });
        // close gets a Boolean rather than a CallFinishInfo, so no summary screen opens; the
        // refuse request is not waited for.
        close(false);
    }

    /** The callee picked up (a push to the caller). */
    public void onRemoteAccepted() {
        // Only a caller that is still ringing starts talking; a late push after a timeout or an
        // end is ignored.
        if (state == STATE_CALLING) {
            startTalking();
        }
    }

    /** The other side refused, cancelled or hung up (a push, or Agora saw them leave); a talk's summary is the server's. */
    public void onRemoteEnded(String message) {
        // Duplicate ends, such as a push plus Agora's offline callback, stop at this guard.
        if (state == STATE_ENDED) {
            return;
        }
        setCallEndMessage(message);
        // Both flags follow whether the call was connected. A call that ends while ringing closes
        // locally with no server call and no summary. A connected call reports its duration and
        // shows the summary.
        endCall(state == STATE_TALKING, state == STATE_TALKING);
    }

    /** The other side sent a gift in the call (a push): the call's messages show it. */
    public void onRemoteGift(Map<String, String> push) {
        // Gifts are passed on only while talking and only when the host activity is a
        // CallActivity.
        if (state == STATE_TALKING && activity instanceof CallActivity) {
            ((CallActivity) activity).onGiftReceived(push.get("gift_id"), push.get("nickname"), push.get("avatar"), push.get("content"));
        }
    }

    /**
     * The ring timeout is removed first so it cannot end a call that is now connected.
     * talkStartedAt is the base that both the ticker and endCall measure from.
     */
    private void startTalking() {
        handler.removeCallbacks(ringTimeout);
        state = STATE_TALKING;
        talkStartedAt = SystemClock.uptimeMillis();
        talkSeconds = 0;
        if (channelInfo.isVideo()) {
            FrameLayout remote = view.getRemoteVideoContainer();
            // The child-count check keeps a second renderer from being stacked on the remote
            // container. The other side's uid is the receive uid for the caller and the call uid
            // for the callee.
            if (remote != null && remote.getChildCount() == 0) {
                SurfaceView surface = RtcEngine.CreateRendererView(activity);
                remote.addView(surface);
                long otherUid = isCaller ? channelInfo.getReceiveUid() : channelInfo.getCallUid();
                engine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, (int) otherUid));
            }
        }
        view.showTalkingView();
        view.updateTalkTime(0);
        // The first tick falls exactly one second after the talk began, on the same uptime clock.
        handler.postAtTime(ticker, talkStartedAt + 1000);
    }

    /** Charges the caller for the coming minute; with too few beans left the call ends. */
    private void charge() {
        // Sends the elapsed seconds. Only a failure whose status is balance_not_enough ends the
        // call, with a server notify and a summary; other failures are ignored and the talk goes
        // on.
        CallApi.callHeartbeat(channelInfo.getCallChannelUUid(), talkSeconds, new SimpleCallback<Object>() {
            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                if ("balance_not_enough".equals(responseInfo.getResponseStatus())) {
                    setCallEndMessage(responseInfo.getResponseMsg("趣豆余额不足，通话已结束"));
                    endCall(true, true);
                }
            }
        });
    }

    public void setCallEndMessage(String message) {
        this.callEndMessage = message == null ? "" : message;
    }

    public String getCallEndMessage() {
        return callEndMessage;
    }

    /**
     * Ends the call. notifyServer tells the server (hang-up or cancel from this side); showFinish
     * opens the summary when the call was connected.
     */
    public void endCall(boolean notifyServer, final boolean showFinish) {
        // Re-entry returns at once, so the timeout, pushes and charge failures can all call this.
        // wasTalking is read before state changes. talkSeconds is measured once more so the
        // reported duration includes the time since the last tick.
        if (state == STATE_ENDED) {
            return;
        }
        final boolean wasTalking = state == STATE_TALKING;
        if (wasTalking) {
            talkSeconds = (SystemClock.uptimeMillis() - talkStartedAt) / 1000;
        }
        state = STATE_ENDED;
        handler.removeCallbacks(ringTimeout);
        handler.removeCallbacks(ticker);
        if (engine != null) {
            engine.leaveChannel();
        }
        // Without a server notify the call closes now, and any summary that is due is built
        // locally.
        if (!notifyServer) {
            close(showFinish && wasTalking ? fallbackFinishInfo() : null);
            return;
        }
        // Closing waits for the server's answer, and close runs on either outcome. It uses the
        // server's summary when one arrives and the local one otherwise.
        CallApi.endCall(channelInfo.getCallChannelUUid(), talkSeconds, rangOut, new GsonCallBack<CallFinishInfo>() {
            @Override
            public void onSuccess(boolean isCache, CallFinishInfo finishInfo, IResponseInfo responseInfo) {
                close(showFinish && wasTalking ? (finishInfo != null ? finishInfo : fallbackFinishInfo()) : null);
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                close(showFinish && wasTalking ? fallbackFinishInfo() : null);
            }
        });
    }

    /** The summary built from what this side knows, when the server gave none. */
    private CallFinishInfo fallbackFinishInfo() {
        CallFinishInfo info = new CallFinishInfo();
        info.setAccountUuid(isCaller ? channelInfo.getReceiveUuid() : channelInfo.getCallUuid());
        info.setAvatar(isCaller ? channelInfo.getReceiveAvatar() : channelInfo.getCallAvatar());
        info.setNickname(isCaller ? channelInfo.getReceiveNickname() : channelInfo.getCallNickname());
        info.setChannelUuid(channelInfo.getCallChannelUUid());
        info.setCallType(channelInfo.getCall_type());
        info.setCallTime(talkSeconds);
        info.setUserMinPrice(String.valueOf(channelInfo.getPrice()));
        // Rounds up to whole charge periods: 61 s gives (61 + 59) / 60 = 2, 60 s gives 1 and 0 s
        // gives 0. The charge shown is that count times the per-minute price.
        long minutes = (talkSeconds + CHARGE_PERIOD_SECONDS - 1) / CHARGE_PERIOD_SECONDS;
        info.setCallUsePrice(String.valueOf(minutes * channelInfo.getPrice()));
        return info;
    }

    /**
     * Also reached directly from rejectCall, so it sets ENDED and clears the timers itself. Only a
     * CallFinishInfo opens the summary route; null or any other object skips it. The summary is
     * launched before the activity finishes.
     */
    private void close(Object finishInfo) {
        state = STATE_ENDED;
        handler.removeCallbacks(ringTimeout);
        handler.removeCallbacks(ticker);
        if (!TextUtils.isEmpty(callEndMessage)) {
            ToastUtils.showShort(callEndMessage);
        }
        if (finishInfo instanceof CallFinishInfo) {
            ARouter.getInstance().build("/call/CallFinish")
                    .withParcelable("callFinishInfo", (CallFinishInfo) finishInfo)
                    .withBoolean("isCaller", isCaller)
                    .navigation(activity);
        }
        release();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Can run more than once: engine is nulled after destroy, so later calls skip the Agora
     * teardown.
     */
    public void release() {
        handler.removeCallbacks(ringTimeout);
        handler.removeCallbacks(ticker);
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        if (current == this) {
            current = null;
        }
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    public void muteLocalVideo(boolean mute) {
        if (engine != null) {
            engine.muteLocalVideoStream(mute);
        }
        // The view is updated even after the engine is gone.
        view.setLocalVideoMuted(mute);
    }

    public void muteRemoteVideo(boolean mute) {
        if (engine != null) {
            long otherUid = isCaller ? channelInfo.getReceiveUid() : channelInfo.getCallUid();
            // The other side's uid is chosen as in startTalking and narrowed to int.
            engine.muteRemoteVideoStream((int) otherUid, mute);
        }
        view.setRemoteVideoMuted(mute);
    }

    public void muteLocalAudio(boolean mute) {
        if (engine != null) {
            engine.muteLocalAudioStream(mute);
        }
    }

    public void setSpeakerOn(boolean on) {
        if (engine != null) {
            engine.setEnableSpeakerphone(on);
        }
    }

    public BeautifyPopupWindow.BeautyFilter getBeautyFilter() {
        return beautyFilter;
    }

    public void openBeautify() {
        beautifyOn = true;
    }

    public void closeBeautify() {
        beautifyOn = false;
    }

    public boolean isBeautifyOn() {
        return beautifyOn;
    }
}
