/*
 * Handles a tap on a moment's like icon. A logged-out user is sent to login. Otherwise the like is
 * toggled on screen at once and an add or cancel request is posted, with LikeResponseCallback
 * handling the answer. applyLikeState is shared with that callback, which calls it again to flip
 * the state back when the request fails.
 */
package com.veltavio.zenraren.comment.helper;

import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;

import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.route.UserRouter;

final class LikeClickListener implements View.OnClickListener {

    final Moment moment;
    final MomentItemBinder binder;

    LikeClickListener(MomentItemBinder binder, Moment moment) {
        this.binder = binder;
        this.moment = moment;
    }


    @Override
    public void onClick(View v) {
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return;
        }

        // Optimistic update: the UI and the model change before the server answers, and the new
        // state picks the type parameter.
        boolean isLiked = applyLikeState(moment.isLike());

        OkHttpUtils.post(MomentApi.updateLikeNumUrl)
                .params("type", isLiked ? "add" : "cancel")
                .params("moment_uuid", moment.getMomentUuid())
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .execute(new LikeResponseCallback(this, isLiked));

    }


    /**
     * Flips the given state, then updates the icon, the count and the model's like flag, and
     * returns the new state. Example: liked true with 5 likes gives false and a count of 4. A
     * count of zero shows an empty label.
     */
    final boolean applyLikeState(boolean liked) {
        boolean isLiked = !liked;
        binder.likeIconView.setSelected(isLiked);
        if (isLiked) {
            moment.setLikeNum(moment.getLikeNum() + 1);
        } else {
            moment.setLikeNum(moment.getLikeNum() - 1);
        }
        binder.likeCountView.setText(moment.getLikeNum() == 0 ? "" : "" + moment.getLikeNum());
        moment.setHadLike(isLiked);
        return isLiked;
    }
}
