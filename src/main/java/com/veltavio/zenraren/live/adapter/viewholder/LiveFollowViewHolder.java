/*
 * Extends the gift holder so each bind also shows a count beside the gift, and gift clicks have no
 * effect.
 */
package com.veltavio.zenraren.live.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.live4chat.viewholder.LiveGiftViewHolder;

public class LiveFollowViewHolder extends LiveGiftViewHolder {

    TextView countView;
    private int count;

    protected LiveFollowViewHolder() {
        super(null, null);
    }

    @Override
    public void bind(LiveGiftInfo data) {
        super.bind(data);
        countView.setText(String.valueOf(count));
        // INVISIBLE keeps the badge's space, so a zero count hides the badge without shifting the
        // layout.
        countView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onGiftClicked(LiveGiftInfo data) {
    }
}
