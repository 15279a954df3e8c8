/*
 * Starts other apps through intents: the dialer, a browser, specific installed packages and share
 * sheets, with the clipboard as a last resort. openInBrowser is the longest path. On matching
 * devices it tries a list of browser packages, elsewhere it uses the default handler, and when
 * starting fails it falls back to shareText and then copyToClipboard. isAppInstalled gates the
 * package-specific launchers, which show a toast instead of launching when the package is absent.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * intent 帮助类
 */
public class IntentUtils {


    //打电话
    public static void dial(Context context,String phoneNumber) {
        // 调起ACTION_DIAL系统拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed;
        // NEW_TASK lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 判断App是否安装
     *
     * @param packageName 包名
     * @return {@code true} yes, {@code false} no
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names count as not installed without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
            // and those count as installed. A missing package throws NameNotFoundException, which
            // gives false.
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //打开浏览器
    public static void openInBrowser(Context context,  String urlString){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            // NEW_TASK is needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 华为/荣耀设备特殊处理
            if (DeviceUtils.isHuaweiOrHonor()) {
                // 华为/荣耀优先使用华为浏览器或系统默认浏览器
                String[] huaweiBrowsers = {
                        "com.huawei.browser",           // 华为浏览器
                        "com.android.browser",          // 系统默认浏览器
                        "com.quark.browser",            // 夸克浏览器
                        "com.baidu.browser.apps",       // 百度浏览器
                        "com.UCMobile",                 // UC浏览器
                        "com.tencent.mtt",              // QQ浏览器
                        "com.chrome"                    // Chrome浏览器
                };

                // 尝试直接启动已安装的浏览器
                boolean browserFound = false;
                PackageManager pm = context.getPackageManager();

                // Tries each package in list order and starts the first one that resolves a
                // handler for the URL; a throw from one entry moves on to the next.
                for (String browserPkg : huaweiBrowsers) {
                    try {
                        // 设置指定包名
                        intent.setPackage(browserPkg);

                        // 检查应用是否安装
                        if (intent.resolveActivity(pm) != null) {
                            // If startActivity throws here, browserFound stays false and the loop
                            // goes on with the next package.
                            context.startActivity(intent);
                            browserFound = true;
                            break;
                        }
                    } catch (Exception ignored) {
                        // 该浏览器启动失败，继续尝试下一个
                    }
                }

                // 如果没有找到浏览器，使用系统选择器
                if (!browserFound) {
                    // The package has to be cleared; otherwise the chooser would stay limited to
                    // the last package tried, which resolved to nothing.
                    intent.setPackage(null); // 清除包名限制
                    Intent chooser = Intent.createChooser(intent, "选择浏览器打开");
                    context.startActivity(chooser);
                }
                // Returning here keeps these devices out of the standard path below.
                return;
            }

            // 标准处理（非华为设备）
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // 添加 category 提高兼容性
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                // The handler check ran before the categories were added, so the added categories
                // do not affect whether this start is attempted.
                context.startActivity(intent);
            } else {
                // Having no handler at all gives a toast rather than the share fallback, which
                // only runs on exceptions.
                Toast.makeText(context, "打开失败了，没有可打开的应用", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

            try {
                // Any exception, such as one from parsing or starting the activity, offers the URL
                // through the share sheet. If that also throws, the URL is copied to the
                // clipboard, and a second, longer toast follows copyToClipboard's own.
                shareText(context,urlString);
            }catch (Exception ce){
                ce.printStackTrace();
                copyToClipboard(context,urlString);
                Toast.makeText(context, "链接已复制到剪贴板，请在浏览器中粘贴访问", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 复制文本到剪贴板
    public static void copyToClipboard(Context context, String text) {
        // Replaces the current clipboard content with the text and confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("xdroid_copy", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    public static void openQqScan(Context context,String qqNumber) {
        // Launches only when the package is installed; otherwise a toast explains why nothing
        // opened.
        boolean isQQInstalled = isAppInstalled(context, "com.tencent.mobileqq");
        if (isQQInstalled) {
            Intent intent = new Intent();
            // The prefix is already percent-encoded because it is passed whole as the url query
            // value; qqNumber is appended as it is, without encoding.
            String qmUrl = "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
            qmUrl += qqNumber;
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="+qmUrl));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openQqGroupCard(Context context,String groupUin) {
        boolean isQQInstalled = isAppInstalled(context, "com.tencent.mobileqq");
        if (isQQInstalled) {
            // The group number goes straight into the query string of the custom-scheme URI.
            String qqGroupUrl = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin="+groupUin
                    +"&card_type=group&source=qrcode";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqGroupUrl)));
        } else {
            Toast.makeText(context, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(Context context,String url) {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Resolves a handler first, so a missing one shows a toast instead of throwing
        // ActivityNotFoundException.
        if(intent.resolveActivity(context.getPackageManager())!=null){
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"打开失败了，没有可打开的应用",Toast.LENGTH_SHORT).show();
        }
    }

    public static void openWeChat(Context context) {
        if (isAppInstalled(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            // The explicit component targets the package's launcher activity, and MAIN with
            // LAUNCHER starts it the way the home screen would.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "本机未安装微信应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareImage(Context context,Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        // The chooser lets the user pick the receiving app; the MIME type is always JPEG, whatever
        // the URI holds.
        context.startActivity(Intent.createChooser(intent, "分享图片"));

    }

    /**
     * Shares plain text with a fixed subject; openInBrowser uses this as its first fallback.
     */
    public static void shareText(Context context, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 主题
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, "分享");
        context.startActivity(chooser);

    }
    /**
     * 分享文本
     */
    public static void shareTextWithSubject(Context context,String dialogTitle,
                                            String subjectTitle, String shareText) {
        // Works like shareText, but the caller chooses both the chooser title and the subject.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subjectTitle);// 主题
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, dialogTitle);
        context.startActivity(chooser);
    }

}
