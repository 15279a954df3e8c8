/*
 * Holds the logged-in user and the request token as a single instance, created eagerly by the
 * nested holder class. User info is cached in memory and persisted as JSON in the default
 * CacheStore without expiry. getUserInfo reloads it lazily while the field is null. isLoggedIn
 * also acts as a login gate by posting an event when no user is found, and generateToken encrypts
 * the current time once and reuses the result.
 */
package app.util;

import android.text.TextUtils;

import com.talretix.control.http.model.UserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.hjq.gson.factory.GsonFactory;
import timber.log.Timber;

public class UserSession {
    public static final String USER_INFO_KEY = "user_info";

    public static final String SIGN_KEY = "YOUR_AES_KEY_16B";

    public static UserSession getInstance(){
        return SessionHolder.getInstance();
    }

    public String getTokenValue() {
        return tokenValue;
    }

    private String tokenValue = "ylRZIlfexobIKAL/j7nnkA=";

    private UserInfo userInfo;

    /**
     * Reads storage only while the field is null; a blank or missing entry leaves it null, so the
     * next call reads storage again.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String userInfoIn = CacheStore.getInstance().getExpirableString(USER_INFO_KEY, null);
            if (!StringUtils.isBlank(userInfoIn)) {
                userInfo = GsonFactory.getSingletonGson().fromJson(userInfoIn, UserInfo.class);
            }
        }
        return userInfo;
    }

    private String cachedToken;
    /**
     * Encrypts the current Unix time in seconds with AesUtils and SIGN_KEY, then replaces each '+'
     * with '|'. The result is cached, so later calls return the same token until setCachedToken
     * sets it to null or empty.
     */
    public String generateToken() {

        if (TextUtils.isEmpty(cachedToken)) {
            String second = String.valueOf(System.currentTimeMillis() / 1000);
            Timber.i("lll second="+second);
            String encode = AesUtils.encrypt(second, SIGN_KEY);
            String token = encode.replace("+", "|");
            cachedToken = token;
        }

        return cachedToken;
    }

    /**
     * When there is no user, posts "login" on the login_to_intercept channel for subscribers to
     * react to, then returns false.
     */
    public boolean isLoggedIn() {
        if (getUserInfo() == null) {
            LiveEventBus.get("login_to_intercept").post("login");
            return false;
        }
        return true;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    /**
     * null removes the stored entry; otherwise the user is saved without expiry, so getUserInfo
     * can reload it after the in-memory field is lost.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (this.userInfo == null) {
            CacheStore.getInstance().remove(USER_INFO_KEY);
        } else {
            CacheStore.getInstance().putStringNoExpire(USER_INFO_KEY, GsonFactory.getSingletonGson().toJson(this.userInfo));
        }
    }

    public void setCachedToken(String cachedToken) {
        this.cachedToken = cachedToken;
    }

    public static class SessionHolder {
        private static UserSession INSTANCE = new UserSession();

        private SessionHolder() {
        }

        public static UserSession getInstance() {
            return INSTANCE;
        }
    }

    private UserSession() {
    }
}
