/*
 * Binds the views of a ChatRoomView layout to the fields of that ChatRoomView and sends their
 * clicks to it. The constructor finds each required view by id in the source view, casts it to the
 * field's type and stores it on the target. Eleven of these views also get a debounced click
 * listener that calls target.onViewClicked, so the target must tell them apart by view id. A
 * reference to each of those eleven views is kept here so unbind can remove its listener later.
 * unbind must be called at most once: it clears the target's fields, detaches the listeners and
 * drops every reference.
 */
package com.veltavio.zenraren.call.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.msg.ChatRoomInputLayout;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;

/**
 * Holds the bindings for one ChatRoomView, from construction until unbind is called once.
 */
public class ChatRoomView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set back to null by unbind, so a null value means the bindings
     * have already been cleared.
     */
    private ChatRoomView target;

    /**
     * These eleven fields hold only the views that got a click listener, so unbind can reach them
     * even after the target's own fields are nulled.
     */
    private View viewImgRoomOwnerAvatar;
    private View viewTvRoomOwnerName;
    private View viewTvSaySomething;
    private View viewImgCloseRoom;
    private View viewImgManageUserMicrophone;
    private View viewImgRoomGift;
    private View viewRelApplyMicrophone;
    private View viewImgMuteMicrophone;
    private View viewImgForbidMic;
    private View viewImgRoomGame;
    private View viewImgRoomEmoji;

    /**
     * Runs every lookup at once, so a layout missing any listed id, or holding a view of another
     * type, fails here with ButterKnife's IllegalStateException instead of leaving a null field.
     * The field and method names in each description string appear only in that error message.
     */
    public ChatRoomView_ViewBinding(final ChatRoomView target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView are split here, unlike the plain lookups, because the same
        // uncast view is needed both for the field and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.imgRoomOwnerAvatar, "field 'mImgRoomOwnerAvatar' and method 'onViewClicked'");
        target.mImgRoomOwnerAvatar = Utils.castView(view, R.id.imgRoomOwnerAvatar, "field 'mImgRoomOwnerAvatar'", BaseDraweeView.class);
        viewImgRoomOwnerAvatar = view;
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession before it
        // forwards one to doClick, so a double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler use the one-step findRequiredViewAsType, which looks the
        // view up and casts it in a single call.
        target.mImgRoomOwnerIcon = Utils.findRequiredViewAsType(source, R.id.imgRoomOwnerIcon, "field 'mImgRoomOwnerIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvRoomOwnerName, "field 'mTvRoomOwnerName' and method 'onViewClicked'");
        target.mTvRoomOwnerName = Utils.castView(view, R.id.tvRoomOwnerName, "field 'mTvRoomOwnerName'", TextView.class);
        viewTvRoomOwnerName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgRoomOwnerSexType = Utils.findRequiredViewAsType(source, R.id.imgRoomOwnerSexType, "field 'mImgRoomOwnerSexType'", ImageView.class);
        target.mTvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tvRoomTitle, "field 'mTvRoomTitle'", TextView.class);
        target.mTvRoomId = Utils.findRequiredViewAsType(source, R.id.tvRoomId, "field 'mTvRoomId'", TextView.class);
        target.mTvRoomUserCount = Utils.findRequiredViewAsType(source, R.id.tvRoomUserCount, "field 'mTvRoomUserCount'", TextView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'mTvFollow'", TextView.class);
        target.mRecyclerRoomUsers = Utils.findRequiredViewAsType(source, R.id.recyclerRoomUsers, "field 'mRecyclerRoomUsers'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvSaySomething, "field 'mTvSaySomething' and method 'onViewClicked'");
        target.mTvSaySomething = Utils.castView(view, R.id.tvSaySomething, "field 'mTvSaySomething'", TextView.class);
        viewTvSaySomething = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCloseRoom, "field 'mImgCloseRoom' and method 'onViewClicked'");
        target.mImgCloseRoom = Utils.castView(view, R.id.imgCloseRoom, "field 'mImgCloseRoom'", ImageView.class);
        viewImgCloseRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgManageUserMicrophone, "field 'mImgManageUserMicrophone' and method 'onViewClicked'");
        target.mImgManageUserMicrophone = Utils.castView(view, R.id.imgManageUserMicrophone, "field 'mImgManageUserMicrophone'", ImageView.class);
        viewImgManageUserMicrophone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRoomGift, "field 'mImgRoomGift' and method 'onViewClicked'");
        target.mImgRoomGift = Utils.castView(view, R.id.imgRoomGift, "field 'mImgRoomGift'", ImageView.class);
        viewImgRoomGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The bottom bar is bound as a LinearLayout, so the view with this id in the layout must
        // be a LinearLayout or a subclass of it.
        target.mRelBottomBar = Utils.findRequiredViewAsType(source, R.id.relBottomBar, "field 'mRelBottomBar'", LinearLayout.class);
        target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tvApplyStatus, "field 'mTvApplyStatus'", TextView.class);
        target.mTvApplyStatusMsg = Utils.findRequiredViewAsType(source, R.id.tvApplyStatusMsg, "field 'mTvApplyStatusMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.relApplyMicrophone, "field 'mRelApplyMicrophone' and method 'onViewClicked'");
        target.mRelApplyMicrophone = Utils.castView(view, R.id.relApplyMicrophone, "field 'mRelApplyMicrophone'", RelativeLayout.class);
        viewRelApplyMicrophone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressBarApplyMic = Utils.findRequiredViewAsType(source, R.id.progressBarApplyMic, "field 'progressBarApplyMic'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.imgMuteMicrophone, "field 'mImgMuteMicrophone' and method 'onViewClicked'");
        // Bound as a TextView rather than an ImageView, so the layout must declare a TextView, or
        // a subclass of it, under this id.
        target.mImgMuteMicrophone = Utils.castView(view, R.id.imgMuteMicrophone, "field 'mImgMuteMicrophone'", TextView.class);
        viewImgMuteMicrophone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The message list and the input layout are bound as their own custom types, so a plain
        // RecyclerView or layout under these ids would fail the cast.
        target.mMsgRecyView = Utils.findRequiredViewAsType(source, R.id.recyclerMsg, "field 'mMsgRecyView'", ChatRoomMsgRecyclerView.class);
        target.mIvNewMessage = Utils.findRequiredViewAsType(source, R.id.ivNewMessage, "field 'mIvNewMessage'", ImageView.class);
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayout, "field 'mInputLayout'", ChatRoomInputLayout.class);
        target.imgHaveApplyMic = Utils.findRequiredViewAsType(source, R.id.imgHaveApplyMic, "field 'imgHaveApplyMic'", ImageView.class);
        // The room red dot is bound as a TextView.
        target.mImgRedDot = Utils.findRequiredViewAsType(source, R.id.imgRoomRedDot, "field 'mImgRedDot'", TextView.class);
        target.mTvRoomOwnerOut = Utils.findRequiredViewAsType(source, R.id.tvRoomOwnerOut, "field 'mTvRoomOwnerOut'", TextView.class);
        target.mImgVoiceTalking = Utils.findRequiredViewAsType(source, R.id.imgVoiceTalking, "field 'mImgVoiceTalking'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgForbidMic, "field 'mImgForbidMic' and method 'onViewClicked'");
        target.mImgForbidMic = Utils.castView(view, R.id.imgForbidMic, "field 'mImgForbidMic'", ImageView.class);
        viewImgForbidMic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBtnMinimizeClose = Utils.findRequiredViewAsType(source, R.id.btnMinimizeClose, "field 'mBtnMinimizeClose'", Button.class);
        target.mImgRoomRad = Utils.findRequiredViewAsType(source, R.id.imgRoomRad, "field 'mImgRoomRad'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgRoomGame, "field 'mImgRoomGame' and method 'onViewClicked'");
        target.mImgRoomGame = Utils.castView(view, R.id.imgRoomGame, "field 'mImgRoomGame'", ImageView.class);
        viewImgRoomGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relRoomGame = Utils.findRequiredViewAsType(source, R.id.relRoomGame, "field 'relRoomGame'", RelativeLayout.class);
        // WhoIsTheSpyView is referenced without an import, so it resolves within this same
        // package.
        target.mWhoIsTheSpyView = Utils.findRequiredViewAsType(source, R.id.whoIsTheSpyView, "field 'mWhoIsTheSpyView'", WhoIsTheSpyView.class);
        // The game red dot is bound as a TextView.
        target.imgRoomGameRedDot = Utils.findRequiredViewAsType(source, R.id.imgRoomGameRedDot, "field 'imgRoomGameRedDot'", TextView.class);
        target.imgBackGround = Utils.findRequiredViewAsType(source, R.id.imgBackGround, "field 'imgBackGround'", BaseDraweeView.class);
        view = Utils.findRequiredView(source, R.id.imgRoomEmoji, "field 'imgRoomEmoji' and method 'onViewClicked'");
        target.imgRoomEmoji = Utils.castView(view, R.id.imgRoomEmoji, "field 'imgRoomEmoji'", ImageView.class);
        viewImgRoomEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The red packet container is the last lookup, so a layout that lacks only this id still
        // fails with every earlier field already assigned.
        target.mRedPacketFL = Utils.findRequiredViewAsType(source, R.id.live_person_red_packet_fl, "field 'mRedPacketFL'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below still has
        // an object to work on.
        ChatRoomView target = this.target;
        // A second unbind call throws here, because the line below set the field to null during
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field on the target lets the views be garbage collected even if the
        // ChatRoomView itself outlives its layout.
        target.mImgRoomOwnerAvatar = null;
        target.mImgRoomOwnerIcon = null;
        target.mTvRoomOwnerName = null;
        target.mImgRoomOwnerSexType = null;
        target.mTvRoomTitle = null;
        target.mTvRoomId = null;
        target.mTvRoomUserCount = null;
        target.mTvFollow = null;
        target.mRecyclerRoomUsers = null;
        target.mTvSaySomething = null;
        target.mImgCloseRoom = null;
        target.mImgManageUserMicrophone = null;
        target.mImgRoomGift = null;
        target.mRelBottomBar = null;
        target.mTvApplyStatus = null;
        target.mTvApplyStatusMsg = null;
        target.mRelApplyMicrophone = null;
        target.progressBarApplyMic = null;
        target.mImgMuteMicrophone = null;
        target.mMsgRecyView = null;
        target.mIvNewMessage = null;
        target.mInputLayout = null;
        target.imgHaveApplyMic = null;
        target.mImgRedDot = null;
        target.mTvRoomOwnerOut = null;
        target.mImgVoiceTalking = null;
        target.mImgForbidMic = null;
        target.mBtnMinimizeClose = null;
        target.mImgRoomRad = null;
        target.mImgRoomGame = null;
        target.relRoomGame = null;
        target.mWhoIsTheSpyView = null;
        target.imgRoomGameRedDot = null;
        target.imgBackGround = null;
        target.imgRoomEmoji = null;
        target.mRedPacketFL = null;

        // Removing each listener breaks the link from the view back to the target through the
        // anonymous listener. The cached view is then dropped, so these views must not be used
        // after unbind.
        viewImgRoomOwnerAvatar.setOnClickListener(null);
        viewImgRoomOwnerAvatar = null;
        viewTvRoomOwnerName.setOnClickListener(null);
        viewTvRoomOwnerName = null;
        viewTvSaySomething.setOnClickListener(null);
        viewTvSaySomething = null;
        viewImgCloseRoom.setOnClickListener(null);
        viewImgCloseRoom = null;
        viewImgManageUserMicrophone.setOnClickListener(null);
        viewImgManageUserMicrophone = null;
        viewImgRoomGift.setOnClickListener(null);
        viewImgRoomGift = null;
        viewRelApplyMicrophone.setOnClickListener(null);
        viewRelApplyMicrophone = null;
        viewImgMuteMicrophone.setOnClickListener(null);
        viewImgMuteMicrophone = null;
        viewImgForbidMic.setOnClickListener(null);
        viewImgForbidMic = null;
        viewImgRoomGame.setOnClickListener(null);
        viewImgRoomGame = null;
        viewImgRoomEmoji.setOnClickListener(null);
        viewImgRoomEmoji = null;
    }
}
