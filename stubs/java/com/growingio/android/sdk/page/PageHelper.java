// Stand-in for the GrowingIO SDK (not served by any registry): finds the object (fragment or view) a ViewPager shows now.
package com.growingio.android.sdk.page;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;
import java.util.List;

public final class PageHelper {
    private PageHelper() {
    }

    public static Object getViewPagerCurrentItem(ViewPager pager) {
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        try {
            Field itemsField = ViewPager.class.getDeclaredField("mItems");
            itemsField.setAccessible(true);
            List<?> items = (List<?>) itemsField.get(pager);
            int current = pager.getCurrentItem();
            for (Object info : items) {
                Field position = info.getClass().getDeclaredField("position");
                position.setAccessible(true);
                if (position.getInt(info) == current) {
                    Field object = info.getClass().getDeclaredField("object");
                    object.setAccessible(true);
                    return object.get(info);
                }
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
