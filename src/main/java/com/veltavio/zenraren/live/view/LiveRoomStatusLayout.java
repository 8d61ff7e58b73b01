/*
 * Loads the room's status for the host set by setHostUuid and shows it in a small strip: the
 * guard's avatar and the name of the big prop in force. It passes each part of the status to the
 * listener in charge of it. Loads never overlap: a request made while one is out is folded into a
 * single reload after it. Props just used and special gifts briefly replace the strip's content. A
 * later load, or a runnable posted 5 s later, puts the loaded status back.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.live.model.LiveChestPirateBean;
import com.veltavio.zenraren.live.model.LivePropLivingInfo;
import com.veltavio.zenraren.live.model.LiveRoomStatusInfo;

/**
 * The status strip at the top of a room: the host's guard, the props in force (freeze, mute,
 * shield), a red packet waiting and the pirate chest. It loads the room status from the server and
 * tells its listeners what is in force.
 */
public class LiveRoomStatusLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Built once, when the class loads, from the live base URL.
     */
    static final String ROOM_STATUS_URL = UrlBaseHelper.liveUrl + "/Live/roomStatus";

    public interface RoomStatusListener {
        /** A big prop (freeze, mute) is in force. */
        void onPropLiving(LivePropLivingInfo propLivingInfo);

        /** A small prop (shield) is in force. */
        void onSmallPropLiving(LivePropLivingInfo propLivingInfo);

        /** The link of the room's activity changed. */
        void onRelationChanged(String relation);
    }

    public interface RedPacketStatusListener {
        void onRedPacketInfo(EventMsgRedPacketInfo info);
    }

    public interface ChestStatusListener {
        void onChestStatusChanged(LiveChestPirateBean chestBean);
    }

    private final LinearLayout strip;
    private final BaseDraweeView guardAvatar;
    private final TextView statusText;
    private String hostUuid;
    private LiveRoomStatusInfo statusInfo;
    private RoomStatusListener roomStatusListener;
    private RedPacketStatusListener redPacketStatusListener;
    private ChestStatusListener chestStatusListener;
    private GuardDialog.GuardEmptyListener guardEmptyListener;
    private GuardDialog.GuardListener guardListener;
    /**
     * loading is true while a status request is out. again records that at least one more load was
     * asked for meanwhile, so any number of such requests give just one reload.
     */
    private boolean loading, again;
    /**
     * Reads statusInfo when it runs, not when it was posted, so a status loaded during the 5 s
     * wait is the one put back.
     */
    private final Runnable restoreDisplay = new Runnable() {
        @Override
        public void run() {
            LiveRoomStatusInfo info = statusInfo;
            boolean hasGuard = info != null && info.getGuard() != null && info.getGuard().getAccountInfo() != null;
            guardAvatar.setImageFromUrl(hasGuard ? info.getGuard().getAccountInfo().getAvatar() : null);
            // The same rule as applyStatus: interfere wins over mute when both are in force.
            LivePropLivingInfo bigProp = info == null ? null : (info.getInterfere() != null ? info.getInterfere() : info.getMute());
            statusText.setText(bigProp != null ? bigProp.getPropName() : "");
        }
    };

    public LiveRoomStatusLayout(Context context) {
        this(context, null);
    }

    public LiveRoomStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 32 dp to pixels; for example, a density of 3 gives 96 px for both the avatar
        // and its slot.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        guardAvatar = new BaseDraweeView(context);
        // with no guard's picture the seat is a plain mid-grey shape (not the drawee's light grey), under the white word
        guardAvatar.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFF757575));
        // Only the avatar takes the tap that opens the guard dialog. The word laid over it takes
        // none.
        guardAvatar.setOnClickListener(this);
        FrameLayout guardSlot = new FrameLayout(context);  // the slot says 守护 over the avatar, a word that takes no tap
        guardSlot.addView(guardAvatar, new LayoutParams(size, size));
        TextView guardWord = new TextView(context);
        guardWord.setText("守护");
        guardWord.setTextColor(0xFFFFFFFF);
        guardWord.setShadowLayer(2, 1, 1, 0xFF000000);
        guardSlot.addView(guardWord, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        strip.addView(guardSlot, new LinearLayout.LayoutParams(size, size));
        statusText = new TextView(context);
        statusText.setTextColor(0xFFFFFFFF);
        statusText.setShadowLayer(2, 1, 1, 0xFF000000);
        strip.addView(statusText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setOnRoomStatusListener(RoomStatusListener listener) {
        this.roomStatusListener = listener;
    }

    public void setOnRedPacketStatusListener(RedPacketStatusListener listener) {
        this.redPacketStatusListener = listener;
    }

    public void setOnChestStatusListener(ChestStatusListener listener) {
        this.chestStatusListener = listener;
    }

    public void setGuardEmptyListener(GuardDialog.GuardEmptyListener listener) {
        this.guardEmptyListener = listener;
    }

    public void setGuardListener(GuardDialog.GuardListener listener) {
        this.guardListener = listener;
    }

    public LiveRoomStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void refresh() {
        loadRoomStatus();
    }

    /** Loads what is in force in the room now. */
    public void loadRoomStatus() {
        // With no host nothing is loaded. Here again takes the value of loading, so it is set only
        // when a load is out and cleared otherwise.
        if (TextUtils.isEmpty(hostUuid) || loading) {
            again = loading;  // asked while a load is out (a push told of a change it may not hold: the pirate chest): once more after it
            return;
        }
        // Set before the request is sent, so a second call made before the response is folded into
        // again.
        loading = true;
        OkHttpUtils.get(ROOM_STATUS_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .execute(new GsonCallBack<LiveRoomStatusInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable LiveRoomStatusInfo response, @NonNull IResponseInfo responseInfo) {
                        // Cleared before the follow-up call; otherwise that call would see a load
                        // still out and only set again.
                        loading = false;
                        applyStatus(response);
                        // again is cleared before the reload, so one pending request costs exactly
                        // one more load.
                        if (again) { again = false; loadRoomStatus(); }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        // On failure, statusInfo and the strip keep their last values, but a
                        // pending reload still runs.
                        loading = false;
                        if (again) { again = false; loadRoomStatus(); }
                    }
                });
    }

    /**
     * Stores even a null status, so getStatusInfo returns null and the guard dialog gets no guard,
     * yet the strip keeps showing what it showed before.
     */
    void applyStatus(LiveRoomStatusInfo info) {
        statusInfo = info;
        if (info == null) {
            return;
        }
        if (info.getGuard() != null && info.getGuard().getAccountInfo() != null) {
            guardAvatar.setImageFromUrl(info.getGuard().getAccountInfo().getAvatar());
        } else {
            // The empty-guard listener fires on every load without a guard, not only the first.
            guardAvatar.setImageFromUrl(null);
            if (guardEmptyListener != null) {
                guardEmptyListener.onGuardEmpty();
            }
        }
        // interfere is reported in preference to mute. The shield (protect) goes separately to
        // onSmallPropLiving.
        LivePropLivingInfo bigProp = info.getInterfere() != null ? info.getInterfere() : info.getMute();
        if (roomStatusListener != null) {
            if (bigProp != null) {
                roomStatusListener.onPropLiving(bigProp);
            }
            if (info.getProtect() != null) {
                roomStatusListener.onSmallPropLiving(info.getProtect());
            }
            // Called on every load with the value as it comes, whether or not it changed since the
            // last load.
            roomStatusListener.onRelationChanged(info.getActivityRelaction());
        }
        // Cleared when no big prop is in force, which also replaces a prop code or gift sender
        // still shown.
        statusText.setText(bigProp != null ? bigProp.getPropName() : "");
        if (info.getRedPacket() != null && redPacketStatusListener != null) {
            // The event carries only the sender's name. It stays unset when the packet has no
            // info.
            EventMsgRedPacketInfo packet = new EventMsgRedPacketInfo();
            if (info.getRedPacket().getInfo() != null) {
                packet.setSenderName(info.getRedPacket().getInfo().getSendName());
            }
            redPacketStatusListener.onRedPacketInfo(packet);
        }
        if (chestStatusListener != null) {
            // Called on every load, even with a null ship, so the listener can hide the chest when
            // none is out.
            chestStatusListener.onChestStatusChanged(info.getPirateShip());
        }
    }

    /** A prop was just used in the room: its code shows until the status is loaded again. */
    public void showProp(String propCode) {
        // The code shows until the reload's response is applied. If a load is already out, the
        // reload runs after it.
        statusText.setText(propCode);
        refresh();
    }

    /** A special gift arrived: the sender shows in the strip for a while. */
    public void showSpecialGift(String avatar, String nickname) {
        guardAvatar.setImageFromUrl(avatar);
        statusText.setText(nickname);
        // 5000 ms later, restoreDisplay puts back the loaded guard's avatar and the big prop's
        // name.
        postDelayed(restoreDisplay, 5000L);
    }

    @Override
    public void onClick(View v) {
        // Before any status is loaded, the dialog gets a null guard.
        GuardDialog.show(getContext(), hostUuid, statusInfo == null ? null : statusInfo.getGuard(), guardListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending restore so it cannot touch the views after the strip leaves the window.
        removeCallbacks(restoreDisplay);
    }
}
