/*
 * Holds the app's shared constants and a few mutable globals, grouped into nested static holder
 * classes: device and build state, a service action name, HTTP content types and site, channel and
 * type codes, page addresses, request codes, event-bus event names and date patterns. None of it
 * runs logic. The non-final DeviceInfo and DatePattern fields can be overwritten by any code, so
 * readers see the empty, zero or initial values until something assigns them. Each UrlConfig
 * format string carries %s placeholders that callers fill in order.
 */
package app.config;

import android.os.Build;

public class AppConfig {
    /**
     * Process-wide state kept in plain static fields with no synchronization, so a write on one
     * thread has no guaranteed visibility on another. The final entries read android.os.Build
     * once, when this class is first initialized.
     */
    public static class DeviceInfo {
        public static String deviceId = "";
        public static String imsi = "";
        public static String androidId = "";
        public static String channel = "";
        public static int versionCode = 0;
        public static String appVersion = "";
        public static String BUILD_DATE = "180828";
        public static boolean debugMode = false;
        public static boolean logEnabled = false;
        public static String PLATFORM_TYPE = "99";
        public static int screenWidth = 0;
        public static int screenHeight = 0;
        public static String ipAddress = "";
        public static String userAgent = "";
        /**
         * Starts true and nothing in this class clears it, so any first-run behaviour depends on
         * other code resetting it.
         */
        public static boolean firstLaunch = true;
        public static final String OS_NAME = "android";
        /**
         * Captured at class initialization, so it holds the device's release string for the life
         * of the process.
         */
        public static final String OS_VERSION = Build.VERSION.RELEASE;
        public static final String DEVICE_MODEL = Build.MODEL;
        public static final String APP_DIR = "app";
        /**
         * This is the key under which a serial is stored or looked up, not a serial value itself.
         */
        public static final String SERIAL_NUMBER_KEY = "Unique_serial_number";//序列号
    }

    public static class ServiceAction {
        /**
         * Intent action string; a service receives intents sent with it only if its intent filter
         * declares exactly the same action.
         */
        public static final String ACTION_NAME = "FreehyService.action";
    }

    /**
     * Content types for JSON and multipart request bodies, plus short site, channel and numeric
     * type codes. The codes are opaque values sent or compared as they stand, so any change must
     * be matched by whatever reads them.
     */
    public static class HttpConstants {
        public static final String JSON_CONTENT_TYPE = "application/json;charset=utf-8";
        public static final String MULTIPART_CONTENT_TYPE = "multipart/form-data;charset=utf-8";
        public static final String SITE_GF = "gf";
        public static final String SITE_TT = "tt";
        public static final String SITE_B = "b";
        public static final String SITE_V = "v";
        public static final String CHANNEL_57 = "57";
        public static final String CHANNEL_38 = "38";
        public static final String CHANNEL_19 = "19";
        public static final int TYPE_ID_86 = 86;
        public static final int TYPE_ID_1276 = 1276;
        public static final int TYPE_ID_1277 = 1277;
        public static final int TYPE_ID_1251 = 1251;
        public static final int TYPE_ID_1184 = 1184;
    }

