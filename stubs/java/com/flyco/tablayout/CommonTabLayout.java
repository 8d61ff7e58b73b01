// Stand-in for FlycoTabLayout (not served by any registry): tabs built from CustomTabEntity data, no pager.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStrip {
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabs.clear();
        tabs.addAll(tabEntitys);
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity tab : tabs) {
            titles.add(tab.getTabTitle());
        }
        buildTitles(titles);
    }

    @Override
    void markSelected() {
        super.markSelected();
        for (int i = 0; i < row.getChildCount() && i < tabs.size(); i++) {
            int icon = i == current ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            // Each tab's icon sits above its title as a compound drawable on the title view,
            // whereas the library shows it in a separate image view of the tab.
            getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
