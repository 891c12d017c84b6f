/*
 * Turns a file name into its lower-case extension, that into a MIME type, and that into a display
 * category. getFileType builds on getMimeType, which builds on getExtension, so the torrent case
 * and the wildcard fallback carry through to the category.
 */
package app.bt.cloud.core.support.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File kinds by extension, for the detail list and for opening files.
 */
public class FileTypeUtil {

    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The last dot decides, so "a.tar.gz" gives "gz". A name without a dot, or one ending in a
        // dot, gives "". Locale.ROOT keeps "MKV" as "mkv" whatever the device locale is.
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The MIME type, or the wildcard type when the extension is unknown.
     */
    public static String getMimeType(String fileName) {
        String ext = getExtension(fileName);
        // Handled before the system map, so the torrent type is fixed whatever that map holds;
        // getFileType compares against this exact string.
        if (ext.equals("torrent")) {
            return "application/x-bittorrent";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "*/*" : mime;
    }

    public static String getFileType(String fileName) {
        String mime = getMimeType(fileName);
        if (mime.startsWith("video/")) {
            return "视频";
        } else if (mime.startsWith("audio/")) {
            return "音频";
        } else if (mime.startsWith("image/")) {
            return "图片";
        } else if (mime.startsWith("text/") || mime.contains("pdf") || mime.contains("msword") || mime.contains("officedocument")) {
            return "文档";
        } else if (mime.equals("application/x-bittorrent")) {
            return "种子";
        } else if (mime.contains("zip") || mime.contains("rar") || mime.contains("7z") || mime.contains("tar")) {
            return "压缩包";
        } else if (mime.equals("application/vnd.android.package-archive")) {
            return "安装包";
        }
        return "其他";
    }
}