    /**
     * Page addresses. Plain constants are loaded as they are, while each *_FORMAT_URL needs
     * String.format with one argument per %s, in order. Most member pages take the user id and
     * then the password, and CHAT_FORMAT_URL takes a third argument.
     */
    public static class UrlConfig {
        public static final String MIRROR_URL = "http://www.mirror.example/d/m/";
        public static final String CAPTCHA_URL = "https://idata.portal.example/v1/data/captcha/captcha.gif";
        public static final String MY_TOPIC_FORMAT_URL = "https://b.portal.example/member/app/my_topic/?userid=%s&pwd=%s";
        public static final String APP_ADD_URL = "https://b.portal.example/member/app_add.aspx";
        public static final String ZL_NEWS_URL = "http://m.zl.portal.example/news/401.html";
        public static final String APP_ASK_URL = "https://b.portal.example/member/app_ask.aspx";
        public static final String ADD_FORMAT_URL = "https://b.portal.example/member/app/add/?userid=%s&pwd=%s";
        public static final String MY_ARTICLE_FORMAT_URL = "https://b.portal.example/member/app/my_article/?userid=%s&pwd=%s";
        public static final String ASK_FORMAT_URL = "https://b.portal.example/member/ask.aspx?id=%s";
        public static final String ASK_LIST_FORMAT_URL = "https://b.portal.example/member/app/ask/?userid=%s&pwd=%s";
        public static final String QUESTION_FORMAT_URL = "https://b.portal.example/member/app/question/?userid=%s&pwd=%s";
        public static final String REPLY_FORMAT_URL = "https://b.portal.example/member/app/reply/?userid=%s&pwd=%s";
        public static final String REPLY_TO_ME_FORMAT_URL = "https://b.portal.example/member/app/reply_tome/?userid=%s&pwd=%s";
        public static final String PROFILE_FORMAT_URL = "https://b.portal.example/member/app/profile/?userid=%s&pwd=%s";
        public static final String MSG_FORMAT_URL = "https://b.portal.example/member/app/msg/?userid=%s&pwd=%s";
        public static final String RECYCLING_FORMAT_URL = "https://b.portal.example/member/app/recycling/?userid=%s&pwd=%s";
        public static final String USER_INDEX_FORMAT_URL = "https://b.portal.example/member/app/index/?userid=%s&pwd=%s";
        public static final String POINTS_FORMAT_URL = "https://b.portal.example/member/app/points/?userid=%s&pwd=%s";
        public static final String DRAFTS_FORMAT_URL = "https://b.portal.example/member/app/drafts/?userid=%s&pwd=%s";
        public static final String COLLECT_FORMAT_URL = "https://b.portal.example/member/app/collect/?userid=%s&pwd=%s";
        public static final String BOOKMARK_FORMAT_URL = "https://b.portal.example/member/app/bookmark/?userid=%s&pwd=%s";
        public static final String NOTEBOOK_FORMAT_URL = "https://b.portal.example/member/app/notebook/?userid=%s&pwd=%s";
        /**
         * Three arguments in order: the userid, pwd and fromid query values.
         */
        public static final String CHAT_FORMAT_URL = "https://b.portal.example/member/chat.aspx?userid=%s&pwd=%s&fromid=%s";
        /**
         * Two placeholders: keywords, then accesstoken. String.format does no escaping, so callers
         * must URL-encode the keywords themselves.
         */
        public static final String APP_SEARCH_FORMAT_URL = "https://gf.portal.example/m/app_search/?keywords=%s&accesstoken=%s&typeid=0";
        //空白页面URL
        public static final String EMPTY_PAGE_URL = "file:///android_asset/empty.html";
        //网络错误页面URL
        public static final String NETWORK_ERROR_PAGE_URL = "file:///android_asset/network.html";
        //隐私弹窗页面URL
        public static final String PRIVACY_PAGE_URL = "file:///android_asset/privacy.html";

