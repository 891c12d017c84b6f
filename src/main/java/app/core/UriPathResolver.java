/*
 * A file uri gives its path directly. Any other uri is queried for its media DATA column.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a file or content uri handed in by another app into a file path.
 */
public class UriPathResolver {

    /**
     * null when the provider does not tell the file's path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor. A null cursor, no rows, a missing column or any
        // thrown exception all end in null; an exception is also logged.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            Logger.getInstance().logError(e);
        }
        return null;
    }
}
