/*
 * Cascades three NumberPickers over a region tree loaded from an asset. Provinces carry a name and
 * a city array, and cities carry a name and an area array of plain strings. Changing the province
 * rebuilds the cities and then the areas, and changing the city rebuilds the areas. setProvince
 * and setCity preselect by name, and confirm hands the three shown labels to the listener.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Dialog to pick a province, a city and an area from the regions in assets/province.json. */
public final class AddressDialog {

    private AddressDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final JSONArray mProvinces;
        private final NumberPicker mProvinceView;
        private final NumberPicker mCityView;
        private final NumberPicker mAreaView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mProvinces = readRegions(context);
            LinearLayout layout = new LinearLayout(context);
            mProvinceView = newPicker(layout);
            mCityView = newPicker(layout);
            mAreaView = newPicker(layout);
            setCustomView(layout);
            // setValue inside show does not fire these listeners, so only user scrolling starts
            // the cascade.
            mProvinceView.setOnValueChangedListener((picker, oldValue, newValue) -> showCities());
            mCityView.setOnValueChangedListener((picker, oldValue, newValue) -> showAreas());
            // Provinces must be filled before showCities, which reads the province picker's value.
            show(mProvinceView, mProvinces, "name");
            showCities();
        }

        private NumberPicker newPicker(LinearLayout layout) {
            NumberPicker picker = new NumberPicker(getContext());
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Zero width with weight 1 splits the row into three equal columns.
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return picker;
        }

        private static JSONArray readRegions(Context context) {
            try (InputStream in = context.getAssets().open("province.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // A missing or malformed asset gives an empty tree, so every picker shows a single
                // blank label.
                return new JSONArray();
            }
        }

        /** Shows the names of the entries (or the strings when key is null) in the picker. */
        private static void show(NumberPicker picker, JSONArray array, String key) {
            // Keeps at least one slot, so an empty list still gives the picker a valid range of 0
            // to 0.
            String[] names = new String[Math.max(1, array.length())];
            names[0] = "";
            for (int i = 0; i < array.length(); i++) {
                names[i] = key == null ? array.optString(i) : array.optJSONObject(i).optString(key);
            }
            // Clearing the labels first keeps the picker from indexing the old array while the
            // range changes, for example when growing from 3 cities to 20.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
            // Every refresh returns to the first entry, so a province change lands on its first
            // city and that city's first area.
            picker.setValue(0);
        }

        private JSONArray cities() {
            // An index with no province object gives an empty list.
            return mProvinces.optJSONObject(mProvinceView.getValue()) == null ? new JSONArray()
                    : mProvinces.optJSONObject(mProvinceView.getValue()).optJSONArray("city");
        }

        private void showCities() {
            show(mCityView, cities(), "name");
            showAreas();
        }

        private void showAreas() {
            JSONArray cities = cities();
            show(mAreaView, cities.optJSONObject(mCityView.getValue()) == null ? new JSONArray()
                    : cities.optJSONObject(mCityView.getValue()).optJSONArray("area"), null);
        }

        /**
         * Matches by exact string. Returns false and leaves the picker unchanged when no label
         * matches.
         */
        private static boolean select(NumberPicker picker, String name) {
            String[] names = picker.getDisplayedValues();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    picker.setValue(i);
                    return true;
                }
            }
            return false;
        }

        /**
         * Call this before setCity, because re-showing the cities resets the city picker to its
         * first entry.
         */
        public Builder setProvince(String name) {
            if (select(mProvinceView, name)) {
                showCities();
            }
            return this;
        }

        public Builder setCity(String name) {
            if (select(mCityView, name)) {
                showAreas();
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            // The base implementation dismisses the dialog before the listener is told.
            super.onConfirm();
            if (mListener != null) {
                mListener.onSelected(getDialog(), value(mProvinceView), value(mCityView), value(mAreaView));
            }
        }

        /**
         * CommonDialog calls this only after the cancel button has dismissed the dialog.
         */
        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }

        private static String value(NumberPicker picker) {
            // Reads the label at the current index, so an empty list gives the blank label.
            return picker.getDisplayedValues()[picker.getValue()];
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, String province, String city, String area);

        default void onCancel(BaseDialog dialog) {}
    }
}
