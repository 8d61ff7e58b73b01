/*
 * Shows avatar images rounded to a circle. Its init override runs from every BaseDraweeView
 * constructor and replaces the base placeholder with a default avatar drawable. setEmptyHeader
 * swaps in another placeholder and keeps the circular rounding.
 */
package com.veltavio.base.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.veltavio.base.R;

public class AvatarDraweeView extends BaseDraweeView {
    public AvatarDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AvatarDraweeView(Context context) {
        super(context);
    }

    public AvatarDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AvatarDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置空头像
     */
    public void setEmptyHeader(int res){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(res);
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // Existing rounding params are reused, so settings such as a border made elsewhere are
        // kept and only circle mode is forced. A new circle params object is created only when
        // none exist.
        if(roundingParams == null) roundingParams = RoundingParams.asCircle();
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // super.init runs first, so the grey default it may set is then overwritten. A placeholder
        // given in XML is overwritten as well.
        super.init(context, attrs);
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_default_avatar_user);
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if(roundingParams == null) roundingParams = RoundingParams.asCircle();
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
    }
}
