/*
 * A fixed extension list decides whether a file name counts as video.
 */
package app.core;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells video files by their extension: they can be played, and a no-video channel leaves them
 * out.
 */
public class FileNameFilter {
    public static final List<String> VIDEO_TYPES = Arrays.asList(
            "mp4", "mkv", "avi", "rmvb", "rm", "flv", "wmv", "mov", "3gp", "ts", "mpg", "mpeg", "m4v", "webm");

    public static boolean isVideo(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return false;
        }
        // The text after the last dot is lower-cased, so "Movie.MKV" matches "mkv" and "a.tar.mp4"
        // matches by "mp4". A name ending in a dot gives "", which is false.
        return VIDEO_TYPES.contains(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }
}
