/*
 * Stand-in for the share/login module's UmengLogin (com.hjq.umeng; the Umeng SDK is not served):
 * the sign-in listener and the profile a platform would answer.
 */
package com.hjq.umeng;

public final class UmengLogin {

    private UmengLogin() {}

    public interface OnLoginListener {

        default void onStart(Platform platform) {}

        void onSucceed(Platform platform, LoginData data);

        default void onCancel(Platform platform) {}

        void onError(Platform platform, Throwable t);
    }

    public static final class LoginData {

        private final String mId;
        private final String mName;
        private final String mSex;
        private final String mToken;

        public LoginData(String id, String name, String sex, String token) {
            mId = id;
            mName = name;
            mSex = sex;
            mToken = token;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getSex() {
            return mSex;
        }

        public String getToken() {
            return mToken;
        }
    }
}
