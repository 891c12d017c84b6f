/*
 * Drives app updates from a JSON list cached under "data" by AppInfoUtil. showUpdateDialog stores
 * the context and latestUpdate in static fields and offers an optional or a forced update; on
 * confirm, it runs downloadApk on a new thread. downloadApk streams the APK to apkPath and posts
 * progress to handler, whose UpdateHandler reads the same static fields, and installApk then
 * launches the system installer. showInform separately shows at most one notice per calendar day,
 * remembered under "nowDate".
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.model.VersionInform;
import bt.xh.com.btdownloadcloud.model.VersionUpdate;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.DonateAct;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UpdateManager {
    /**
     * Set by showUpdateDialog and read by UpdateHandler for its dialogs and by openUrl, so
     * showUpdateDialog must run before any download messages arrive.
     */
    public static Context context;
    /**
     * Also read by UpdateHandler, openUrl and the download lambdas.
     */
    public static VersionUpdate latestUpdate;// 最新的版本信息
    /**
     * 更新apk存放路径
     */
    public static String apkPath = "/sdcard/BTDownloadCloud/apk/southwind.apk";// 路径地址
    /**
     * Created lazily by UpdateHandler on the first progress message and dismissed there.
     */
    public static LoadingDialog progressDialog;
    /**
     * Becomes 2 once the dialog exists and is reset to 1 on failure or completion.
     */
    public static int progress = 1;// 为1时表示进度对话框尚未创建

    public static int getProgress() {
        return progress;
    }

    public static int setProgress(int value) {
        progress = value;
        return progress;
    }

    public static int incrementProgress() {
        // The post-increment returns the old value, so it returns 1 while progress becomes 2.
        return progress++;
    }

    @SuppressLint("HandlerLeak")
    public static Handler handler = new UpdateHandler();

    public static boolean showUpdateDialog(final Context context) {
        UpdateManager.context = context;
        float localVersion;
        float newVersion;
        String message;
        String data = AppInfoUtil.getString("data");
        Type type;
        List<VersionUpdate> updates;
        if (StringUtils.isEmpty(data) || data == null) {
            // Returns false, with no dialog, when nothing is cached.
            return false;
        } else {
            type = new UpdateArrayListToken().getType();
            updates = JsonRegexUtil.gson.fromJson(data, type);
            latestUpdate = updates.get(0);
            // Turns the literal "/n" sequences in the server text into real line breaks.
            message = latestUpdate.getMessage().replaceAll("/n", "\n");
            String version = latestUpdate.getUpdate_version();
            newVersion = Float.parseFloat(version);
            localVersion = Float.parseFloat(AppInfoUtil.getVersionName());
        }

        if (newVersion > localVersion) {
            // is_update 0 gives a dialog whose confirm starts the download; 1 gives a
            // non-cancelable dialog whose cancel ends the process. Other values show nothing.
            if (latestUpdate.getIs_update() == 0) {
                DialogUtils.createCenteredDialog(context, true, true, message, "更新", "忽略", () -> {
                    // The download runs off the UI thread because downloadApk does blocking
                    // network and file I/O; installApk only follows a complete download.
                    Thread thread = new Thread(() -> {
                         if( downloadApk(latestUpdate.getUpdate_version_url(), apkPath, context)){
                               installApk(context,apkPath);
                         }
                    });
                    thread.start();
                }).show();
            } else if (latestUpdate.getIs_update() == 1) {
                CommonDialog dialog = DialogUtils.createDmDialog(context, true, true, message, "更新", "忽略", () -> {
                    Thread thread = new Thread(() -> {
                        if( downloadApk(latestUpdate.getUpdate_version_url(), apkPath, context)){
                            installApk(context,apkPath);
                        }
                    });
                    thread.start();
                }, () -> {
                    // cancel exit
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }, false);
                dialog.setCancelable(false);
                dialog.show();
            }
            // Returns true whenever a newer version exists, even if is_update matches neither
            // case.
            return true;
        }
        return false;
    }

    /**
     * 下载新版本apk文件，返回是否完整下载；下载不完整时删除文件
     */
    public static boolean downloadApk(String downloadUrl, String filepath, Context context) {
        int updateTotalSize = 0;
        long totalSize = 0L;
        // downloadCount holds the last percentage reported and starts at 0.
        int downloadCount = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File apkDir = new File(FileCommon.APK_DOWNLOAD_FOLDER);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
            File apkFile = new File(filepath);
            // The file is created before any network access; a permission failure here reaches the
            // outer catch, where the message is checked for "permission".
            apkFile.createNewFile();
            boolean sendFailed = false;
            boolean downSuccess;
            try {
                URL url = new URL(downloadUrl);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                httpConnection.setConnectTimeout(20000);
                httpConnection.setReadTimeout(120000);
                // getContentLength gives -1 when the server sends no length; the completion check
                // below then fails and the file is deleted.
                updateTotalSize = httpConnection.getContentLength();
                // Only a 404 is rejected explicitly before the stream is opened.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new Exception("fail!");
                }
                is = httpConnection.getInputStream();
                // Opening with false truncates any earlier partial file instead of appending to
                // it.
                fos = new FileOutputStream(apkFile, false);
                byte[] buffer = new byte[4096];
                int readsize = 0;
                while ((readsize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    totalSize += readsize;
                    // 为了防止频繁的通知导致应用吃紧，百分比增加1才通知一次
                    if (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
                        downloadCount = Math.max(downloadCount + 1, (int) (totalSize * 100 / updateTotalSize) - 1);
                        // 更新进度
                        try {
                            // 向主线程发送消息，主线程更新界面
                            Message message = new Message();
                            message.what = 2;
                            message.obj = downloadCount;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A message with what 1 makes UpdateHandler dismiss the dialog and
                            // open the URL in a browser instead.
                            handler.sendEmptyMessage(1);
                            sendFailed = true;
                            break;
                        }
                    }
                }
            } finally {
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                // Success requires a known length and exactly that many bytes written; anything
                // else deletes the file, so installApk never receives a partial APK.
                downSuccess = updateTotalSize > 0 && updateTotalSize == totalSize;
                if (!downSuccess)// 加入失败删除
                {
                    new File(filepath).delete();
                }
            }
            // Checked after the finally block, so the file cleanup above still runs.
            if (sendFailed) {
                return false;
            }
            return downSuccess;
        } catch (Exception e) {
            // String.valueOf guards against a null message. Permission errors get a toast, and
            // other failures fall back to the browser path through message 1.
            if (String.valueOf(e.getMessage()).contains("permission")) {
                handler.post(() -> Toast.makeText(context, "权限不足，无法下载，请在系统设置中打开存储权限", Toast.LENGTH_LONG).show());
            } else {
                handler.sendEmptyMessage(1);
            }
            return false;
        }
    }

    public static void openUrl(String url, Context context) {
        // Shows a loading dialog over the app, then hands the URL to a browser through
        // ACTION_VIEW; the dialog can be cancelled only when the update is not forced.
        TextLoadingDialog loadDialog = DialogUtils.createLoadingDialog(context, latestUpdate.getMessage());
        loadDialog.setCancelable(latestUpdate.getIs_update() != 1);
        loadDialog.show();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * 下载后自动安装apk文件
     */
    public static void installApk(Context context, String filepath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 先获取是否有安装未知来源应用的权限
            context.getPackageManager().canRequestPackageInstalls();
        }
        try {
            File apkfile = new File(filepath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the installer shows where the APK was saved, so the user can
            // install it by hand.
            ToastUtil.showShortToast(context, "文件安装失败，需要您手动安装，文件保存位置：" + apkPath);
        }
    }

    public static String getLatestUrl() {
        String data = AppInfoUtil.getString("data");
        // Unlike the other readers, this catches parse failures and returns null. Gson returns
        // null for an empty string, so updates.get throws and the catch returns null.
        if (data != null) {
            try {
                Type type = new UpdateListToken().getType();
                List<VersionUpdate> updates = JsonRegexUtil.gson.fromJson(data, type);
                VersionUpdate latest = updates.get(0);
                return latest.getUpdate_version_url();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static void showInform(final Context context) {
        boolean isNewDay = true;
        String data = AppInfoUtil.getString("inform");
        VersionInform info = new VersionInform();
        if (data != null && !StringUtils.isEmpty(data)) {
            Type type = new InformArrayListToken().getType();
            List<VersionInform> informs = JsonRegexUtil.gson.fromJson(data, type);
            info = informs.get(0);
        }
        String message = info.getMessage();
        String lastDate = AppInfoUtil.getString("nowDate");
        Date date = new Date(); // 这里的date就是当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 这里是日期格式。也可以为"yyyy年-MM月-dd日-HH时mm分ss-秒"根据自己喜好
        String nowDate = sdf.format(date);
        // Compares yyyy-MM-dd strings, so the notice shows at most once per calendar day, however
        // many hours have passed.
        isNewDay = !nowDate.equals(lastDate) ? true : false;
        // An empty message or a same-day call returns before nowDate is written, so the day is
        // recorded only once a non-empty message passes this check.
        if (StringUtils.isEmpty(message) || !isNewDay) {
            return;
        }
        AppInfoUtil.putString("nowDate", nowDate);
        // A type_name of "string" shows a plain notice, and "donate" opens DonateAct on confirm;
        // other values show nothing.
        if (info.getType_name().equals("string")) {
            DialogUtils.createNamedDialog(context, message, "确定", "忽略", ()->{}).show();
        } else if (info.getType_name().equals("donate")) {
            DialogUtils.createNamedDialog(context, message, "确认", "拒绝", ()-> {
                context.startActivity(new Intent(context, DonateAct.class));
            }).show();
        }
    }


}
