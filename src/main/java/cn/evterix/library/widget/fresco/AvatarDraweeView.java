/*
 * An avatar view. It overrides initAttributes, which every BaseDraweeView constructor calls after
 * the Fresco superclass constructor, so every instance ends with the avatar placeholder and
 * circular rounding. The view has no loading logic of its own; images load through the inherited
 * setters.
 */
package cn.evterix.library.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.evmeza.widget.R;

@Deprecated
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

    public AvatarDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AvatarDraweeView(Context context, AttributeSet attrs, int defStyle, int defaultAttr) {
        super(context, attrs, defStyle, defaultAttr);
    }

    /**
     * The super call runs first, so the avatar drawable replaces the grey placeholder the base may
     * have set.
     */
    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_default_avatar_user);
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // Rounding params that already exist, for example from XML attributes, are kept with only
        // the circle flag forced on; otherwise new circle params are created.
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
        }

        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
    }
}
