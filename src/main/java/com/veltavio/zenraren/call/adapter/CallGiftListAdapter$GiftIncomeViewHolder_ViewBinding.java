/*
 * Fills the seven view fields of a gift-income row holder from its item view and clears them again
 * on unbind. Each lookup throws if the id is missing or the view has the wrong type, so a mismatch
 * between layout and holder surfaces as soon as the holder is created.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;

/**
 * 通话礼物列表适配器 ViewBinding
 */
public class CallGiftListAdapter$GiftIncomeViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private CallGiftListAdapter.GiftIncomeViewHolder target;

    public CallGiftListAdapter$GiftIncomeViewHolder_ViewBinding(CallGiftListAdapter.GiftIncomeViewHolder target, View source) {
        this.target = target;

        // Lookups run in field order, so the first missing id stops construction and leaves the
        // later fields unset.
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", PPAvatarDraweeView.class);
        target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tvUserNickname, "field 'tvUserNickname'", TextView.class);
        target.imgUserSexType = Utils.findRequiredViewAsType(source, R.id.imgUserSexType, "field 'imgUserSexType'", ImageView.class);
        target.tvSendGiftType = Utils.findRequiredViewAsType(source, R.id.tvSendGiftType, "field 'tvSendGiftType'", TextView.class);
        target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
        target.tvSendGiftTime = Utils.findRequiredViewAsType(source, R.id.tvSendGiftTime, "field 'tvSendGiftTime'", TextView.class);
        target.tvGiftPrice = Utils.findRequiredViewAsType(source, R.id.tvGiftPrice, "field 'tvGiftPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        // Works on a local copy because this.target is nulled before the fields are cleared.
        CallGiftListAdapter.GiftIncomeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgUserAvatar = null;
        target.tvUserNickname = null;
        target.imgUserSexType = null;
        target.tvSendGiftType = null;
        target.tvGiftName = null;
        target.tvSendGiftTime = null;
        target.tvGiftPrice = null;
    }
}
