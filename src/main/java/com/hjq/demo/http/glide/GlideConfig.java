package com.hjq.demo.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp (with GlideRequests and
 * GlideRequest) beside it.
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {
}
