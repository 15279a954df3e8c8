/*
 * Builds a dialog with a wheel picker and cancel and confirm buttons from the fc_dialog_qas_sort
 * layout. As the wheel moves, onItemSelected records the chosen index and item in the Builder. A
 * button click then optionally dismisses the dialog and reports cancel, or confirm with the
 * recorded index and item, to the Callback. setItems must run before a confirm so selectedItem is
 * seeded. setOnResultListener must be set before the user scrolls, because selections made while
 * no listener is set are discarded.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.aigestudio.wheelpicker.WheelPicker;
import com.hjq.demo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.hjq.base.BaseDialog;
import com.hjq.demo.aop.ClickCheck;

/**
 *    desc   : 滚轮选择弹窗
 */
public final class WheelPickerDialog {

    public interface Callback<T> {

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {}

        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog, int position, T data);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements WheelPicker.OnItemSelectedListener {

        private final WheelPicker wheelPicker;
        // 取消按钮
        private final TextView cancelText;
        // 确定按钮
        private final TextView confirmText;

        // 点击按钮后是否自动关闭弹窗
        private boolean dismissOnClick = true;
        // 点击回调对象
        @Nullable
        private Callback listener;
        // 当前选中位置
        private int selectedIndex = 0;
        /**
         * Holds the item that onConfirm reports; setItems seeds it and onItemSelected updates it.
         */
        private Object selectedItem;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.fc_dialog_qas_sort);

            // This default can be replaced by the scale animation in setGravity.
            setAnimStyle(BaseDialog.ANIM_DEFAULT);

            wheelPicker = findViewById(R.id.wp_content);
            cancelText = findViewById(R.id.tv_cancel);
            confirmText = findViewById(R.id.tv_confirm);

            // Both buttons report to this Builder's onClick, which tells them apart by reference.
            setOnClickListener(cancelText, confirmText);

            wheelPicker.setOnItemSelectedListener(this);
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCancelText(@StringRes int id) {
            return setCancelText(getString(id));
        }

        public Builder setCancelText(CharSequence text) {
            cancelText.setText(text);
            return this;
        }

        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // Returning before the assignments means wheel movements with no listener set leave
            // the old index and item in place.
            if (listener == null) {
                return;
            }
            selectedIndex = position;
            selectedItem = data;
        }

        @Override
        public Builder setGravity(int dialogGravity) {
            //定义 Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL = 16 | 1 = 17
            if (dialogGravity == Gravity.CENTER_VERTICAL || dialogGravity == Gravity.CENTER) {
                setAnimStyle(BaseDialog.ANIM_SCALE);
            }
            return super.setGravity(dialogGravity);
        }

        public Builder setItems(List items) {
            wheelPicker.setData(items);
            // Reapplies the stored index, so replacing the list keeps the previous position; an
            // empty list, or one shorter than that index, makes items.get throw.
            wheelPicker.setSelectedItemPosition(selectedIndex);
            selectedItem = items.get(selectedIndex);
            return this;
        }

        /**
         * Resolves each string resource id in order, then delegates to setItems(List).
         */
        public Builder setItemsRes(int... resIds) {
            List<String> stringList = new ArrayList<>(resIds.length);
            for (int resId : resIds) {
                stringList.add(getString(resId));
            }
            return setItems(stringList);
        }

        public Builder setItems(String... values) {
            return setItems(Arrays.asList(values));
        }

        @Override
        @ClickCheck
        public void onClick(View view) {
            // Dismissal precedes the callbacks, so listeners receive a dialog that is already
            // dismissing.
            if (dismissOnClick) {
                dismiss();
            }
            if (view == cancelText) {
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            } else if (view == confirmText) {
                if (listener == null) {
                    return;
                }
                // Reports the last recorded selection, which is index 0 and the first item unless
                // the wheel moved while a listener was set.
                listener.onConfirm(getDialog(), selectedIndex, selectedItem);
            }
        }

        /**
         * Stored in a raw field, so T is not checked; data reaches onConfirm as whatever object
         * the wheel supplied.
         */
        public <T> Builder setOnResultListener(Callback<T> listener) {
            this.listener = listener;
            return this;
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }
    }
}
