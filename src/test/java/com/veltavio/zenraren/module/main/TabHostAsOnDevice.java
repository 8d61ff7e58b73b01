package com.veltavio.zenraren.module.main;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and adds their indicators to the host itself,
 * not to its TabWidget. This shadow implements nothing, so TabHost and TabSpec run their real code, as on
 * a device (the tab bar shows and its tabs take clicks).
 */
@Implements(TabHost.class)
public class TabHostAsOnDevice extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecAsOnDevice {
    }
}
