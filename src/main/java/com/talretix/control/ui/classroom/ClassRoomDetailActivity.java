/*
 * Plays one classroom video article. The article comes either as a Parcelable in the intent or is
 * fetched by id. bindArticle then fills the headings, installs the web clients, loads the video
 * URL into the BrowserView and asks the server whether the article is a favorite. The favorite
 * button and the isCollected field are kept in step through updateCollectButton, and toggleCollect
 * flips the button from that field. Orientation changes switch between a portrait layout (title
 * bar, headings, buttons and a 200dp player) and a landscape layout where the player fills the
 * screen. Page-load events drive the progress bar, the pull-to-refresh and the status layout.
 * While the page is loading, a repeating task keeps the WebView's JavaScript timers running, and a
 * tips dialog is shown once per install.
 */
package com.talretix.control.ui.classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CacheStore;
import app.util.StringUtils;
import app.util.UserSession;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.action.StatusAction;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.FavoritesApi;
import com.talretix.control.http.api.FavoritesStateApi;
import com.talretix.control.http.model.CommonData;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.mine.ArticleFeedbackActivity;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.widget.BrowserView;
import com.hjq.demo.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.Call;

public final class ClassRoomDetailActivity extends AppActivity implements StatusAction, OnRefreshListener {

    private static final String ARTICLE_BEAN_KEY = "ArticleBean";
    private static final String ARTICLE_ID_KEY = "ArticleId";
    private FrameLayout videoContainer;
    private TitleBar titleBar;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout buttonLayout;
    private TextView collectText;
    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private BrowserView browserView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Null until the intent supplies a bean or fetchArticle succeeds. onClick relies on this to
     * keep the buttons inert before then.
     */
    private ArticleDetailBean article;

    private String videoUrl = "";
    private WebChromeClient chromeClient;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Starts as true. onConfigurationChanged updates it, and updateOrientationLayout reads it.
     */
    private Boolean isPortrait = true;

