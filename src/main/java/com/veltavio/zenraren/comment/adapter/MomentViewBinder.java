/*
 * Draws a Moment as a list row. The shared MomentItemBinder fills the row's content and follow
 * button, and the more-menu icon is hidden. The readOnly flag decides what taps do. When it is
 * false, tapping the row or its images opens the moment's details, as a video page when the moment
 * has a video. When it is true, those taps do nothing and the comment area reports the moment to
 * the CommentCallback. The comment area sends a logged-out user to login first.
 */
package com.veltavio.zenraren.comment.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeza.comment.R;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.helper.MomentItemBinder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能描述：动态视图绑定器
 */
public class MomentViewBinder extends ItemViewBinder<Moment, CommonViewHolder> {


    /**
     * Stored by two of the constructors.
     */
    String accountId;
    CommentCallback listener;
    /**
     * False unless the four-argument constructor sets it.
     */
    boolean readOnly;
    Activity activity;


    /**
     * Leaves readOnly false and listener null, so the rows navigate and never call back.
     */
    public MomentViewBinder(Activity activity) {
        this.activity = activity;
    }

    public MomentViewBinder(Activity activity, String accountId) {
        this.activity = activity;
        this.accountId = accountId;
    }

    public MomentViewBinder(Activity activity, boolean readOnly, String accountId, CommentCallback listener) {
        this.activity = activity;
        this.readOnly = readOnly;
        this.accountId = accountId;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return CommonViewHolder.create(viewGroup, R.layout.moment_list_item);
    }

    @Override
    protected void onBindViewHolder(@NonNull final CommonViewHolder holder, @NonNull final Moment moment) {
        // A fresh MomentItemBinder finds the row's views and fills them on every bind. The follow
        // button takes readOnly into account.
        MomentItemBinder binder = new MomentItemBinder();
        binder.initViews(holder.getConvertView().getContext(), holder);
        binder.bindMoment(moment, true);
        binder.updateFollowButton(moment, readOnly);


        holder.getView(R.id.ivMenuMore).setVisibility(View.GONE);
        // The image area gets the same handler as the whole row. Only when readOnly is false does
        // it open the video page for video moments, or the details page otherwise.
        holder.getView(R.id.rvImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readOnly) {
                    if (!moment.hasVideo()) {
                        MomentRouter.openDetails(activity, moment.getMomentUuid(), moment.getAccountUuid());
                    } else {
                        MomentRouter.openVideoDetailsWithCover((Activity) holder.itemView.getContext(), moment.getMomentUuid(), moment.getVideoCover());
                    }
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readOnly) {
                    if (!moment.hasVideo()) {
                        MomentRouter.openDetails(activity, moment.getMomentUuid(), moment.getAccountUuid());
                    } else {
                        MomentRouter.openVideoDetailsWithCover((Activity) holder.itemView.getContext(), moment.getMomentUuid(), moment.getVideoCover());
                    }
                }
            }
        });

        holder.getView(R.id.llComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before readOnly, so a logged-out user never reaches the listener or the
                // details page.
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                    return;
                }
                // In read-only mode the host handles the tap, and only if a listener was given.
                // Otherwise non-video moments open details with the input shown, and video moments
                // open the video page.
                if (readOnly) {
                    if (listener != null) {
                        listener.onMomentClick(moment);
                    }
                } else {
                    if (!moment.hasVideo()) {
                        MomentRouter.openDetailsWithInput(activity, moment.getMomentUuid(), moment.getAccountUuid(), true);
                    } else {
                        MomentRouter.openVideoDetailsWithCover((Activity) holder.itemView.getContext(), moment.getMomentUuid(), moment.getVideoCover());
                    }
                }
            }
        });
    }
}
