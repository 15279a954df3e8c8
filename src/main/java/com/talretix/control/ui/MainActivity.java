/*
 * Hosts the app's five main pages in a ViewPager, switched by a RecyclerView bottom navigation
 * whose entries are built in initView and whose pages are built in the same order in initData. The
 * page shown first comes from a fragment-class extra placed by start(), or from the saved index
 * after the activity is recreated; both paths go through showFragment. While the activity lives it
 * observes a login-intercept event that opens the login screen. It also holds an application
 * lifecycle callback that requests a fresh access token each time the app returns to the
 * foreground; onDestroy unregisters it. The back key sends the task to the background instead of
 * finishing.
 */
package com.talretix.control.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.browser.BrowserFragment;
import app.ui.classroom.ClassRoomFragment;
import app.home.ArticleSubjectFragment;
import app.home.HomeFragment;
import app.mine.home.MineFragment;
import app.util.UserSession;
import com.hjq.base.FragmentAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.ui.adapter.NavigationAdapter;

import com.talretix.control.http.api.TokenApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.manager.ActivityManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.gyf.immersionbar.ImmersionBar;
import androidx.core.content.ContextCompat;
import com.jeremyliao.liveeventbus.LiveEventBus;

import timber.log.Timber;

public final class MainActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener {
    /**
     * fragment 对象所在的索引位置
     */
    private static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
    /**
     * fragment class 对象
     */
    private static final String FRAGMENT_CLASS_KEY = "fragmentClass";

    private ViewPager viewPager;

    private RecyclerView navigationView;
    private NavigationAdapter navigationAdapter;

    private FragmentAdapter<AppFragment<?>> fragments;

    private ActivityManager.ApplicationLifecycleCallback lifecycleCallback;

    /**
     * Opens the home page, which is index 0 in the page order built by initData.
     */
    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as a service or the application.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_main_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);

        // Five entries are added here, and their indices 0 to 4 are the positions that
        // onNavigationItemSelected and showFragment switch on.
        navigationAdapter = new NavigationAdapter(this);
        navigationAdapter.addItem(new NavigationAdapter.MenuItem
                (getString(R.string.home_nav_tab1),
                ContextCompat.getDrawable(this, R.drawable.fc_main_tab1_selector)));
        navigationAdapter.addItem(new NavigationAdapter.MenuItem
                (getString(R.string.home_nav_tab2),
                ContextCompat.getDrawable(this, R.drawable.fc_main_tab2_selector)));
        navigationAdapter.addItem(new NavigationAdapter.MenuItem
                (getString(R.string.home_nav_tab3),
                ContextCompat.getDrawable(this, R.drawable.fc_main_tab3_selector)));
        navigationAdapter.addItem(new NavigationAdapter.MenuItem
                (getString(R.string.home_nav_tab4),
                ContextCompat.getDrawable(this, R.drawable.fc_main_tab4_selector)));
        navigationAdapter.addItem(new NavigationAdapter.MenuItem
                (getString(R.string.home_nav_tab5),
                ContextCompat.getDrawable(this, R.drawable.fc_main_tab5_selector)));
        navigationAdapter.setOnNavigationListener(this);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    public void initData() {
        // The page order must match the navigation entries added in initView. Reordering one without the
        // other makes a tab open the wrong page.
        fragments = new FragmentAdapter<>(this);
        fragments.addFragment(HomeFragment.newInstance());
        fragments.addFragment(BrowserFragment.newInstance("https://gf.alphasite.example/m/?notab=1"));
        fragments.addFragment(ClassRoomFragment.newInstance());
        fragments.addFragment(new ArticleSubjectFragment());
        fragments.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(fragments);

        // This runs only after the adapter is set, because onNewIntent looks up the requested page
        // class in fragments and would fail if fragments were still null.
        onNewIntent(getIntent());
        // The observer is tied to this activity's lifecycle, and it opens the login screen
        // whatever string is posted.
        LiveEventBus.get("login_to_intercept", String.class).observe(this, new Observer<String>() {

            @Override
            public void onChanged(@Nullable String s) {
                startActivity(FcLoginActivity.class);
            }
        });
        // The callback is kept in a field so that onDestroy can unregister the same instance.
        ActivityManager.getInstance().registerApplicationLifecycleCallback(lifecycleCallback = new ActivityManager.ApplicationLifecycleCallback() {

            @Override
            public void onApplicationForeground(Activity activity) {
                refreshAccessToken(MainActivity.this);
            }

            @Override
            public void onApplicationCreate(Activity activity) {
            }

            @Override
            public void onApplicationDestroy(Activity activity) {

            }

            @Override
            public void onApplicationBackground(Activity activity) {

            }
        });
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .keyboardEnable(true)
                .navigationBarColor(com.hjq.base.R.color.white);
    }

    /**
     * For the back key, this returns whether moving the task to the background succeeded; all
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键将应用退到后台
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return moveTaskToBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the application-wide manager would keep this callback, and with it this
        // activity, after destruction.
        ActivityManager.getInstance().unregisterApplicationLifecycleCallback(lifecycleCallback);
        viewPager.setAdapter(null);
        navigationView.setAdapter(null);
        navigationAdapter.setOnNavigationListener(null);
    }

    /**
     * Tapping the fifth tab (index 4) first posts the footprint event, then applies that page's
     * status bar setup and switches to it. Indices 0 and 1 also post a refresh event with value 0
     * before switching. Any index above 4 returns false and leaves the current page unchanged.
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        if (position == 4) {
            LiveEventBus.get("show_my_footprint_num").post("show");
        }
        // Every page is assumed to be a TitleBarFragment.
        TitleBarFragment<?> fragment = (TitleBarFragment<?>) fragments.getItem(position);
        fragment.getStatusBarConfig().init();
        switch (position) {
            case 0:
            case 1:
                LiveEventBus.get("refresh_rule_web_h5").post(0);
                break;
            case 2:
            case 3:
            case 4:
                break;
            default:
                return false;
        }
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the page class that start() stored under FRAGMENT_CLASS_KEY and converts it to a
        // page position.
        Class<? extends AppFragment<?>> fragmentClass = (Class<? extends AppFragment<?>>) getSerializable(FRAGMENT_CLASS_KEY);
        int position = fragments.getFragmentIndex(fragmentClass);
        showFragment(position);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the index that onSaveInstanceState stored from the pager's current item.
        int position = savedInstanceState.getInt(FRAGMENT_INDEX_KEY);
        showFragment(position);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void refreshAccessToken(MainActivity mainActivity) {
        mainActivity.requestAccessToken();
    }

    /**
     * The cached token is cleared before the request. Until a token arrives in onSucceed, the
     * session holds none, and a failed request leaves it cleared.
     */
    private void requestAccessToken() {
        UserSession.getInstance().setCachedToken(null);
        EasyHttp.get(this)
                .api(new TokenApi())
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String accesstoken) {
                        super.onSucceed(accesstoken);
                        Timber.i("lll TokenApi accesstoken received");
                        UserSession.getInstance().setTokenValue(accesstoken);
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 内存重启时保存当前的 Fragment 索引位置
        outState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
    }

    /**
     * A position of -1 is ignored, and so is anything outside 0 to 4. A valid position moves the
     * pager and the navigation highlight together. Unlike a tab tap, this posts no events.
     */
    private void showFragment(int position) {
        if (position == -1) {
            return;
        }
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                viewPager.setCurrentItem(position);
                navigationAdapter.setSelectedPosition(position);
                break;
            default:
                break;
        }
    }
}
