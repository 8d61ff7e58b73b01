package com.veltavio.zenraren.common.live4chat.helper;

import android.animation.Animator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aiyaapp.aiya.render.AiyaMutilEffectView;

/**
 * Where a room shows its gifts, and which gifts are special.
 */
public final class GiftHelper {
    /** Ids of the gifts that play the full-screen effect. */
    public static final String SUPER_GIFT_PREFIX = "super_";

    private GiftHelper() {
    }

    /** The views of a room that show gifts: the banner column, the ad gift area and the effect view. */
    public interface GiftViewProvider {
        LinearLayout getGiftDisplayLayout();

        ViewGroup getAdGiftLayout();

        AiyaMutilEffectView getEffectView();

        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);
    }

    /** The same views, as the live room provides them. */
    public interface GiftListener {
        LinearLayout getGiftDisplayLayout();

        ViewGroup getAdGiftLayout();

        AiyaMutilEffectView getEffectView();
    }

    /** Height of the gift banner column: two banners of 48dp. */
    public static int getGiftAreaHeight(Context context) {
        return Math.round(2 * 48 * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isSuperGift(String giftId) {
        return giftId != null && giftId.startsWith(SUPER_GIFT_PREFIX);
    }
}
