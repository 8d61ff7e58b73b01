package com.veltavio.zenraren.call.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Tabs of fragments that are all added once and then shown one at a time, so each keeps its state
 * (the support-library form of utilcode's FragmentUtils.add/showHide; the served utilcode works on
 * AndroidX fragments only).
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /** Adds the fragments to the container and shows the one at showIndex. */
    public static void add(FragmentManager fm, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            ft.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i != showIndex) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows the fragment at showIndex and hides the others. */
    public static void showHide(int showIndex, List<Fragment> fragments) {
        if (fragments.isEmpty() || fragments.get(0).getFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = fragments.get(0).getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == showIndex) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }
}
