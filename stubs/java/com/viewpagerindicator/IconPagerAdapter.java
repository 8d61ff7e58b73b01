// Stand-in for ViewPagerIndicator (com.viewpagerindicator, not served by any registry): a pager adapter that gives each page an indicator icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
