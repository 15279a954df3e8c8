package com.hjq.base.anim;

import com.hjq.base.action.AnimAction;

/** Animation styles under the names popups and dialogs use. */
public interface PopupAnimation extends AnimAction {

    int DEFAULT = ANIM_DEFAULT;
    int CENTER = ANIM_SCALE;
}
