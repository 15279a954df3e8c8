/*
 * Shows an HTML fragment from the launching intent in a WebView, with a progress bar,
 * pull-to-refresh and an error state that offers retry. start puts the markup in the intent, and
 * initData stores it and calls loadHtml. loadHtml adds styles, wraps the fragment in a full
 * document and loads it with a blank base URL. Refresh and retry both re-render the stored markup,
 * and the page client ends the progress bar and the timer loop when a page finishes.
 */
package com.talretix.control.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.talretix.control.ui.MainActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.widget.BrowserView;
import com.hjq.demo.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.aop.Log;
import com.hjq.demo.action.StatusAction;

import timber.log.Timber;

/**
 * 带进度条 的富文本展示
 *
 */
public final class CommonRichTextActivity extends AppActivity implements StatusAction, OnRefreshListener {

  /**
   * Intent extra keys; the url key carries the HTML markup, not an address.
   */
  private static final String TITLE_KEY = "title";
  private static final String URL_KEY = "url";

  public static final String URL_EMPTY="about:blank";

  private BrowserView mBrowserView;
  private ProgressBar mProgressBar;
  private SmartRefreshLayout mRefreshLayout;
  private StatusLayout statusLayout;

  /**
   * The HTML markup passed in the intent, not an address. reload
   * renders it again.
   */
  private String html="";

  /**
   * Static accessors for private state; the timer task and the retry path reach the views and
   * reload through them.
   */
  public static ProgressBar getProgressBar(CommonRichTextActivity activity) {
    return activity.mProgressBar;
  }

  public static BrowserView getBrowserView(CommonRichTextActivity activity) {
    return activity.mBrowserView;
  }

  public static SmartRefreshLayout getRefreshLayout(CommonRichTextActivity activity) {
    return activity.mRefreshLayout;
  }

  public static void reloadFromInner(CommonRichTextActivity activity) {
    activity.reload();
  }

  @Log
  private void reload() {
    loadHtml(html);
  }

  // Keeps the WebView timers running while the progress bar is still shown
  public Runnable timerRunnable = new Runnable() {
    public void run() {
      // Reschedules itself every second until onPageFinished hides the progress bar; if a page
      // never finishes, the loop keeps running.
      if (CommonRichTextActivity.getProgressBar(CommonRichTextActivity.this).getVisibility() == View.GONE) {
        return;
      }
      CommonRichTextActivity.getBrowserView(CommonRichTextActivity.this).resumeTimers();
      CommonRichTextActivity.this.postDelayed(this, 1000);
    }
  };

  /**
   * Cap images, videos and tables at the screen width and set span text to 15px; the fragment is
   * inserted unescaped.
   */
  public static String wrapHtmlDocument(String htmlText) {

    return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
            "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
            "<style>video{max-width: 100%; width:auto; height:auto;}</style>" +
            "<style>span{font-size:15px;}</style>" +
            "<style>table{max-width: 100%; width:auto; height:auto;}</style></head><body>" + htmlText
            + "</body></html>";
  }

  @Log
  @SingleClick
  public static void start(Context context, String title, String html) {
    // Empty or null markup opens nothing, so this path never launches a blank page.
    if (TextUtils.isEmpty(html)) {
      return;
    }
    Intent intent = new Intent(context, CommonRichTextActivity.class);
    intent.putExtra(TITLE_KEY, title);
    intent.putExtra(URL_KEY, html);
    // A non-activity context has no task to join, so the new-task flag is needed for startActivity
    // to succeed.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fc_browser_activity;
  }

  @Override
  public void initData() {
    setTitle(getString(TITLE_KEY));
    mBrowserView.setBrowserViewClient(new PageViewClient());
    mBrowserView.setBrowserChromeClient(new ProgressChromeClient(mBrowserView));
    this.html=getString(URL_KEY);
    loadHtml(html);
    // Starts the timer loop after 800 ms; if the progress bar is already gone by then, the loop
    // never starts.
    postDelayed(this.timerRunnable, 800);
  }

  @Override
  public void initView() {
    statusLayout=findViewById(R.id.hl_browser_hint);
    mProgressBar = findViewById(R.id.pb_browser_progress);
    mRefreshLayout = findViewById(R.id.sl_browser_refresh);
    mBrowserView = findViewById(R.id.wv_browser_view);
    mBrowserView.setLifecycleOwner(this);
    mRefreshLayout.setOnRefreshListener(this);
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  public  void loadHtml(String html){
    // These rules end up inside body after wrapping, and as later rules they override the head's
    // width:auto for images, making them full-width and centered.
    html="<style>img{display:block;margin:0 auto;width:100%;height:auto;}span{font-size:15px;}</style>"+html;
    mBrowserView.loadUrl(URL_EMPTY);
    // With a blank base URL, relative links and images in the markup have no host to resolve
    // against.
    mBrowserView.loadDataWithBaseURL(URL_EMPTY, wrapHtmlDocument(html), "text/html",
        "UTF-8", "");
  }

  @Override
  public void onLeftClick(View v) {
    finish();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    reload();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the WebView history first and only closes the activity when there is
    // none.
    if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
      mBrowserView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void showError(StatusLayout.RetryListener retryListener) {
    // These overrides only delegate to the StatusAction defaults, which use getStatusLayout.
    StatusAction.super.showError(retryListener);
  }

  @Override
  public void showLayout(Drawable icon, CharSequence hint, StatusLayout.RetryListener retryListener) {
    StatusAction.super.showLayout(icon, hint, retryListener);
  }

  @Override
  public void showLayout(int iconId, int hintId, StatusLayout.RetryListener retryListener) {
    StatusAction.super.showLayout(iconId, hintId, retryListener);
  }

  @Override
  public void showLoading(int resId) {
    StatusAction.super.showLoading(resId);
  }

  @Override
  public void showLoading() {
    StatusAction.super.showLoading();
  }

  @Override
  public void showEmpty() {
    StatusAction.super.showEmpty();
  }

  @Override
  public void showComplete() {
    StatusAction.super.showComplete();
  }

  public class ProgressChromeClient extends BrowserView.BrowserChromeClient {

    private ProgressChromeClient(BrowserView browser) {
      super(browser);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // Feeds the 0 to 100 load percentage straight into the progress bar.
      mProgressBar.setProgress(newProgress);
    }

    /**
     * Ignores page titles so the title from the intent stays in place.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }
  }

  public class PageViewClient extends BrowserView.BrowserViewClient {

    private PageViewClient() {
    }

    private void retryLoad(StatusLayout hint) {
      // Ignores the status layout argument and re-renders the stored markup.
      reloadFromInner(CommonRichTextActivity.this);
    }

    private void showErrorRetry() {
      CommonRichTextActivity.this.showError(this::retryLoad);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Hiding the bar also stops the timer task on its next run, and finishRefresh clears the
      // pull-to-refresh spinner.
      mProgressBar.setVisibility(View.GONE);
      mRefreshLayout.finishRefresh();
      CommonRichTextActivity.this.showComplete();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Posted to the activity's handler so the error layout, whose retry re-renders the markup,
      // is shown from the main thread.
      CommonRichTextActivity.this.post(this::showErrorRetry);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Timber.i("lll shouldOverrideUrlLoading url="+url);
      // Either fixed portal address opens the main screen and finishes this one, and the
      // superclass still decides the return value.
      if ("https://www.portal.example/m/".equals(url)||"https://www.portal-cn.example/m/".equals(url)){
        MainActivity.start(CommonRichTextActivity.this.getContext());
        CommonRichTextActivity.this.getActivity().finish();
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
  }
}
