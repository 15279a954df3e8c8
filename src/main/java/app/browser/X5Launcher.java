/*
 * Acts as a LinkDialog listener bound to one URL and context. Cancel defers to the interface's
 * default handling, while confirm opens the stored URL through X5WebView.UrlLoader, passing the
 * dialog along.
 */
package app.browser;

import android.content.Context;

import com.talretix.control.x5tbs.X5WebView;

import com.hjq.base.BaseDialog;
import lib.common.ui.browser.LinkDialog;

/**
 *    desc   : X5浏览器
 */
public final class X5Launcher implements LinkDialog.OnListener {

    public final String url;
    public final Context context;

    public X5Launcher(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        LinkDialog.OnListener.super.onCancel(dialog);
    }

    @Override
    public final void onOpenUrl(BaseDialog dialog) {
        X5WebView.UrlLoader.open(this.url, context, dialog);
    }
}
