/*
 * Builds a confirm dialog around a single EditText: the builder creates the text box, installs it
 * as the custom view of the common dialog, and forwards confirm and cancel to an optional
 * OnListener. The text is read only when confirm happens, so the listener gets whatever is in the
 * box at that moment.
 */
package app.kit.common.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import com.hjq.base.BaseDialog;
import com.hjq.demo.ui.dialog.CommonDialog;

/** Dialog with one text box; confirm hands its text to the listener. */
public final class InputDialog {

    private InputDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mInputView = new EditText(context);
            setCustomView(mInputView);
        }

        public Builder setHint(CharSequence hint) {
            mInputView.setHint(hint);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            super.onConfirm();
            if (mListener != null) {
                // An empty box hands over "", and with no listener set the text is simply not
                // passed anywhere.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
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

        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }
}
