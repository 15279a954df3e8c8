/*
 * Builds a bottom-anchored, full-width dialog entirely in code. It is a vertical layout of centred
 * text rows, one per list item, with the cancel row kept last. All rows share the builder as click
 * listener. A click closes the dialog and reports either a cancel or the row's index and item.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

import java.util.List;

/** Bottom menu: a list of choices and a cancel row. */
public final class ActionMenu {

    private ActionMenu() {}

    /**
     * Raw types are needed because the listener is stored as a bare OnSelectListener and items
     * travel through view tags as Object.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;
        private OnSelectListener mListener;

        public Builder(Context context) {
            super(context);
            mListLayout = new LinearLayout(context);
            mListLayout.setOrientation(LinearLayout.VERTICAL);
            mListLayout.setBackgroundColor(0xFFFFFFFF);
            mCancelView = newRow(context.getString(com.hjq.demo.R.string.common_cancel));
            setContentView(mListLayout);
            setGravity(Gravity.BOTTOM);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            // Until setList is called, the menu shows only the cancel row.
            mListLayout.addView(mCancelView);
        }

        private TextView newRow(CharSequence text) {
            TextView view = new TextView(getContext());
            // 15 dp converted to pixels, so at density 2 the padding is 30 px.
            int padding = (int) (15 * getContext().getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xFF333333);
            view.setText(text);
            view.setOnClickListener(this);
            return view;
        }

        public Builder setList(List<?> data) {
            // Clearing first makes repeated calls replace the rows. Re-adding the cancel view
            // keeps it last.
            mListLayout.removeAllViews();
            for (Object item : data) {
                TextView row = newRow(String.valueOf(item));
                // The tag carries the original item back to onSelected.
                row.setTag(item);
                mListLayout.addView(row);
            }
            mListLayout.addView(mCancelView);
            return this;
        }

        public Builder setListener(OnSelectListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            // The dialog is dismissed before the listener runs, and also when there is no
            // listener.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == mCancelView) {
                mListener.onCancel(getDialog());
            } else {
                // Rows were added in list order from index 0, so the child index equals the item's
                // position in the list.
                mListener.onSelected(getDialog(), mListLayout.indexOfChild(view), view.getTag());
            }
        }
    }

    public interface OnSelectListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {}
    }
}
