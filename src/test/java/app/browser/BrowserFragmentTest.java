package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talretix.control.x5tbs.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Job 14: the rules web tab, hosted here as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    private static final String RULES = "https://gf.portal.example/m/?notab=1";

    public static class Host extends AppActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {}

        @Override
        protected void initData() {}
    }

    @Test
    public void showsTheRulesPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BrowserFragment fragment = BrowserFragment.newInstance(RULES);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        X5WebView view = fragment.findViewById(R.id.wv_browser_view);
        ShadowWebView page = shadowOf((WebView) view.getView());
        assertEquals(RULES, page.getLastLoadedUrl());
        assertTrue(view.getSettings().getUserAgentString().endsWith("cabr_fire_app=web"));

        // logging out (-1) reloads the page and clears the cookies
        CookieManager.getInstance().setCookie("https://gf.portal.example/", "userid=7");
        view.loadUrl("https://gf.portal.example/m/list.html");
        LiveEventBus.get("refresh_rule_web_h5").post(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RULES, page.getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("https://gf.portal.example/"));

        // the shared address drops the tab flag
        page.pushEntryToHistory(RULES);
        fragment.getTitleBar().getRightView().performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他");
        Intent chooser = shadowOf(host).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\nhttps://gf.portal.example/m/?\n"));
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
