/*
 * Supplies one tab's title plus the drawable resource ids for its selected and unselected looks.
 */
package app.tabs.model;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    /**
     * Both icon getters return int ids, one per selection state.
     */
    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();

}
