package imageload.options;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.b.b0;
import b.b.j_2;
import b.b.k0;
import b.b.l0;
import b.b.s;
import b.b.t;

import c.c.a.r.n;
import c.c.a.r.r.d.p;
import c.c.a.v.a_2;
import c.c.a.v.i_2;

/**
 * Request options of the application that return their own type, with cached shared
 * instances for the common transformations.
 */
public final class RequestOptions extends i_2 implements Cloneable {

  /**
   * Shared instances for the no-argument accessors below. Each is assigned only while null, so the
   * first call builds it and every later call returns that same object.
   */
  private static RequestOptions dontTransformCache;
  private static RequestOptions optionalCenterCropCache;
  private static RequestOptions optionalFitCenterCache;
  private static RequestOptions centerInsideCache;
  private static RequestOptions centerCropCache;
  private static RequestOptions fitCenterCache;

  /**
   * Returns a shared {@link RequestOptions} that does not transform the resource.
   */
  @j_2
  @k0
  public static RequestOptions dontTransformOptions() {
    if (dontTransformCache == null) {
      // b() is called only on the cached instances. The with... factories return theirs without
      // it.
      dontTransformCache = new RequestOptions().B().b();
    }
    return dontTransformCache;
  }

  /**
   * Returns a {@link RequestOptions} with the given {@link c.c.a.r.b_2}.
   */
  @j_2
  @k0
  public static RequestOptions withOption(@k0 c.c.a.r.b_2 key) {
    // Unlike the cached accessors, every with... factory starts from a new RequestOptions on each
    // call.
    return new RequestOptions().C(key);
  }

  /**
   * Returns a {@link RequestOptions} with the given frame time in microseconds.
   */
  @j_2
  @k0
  public static RequestOptions withFrameTimeMicros(@b0(from = 0) long frameTimeMicros) {
    return new RequestOptions().D(frameTimeMicros);
  }

  /**
   * Returns a {@link RequestOptions} with the given {@link p}.
   */
  @j_2
  @k0
  public static RequestOptions withDownsample(@k0 p downsampleStrategy) {
    return new RequestOptions().u(downsampleStrategy);
  }

  /**
   * Returns a {@link RequestOptions} with the given {@link Bitmap.CompressFormat}.
   */
  @j_2
  @k0
  public static RequestOptions withCompressFormat(@k0 Bitmap.CompressFormat format) {
    return new RequestOptions().v(format);
  }

  /**
   * Returns a {@link RequestOptions} that will use the given quality.
   *
   * @param quality a quality between 0 and 100.
   */
  @j_2
  @k0
  public static RequestOptions withQuality(@b0(from = 0, to = 100) int quality) {
    return new RequestOptions().w(quality);
  }

  /**
   * Returns a {@link RequestOptions} with the given memory cache skipping flag.
   */
  @j_2
  @k0
  public static RequestOptions withSkipMemoryCache(boolean flag) {
    return new RequestOptions().G0(flag);
  }

  /**
   * Returns a {@link RequestOptions} with the given placeholder resource.
   */
  @j_2
  @k0
  public static RequestOptions withPlaceholderResource(@s int value) {
    return new RequestOptions().x(value);
  }

  /**
   * Returns a {@link RequestOptions} with the given placeholder {@link Drawable}.
   */
  @j_2
  @k0
  public static RequestOptions withPlaceholderDrawable(@l0 Drawable drawable) {
    return new RequestOptions().y(drawable);
  }

  /**
   * Returns a {@link RequestOptions} with the given fallback resource.
   */
  @j_2
  @k0
  public static RequestOptions withFallbackResource(@s int value) {
    return new RequestOptions().w0(value);
  }

  /**
   * Returns a {@link RequestOptions} with the given fallback {@link Drawable}.
   */
  @j_2
  @k0
  public static RequestOptions withFallbackDrawable(@l0 Drawable drawable) {
    return new RequestOptions().x0(drawable);
  }

