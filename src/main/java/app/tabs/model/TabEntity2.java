package app.tabs.model;

import androidx.annotation.DrawableRes;

public interface TabEntity2 {

    String getTabTitle();

    /**
     * Both icon getters return int ids, one per selection state.
     */
    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();

}