    @com.hjq.demo.aop.CheckNet
    @com.hjq.demo.aop.Log
    public static void start(Context context, ArticleDetailBean articleBean) {
        Intent intent = new Intent(context, ClassRoomDetailActivity.class);
        intent.putExtra(ARTICLE_BEAN_KEY, articleBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Used when only the id is known, so initData has to fetch the article before anything can be
     * bound.
     */
    @com.hjq.demo.aop.CheckNet
    @com.hjq.demo.aop.Log
    public static void start(Context context, int articleId) {
        Intent intent = new Intent(context, ClassRoomDetailActivity.class);
        intent.putExtra(ARTICLE_ID_KEY, articleId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_class_room_detail;
    }

    @Override
    public void initView() {
        videoContainer = findViewById(R.id.fl_video_view);
        titleBar = findViewById(R.id.tb_title);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_title_sub);
        buttonLayout = findViewById(R.id.ll_btn);
        collectText = findViewById(R.id.btn_collect);
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        browserView.setLifecycleOwner(this);

        refreshLayout.setOnRefreshListener(this);
        setOnClickListener(R.id.btn_product_design,
                R.id.btn_feedback,
                R.id.btn_collect,
                R.id.btn_down);
        // The tips dialog appears after 1000ms and the timer task first runs after 800ms, both
        // counted from view setup.
        postDelayed(() -> showTipsIfNeeded(), 1000);

        // 启动 JavaScript 定时器回调定时器
        postDelayed(resumeTimersTask, 800);
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    /**
     * True while a custom view reference is held.
     */
    public boolean inCustomView() {
        return (customView != null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
        // A bean passed in the intent takes priority. Only when it is absent is the id extra read
        // and the article fetched with type "v".
        article = getParcelable(ARTICLE_BEAN_KEY);
        if (null == article) {
            final int articleId = getInt(ARTICLE_ID_KEY);
            fetchArticle(String.valueOf(articleId),
                    "v",
                    6);
        } else {
            bindArticle();
        }
    }

    /**
     * Shows a loading dialog, requests the article and binds the first entry in the returned list.
     * A null response, null data or an empty list returns early and leaves article null. onEnd
     * hides the dialog opened here.
     */
    private void fetchArticle(String aId, String type, int mode) {
        showDialog();
        com.hjq.http.EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(aId).setType(type))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        if (null == data || null == data.getData() || data.getData().getList().isEmpty()) {
                            return;
                        }
                        article = data.getData().getList().get(0);
                        bindArticle();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Until an article is bound only the download button has something to open.
        if (article == null && view.getId() != R.id.btn_down) {
            return;
        }
        if (view.getId() == R.id.btn_product_design) {
            CommonWebActivity.start(getContext(), article.getHandbookurl(), false);
        } else if (view.getId() == R.id.btn_feedback) {
            ArticleFeedbackActivity.start(this, "v" ,article.getId());
        } else if (view.getId() == R.id.btn_collect) {
            toggleCollect();
        } else if (view.getId() == R.id.btn_down) {
            CommonWebActivity.start(getContext(), "http://www.site.example/d/m/", false);
        }
    }

    /**
     * Only landscape and portrait change isPortrait. Any other orientation value keeps the
     * previous flag, but the layout is still reapplied.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        timber.log.Timber.i("lll onConfigurationChanged=2");
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
        updateOrientationLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * Without logged-in user info, this only shows a please-log-in toast. Otherwise it posts the
     * article's id, title and body with type "v" and shows a dialog until onEnd.
     */
    private void toggleCollect() {
        if (UserSession.getInstance().getUserInfo() == null) {
            toast("请先登录！");
            return;
        }
        showDialog();
        com.hjq.http.EasyHttp.post(this)
                .api(new FavoritesApi().setType("v").setAId(article.getId()).setTitle(article.getTitle()).setDescription(article.getBody()))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        if (data == null) {
                            return;
                        }
                        // When data.getCode() is 1, the label flips from its current local state rather
                        // than from a state sent back by the server. Any other value shows
                        // data.getMessage() as a message.
                        if (data.getCode() == 1) {
                            updateCollectButton(!isCollected);
                        } else {
                            ClassRoomDetailActivity.this.toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * In portrait: a coloured status bar, a white navigation bar, and the headings and buttons
     * visible, with the browser 200dp tall. In landscape: black system bars, fitsSystemWindows,
     * and the headings and buttons removed (GONE), with the browser matching its parent.
     */
    private void updateOrientationLayout() {
        if (isPortrait) {
            ImmersionBar.with(getActivity())
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.common_accent_color)
                    .navigationBarColor(com.hjq.base.R.color.white)
                    .init();
        } else {
            ImmersionBar.with(getActivity())
                    .fitsSystemWindows(true)
                    .statusBarColor(com.hjq.base.R.color.black)
                    .navigationBarColor(com.hjq.base.R.color.black)
                    .init();
        }
        titleBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        titleView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        subtitleView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        buttonLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        int height;
        if (isPortrait) {
            height = getContext().getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_200);
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        browserView.getLayoutParams().height = height;
    }

    /**
     * Does nothing for a logged-out user. Otherwise a response code of 1 marks the article
     * collected and any other code marks it not collected.
     */
    private void fetchCollectState() {
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        com.hjq.http.EasyHttp.get(this)
                .api(new FavoritesStateApi().setType("v").setAId(article.getId()))
                .request(new com.hjq.http.listener.HttpCallback<CommonData<String>>(this) {
                    @Override
                    public void onSucceed(CommonData<String> data) {
                        super.onSucceed(data);
                        if (data == null) {
                            return;
                        }
                        updateCollectButton(data.getCode() == 1);
                    }
                });
    }

    /**
     * The once-only check lives in showTipsDialog, so this can be called any number of times.
     */
    private void showTipsIfNeeded() {
        showTipsDialog();
    }

    /**
     * Shared by pull-to-refresh and the error layout's retry button.
     */
    @com.hjq.demo.aop.CheckNet
    private void reloadBrowser() {
        browserView.reload();
    }

    /**
     * Requires article to be non-null. The clients are installed before loadUrl so that the first
     * load already drives the progress bar and status layout. The favorite state is fetched last
     * because it needs the article id.
     */
    private void bindArticle() {
        setTitle(article.getTitle());
        titleView.setText(article.getTitle());
        subtitleView.setText(StringUtils.fromHtml(article.getBody()));
        browserView.setBrowserViewClient(new BrowserPageClient());
        browserView.setBrowserChromeClient(new ProgressChromeClient(browserView));
        videoUrl = article.getVideourl();
        browserView.loadUrl(videoUrl);
        fetchCollectState();
    }

    /**
     * Writes the field and the label together, so that the next toggle flips from what the user
     * currently sees.
     */
    private void updateCollectButton(boolean isCollected) {
        this.isCollected = isCollected;
        collectText.setText(isCollected ? "已收藏" : "收藏");
    }

    /**
     * Enabling it makes the status bar transparent, forces landscape and hides the browser.
     * Disabling it restores the accent status bar, portrait and a visible browser.
     */
    private void setFullscreen(boolean enabled) {
        if (enabled) {
            ImmersionBar.with(getActivity())
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .init();

        } else {
            ImmersionBar.with(getActivity())
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.common_accent_color)
                    .init();
        }
        setRequestedOrientation(enabled ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        browserView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * The flag is stored before the dialog is built, so the dialog will not appear again even if
     * this screen closes right away. The dialog closes on its OK button or by itself after 5000ms.
     */
    private void showTipsDialog() {
        // 提示框只显示一次
        if (CacheStore.getInstance().getBoolean("showTips", false)) {
            return;
        }
        CacheStore.getInstance().putBoolean("showTips", true);
        com.hjq.base.BaseDialog.Builder builder = new com.hjq.base.BaseDialog.Builder<>(this)
                .setContentView(R.layout.fc_dialog_video_tips)
                .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_IOS)
                .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, view) -> dialog.dismiss());
        builder.show();
        postDelayed(() -> builder.dismiss(), 5000L);
    }


    /**
     * Forwards the WebView's load progress to the activity's progress bar.
     */
    public class ProgressChromeClient extends BrowserView.BrowserChromeClient {

        private Bitmap cachedBitmap;
        private View videoView;

        private ProgressChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            progressBar.setProgress(newProgress);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }
    }

    public class BrowserPageClient extends BrowserView.BrowserViewClient {

        private BrowserPageClient() {
        }

        /**
         * When one of two fixed portal addresses is requested, this opens the main screen and
         * finishes this activity. The URL is still passed to the base handling, and its result is
         * returned.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            timber.log.Timber.i("lll shouldOverrideUrlLoading url=" + url);
            if ("https://www.portal.example/m/".equals(url) || "https://www.portal-cn.example/m/".equals(url)) {
                MainActivity.start(getContext());
                ClassRoomDetailActivity.this.getActivity().finish();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Hiding the progress bar here also stops resumeTimersTask, because that task checks the
         * bar's visibility before rescheduling itself.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
            // 结束刷新
            refreshLayout.finishRefresh();
            ClassRoomDetailActivity.this.showComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 显示进度条
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * The error layout is posted rather than shown inline, and its retry reloads the same
         * page.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // 显示加载失败的提示
            ClassRoomDetailActivity.this.post(this::showErrorWithRetry);
        }

        private void showErrorWithRetry() {
            ClassRoomDetailActivity.this.showError(this::onRetryClick);
        }

        private void onRetryClick(StatusLayout layout) {
            // 重新加载 WebView
            reloadBrowser();
        }
    }

    // 刷新监听
    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        reloadBrowser();
    }

    /**
     * Repeats every 1000ms while the progress bar is visible. For example, it runs first at 800ms;
     * if the page is still loading it resumes the timers and runs again at 1800ms, and so on until
     * onPageFinished hides the bar.
     */
    public Runnable resumeTimersTask = new Runnable() {
        @Override
        public void run() {
            // 当前页面是否加载完成
            if (progressBar.getVisibility() == View.GONE) {
                return;
            }
            browserView.resumeTimers();
            postDelayed(this, 1000);
        }
    };

    /**
     * Defaults to false until fetchCollectState or a successful toggle sets it through
     * updateCollectButton.
     */
    public boolean isCollected = false;

    /**
     * Supplies the layout that showComplete and showError, called from the page client, act on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
