/*
 * Stand-in for Luban (top.zibin.luban, the image compressor; not served by a registry):
 * the builder's calls as the app makes them. launch() hands the file on unchanged: a stand-in
 * does no compression, so what the filter lets through and what it refuses come back alike.
 */
package top.zibin.luban;

import android.content.Context;

import java.io.File;

public final class Luban {

    public static Builder with(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private String path;
        private OnCompressListener listener;

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            listener.onStart();
            File file = new File(path);
            if (!file.isFile()) {
                listener.onError(new java.io.FileNotFoundException(path));
                return;
            }
            listener.onSuccess(file);
        }
    }
}
