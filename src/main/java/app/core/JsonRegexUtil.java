/*
 * Regex and JSON helpers: findFirst compiles the pattern through matcher, advances it once through
 * noMatch and returns the first match. The shared Gson instance parses the update and inform
 * lists.
 */
package app.core;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析json和正则表达的辅助类
 */
public class JsonRegexUtil {
    public static String TAG = JsonRegexUtil.class.getSimpleName();

    public static String findFirst(String regex, String data) {
        Matcher m = matcher(regex, data);
        if (noMatch(m)) {
            // Returns null both when nothing matches and when the pattern is invalid, because
            // matcher returns null when compilation throws.
            return null;
        }
        return m.group();
    }

    public static Matcher matcher(String regex, String data) {
        Matcher m = null;
        try {
            m = Pattern.compile(regex).matcher(data);
        } catch (Exception e) {
        }
        return m;
    }

    public static boolean noMatch(Matcher m) {
        // find advances the matcher, so m.group afterwards reads that first match.
        return (m == null || !m.find());
    }

    public static Gson gson = new Gson();
}
