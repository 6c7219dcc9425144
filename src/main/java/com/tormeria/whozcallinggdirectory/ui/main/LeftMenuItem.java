/*
 * Data for one side-menu row. The constructor takes the title, then the count, then the icon;
 * LeftMenuAdapter treats a count of -2 as the premium row.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

final class LeftMenuItem
{
    public int icon = 0;
    public String title;
    int count = 0;

    public LeftMenuItem(LeftMenuFragment leftMenuFragment, String string, int i, int j)
    {
        this.fragment = leftMenuFragment;
        this.title = string;
        this.count = i;
        this.icon = j;
    }

    final LeftMenuFragment fragment;
}
