package app.tabs.model;

import b.b.s;

public interface TabEntity2 {

    String getTabTitle();

    /**
     * Both icon getters return int ids, one per selection state.
     */
    @s
    int getTabSelectedIcon();

    @s
    int getTabUnselectedIcon();

}