  /**
   * Returns a {@link RequestOptions} specifying a signature to be applied to the cache key for a given load.
   */
  @j_2
  @k0
  public static RequestOptions withSignature(@k0 c.c.a.r.g_2 signature) {
    return new RequestOptions().E0(signature);
  }

  /**
   * Returns a {@link RequestOptions} with the given size used for both width and height.
   */
  @j_2
  @k0
  public static RequestOptions withOverrideSize(int overrideSize) {
    return new RequestOptions().u0(overrideSize);
  }

  /**
   * Returns a {@link RequestOptions} with the given width and height.
   */
  @j_2
  @k0
  public static RequestOptions withOverrideDimensions(int overrideWidth, int overrideHeight) {
    return new RequestOptions().v0(overrideWidth, overrideHeight);
  }

  /**
   * Returns a {@link RequestOptions} with the given timeout.
   */
  @j_2
  @k0
  public static RequestOptions withTimeout(@b0(from = 0) int timeout) {
    return new RequestOptions().I0(timeout);
  }

  /**
   * Returns a {@link RequestOptions} specifying the resource class to load.
   */
  @j_2
  @k0
  public static RequestOptions withResourceClass(@k0 Class<?> clazz) {
    return new RequestOptions().o(clazz);
  }

  /**
   * Returns a {@link RequestOptions} that will use the given disk cache strategy.
   */
  @j_2
  @k0
  public static RequestOptions withDiskCacheStrategy(@k0 c.c.a.r.p.j_2 strategy) {
    return new RequestOptions().q(strategy);
  }

  /**
   * Returns a shared {@link RequestOptions} to apply a center crop transformation.
   */
  @j_2
  @k0
  public static RequestOptions centerCropOptions() {
    if (centerCropCache == null) {
      centerCropCache = new RequestOptions().t().b();
    }
    return centerCropCache;
  }

  /**
   * Returns a shared {@link RequestOptions} to apply a fit center transformation.
   */
  @j_2
  @k0
  public static RequestOptions fitCenterOptions() {
    if (fitCenterCache == null) {
      fitCenterCache = new RequestOptions().s().b();
    }
    return fitCenterCache;
  }

  /**
   * Returns a shared {@link RequestOptions} to apply a center inside transformation.
   */
  @j_2
  @k0
  public static RequestOptions centerInsideOptions() {
    if (centerInsideCache == null) {
      centerInsideCache = new RequestOptions().k().b();
    }
    return centerInsideCache;
  }

  /**
   * Returns a {@link RequestOptions} with the given value between 0 and 1.
   */
  @j_2
  @k0
  public static RequestOptions withAlpha(@t(from = 0.0, to = 1.0) float value) {
    return new RequestOptions().F0(value);
  }

  /**
   * Returns a {@link RequestOptions} with the given option set to the given value.
   */
  @j_2
  @k0
  public static <T> RequestOptions withOptionValue(@k0 c.c.a.r.i_2<T> option,
                                                   @k0 T value) {
    return new RequestOptions().D0(option, value);
  }

  /**
   * Returns a {@link RequestOptions} applying the given {@link Bitmap} transformation.
   */
  @j_2
  @k0
  public static RequestOptions withBitmapTransform(@k0 n<Bitmap> cls) {
    return new RequestOptions().J0(cls);
  }

  /**
   * Returns a {@link RequestOptions} with the given priority.
   */
  @j_2
  @k0
  public static RequestOptions withPriority(@k0 c.c.a.j_2 priority) {
    return new RequestOptions().y0(priority);
  }

  /**
   * Returns a shared {@link RequestOptions} to apply an optional center crop transformation.
   */
  @j_2
  @k0
  public static RequestOptions optionalCenterCropOptions() {
    if (optionalCenterCropCache == null) {
      optionalCenterCropCache = new RequestOptions().c().b();
    }
    return optionalCenterCropCache;
  }

