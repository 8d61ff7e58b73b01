/*
 * Shows a live room's red-packet progress (cover, level, progress bar, value text) and drives it
 * from two EventBus events. A state event shows the view for 10 seconds from the latest event and
 * updates progress, ignoring out-of-date levels. A packet event posts its text to chat, fills the
 * bar, blocks state updates for a 10-second cooldown, and queues the packet. A handler counts down
 * five chat messages one second apart, then shows the newest queued packet and adds the rest to
 * chat. Detaching unregisters and cancels messages but keeps the queue, so the countdown resumes
 * on the next attach.
 */
package com.veltavio.zenraren.live.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketStateInfo;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.common.live4chat.view.ShadowLayout;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;

import java.util.LinkedList;

/**
 * 直播间红包状态视图
 */
@Instrumented
public class LiveRedPacketStateView extends RelativeLayout implements View.OnClickListener {
    private BaseLiveActivity activity;
    private BaseDraweeView coverView;
    private StrokeTextView levelText;
    private ProgressBar progressBar;
    private TextView valueText;
    private ShadowLayout shadowLayout;
    private EventMsgRedPacketStateInfo stateInfo;
    /**
     * Created in onFinishInflate; packets wait here until the countdown ends.
     */
    private LinkedList<EventMsgRedPacketInfo> pendingPackets;
    private String coverUrl;

    private boolean active = false;
    private boolean cooling = false;
    private boolean countingDown = false;
    /**
     * Counts down from 5 to 0 across ticks and is set back to 5 after dispatch.
     */
    private int countdown = 5;
    public boolean isActive() {
        return active;
    }
    /**
     * Message codes: 1 ends the cooldown, 2 hides the view, 3 runs one countdown tick. All run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cooling = false;
                    break;
                case 2:
                    setActive(false);
                    break;
                case 3:
                    tickCountdown();
                    break;
            }
        }
    };

    public LiveRedPacketStateView(Context context) {
        super(context);
        init(context);
    }

    public LiveRedPacketStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveRedPacketStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Registration is repeated on attach because release, run on detach, unregisters.
        EventBusUtils.register(this);
        if (context instanceof BaseLiveActivity){
            activity = (BaseLiveActivity) context;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet, this);
        setOnClickListener(this);
        // Hidden until the first state event calls setActive(true).
        setVisibility(GONE);

        coverView = (BaseDraweeView) findViewById(R.id.imgRedPacketCover);
        coverView.getHierarchy().setPlaceholderImage(R.color.transparent);
        levelText = (StrokeTextView) findViewById(R.id.tvRedPacketLevel);
        levelText.setStroke(DensityUtils.dp2px(getContext(), 1.0f), getResources().getColor(R.color.g1));
        progressBar = (ProgressBar) findViewById(R.id.pgRedPacketValue);
        shadowLayout = (ShadowLayout) findViewById(R.id.shadowlayout_live_red_packet);
        shadowLayout.setNoShadow(true);
        valueText = (TextView) findViewById(R.id.tvValue);
        pendingPackets = new LinkedList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
        if (getContext() instanceof BaseLiveActivity) {
            activity = (BaseLiveActivity) getContext();
        }
        // release cleared countingDown and the pending tick, so a queue left from before detaching
        // restarts its countdown from the current count.
        if (!countingDown && !CollectionUtils.isEmpty(pendingPackets)) {
            countingDown = true;
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void release() {
        // pendingPackets is not cleared here, so onAttachedToWindow can pick it up again.
        EventBusUtils.unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cooling = false;
        countingDown = false;
        stateInfo = null;
        activity = null;
    }

    /**
     * Skipped during cooldown so a late state event cannot overwrite the full bar. The fields are
     * parsed as integers; a parse failure or a zero needed value throws into the catch, leaving
     * stateInfo unchanged.
     */
    private void updateState(EventMsgRedPacketStateInfo state) {
        if (cooling) {
            return;
        }

        if (StringUtils.isEmpty(coverUrl) || !coverUrl.equals(state.getCover())) {
            coverView.setAutoPlayAnimation(true);
            coverView.setImageFromUrl(state.getCover());
            coverUrl = state.getCover();
        }

        try {
            int level = Integer.parseInt(state.getLevel());
            int value = Integer.parseInt(state.getCurValue());
            int levelValue = Integer.parseInt(state.getNeededValue());
            int oldLevel = 0, oldLevelValue = 0;
            if (stateInfo != null) {
                oldLevel = Integer.parseInt(stateInfo.getLevel());
                oldLevelValue = Integer.parseInt(stateInfo.getNeededValue());
            }
            // Drops older state. For example, after Lv3 needing 500, a Lv3 needing 400 or any Lv2
            // is ignored, while Lv3 needing 600 or any Lv4 is accepted. With no previous state
            // both olds are 0.
            if ((oldLevel == level && oldLevelValue > levelValue) || oldLevel > level) {
                return;
            }
            // Integer percent, e.g. 250 of 500 gives 50. Values over the need go above 100 and are
            // clamped in setRedPacketProgress.
            setRedPacketProgress(value * 100 / levelValue);
            if (value >= levelValue) {
                // The text is capped at need/need so it never shows more than the target.
                valueText.setText(state.getNeededValue() + "/" + state.getNeededValue());
            } else {
                valueText.setText(state.getCurValue() + "/" + state.getNeededValue());
            }

            levelText.setText("Lv." + state.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        stateInfo = state;
    }

    private void setRedPacketProgress(int progress) {
        // The shadow marks a full bar and is removed for anything below 100.
        if (progress >= 100) {
            shadowLayout.showShadow();
            progress = 100;
        } else {
            shadowLayout.setNoShadow(true);
        }

        ObjectAnimator progressAnim = ObjectAnimator
                .ofInt(progressBar, "Progress", progressBar.getProgress(), progress)
                .setDuration(300);
        progressAnim.start();
    }

    private void setActive(boolean active) {
        this.active = active;
        // Each activation restarts the 10-second hide timer, so steady state events keep the view
        // up.
        if (active) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 10 * 1000);
        } else {
            // Clearing the state makes the next level check start from zero, so any level is
            // accepted after a timeout.
            stateInfo = null;
        }
        setVisibility(active ? VISIBLE : GONE);

        // Visibility changed, so the activity re-evaluates its advertising display.
        if (activity != null) {
            activity.onAdvertisingChanged(activity.getLiveAdvertisingInfo());
        }
    }

