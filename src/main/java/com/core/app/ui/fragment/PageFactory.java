/*
 * Hands out a new, empty Fragment on each call, so every pager slot gets its own blank page.
 */
package com.core.app.ui.fragment;

import androidx.fragment.app.Fragment;

/** Empty pages for a tab strip's pager whose content is shown outside the pager. */
public final class PageFactory {

    private PageFactory() {
    }

    public static Fragment newInstance() {
        return new Fragment();
    }
}
