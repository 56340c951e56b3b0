// Stand-in for ViewPagerIndicator's IconPagerAdapter: a pager adapter that can give each tab an icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    /** A drawable resource for the tab, or 0 for none. */
    int getIconResId(int index);

    int getCount();
}
