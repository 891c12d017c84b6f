/*
 * Starts a view intent for a local file, typed by FileTypeUtil from its name, and wraps it in a
 * chooser so the user picks the app each time.
 */
package app.bt.cloud.core.support.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a downloaded file with the app the system offers for its type.
 */
public class FileOpenUtil {
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), FileTypeUtil.getMimeType(file.getName()));
        // The chooser is its own intent, so it needs its own new-task flag; without it a
        // non-activity context could not start it.
        context.startActivity(Intent.createChooser(intent, "打开文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
