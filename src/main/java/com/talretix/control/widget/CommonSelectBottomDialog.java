/*
 * Bottom-sheet single-choice dialog built on a wheel picker. The Builder inflates a layout with a
 * wheel and cancel/confirm buttons, and setList seeds the selection. onItemSelected records each
 * wheel change. On a button click, onClick optionally dismisses and then reports either a cancel
 * or the recorded position and item to the listener. The selection state lives in builder fields
 * shared by setList, onItemSelected and onClick.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.aigestudio.wheelpicker.WheelPicker;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CommonSelectBottomDialog  {
    public interface OnListener<T> {

        /**
         * 点击确定时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<CommonSelectBottomDialog.Builder>
            implements WheelPicker.OnItemSelectedListener {

        private final WheelPicker wp_content;
        private final TextView mCancelView;
        private final TextView tv_confirm;
        /**
         * Index into the current list, starting at 0; setList moves the wheel here and
         * onItemSelected overwrites it.
         */
        private int selectPosition = 0;
        /**
         * Item at selectPosition, reported together with it on confirm.
         */
        private Object selectData;
        private boolean mAutoDismiss = true;

        private CommonSelectBottomDialog.OnListener mListener;

        public Builder(Context context) {
            super(context);
            // The layout must contain views with ids wp_content, tv_cancel and tv_confirm, because
            // the three lookups below rely on them.
            setContentView(R.layout.fc_dialog_qas_sort);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            wp_content = findViewById(R.id.wp_content);
            mCancelView = findViewById(R.id.tv_cancel);
            tv_confirm = findViewById(R.id.tv_confirm);
            setOnClickListener(mCancelView, tv_confirm);
            wp_content.setOnItemSelectedListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centred gravities replace the bottom slide animation set in the constructor with a
            // scale animation; every gravity is then passed to the superclass unchanged.
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setAnimStyle(BaseDialog.ANIM_SCALE);
                    return super.setGravity(gravity);
            }
            return super.setGravity(gravity);
        }

        public Builder setList(@StringRes int... id) {
            List<String> list = new ArrayList<>(id.length);
            for (int s : id) {
                list.add(getString(s));
            }
            return setList(list);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        @SuppressWarnings("unchecked")
        public Builder setList(List datas) {
            wp_content.setData(datas);
            // Seeds both the wheel and selectData from selectPosition, so confirming without
            // scrolling still reports an item; e.g. with selectPosition 0 and ["A","B"], confirm
            // yields 0 and "A". For a standard List, an empty list makes get throw
            // IndexOutOfBoundsException.
            wp_content.setSelectedItemPosition(selectPosition);
            selectData = datas.get(selectPosition);
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(CommonSelectBottomDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Dismissal happens before the callbacks, whether or not a listener is set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (view == mCancelView) {
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            } else if (view == tv_confirm) {
                if (mListener == null) {
                    return;
                }
                mListener.onSelected(getDialog(),selectPosition,selectData);
            }

        }

        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // Changes are recorded only while a listener is set; scrolling before setListener
            // leaves the seeded position and item in place.
            if (mListener == null) {
                return;
            }
            selectPosition = position;
            selectData = data;
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }
    }
}