    /**
     * Starting at 5, ticks post "5s" to "1s" messages one second apart, and the sixth tick (about
     * 5 s after the first) dispatches. pollLast takes the most recent packet, which is shown with
     * a 3000 ms delay; earlier ones only go to chat.
     */
    private void tickCountdown() {
        if (countdown < 1) {
            countingDown = false;
            countdown = 5;
            if (!CollectionUtils.isEmpty(pendingPackets)) {
                dispatchPacket(pendingPackets.pollLast(), 3000);
                for (EventMsgRedPacketInfo packet : pendingPackets) {
                    if (activity != null) {
                        activity.addMsg(packet);
                    }
                }
                pendingPackets.clear();
            }
        } else {
            countingDown = true;
            EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
            broadcast.setNickName("");
            broadcast.setMsgContent("红包将在" + countdown + "s后出现...");
            if (activity != null) {
                activity.addMsg(broadcast);
            }
            countdown--;
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    /**
     * Re-arming replaces any running cooldown, so the 10 seconds count from the latest packet.
     */
    private void startCooldown(int delayMillis) {
        cooling = true;
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    private void dispatchPacket(EventMsgRedPacketInfo redPacket, int delay) {
        if (activity != null) {
            activity.showRedPacket(redPacket, delay);
        }
    }

    private void resetProgress() {
        // The text is filled only when a state is known, while the bar is always filled.
        if (stateInfo != null) {
            valueText.setText(stateInfo.getNeededValue() + "/" + stateInfo.getNeededValue());
        }
        setRedPacketProgress(100);
    }

    private void enqueuePacket(EventMsgRedPacketInfo redPacket) {
        // Only the first packet of a burst starts the countdown; later ones join the same queue
        // and share its dispatch.
        if (!countingDown) {
            countingDown = true;
            handler.sendEmptyMessage(3);
        }
        pendingPackets.add(redPacket);
    }

    public void onEventMainThread(EventMsgRedPacketStateInfo info) {
        setActive(true);
        updateState(info);
    }

    /**
     * The cooldown starts before queuing, so state events arriving during the countdown cannot
     * lower the full bar.
     */
    public void onEventMainThread(EventMsgRedPacketInfo info) {
        EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
        broadcast.setNickName("");
        broadcast.setMsgContent(info.getContent());
        if (activity != null) {
            activity.addMsg(broadcast);
        }
        resetProgress();
        startCooldown(10 * 1000);

        enqueuePacket(info);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks do nothing before the first accepted state or after the view times out.
        if (stateInfo != null) {
            ActionRouter.navigate(stateInfo.getRelationUrl());
        }
    }
}
