/*
 * Binds the eight view fields of a CallInvitationAdapter.InvitationViewHolder to views in the
 * invitation item layout by id, and nulls them on unbind. The constructor does every lookup, and
 * unbind clears the target first so it can run only once.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.AccountLevelView;
import com.veltavio.zenraren.common.widget.PersonIntroView;

public class CallInvitationAdapter$InvitationViewHolder_ViewBinding implements Unbinder {

    /**
     * Bound holder; it is null after unbind, which marks the bindings as cleared.
     */
    private CallInvitationAdapter.InvitationViewHolder target;

    public CallInvitationAdapter$InvitationViewHolder_ViewBinding(CallInvitationAdapter.InvitationViewHolder target, View source) {
        this.target = target;

        // Every lookup is required. A missing id, or a view of another type such as a tvAccountLv
        // that is not an AccountLevelView, makes construction throw.
        target.cbInvitationSelect = Utils.findRequiredViewAsType(source, R.id.cbInvitationSelect, "field 'cbInvitationSelect'", CheckBox.class);
        target.avatarDressView = Utils.findRequiredViewAsType(source, R.id.avatarDressView, "field 'avatarDressView'", PPAvatarDraweeView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.tvAccountLv = Utils.findRequiredViewAsType(source, R.id.tvAccountLv, "field 'tvAccountLv'", AccountLevelView.class);
        target.linTagContent = Utils.findRequiredViewAsType(source, R.id.linTagContent, "field 'linTagContent'", PersonIntroView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvUserStatusOrCity = Utils.findRequiredViewAsType(source, R.id.tvUserStatusOrCity, "field 'tvUserStatusOrCity'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    }

    @Override
    public void unbind() {
        CallInvitationAdapter.InvitationViewHolder target = this.target;
        // Calling unbind twice throws rather than clearing the fields of a holder that is no
        // longer tracked.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.cbInvitationSelect = null;
        target.avatarDressView = null;
        target.tvNickName = null;
        target.tvAccountLv = null;
        target.linTagContent = null;
        target.tvTime = null;
        target.tvUserStatusOrCity = null;
        target.ivSex = null;
    }

}
