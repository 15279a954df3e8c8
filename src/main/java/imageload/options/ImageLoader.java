/*
 * Exposes static entry points that each forward their arguments to one static method of c.c.a.c_2
 * and return its result unchanged. Those returning RequestManager cast the returned object, which
 * throws ClassCastException if it is of another type. The class keeps no state of its own, so
 * behaviour and any required call order, such as for initialize and tearDown, come from c.c.a.c_2.
 */
package imageload.options;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import b.b.a1;
import b.b.k0;
import b.b.l0;

import java.io.File;

/**
 * Static entry points that forward to {@link c.c.a.c_2}.
 */
public final class ImageLoader {

  /**
   * The private constructor keeps the class from being instantiated elsewhere.
   */
  private ImageLoader() {}

  /**
   * @see c.c.a.c_2#d()
   */
  @SuppressLint("VisibleForTests")
  @a1
  public static void clearMemory() {
	  c.c.a.c_2.d();
  }

  /**
   * @see c.c.a.c_2
   */
  @k0
  public static c.c.a.c_2 getManager(@k0 Context context) {
    return c.c.a.c_2.e(context);
  }

  /**
   * @see c.c.a.c_2
   */
  @l0
  public static File getCacheDirectory(@k0 Context context) {
    return c.c.a.c_2.l(context);
  }

  /**
   * @see c.c.a.c_2#m(android.content.Context, String)
   */
  @l0
  public static File getNamedCacheDirectory(@k0 Context context, @k0 String cacheName) {
    return c.c.a.c_2.m(context, cacheName);
  }

  /**
   * @see c.c.a.c_2#q(Context, c.c.a.d_2)
   */
  @SuppressLint("VisibleForTests")
  @a1
  public static void initialize(@k0 Context context, @k0 c.c.a.d_2 builder) {
	  c.c.a.c_2.q(context, builder);
  }

  /**
   * @see c.c.a.c_2#r(c.c.a.c_2)
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  @a1
  public static void initializeDefault(c.c.a.c_2 options) {
	  c.c.a.c_2.r(options);
  }

  /**
   * @see c.c.a.c_2#y()
   */
  @SuppressLint("VisibleForTests")
  @a1
  public static void tearDown() {
	  c.c.a.c_2.y();
  }

  /**
   * @see c.c.a.c_2#C(Activity)
   */
  @k0
  public static RequestManager getActivityManager(@k0 Activity activity) {
    // RequestManager is used without an import, so it belongs to this package.
    return (RequestManager) c.c.a.c_2.C(activity);
  }

  /** @see c.c.a.c_2#D(Fragment) */
  @Deprecated
  @k0
  public static RequestManager getFragmentManager(@k0 Fragment fragment) {
    // Takes the framework android.app.Fragment; getSupportFragmentManager below takes the androidx
    // Fragment instead.
    return (RequestManager) c.c.a.c_2.D(fragment);
  }

  /**
   * @see c.c.a.c_2#E(Context)
   */
  @k0
  public static RequestManager getContextManager(@k0 Context context) {
	  return (RequestManager) c.c.a.c_2.E(context);
  }

  /**
   * @see c.c.a.c_2#F(View)
   */
  @k0
  public static RequestManager getViewManager(@k0 View view) {
    return (RequestManager) c.c.a.c_2.F(view);
  }
  @k0
  public static RequestManager getSupportFragmentManager(@k0 androidx.fragment.app.Fragment fragment) {
	    return (RequestManager) c.c.a.c_2.G(fragment);
  }
  @k0
  public static RequestManager getFragmentActivityManager(@k0 FragmentActivity activity) {
	    return (RequestManager) c.c.a.c_2.H(activity);
  }

}
