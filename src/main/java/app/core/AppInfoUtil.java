/*
 * Static helpers over one private preferences file, reached through the application context that
 * ApplicationData sets, plus facts about the device and the app. getDeviceId uses the preferences
 * to keep a fallback id. getLatestVersion and isNoVideoChannel read JSON and config text stored
 * under the keys "data" and "sys_cof_data_no_video".
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import bt.xh.com.btdownloadcloud.ApplicationData;
import bt.xh.com.btdownloadcloud.common.global.ChannelCommon;
import bt.xh.com.btdownloadcloud.model.VersionUpdate;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * App-wide values: the "app_info" preferences and facts about the device and the app.
 */
public class AppInfoUtil {

    public static SharedPreferences prefs() {
        // Looked up again on every call. It needs ApplicationData.appContext to be set already;
        // while that is still null, this call throws.
        return ApplicationData.appContext.getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never written.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously, so the value is on disk before the call returns and later
        // reads see it even if the process ends right after.
        prefs().edit().putString(key, value).commit();
    }

    public static String getVersionName() {
        try {
            Context context = ApplicationData.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure of the package lookup gives the fixed name "1.0" instead of an
            // exception.
            return "1.0";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(ApplicationData.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Android id, or, where the device gives none, an id made once and kept.
     */
    public static String getDeviceId() {
        String id = getAndroidId();
        if (id == null || id.isEmpty()) {
            id = getString("device_id");
            if (id == null) {
                // A UUID without dashes has 32 hex digits; the first 16 are kept, the length of a
                // usual Android id. Storing it means every later call returns the same id.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                putString("device_id", id);
            }
        }
        return id;
    }

    /**
     * The text on the clipboard, or "" when there is none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // Only the first item is read. A missing clipboard service, no clip, an empty clip or a
        // non-text first item all give "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * The newest version from the stored update data, or an empty one when there is none.
     */
    public static VersionUpdate getLatestVersion() {
        String data = getString("data");
        if (data != null && !data.isEmpty()) {
            // The stored value is a JSON array of VersionUpdate and its first element is taken as
            // the newest, so the stored order decides. UpdateListToken gives Gson the generic list
            // type.
            List<VersionUpdate> list = JsonRegexUtil.gson.fromJson(data, new UpdateListToken().getType());
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return new VersionUpdate();
    }

    /**
     * The system config "no_video" lists, comma separated, the channels that must not offer video.
     */
    public static boolean isNoVideoChannel() {
        String channels = getString("sys_cof_data_no_video");
        // Example: stored "a,b" with channel "b" gives true, and no stored value gives false.
        // Entries are not trimmed, so "a, b" does not match "b".
        return channels != null && Arrays.asList(channels.split(",")).contains(ChannelCommon.channel);
    }
}
