/*
 * Describes a request to data/launch/ that carries only the token; RootBean holds a code and a
 * LaunchBean with two image strings.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * Splash image.
 */
public final class LaunchImageApi implements IRequestApi {

    /**
     * The token is read once, at construction, not when the request is sent.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();

    @Override
    public String getApi() {
        return "data/launch/";
    }

    public static final class RootBean {
        private int code;
        private LaunchBean launch;

        public int getCode() {
            return code;
        }

        public LaunchBean getLaunch() {
            return launch;
        }

        /**
         * Serializable, so the two image strings can be passed on through Java serialization.
         */
        public static final class LaunchBean implements java.io.Serializable {
            private String img1;
            private String img2;

            public String getImg1() {
                return img1;
            }

            public String getImg2() {
                return img2;
            }
        }
    }
}
