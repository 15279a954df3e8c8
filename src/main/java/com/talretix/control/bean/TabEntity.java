/*
 * Adapts a title and two icon ints to the tab layout's CustomTabEntity interface. All three fields
 * are final, set once in the constructor and returned unchanged by the getters.
 */
package com.talretix.control.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/** A tab: title and its selected and unselected icons. */
public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    /**
     * The selected icon comes before the unselected one; swapping the arguments swaps which icon
     * shows.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
