/*
 * Decides whether a URL looks like a redirect, using three checks in order of cost. It first scans
 * the URL text for common redirect query parameters. Next, when a host is given, it checks whether
 * the URL points outside that host. Only if both fail does it send a real HEAD request and inspect
 * the response.
 */
package app.browser;

import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectChecker {

    /**
     * Sends a live HEAD request and returns true on a Location header or any 3xx status; any
     * exception, such as a malformed URL or I/O error, yields false.
     */
    private static boolean hasRedirectResponse(String redirectUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(redirectUrl).openConnection();
            conn.setRequestMethod("HEAD");
            // Without this the connection would follow the redirect, and the code would see the
            // final hop's status and headers instead of this one's.
            conn.setInstanceFollowRedirects(false);

            // 方式一：检查 Location 头部
            String location = conn.getHeaderField("Location");
            if (location != null) {
                return true;
            }

            // 方式二：检查响应状态码
            int statusCode =  conn.getResponseCode();
            if (statusCode >= 300 && statusCode <= 399) {
                return true;
            }
        }
        catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isRedirectUrl(String url) {
        // Passing a null host makes leavesHost false, so only the parameter scan and the HEAD
        // request decide.
        return isCrossDomainRedirect(url, null);
    }

    // 判断是否为重定向url
    public static boolean isCrossDomainRedirect(String url, String host) {

        boolean hasRedirectParam = false;
        boolean leavesHost = false;

        // Plain substring tests over the whole URL, so a match in the path counts too; a null url
        // throws here.
        hasRedirectParam =
                url.contains("redirect=")
                || url.contains("goto=")
                || url.contains("target=")
                || url.contains("url=http")
        ;

        // Compares the url past its scheme with host up to its first '/'. For example, "a.com/x" is
        // compared as "a.com".
        leavesHost = host != null && !url.replaceFirst("^[^:/]+://", "").startsWith(host.split("/")[0]);

        // Short-circuit order means the network request runs only when both string checks are
        // false.
        if (hasRedirectParam
                || leavesHost
                || hasRedirectResponse(url)
        ) {
            return true;
        }
        return false;
    }
}
