/*
 * Writes a bitmap to a PNG file, and launches the app whose package is com.tencent.mm, telling the
 * user where the code was saved when that app is missing.
 */
package helper.media.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.core.Logger;
import app.core.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving a QR code picture and opening WeChat's scanner to read it.
 */
public class QrCodeUtils {

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        // Missing parent folders are created first; the result of mkdirs is ignored, so a failure
        // shows up as the IOException caught below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for lossless PNG; the result is compress's own success flag,
            // and the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.getInstance().logError(e);
            return false;
        }
    }

    /**
     * The saved code is then picked from the album in the scanner.
     */
    public static void openWeChatScan(Activity activity, String qrPath) {
        // Null when that package is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.showLongToast(activity, "未安装微信，二维码已保存在：" + qrPath);
            return;
        }
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        // setFlags replaces the launch intent's flags with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
