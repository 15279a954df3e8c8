/*
 * Used in order: with(), addView for each input, setMain, then build. build registers this binder
 * as the text watcher of each input and sets the main view's state at once; every later edit
 * reruns the check. A static map keyed by main view keeps one live binder per main view, and the
 * binder it replaces loses its watchers, so that binder no longer changes the view.
 */
package com.hjq.demo.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Enables a main view (a submit button) only while every bound input has text. A new binder for
 * the same main view replaces the one before it.
 */
public final class InputBinder implements TextWatcher {

    private static final Map<View, InputBinder> BINDERS = new WeakHashMap<>();

    private final List<TextView> mViews = new ArrayList<>();
    private View mMainView;

    private InputBinder() {}

    /**
     * The activity is not used; every call returns a new, empty binder.
     */
    public static InputBinder with(Activity activity) {
        return new InputBinder();
    }

    public InputBinder addView(TextView view) {
        mViews.add(view);
        return this;
    }

    public InputBinder setMain(View view) {
        mMainView = view;
        return this;
    }

    public InputBinder build() {
        // setMain must come before build, since notifyChanged uses mMainView at the end of build.
        InputBinder old = BINDERS.put(mMainView, this);
        if (old != null) {
            for (TextView view : old.mViews) {
                view.removeTextChangedListener(old);
            }
        }
        for (TextView view : mViews) {
            view.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    public void notifyChanged() {
        for (TextView view : mViews) {
            // Whitespace counts as text: " " is not empty, so it still enables the view. With no
            // inputs added the loop never runs, and the view is enabled.
            if (view.getText().toString().isEmpty()) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit rechecks all inputs, not just the one that changed.
        notifyChanged();
    }
}
