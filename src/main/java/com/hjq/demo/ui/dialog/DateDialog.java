/*
 * Builds a date-picking dialog by setting a DatePicker as the custom view of the common dialog. On
 * confirm, the picker's current year, month and day go to the listener. On cancel, the listener is
 * told only which dialog it was.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.widget.DatePicker;

import com.hjq.base.BaseDialog;

/** Dialog to pick a date; the month is reported from 1 to 12. */
public final class DateDialog {

    private DateDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final DatePicker mDatePicker;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mDatePicker = new DatePicker(context);
            // Hides the calendar so the picker shows only its fields.
            mDatePicker.setCalendarViewShown(false);
            setCustomView(mDatePicker);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            // The base confirm step runs before the listener hears the date.
            super.onConfirm();
            if (mListener != null) {
                // DatePicker counts months from 0, so one is added here: March reads as 2 and is
                // reported as 3.
                mListener.onSelected(getDialog(), mDatePicker.getYear(), mDatePicker.getMonth() + 1,
                        mDatePicker.getDayOfMonth());
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, int year, int month, int day);

        default void onCancel(BaseDialog dialog) {}
    }
}
