/*
 * Static wrappers that fetch a color, pixel dimension, drawable or string resource by id from a
 * Context; colors and drawables go through ContextCompat, dimensions and strings through the
 * Context's Resources.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResUtils {

	public static int getColor(Context context, @ColorRes int id) {
		return ContextCompat.getColor(context, id);
	}


	/**
	 * Converts the dimension to whole pixels for the current display density.
	 */
	public static int getDimensionPixelSize(Context context, @DimenRes int id) {
		return context.getResources().getDimensionPixelSize(id);
	}


	public static Drawable getDrawable(Context context, @DrawableRes int id) {
		return ContextCompat.getDrawable(context, id);
	}



	public static String getString(Context context, @StringRes int id) {
		return context.getResources().getString(id);
	}
}