  /**
   * Returns a shared {@link RequestOptions} to apply an optional fit center transformation.
   */
  @j_2
  @k0
  public static RequestOptions optionalFitCenterOptions() {
    if (optionalFitCenterCache == null) {
      optionalFitCenterCache = new RequestOptions().j().b();
    }
    return optionalFitCenterCache;
  }

  // The overrides below narrow the return type to RequestOptions.

  @Override
  @j_2
  @k0
  public RequestOptions G0(boolean flag) {
    // The cast needs the superclass method to return an object whose runtime class is
    // RequestOptions; otherwise it throws ClassCastException here. The same holds for every
    // override below.
    return (RequestOptions) super.G0(flag);
  }

  @Override
  @j_2
  @k0
  public RequestOptions o(@k0 Class<?> clazz) {
    return (RequestOptions) super.o(clazz);
  }

  @Override
  @j_2
  @k0
  public RequestOptions H0(@l0 Resources.Theme theme) {
    return (RequestOptions) super.H0(theme);
  }

  @Override
  @j_2
  @k0
  public RequestOptions p() {
    return (RequestOptions) super.p();
  }

  @Override
  @j_2
  @k0
  public RequestOptions I0(@b0(from = 0L) int timeout) {
    return (RequestOptions) super.I0(timeout);
  }

  @Override
  @j_2
  @k0
  public RequestOptions q(@k0 c.c.a.r.p.j_2 strategy) {
    return (RequestOptions) super.q(strategy);
  }

  @Override
  @j_2
  @k0
  public RequestOptions J0(@k0 n<Bitmap> transformation) {
    return (RequestOptions) super.J0(transformation);
  }

  @Override
  @j_2
  @k0
  public RequestOptions s() {
    return (RequestOptions) super.s();
  }

  @Override
  @j_2
  @k0
  public <Y> RequestOptions M0(@k0 Class<Y> resourceClass, @k0 n<Y> transformation) {
    return (RequestOptions) super.M0(resourceClass, transformation);
  }

  @Override
  @j_2
  @k0
  public RequestOptions t() {
    return (RequestOptions) super.t();
  }

  @Override
  @SafeVarargs
  @j_2
  @k0
  public final RequestOptions O0(@k0 n<Bitmap>... transformations) {
    return (RequestOptions) super.O0(transformations);
  }

  @Override
  @j_2
  @k0
  public RequestOptions u(@k0 p downsampleStrategy) {
    return (RequestOptions) super.u(downsampleStrategy);
  }

  @Override
  @Deprecated
  @SafeVarargs
  @j_2
  @k0
  public final RequestOptions P0(@k0 n<Bitmap>... transformations) {
    return (RequestOptions) super.P0(transformations);
  }

  @Override
  @j_2
  @k0
  public RequestOptions Q0(boolean flag) {
    return (RequestOptions) super.Q0(flag);
  }

  @Override
  @j_2
  @k0
  public RequestOptions v(@k0 Bitmap.CompressFormat format) {
    return (RequestOptions) super.v(format);
  }

  @Override
  @j_2
  @k0
  public RequestOptions R0(boolean flag) {
    return (RequestOptions) super.R0(flag);
  }

  @Override
  @j_2
  @k0
  public RequestOptions w(@b0(from = 0L, to = 100L) int quality) {
    return (RequestOptions) super.w(quality);
  }

  @Override
  @j_2
  @k0
  public RequestOptions x(@s int value) {
    return (RequestOptions) super.x(value);
  }

  @Override
  @j_2
  @k0
  public RequestOptions y(@l0 Drawable drawable) {
    return (RequestOptions) super.y(drawable);
  }

  @Override
  @j_2
  @k0
  public RequestOptions z(@s int value) {
    return (RequestOptions) super.z(value);
  }

  @Override
  @j_2
  @k0
  public RequestOptions A(@l0 Drawable drawable) {
    return (RequestOptions) super.A(drawable);
  }

