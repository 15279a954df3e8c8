/*
 * Checks isCrossDomainRedirect against the test server's own host: a path on it is no redirect, an
 * address on another host is one.
 */
package app.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

/** The redirect check the web screen's Back uses: a link on the page's own host is no redirect, another host's is. */
@RunWith(RobolectricTestRunner.class)
public class RedirectCheckerTest {

    @Test
    public void aLinkOnItsOwnHostIsNoRedirect() {
        String site = TestServer.reset().address();
        // The host is the address minus its scheme, so any port stays part of it.
        String host = site.substring("http://".length());
        assertFalse(RedirectChecker.isCrossDomainRedirect(site + "/m/list.html", host));
        assertTrue(RedirectChecker.isCrossDomainRedirect("https://other.example/m/", host));
    }
}
