/*
 * Loads a URL into an ImageView with Glide, tied to the view. loadAvatar, loadImage and loadNetUrl
 * all forward to load unchanged.
 */
package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture from a URL into an image view, through Glide. */
public final class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public static void loadNetUrl(ImageView view, String url) {
        load(view, url);
    }
}
