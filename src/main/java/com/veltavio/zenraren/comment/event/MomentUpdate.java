/*
 * Carries a moment with two flags. The two-argument constructor leaves isAddComment false, while
 * the three-argument one sets it. MomentHomeFragment hands it to
 * MomentItemBinder.applyMomentUpdate.
 */
package com.veltavio.zenraren.comment.event;

import com.veltavio.common.model.moment.Moment;

public class MomentUpdate {
    public Moment moment;
    public boolean deletedOrUpdate = false;
    public boolean isAddComment = false; // 是否是添加评论

    public MomentUpdate(Moment moment, boolean deletedOrUpdate) {
        this.moment = moment;
        this.deletedOrUpdate = deletedOrUpdate;
    }

    public MomentUpdate(Moment moment, boolean deletedOrUpdate, boolean isAddComment) {
        this.moment = moment;
        this.deletedOrUpdate = deletedOrUpdate;
        this.isAddComment = isAddComment;
    }

}
