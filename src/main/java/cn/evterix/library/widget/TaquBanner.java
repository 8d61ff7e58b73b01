package cn.evterix.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class TaquBanner extends ConvenientBanner {

    public TaquBanner(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public TaquBanner(Context context, boolean canLoop) {
        super(context, canLoop);
    }

    /**
     * Calls stopTurning() once the banner leaves the window, after the superclass has detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTurning();
    }

}
