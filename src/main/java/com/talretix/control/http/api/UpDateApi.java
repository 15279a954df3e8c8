/*
 * Sends the token and the installed version name to data/update/. The reply is a RootBean whose
 * code says whether result describes a newer version. UpDateBean carries the offered version,
 * change text, download URL and two int flags.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.demo.other.ChannelProvider;
import com.hjq.http.config.IRequestApi;

/**
 * App update check: code 1 = a newer version in result.
 */
public final class UpDateApi implements IRequestApi {

    /**
     * The token is captured when the object is built.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();
    /** The installed version; the server answers code 1 only for a newer one. */
    private String version = ChannelProvider.getVersionName();

    @Override
    public String getApi() {
        return "data/update/";
    }

    public static final class RootBean {
        private int code;
        private UpDateBean result;

        /**
         * Check for 1 before reading getResult; any other code means result describes no newer
         * version.
         */
        public int getCode() {
            return code;
        }

        public UpDateBean getResult() {
            return result;
        }
    }

    /**
     * Every field keeps its default, 0 or null, when the reply omits it.
     */
    public static final class UpDateBean {
        private String version;
        private String content;
        private String url;
        private int status;
        private int appStore;

        /**
         * The offered version as text; nothing here compares it with the installed one.
         */
        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        /** 1 = the update is forced. */
        public int getStatus() {
            return status;
        }

        /** 1 = update through the app store. */
        public int getAppStore() {
            return appStore;
        }
    }
}
