/*
 * An avatar view. Through the initAttributes hook, every constructor sets the avatar placeholder
 * and, when no rounding params exist yet, rounds the corners by 6dp. Unlike the circular variant,
 * rounding params that already exist are kept exactly as they are.
 */
package cn.evterix.library.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.evmeza.widget.R;

public class PPAvatarDraweeView extends BaseDraweeView {

    public PPAvatarDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PPAvatarDraweeView(Context context) {
        super(context);
    }

    public PPAvatarDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPAvatarDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PPAvatarDraweeView(Context context, AttributeSet attrs, int defStyle, int defaultAttr) {
        super(context, attrs, defStyle, defaultAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);

        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_default_avatar_user);

        // New params are created only when none exist, so rounding set in XML wins over the 6dp
        // default.
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(dpToPx(context, 6));
        }

        hierarchy.setRoundingParams(roundingParams);

    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel: 6dp at density 3 gives
     * 18.5, truncated to 18, and at density 1.5 it gives 9.5, truncated to 9.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
