/*
 * Runs a manual update check. It reads the cached JSON list stored under "data" in AppInfoUtil,
 * parses it with Gson and compares the first entry's version with the installed version name as
 * floats. It then either opens UpdateManager's dialog or shows a toast saying there is nothing
 * new.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import bt.xh.com.btdownloadcloud.model.VersionUpdate;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 检查是否有更新
 */
public class UpdateChecker {
    public static void checkUpdate(Context context) {
        String data = AppInfoUtil.getString("data");
        if (StringUtils.isEmpty(data) || data == null) {
            Toast.makeText(context, "没有新版本", Toast.LENGTH_SHORT).show();
            return;
        }

        Type type = new UpdateListToken().getType();
        final List<VersionUpdate> updates = JsonRegexUtil.gson.fromJson(data, type);
        // The first list element is taken as the latest release.
        final VersionUpdate latest = updates.get(0);
        // Versions compare as floats, so "2.1" counts as newer than "2.05" because 2.1 > 2.05.
        float newVersion = Float.parseFloat(latest.getUpdate_version());
        float localVersion = Float.parseFloat(AppInfoUtil.getVersionName());
        if (newVersion > localVersion) {
            UpdateManager.showUpdateDialog(context);
        } else {
            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

}
