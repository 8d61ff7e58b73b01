/*
 * Supplies the tab count and the title of each tab, indexed from 0, for a VerticalSlidingTabStrip.
 */
package com.evmeza.widget;

public abstract class SlidingTabStripAdapter {
	public abstract int getTabCount();

	public abstract String getTabTitle(int index);
}
