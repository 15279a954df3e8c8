/*
 * Takes a launch bean from the intent, turns its two image URLs into an array and shows them one
 * at a time with Glide. Taps on the image step forward without wrapping. The other registered
 * click, the complete button, stores a version-keyed flag in CacheStore, opens MainActivity and
 * closes the guide.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.other.ChannelProvider;
import com.talretix.control.http.api.LaunchImageApi;
import com.talretix.control.ui.MainActivity;

import app.util.CacheStore;

/**
 * First-run guide of a version: shows the launch images (a tap shows the next) and, on "enter",
 * marks the guide seen for this version and opens the main screen.
 */
public final class GuideActivity extends AppActivity {

    private static final String INTENT_KEY_IN_LAUNCH = "launch";

    private ImageView mImageView;
    private String[] mImages;
    private int mIndex;

    public static void start(Context context, LaunchImageApi.RootBean.LaunchBean launch) {
        Intent intent = new Intent(context, GuideActivity.class).putExtra(INTENT_KEY_IN_LAUNCH, launch);
        // Starting an activity from a non-Activity context needs the new task flag, otherwise the
        // platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initView() {
        mImageView = findViewById(R.id.iv_guide_image);
        setOnClickListener(mImageView, findViewById(R.id.btn_guide_complete));
    }

    @Override
    protected void initData() {
        LaunchImageApi.RootBean.LaunchBean launch = getSerializable(INTENT_KEY_IN_LAUNCH);
        // A missing bean leaves an empty array, so showImage draws nothing and taps on the image
        // do nothing.
        mImages = launch == null ? new String[0] : new String[]{launch.getImg1(), launch.getImg2()};
        showImage();
    }

    private void showImage() {
        // A null URL is skipped, so the previously loaded picture stays on screen.
        if (mIndex < mImages.length && mImages[mIndex] != null) {
            Glide.with(this).load(mImages[mIndex]).into(mImageView);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mImageView) {
            // Stops at the last image, and further taps are ignored.
            if (mIndex + 1 < mImages.length) {
                mIndex++;
                showImage();
            }
            return;
        }
        // The key joins the version name with skip, so the flag belongs to the current version
        // only.
        CacheStore.getInstance().putBoolean(ChannelProvider.getVersionName() + "skip", true);
        MainActivity.start(this);
        finish();
    }
}
