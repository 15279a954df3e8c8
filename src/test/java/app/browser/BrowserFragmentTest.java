/*
 * Checks the browser tab fragment hosted in a plain activity: its first load and user agent, a
 * logout event that reloads the start address and clears cookies, the shared text, and the style
 * script built from cached values.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.hjq.demo.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talretix.control.ContentKit;
import com.talretix.control.ui.AccountTests;
import com.talretix.control.x5tbs.X5WebView;

import app.util.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 14: the rules web tab, hosted here as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    private static final String RULES = "https://gf.alphasite.example/m/?notab=1";

    @Test
    public void showsTheRulesPage() {
        BrowserFragment fragment = BrowserFragment.newInstance(RULES);
        ContentKit.Host host = ContentKit.host(fragment);
        X5WebView view = fragment.findViewById(R.id.wv_browser_view);
        // The shadow of the platform WebView behind the X5 view records the last address loaded.
        ShadowWebView page = shadowOf((WebView) view.getView());
        assertEquals(RULES, page.getLastLoadedUrl());
        assertTrue(view.getSettings().getUserAgentString().endsWith("cabr_fire_app=web"));

        // logging out (-1) reloads the page and clears the cookies
        CookieManager.getInstance().setCookie("https://gf.alphasite.example/", "userid=7");
        // Leaving the start address first makes the later reload back to it observable.
        view.loadUrl("https://gf.alphasite.example/m/list.html");
        LiveEventBus.get("refresh_rule_web_h5").post(-1);
        AccountTests.idle();
        assertEquals(RULES, page.getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("https://gf.alphasite.example/"));

        // the shared address drops the tab flag
        page.pushEntryToHistory(RULES);
        fragment.getTitleBar().getRightView().performClick();
        AccountTests.textInDialog("其他").performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The address must come out with the tab parameter removed but its "?" kept, on a line of
        // its own.
        assertTrue(text, text.contains("\nhttps://gf.alphasite.example/m/?\n"));
    }

    /** The style a page reported goes to the next page as script strings, each character kept. */
    @Test
    public void theStyleScriptQuotesThePagesValues() {
        CacheStore.getInstance().putStringNoExpire("curSize", "16");
        CacheStore.getInstance().putStringNoExpire("curStyle", "夜间'护眼");
        // Size comes before style, each in double quotes, so the single quote inside the style
        // passes through unescaped.
        assertEquals("javascript:app_setStyle(\"16\",\"夜间'护眼\")", BrowserFragment.newInstance(RULES).getStyleScript());
    }
}
