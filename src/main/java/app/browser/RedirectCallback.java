/*
 * Single-method callback that receives a URL through onRedirect.
 */
package app.browser;

public interface RedirectCallback {
    void onRedirect(String url);
}
