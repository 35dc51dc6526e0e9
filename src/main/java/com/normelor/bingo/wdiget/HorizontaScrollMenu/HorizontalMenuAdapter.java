package com.normelor.bingo.wdiget.HorizontaScrollMenu;

import android.view.View;

import java.util.List;

/**
 * Menu titles and the page shown under each of a HorizontalScrollMenu.
 */
public abstract class HorizontalMenuAdapter {

    /** Titles of the menu items, in page order. */
    public abstract List<String> getMenuItems();

    /** One page per menu item. */
    public abstract List<View> getContentViews();

    /** Told when the page changes; isByMenu is true when a menu item was tapped. */
    public abstract void onPageChanged(int position, boolean isByMenu);
}
