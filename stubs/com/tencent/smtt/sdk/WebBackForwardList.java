/* Stand-in for the Tencent X5 SDK's WebBackForwardList (see WebView): hands on to the system one. */
package com.tencent.smtt.sdk;

public class WebBackForwardList {

    private final android.webkit.WebBackForwardList mList;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    public int getCurrentIndex() {
        return mList.getCurrentIndex();
    }

    public WebHistoryItem getCurrentItem() {
        return WebHistoryItem.of(mList.getCurrentItem());
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return WebHistoryItem.of(mList.getItemAtIndex(index));
    }
}
