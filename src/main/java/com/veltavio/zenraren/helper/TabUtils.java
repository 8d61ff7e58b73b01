/*
 * Maps a main-navigation tab tag to what the tab shows: a route path, a fragment class, a title
 * string and an icon. getTabFragmentClass turns the tag into a route with getTabRoute and asks
 * ARouter's LogisticsCenter to resolve that route to its destination class. When either step comes
 * up empty, it returns the plain support Fragment. Unknown tags get the none title and icon.
 */
package com.veltavio.zenraren.helper;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.AppRoutes;
import com.veltavio.common.route.CpRoutes;
import com.veltavio.common.route.ImRoutes;
import com.veltavio.common.route.LiveRoutes;
import com.veltavio.zenraren.R;

/**
 * What each tab of the main navigation shows: its screen (by route), title and icon.
 */
public class TabUtils {

    /**
     * The fragment class that answers the tab's route. A tab without a screen of its own (publish, the
     * placeholder slot) and a route with no answer yet get a blank fragment.
     */
    public static Class<?> getTabFragmentClass(String tag) {
        String path = getTabRoute(tag);
        if (path == null) {
            // TAG_ADD ends here along with any unknown tag, because getTabRoute has no route for
            // it.
            return Fragment.class;
        }
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            // completion fills the postcard's destination from the registered routes and throws
            // NoRouteFoundException when no group holds this path, e.g. for TAG_CP before
            // RouteTable.register has run.
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            return Fragment.class;
        }
        return postcard.getDestination();
    }

    static String getTabRoute(String tag) {
        // A null tag throws NullPointerException, as any switch on a null String does; the same
        // holds in getTabTitle and getTabIcon.
        switch (tag) {
            case "TAG_CP":
                return CpRoutes.navHomeFragment;
            case "TAG_INDEX":
                return AppRoutes.indexFragment;
            case "TAG_LIVE":
                return LiveRoutes.navHomeFragment;
            case "TAG_IM":
                return ImRoutes.imHomeFragment;
            default:
                return null;
        }
    }

    public static int getTabTitle(String tag) {
        switch (tag) {
            case "TAG_CP":
                return R.string.main_tab_cp;
            case "TAG_INDEX":
                return R.string.main_tab_index;
            case "TAG_ADD":
                return R.string.main_tab_add;
            case "TAG_LIVE":
                return R.string.main_tab_live;
            case "TAG_IM":
                return R.string.main_tab_im;
            default:
                return R.string.main_tab_none;
        }
    }

    public static int getTabIcon(String tag) {
        switch (tag) {
            case "TAG_CP":
                return R.drawable.main_tab_cp_selector;
            case "TAG_INDEX":
                return R.drawable.main_tab_index_selector;
            case "TAG_ADD":
                return R.drawable.main_tab_add;
            case "TAG_LIVE":
                return R.drawable.main_tab_live_selector;
            case "TAG_IM":
                return R.drawable.main_tab_im_selector;
            default:
                return R.drawable.main_tab_none;
        }
    }
}
