/*
 * Stand-in for Luban (top.zibin.luban, the image compressor; not served by a registry): the builder's
 * calls as the app makes them, over plain Android Bitmap calls, on the calling thread. A file the
 * filter refuses or one under ignoreBy KB goes on as it is; any other image is decoded (its sides
 * halved until the longer one is at most MAX_SIDE pixels), written as a JPEG into the app's cache,
 * and that file goes on.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String path;
        private int ignoreSizeKb;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Luban itself compresses on a worker thread and posts these callbacks to the main thread,
         * while here all of them fire before launch returns; an unset listener throws
         * NullPointerException here, whereas Luban drops the callbacks.
         */
        public void launch() {
            listener.onStart();
            File file = new File(path);
            if (!file.isFile()) {
                listener.onError(new FileNotFoundException(path));
                return;
            }
            if ((filter != null && !filter.apply(path)) || file.length() < ignoreSizeKb * 1024L) {
                listener.onSuccess(file);
                return;
            }
            try {
                listener.onSuccess(compress(file));
            } catch (IOException e) {
                listener.onError(e);
            }
        }

        private File compress(File file) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                throw new IOException("not an image: " + file);
            }
            File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("cannot write " + out);
                }
            }
            return out;
        }
    }
}
