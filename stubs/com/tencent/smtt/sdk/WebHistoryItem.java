/* Stand-in for the Tencent X5 SDK's WebHistoryItem (see WebView): hands on to the system one. */
package com.tencent.smtt.sdk;

public class WebHistoryItem {

    private final android.webkit.WebHistoryItem mItem;

    private WebHistoryItem(android.webkit.WebHistoryItem item) {
        mItem = item;
    }

    static WebHistoryItem of(android.webkit.WebHistoryItem item) {
        return item == null ? null : new WebHistoryItem(item);
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    public String getTitle() {
        return mItem.getTitle();
    }
}
