/*
 * Static file helpers that read a file into Base64, resolve a Uri to a filesystem path through the
 * media store, and save a remote image into the gallery on a worker thread. Each one catches its
 * own exceptions and answers with "", null or a failure toast instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class FileUtils {

    /** The file's bytes as Base64 text without line breaks; "" when it cannot be read. */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so it loops until the buffer is
            // full or the stream ends; only the bytes actually read are encoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The file path of a file or media Uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme goes through the content resolver, which takes the DATA column of the
        // first row; a null cursor or no row gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads the picture at url into the gallery, then tells the user how it went. */
    public static void saveImage(String url, Activity activity) {
        // Glide's submit().get() blocks until the download finishes, so the work runs off the main
        // thread. The toast is posted back with runOnUiThread because it has to be shown on the UI
        // thread.
        new Thread(() -> {
            boolean saved;
            try {
                File file = Glide.with(activity).asFile().load(url).submit().get();
                saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null) != null;
            } catch (Exception e) {
                saved = false;
            }
            String message = saved ? "图片已保存到相册" : "图片保存失败";
            activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
