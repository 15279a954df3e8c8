/*
 * Replaces Robolectric's CookieManager so that a URL also gets the cookies stored under each
 * parent domain of its host. getInstance lazily builds one shared store whose getCookie merges
 * these lookups. The Provider drops that store between tests, so cookies never carry over.
 */
package testsupport;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.shadows.ShadowCookieManager;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands for the device's WebView cookie store, its domain matching only: a cookie set for ".site.example" goes with
 * every host of that domain. Robolectric's store matches the other way round (a cookie's host must end with the host
 * asked for), so a page's URL would not get its domain's cookies. Registered in robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowDomainCookieManager extends ShadowCookieManager {

    /**
     * Created on the first getInstance call and set back to null by reset, so the next test gets a
     * new store.
     */
    private static CookieManager store;

    @Implementation
    protected static CookieManager getInstance() {
        if (store == null) {
            store = new RoboCookieManager() {
                @Override
                public String getCookie(String url) {
                    // A LinkedHashSet keeps first-seen order and drops a cookie that is found
                    // under both the host and a parent domain.
                    Set<String> cookies = new LinkedHashSet<>();
                    add(cookies, super.getCookie(url));
                    String host = url == null ? null : Uri.parse(url).getHost();
                    // each parent domain of the host, stopping before the last label
                    for (int dot = host == null ? -1 : host.indexOf('.'); dot >= 0 && host.indexOf('.', dot + 1) > 0;
                            dot = host.indexOf('.', dot + 1)) {
                        // For host a.b.site.example this looks up .b.site.example, then
                        // .site.example, and stops before .example because no dot follows it. A
                        // host with one dot or none looks up no parent.
                        add(cookies, super.getCookie(host.substring(dot)));
                    }
                    // Gives null rather than an empty string when no lookup found a cookie.
                    return cookies.isEmpty() ? null : String.join("; ", cookies);
                }
            };
        }
        return store;
    }

    private static void add(Set<String> cookies, String found) {
        if (found != null) {
            // Each piece is trimmed, so the same cookie from two lookups compares equal whatever
            // spacing each lookup returned.
            for (String cookie : found.split(";")) {
                cookies.add(cookie.trim());
            }
        }
    }

    @Resetter
    public static void reset() {
        store = null;
    }

    /** Runs the resetter between tests, as Robolectric does for its own shadows (listed in META-INF/services). */
    public static final class Provider implements ShadowProvider {

        @Override
        public void reset(ClassTracker classTracker) {
            ShadowDomainCookieManager.reset();
        }

        @Override
        public String[] getProvidedPackageNames() {
            // The provider names no packages and no shadows; it exists only for its reset hook.
            return new String[0];
        }

        @Override
        public Collection<Map.Entry<String, String>> getShadows() {
            return Collections.emptyList();
        }
    }
}
