/*
 * Every public method funnels into share. share wraps the URL in a web page object and a media
 * message that carries the title and description. It then sends one request through an API object
 * made with the app id from FcAppApplication. The public methods differ only in the thumbnail they
 * pass and the scene they send to.
 */
package app.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;

import com.talretix.control.FcAppApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat: the methods with a thumbnail send it to a chat, the ones with a scene
 * to the scene given (SendMessageToWX.Req.WXScene*).
 */
public final class ShareUtils {

    public static void shareToFriend(Context context, String title, String description, String url, @DrawableRes int thumb, String tag) {
        // WXSceneSession is the SDK's chat-session scene; all four thumbnail-taking variants end
        // up at this call.
        share(context, title, description, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareLink(Context context, String title, String description, String url, @DrawableRes int thumb, String tag) {
        // shareLink, shareWebPageToFriend and shareWebPageWithThumb add nothing over
        // shareToFriend.
        shareToFriend(context, title, description, url, thumb, tag);
    }

    public static void shareWebPageToFriend(Context context, String title, String description, String url, @DrawableRes int thumb, String tag) {
        shareToFriend(context, title, description, url, thumb, tag);
    }

    public static void shareWebPageWithThumb(Context context, String title, String description, String url, @DrawableRes int thumb, String tag) {
        shareToFriend(context, title, description, url, thumb, tag);
    }

    public static void shareToMoments(Context context, String title, String description, String url, int scene) {
        // A thumb of 0 tells share to skip the thumbnail, so these scene-based calls send only the
        // text and the link.
        share(context, title, description, url, 0, scene);
    }

    public static void shareToTimeline(Context context, String title, String description, String url, int scene) {
        share(context, title, description, url, 0, scene);
    }

    public static void shareLinkToCircle(Context context, String title, String description, String url, int scene) {
        share(context, title, description, url, 0, scene);
    }

    public static void shareWebPageToScene(Context context, String title, String description, String url, int scene) {
        share(context, title, description, url, 0, scene);
    }

    public static void shareWebPage(Context context, String title, String description, String url, int scene) {
        share(context, title, description, url, 0, scene);
    }

    private static void share(Context context, String title, String description, String url, int thumb, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        // Android resource ids are never 0, so 0 serves as "no thumbnail"; any other id is decoded
        // from the app's resources into a bitmap.
        if (thumb != 0) {
            message.setThumbImage(BitmapFactory.decodeResource(context.getResources(), thumb));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction string differ from one request to the next:
        // "webpage" followed by the current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // A new API object is created on every share, keyed by the app id from FcAppApplication.
        WXAPIFactory.createWXAPI(context, FcAppApplication.WX_APP_ID).sendReq(req);
    }
}
