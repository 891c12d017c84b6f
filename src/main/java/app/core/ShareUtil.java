/*
 * Android text-sharing helpers: shareText wraps the text in an ACTION_SEND chooser, and
 * extractShareUrl pulls the link back out of a shared message of the fixed form built around these
 * markers.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {

    public static void shareText(final Context context, String text) {
        // 每次分享操作只需要创建一个Intent
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        // FLAG_ACTIVITY_NEW_TASK让系统在新的任务中启动Activity
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置FLAG_GRANT_READ_URI_PERMISSION，授权操作内容URI的读权限，接收方才可以查看内容URI所引用的内容
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "分享文件"));
    }

    public static String extractShareUrl(String shareData) {
        try {
            if (shareData.startsWith("分享一个很棒的资源给你")) {
                // The start index sits on the "wind?:" prefix, so the returned link keeps the
                // prefix.
                int start = shareData.indexOf("wind?:");
                int end = shareData.indexOf("复制url打开疾风bt即可添加下载啦");
                // If either marker is missing, indexOf gives -1 and substring throws; the catch
                // turns that into null. Null input and text without the greeting also give null.
                return shareData.substring(start, end).trim();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return null;
    }

}
