// Stand-in for FlycoTabLayout (not served by any registry): what one tab of a CommonTabLayout shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
