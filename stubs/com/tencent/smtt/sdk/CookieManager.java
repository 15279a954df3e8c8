/* Stand-in for the Tencent X5 SDK's CookieManager (see WebView): hands on to the system CookieManager. */
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private static android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        system().removeAllCookies(callback == null ? null : callback::onReceiveValue);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        system().removeSessionCookies(callback == null ? null : callback::onReceiveValue);
    }

    public void removeAllCookie() {
        removeAllCookies(null);
    }

    public void removeSessionCookie() {
        removeSessionCookies(null);
    }

    public void flush() {
        system().flush();
    }
}
