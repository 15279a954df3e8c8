/*
 * Runs without a layout. initData decodes the file, computes the largest centred box with the
 * requested ratio, writes it as a JPEG into the cache directory and finishes with a result. start
 * wraps the launch so the caller gets the outcome through OnCropListener instead of reading intent
 * extras.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.hjq.base.BaseActivity;
import com.hjq.demo.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops an image to a width:height ratio around its centre and answers the Uri and path of the
 * cropped copy (a JPEG in the app's cache), or an error.
 */
public final class ImageCropActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_PATH = "filePath";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        Intent intent = new Intent(activity, ImageCropActivity.class)
                .putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.getPath())
                .putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Success needs RESULT_OK and data, and a failure needs the error extra. A result with
            // neither, such as pressing back, reaches no callback.
            if (resultCode == RESULT_OK && data != null) {
                listener.onSucceed(data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI),
                        data.getStringExtra(INTENT_KEY_OUT_FILE_PATH));
            } else if (data != null && data.getStringExtra(INTENT_KEY_OUT_ERROR) != null) {
                listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // 0 means no content view is set; all the work happens in initData, which finishes the
        // activity at once.
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        Bitmap source = BitmapFactory.decodeFile(getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH));
        // decodeFile returns null for a missing or undecodable file, which is reported as an error
        // rather than cropped.
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            finishWith(RESULT_CANCELED, new Intent().putExtra(INTENT_KEY_OUT_ERROR, "image cannot be read"));
            return;
        }
        // Missing extras default to 1, and values below 1 are raised to 1, which keeps the
        // divisions below away from zero.
        int ratioX = Math.max(1, getInt(INTENT_KEY_IN_CROP_RATIO_X, 1));
        int ratioY = Math.max(1, getInt(INTENT_KEY_IN_CROP_RATIO_Y, 1));
        // Example: for a 4000x3000 image at ratio 1:1, the comparison below works in long, so the
        // cross products cannot overflow int. 4000 exceeds 3000, so width becomes 3000 and the box
        // starts 500 px from the left and 0 from the top.
        int width = source.getWidth();
        int height = source.getHeight();
        // the largest ratioX:ratioY box that fits, centred
        if ((long) width * ratioY > (long) height * ratioX) {
            // Math.max keeps the side at least 1 px when integer division rounds down to 0.
            width = Math.max(1, height * ratioX / ratioY);
        } else {
            height = Math.max(1, width * ratioY / ratioX);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // The timestamp keeps file names apart between runs.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure goes out through the error extra, which start passes to onError.
            finishWith(RESULT_CANCELED, new Intent().putExtra(INTENT_KEY_OUT_ERROR, e.getMessage()));
            return;
        }
        finishWith(RESULT_OK, new Intent()
                .putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(file))
                .putExtra(INTENT_KEY_OUT_FILE_PATH, file.getPath()));
    }

    /**
     * Every exit of initData goes through here, so a result is set before the activity finishes.
     */
    private void finishWith(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    public interface OnCropListener {

        void onSucceed(Uri fileUri, String filePath);

        void onError(String details);
    }
}
