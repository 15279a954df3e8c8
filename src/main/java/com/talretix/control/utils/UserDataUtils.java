/*
 * Holds login state and request tokens in a lazily created singleton. User info is read and
 * written through UserSession. The user token is built on first use from the current time in
 * seconds, encrypted by AesUtils under KEY, and cached until setUserToken replaces it.
 */
package com.talretix.control.utils;

import android.text.TextUtils;

import app.util.AesUtils;
import app.util.UserSession;

import com.talretix.control.http.model.UserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import timber.log.Timber;

public class UserDataUtils {

    public static final String SAVE_KEY_USER = "user_info";

    private String userToken ;
    public static final String KEY = "REPLACE_WITH_KEY";
    private String accessToken = "REPLACE_WITH_ACCESS_TOKEN" ;

    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, which gives lazy,
         * thread-safe creation.
         */
        private static UserDataUtils instance = new UserDataUtils();
    }

    private UserDataUtils() {
    }

    /**
     * 获取单例
     */
    public static UserDataUtils getInstance() {
        return SingletonHolder.instance;
    }

    //是否已登录
    public boolean isLogin() {
        // Each call without a user posts "login" on the "login_to_intercept" channel as well as
        // returning false.
        if (getUserInfo() == null) {
            //发出拦截命令
            LiveEventBus.get("login_to_intercept").post("login");
            return false;
        } else {
            return true;
        }
    }

    public UserInfo getUserInfo() {
        return UserSession.getInstance().getUserInfo();
    }

    public void setUserInfo(UserInfo userInfo) {
        UserSession.getInstance().setUserInfo(userInfo);
    }

    public String getUserToken() {

        // Null or empty forces regeneration, so after setUserToken(null) the next call builds a
        // new token.
        if (TextUtils.isEmpty(userToken)) {

            //获取当前时间戳,精确到秒
            long millis = System.currentTimeMillis() / 1000;
            //加密
            Timber.i("lll second="+millis);
            String encode = AesUtils.encrypt(String.valueOf(millis), KEY);
            //+号 = |
            String replace = encode.replace("+", "|");
            userToken = replace;

        }
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
