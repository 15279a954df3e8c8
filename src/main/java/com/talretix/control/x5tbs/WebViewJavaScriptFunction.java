/*
 * One-method callback interface that receives a String tag on each call.
 */
package com.talretix.control.x5tbs;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
