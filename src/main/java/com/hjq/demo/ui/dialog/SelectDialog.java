/*
 * Builds a list of check boxes inside a scroll view as the dialog body and keeps the number picked
 * within bounds. setList fills the data list and adds one box per item in the same order, so a
 * box's child index is its item's index. Each tap is checked against the maximum after the box has
 * toggled. Confirm checks the minimum before reporting a map from position to item.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Dialog to pick one or several items of a list, between a least and a most. */
public final class SelectDialog {

    private SelectDialog() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        // Items in the same order as the boxes; getSelected looks them up by child position.
        private List<?> mData;
        // Confirm is refused while fewer boxes than this are checked.
        private int mMinSelect = 1;
        // There is no limit until setMaxSelect is called; a value of 1 makes the list single
        // choice.
        private int mMaxSelect = Integer.MAX_VALUE;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mListLayout = new LinearLayout(context);
            mListLayout.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(mListLayout);
            setCustomView(scrollView);
        }

        public Builder setList(String... data) {
            mData = Arrays.asList(data);
            // Removes the boxes from an earlier call so the children stay aligned with the new
            // list.
            mListLayout.removeAllViews();
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            for (Object item : mData) {
                CheckBox box = new CheckBox(getContext());
                box.setText(String.valueOf(item));
                box.setPadding(padding, padding / 2, padding, padding / 2);
                // The box has already toggled when this runs, so isChecked gives its new state.
                box.setOnClickListener(v -> onItemClick(box));
                mListLayout.addView(box);
            }
            return this;
        }

        public Builder setMaxSelect(int count) {
            mMaxSelect = count;
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        private void onItemClick(CheckBox box) {
            HashMap<Integer, Object> selected = getSelected();
            // Unchecking, or a count still within the maximum, needs no action. With a maximum of
            // 2 and two boxes already checked, a third tap makes the count 3 and goes on to the
            // checks below.
            if (!box.isChecked() || selected.size() <= mMaxSelect) {
                return;
            }
            if (mMaxSelect == 1) {
                // single choice: the new item replaces the old
                for (int i = 0; i < mListLayout.getChildCount(); i++) {
                    ((CheckBox) mListLayout.getChildAt(i)).setChecked(mListLayout.getChildAt(i) == box);
                }
                return;
            }
            // In the several-choice case, the tapped box is turned back off and a toast names the
            // limit; earlier picks stay.
            box.setChecked(false);
            ToastUtils.show("最多只能选择 " + mMaxSelect + " 项");
        }

        private HashMap<Integer, Object> getSelected() {
            // Keys are positions and values are the items at them; the map is rebuilt from the
            // boxes on every call.
            HashMap<Integer, Object> selected = new HashMap<>();
            for (int i = 0; i < mListLayout.getChildCount(); i++) {
                if (((CheckBox) mListLayout.getChildAt(i)).isChecked()) {
                    selected.put(i, mData.get(i));
                }
            }
            return selected;
        }

        @Override
        protected void onConfirm() {
            HashMap<Integer, Object> selected = getSelected();
            // With too few picks, a toast names the minimum and the dialog stays open, because the
            // base confirm step is never reached.
            if (selected.size() < mMinSelect) {
                ToastUtils.show("请至少选择 " + mMinSelect + " 项");
                return;
            }
            super.onConfirm();
            if (mListener != null) {
                // The map is passed unchecked to whatever element type the listener was declared
                // with.
                mListener.onSelected(getDialog(), selected);
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        default void onCancel(BaseDialog dialog) {}
    }
}
