/*
 * Runs once LoginChecker reports the user is logged in and decides the direction of the click. It
 * reads the same field that mutualMode uses for the label.
 */
package com.veltavio.zenraren.module.user.adapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.veltavio.common.callback2.LoginChecker;

@SuppressWarnings("unchecked")
class UnfollowCheckCallback implements LoginChecker.LoginListener {
    final FollowClickListener followListener;

    UnfollowCheckCallback(FollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onLogin() {
        // The flag unfollow is true when the row is not currently followed. For example, in mutual
        // mode is_follow "0" makes it true, so the row is followed at once, while "1" makes it
        // false and opens the dialog.
        boolean unfollow = followListener.adapter.mutualMode ? !"1".equals(followListener.user.getIs_follow()) : !followListener.user.isFollow();
        // 已关注时先弹窗确认再取消关注，未关注时直接关注
        if (!unfollow) {
            // With cancelable(false) the dialog closes only through its two buttons: the negative
            // one just dismisses it and the positive one sends the unfollow.
            new MaterialDialog.Builder(followListener.holder.itemView.getContext())
                    .theme(Theme.LIGHT)
                    .content("不再关注“" + followListener.user.getNickname() + "”?")
                    .negativeText("取消")
                    .positiveText("确认")
                    .cancelable(false)
                    .onNegative(new CancelUnfollowListener(this))
                    .onPositive(new UnfollowConfirmListener(this))
                    .show();
        } else {
            followListener.requestFollow(true);
        }
    }
}
