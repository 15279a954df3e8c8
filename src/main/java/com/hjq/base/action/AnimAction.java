/*
 * Shared constants naming window animation styles for dialogs and popups.
 */
package com.hjq.base.action;

import com.hjq.base.R;

/** Window animation styles for dialogs and popups. */
public interface AnimAction {

    /** No style given: the dialog picks one by its gravity. */
    int ANIM_DEFAULT = -1;
    /**
     * Each of these maps to a style resource; resource ids are positive, so they never equal
     * ANIM_DEFAULT.
     */
    int ANIM_SCALE = R.style.ScaleAnimStyle;
    int ANIM_IOS = R.style.IOSAnimStyle;
    int ANIM_BOTTOM = R.style.BottomAnimStyle;
}