  @Override
  @j_2
  @k0
  public RequestOptions B() {
    return (RequestOptions) super.B();
  }

  @Override
  @j_2
  @k0
  public RequestOptions C(@k0 c.c.a.r.b_2 key) {
    return (RequestOptions) super.C(key);
  }

  @Override
  @j_2
  @k0
  public RequestOptions D(@b0(from = 0L) long frameTimeMicros) {
    return (RequestOptions) super.D(frameTimeMicros);
  }

  @Override
  @k0
  public RequestOptions k0() {
    return (RequestOptions) super.k0();
  }

  @Override
  @j_2
  @k0
  public RequestOptions l0(boolean flag) {
    return (RequestOptions) super.l0(flag);
  }

  @Override
  @j_2
  @k0
  public RequestOptions m0() {
    return (RequestOptions) super.m0();
  }

  @Override
  @j_2
  @k0
  public RequestOptions n0() {
    return (RequestOptions) super.n0();
  }

  @Override
  @j_2
  @k0
  public RequestOptions o0() {
    return (RequestOptions) super.o0();
  }

  @Override
  @j_2
  @k0
  public RequestOptions p0() {
    return (RequestOptions) super.p0();
  }

  @Override
  @j_2
  @k0
  public RequestOptions r0(@k0 n<Bitmap> transformation) {
    return (RequestOptions) super.r0(transformation);
  }

  @Override
  @j_2
  @k0
  public <Y> RequestOptions t0(@k0 Class<Y> resourceClass, @k0 n<Y> transformation) {
    return (RequestOptions) super.t0(resourceClass, transformation);
  }

  @Override
  @j_2
  @k0
  public RequestOptions u0(int overrideSize) {
    return (RequestOptions) super.u0(overrideSize);
  }

  @Override
  @j_2
  @k0
  public RequestOptions v0(int overrideWidth, int overrideHeight) {
    return (RequestOptions) super.v0(overrideWidth, overrideHeight);
  }

  @Override
  @j_2
  @k0
  public RequestOptions w0(@s int value) {
    return (RequestOptions) super.w0(value);
  }

  @Override
  @j_2
  @k0
  public RequestOptions x0(@l0 Drawable drawable) {
    return (RequestOptions) super.x0(drawable);
  }

  @Override
  @j_2
  @k0
  public RequestOptions a(@k0 a_2<?> other) {
    return (RequestOptions) super.a(other);
  }

  @Override
  @k0
  public RequestOptions b() {
    return (RequestOptions) super.b();
  }

  @Override
  @j_2
  @k0
  public RequestOptions y0(@k0 c.c.a.j_2 priority) {
    return (RequestOptions) super.y0(priority);
  }

  @Override
  @j_2
  @k0
  public RequestOptions c() {
    return (RequestOptions) super.c();
  }

  @Override
  @j_2
  @k0
  public <Y> RequestOptions D0(@k0 c.c.a.r.i_2<Y> option, @k0 Y value) {
    return (RequestOptions) super.D0(option, value);
  }

  @Override
  @j_2
  @k0
  public RequestOptions j() {
    return (RequestOptions) super.j();
  }

  @Override
  @j_2
  @k0
  public RequestOptions E0(@k0 c.c.a.r.g_2 signature) {
    return (RequestOptions) super.E0(signature);
  }

  @Override
  @j_2
  @k0
  public RequestOptions k() {
    return (RequestOptions) super.k();
  }

  @Override
  @j_2
  @k0
  public RequestOptions F0(@t(from = 0.0, to = 1.0) float value) {
    return (RequestOptions) super.F0(value);
  }

  /**
   * Public, with a RequestOptions return, so callers need no cast. The cast holds only when
   * super.clone() keeps the runtime class.
   */
  @Override
  @j_2
  public RequestOptions clone() {
    return (RequestOptions) super.clone();
  }

}
