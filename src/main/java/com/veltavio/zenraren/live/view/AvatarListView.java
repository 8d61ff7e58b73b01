/*
 * Shows a row of round avatar images inside a LinearLayout, one AvatarDraweeView per item of an
 * AvatarUrlProvider list. Size and spacing come from the avatarRadius and leftMargin styled
 * attributes, which are read once at construction. Each call to setAvatarListUrlList rebuilds
 * every child from scratch.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.facebook.drawee.generic.RoundingParams;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;

import java.util.List;

/**
 * 用户头像列表
 */
public class AvatarListView extends LinearLayout {
    /**
     * Holds the reference last passed in; later changes to the caller's list do not rebuild the
     * views.
     */
    private List<? extends AvatarUrlProvider> avatars;
    /**
     * Used as both the width and the height of each avatar, in pixels; 0 when the attribute is
     * absent.
     */
    private int avatarRadius;
    /**
     * Gap in pixels placed before every avatar except the first.
     */
    private int leftMargin;

    public AvatarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(attrs);
    }

    public AvatarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(attrs);
    }

    private void readStyledAttributes(AttributeSet attrs) {
        // Any attribute missing from the XML falls back to 0, and the array is recycled once both
        // values are read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarListView);
        if (null != a) {
            avatarRadius = a.getDimensionPixelSize(R.styleable.AvatarListView_avatarRadius, 0);
            leftMargin = a.getDimensionPixelSize(R.styleable.AvatarListView_leftMargin, 0);
            a.recycle();
        }
    }

    public void setAvatarListUrlList(List<? extends AvatarUrlProvider> avatars) {
        this.avatars = avatars;
        // Old avatars are removed first, so a null or empty list clears the row.
        removeAllViews();
        if (this.avatars != null && !this.avatars.isEmpty()) {
            for (int i = 0; i < this.avatars.size(); i++) {
                AvatarUrlProvider userInfo = this.avatars.get(i);
                AvatarDraweeView avatarDraweeView = new AvatarDraweeView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarRadius, avatarRadius);
                // The first avatar gets no left margin, so the row starts flush with the layout's
                // edge.
                if (i != 0) {
                    params.leftMargin = leftMargin;
                }
                // The 1dp white border is added only when the hierarchy already has rounding
                // params; a view without them is left unbordered.
                RoundingParams roundingParams = avatarDraweeView.getHierarchy().getRoundingParams();
                if (null != roundingParams) {
                    roundingParams.setBorderWidth(DensityUtils.dp2px(getContext(), 1));
                    roundingParams.setBorderColor(getResources().getColor(R.color.white));
                    avatarDraweeView.getHierarchy().setRoundingParams(roundingParams);
                }
                avatarDraweeView.setLayoutParams(params);
                avatarDraweeView.setImageFromUrl(userInfo.getAvatarUrl());
                addView(avatarDraweeView);
            }
        }
        invalidate();
    }

    /**
     * Lets any user type feed the row by returning its avatar URL.
     */
    public static interface AvatarUrlProvider {
        public String getAvatarUrl();
    }

}
