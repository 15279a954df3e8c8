package com.dorvenia.net.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录及分享回调
 */
public final class WXEntryActivity extends WXCallbackActivity {
}
