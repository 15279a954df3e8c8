/*
 * Has no screen of its own. initData opens the system content picker for images, and the picked
 * Uri is copied byte for byte into a cache file whose path is returned in a one-element list.
 * start hides both result hops, so the caller only sees OnPhotoSelectListener.onSelected.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.hjq.base.BaseActivity;
import com.hjq.demo.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks an image with the system's picker and answers its path: the picked content is copied to
 * a file in the app's cache, so the caller gets a plain file path.
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class), (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            List<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            // Only a successful, non-empty result reaches the listener. A cancelled or failed pick
            // calls nothing.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            // A cancelled pick or a missing data intent passes null, which ends with
            // RESULT_CANCELED.
            startActivityForResult(intent, (resultCode, data) -> onPicked(resultCode == RESULT_OK && data != null ? data.getData() : null));
        } catch (ActivityNotFoundException e) {
            // No app handles ACTION_GET_CONTENT, so this ends the same way as a cancel.
            onPicked(null);
        }
    }

    private void onPicked(Uri uri) {
        File file = uri == null ? null : copyToCache(uri);
        if (file == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(file.getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, list));
        }
        finish();
    }

    private File copyToCache(Uri uri) {
        // The name ends in .jpg whatever the picked content's type. The timestamp keeps copies
        // apart.
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null when the provider gives no stream; that counts as a
            // failed pick.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            // An unreadable Uri or one without read permission gives null, which onPicked turns
            // into a cancel.
            return null;
        }
    }

    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {}
    }
}