        /**
         * BrowserFragment compares navigation targets to these two home addresses with equals, so
         * any change in scheme or trailing slash here stops that match.
         */
        public static final String MOBILE_HOME_URL = "https://www.portal.example/m/";
        public static final String MOBILE_HOME_CN_URL = "https://www.portal-cn.example/m/";
        public static final String APP_DOWNLOAD_URL = "https://www.portal.example/app/down/";
        public static final String B_MOBILE_URL = "https://b.portal.example/m/";
        public static final String RESET_PASSWORD_URL = "https://b.portal.example/m/app_reset_password/";
        public static final String DAYI_URL = "https://b.portal.example/dayi/m/";
        public static final String ZHUAN_URL = "https://b.portal.example/zhuan/m/";
        public static final String INDEX_URL = "https://b.portal.example/member/index.aspx?m=1";
        public static final String ZX_LIST_URL = "https://zx.portal.example/m/list.htm";
        public static final String ZX_MOBILE_URL = "https://zx.portal.example/m/";
        public static final String TK2020_URL = "https://tk2020.portal.example/m/";
        public static final String GF_BASE_URL = "https://gf.portal.example";
        public static final String GF_BACKUP_BASE_URL = "https://gf.backup.example";
        public static final String GF_HOME_URL = "https://gf.portal.example/m/?notab=1";
        public static final String GF_LIST_FORMAT_URL = "https://gf.portal.example/m/list-%s.htm";
        public static final String GF_TOPIC_FORMAT_URL = "https://gf.portal.example/m/topic-1277.htm?aid=%s";
        public static final String GF_ARTICLE_FORMAT_URL = "https://gf.portal.example/m/article-%s.htm";
        /**
         * Two placeholders: the article id, then the keywords.
         */
        public static final String GF_ARTICLE_SEARCH_FORMAT_URL = "https://gf.portal.example/m/article-%s.htm?keywords=%s";
        public static final String B_ARTICLE_FORMAT_URL = "https://b.portal.example/m/article-%s.htm";
        public static final String B_ARTICLE_ALT_FORMAT_URL = "https://b.portal.example/m/article-%s.htm";
        public static final String V_LIST_FORMAT_URL = "https://v.portal.example/m/list-%s.htm";
        public static final String B_LIST_FORMAT_URL = "https://b.portal.example/m/list-%s.htm";
        public static final String ZHENTI_URL = "https://zhenti.portal.example/m/";
        public static final String TK2020_DETAIL_FORMAT_URL = "https://tk2020.portal.example/m/d-%s.html";
        public static final String ZHENTI_DETAIL_FORMAT_URL = "https://zhenti.portal.example/m/d-%s.html";
        public static final String TK_URL = "https://tk.portal.example/m/";
        public static final String ALINK_TK_URL = "https://www.portal.example/alink/?url=https://tk.portal.example/m/";
        /**
         * Three placeholders in order: typeid, keywords and token.
         */
        public static final String GF_SEARCH_FORMAT_URL = "https://gf.portal.example/m/search.htm?typeid=%s&keywords=%s&token=%s";
    }

    /**
     * Request codes for starting login or registration for a result; they must stay distinct so a
     * result callback can tell the two apart.
     */
    public static class ResultCode {
        public static final int REQUEST_CODE_LOGIN = 500;
        public static final int REQUEST_CODE_REGISTER = 501;
    }

    /**
     * Channel keys for LiveEventBus. A poster and its observers meet only when they use the same
     * string, as BrowserFragment does with EVENT_CHANGE_USER_INFO and EVENT_USER_SILENT_LOGIN.
     */
    public static class EventNames {
        public static final String EVENT_LOGIN_TO_INTERCEPT = "login_to_intercept";
        public static final String EVENT_USER_SILENT_LOGIN = "user_silent_login";
        public static final String EVENT_CHANGE_USER_INFO = "change_user_info";
        public static final String EVENT_TOKEN_ERROR = "token_error_info";
        public static final String EVENT_SHOW_FOOTPRINT_NUM = "show_my_footprint_num";
        public static final String EVENT_REFRESH_RULE_WEB = "refresh_rule_web_h5";
        public static final String EVENT_REFRESH_PAGE = "refresh_page";
        public static final String EVENT_HOME_PAGE_RESUME = "home_page_resume";
    }

    /**
     * Date-format patterns, not final, so any code can replace them at runtime. DATE_TIME_PATTERN
     * puts a slash between date and time, whereas FILE_TIMESTAMP_PATTERN uses only digits and
     * dashes and adds milliseconds, so names made within the same second still differ.
     */
    public static class DatePattern {
        public static String DATE_TIME_PATTERN = "yyyy-MM-dd/HH:mm:ss";
        public static String FILE_TIMESTAMP_PATTERN = "yyyyMMdd-HHmmss-SSS";
        public static String SHORT_DATE_PATTERN = "yyMMdd";
    }

    public static class Placeholder {
    }
}
