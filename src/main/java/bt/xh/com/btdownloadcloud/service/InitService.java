/*
 * Runs start-up work on a background worker: enqueue submits it as JobIntentService work, and
 * onHandleWork, like the nested IntentService, calls runInitTasks. That method triggers two HTTP
 * fetches whose results are stored in app preferences, then enters monitorDownloads, which polls
 * every second without end, so the work item never finishes normally.
 */
package bt.xh.com.btdownloadcloud.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;

import app.core.AppInfoUtil;
import app.core.DownloadNotifier;
import app.core.HttpManager;
import app.core.Logger;
import app.core.TaskItemFactory;
import app.dao.DownloadTaskDao;

import bt.xh.com.btdownloadcloud.ApplicationData;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;

import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import org.xutils.http.RequestParams;

import java.util.List;

public class InitService extends JobIntentService {
    public static void enqueue(Context context, Intent intent) {
        // JobIntentService expects every enqueue for this class to use the same job id, here
        // 10111.
        enqueueWork(context, InitService.class, 10111, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        BaseService.runInitTasks(intent);
    }

    public static class BaseService extends IntentService {

        public BaseService() {
            super("initservice");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void onHandleIntent(@Nullable Intent intent) {
            BaseService.runInitTasks(intent);
        }

        public static boolean initialized = false;

        public static void runInitTasks(Intent intent) {
            // The catch only covers failures before the polling loop starts; once inside
            // monitorDownloads, errors are handled by the loop itself and this method does not
            // return.
            try {
                fetchSearchData();
                fetchSysConfig();
                monitorDownloads();
            } catch (Exception e) {
                Logger.getInstance().logError(e);
            }
        }

        /**
         * fetch search data
         */
        public static void fetchSearchData() {
            RequestParams xParams = HttpManager.getInstance().buildTimedParams("http://203.0.113.1:8080/app-0.0.1-SNAPSHOT/get/getnewsearch");
            // The callback stores the raw response data under search_data_new_list; nothing here
            // parses it.
            HttpManager.getInstance().fetchQuietly(xParams, result -> AppInfoUtil.putString("search_data_new_list", result.getData()));
        }

        /**
         * fetch system configs
         */
        public static void fetchSysConfig() {
            RequestParams xParams = HttpManager.getInstance().buildTimedParams("http://203.0.113.1:8080/app-0.0.1-SNAPSHOT/syscof/getsysdata");
            xParams.addBodyParameter("sys_key", "no_video");
            // The sys_key body parameter selects the config entry, and the result is stored under
            // a key ending in that same no_video name.
            HttpManager.getInstance().fetchQuietly(xParams, result -> AppInfoUtil.putString("sys_cof_data_no_video", result.getData()));
        }

        public static void monitorDownloads() {
            while (true) {
                try {
                    // Sleeping first means the first check happens a second after entry; an
                    // InterruptedException is caught below like any other error, so an interrupt
                    // does not end the loop.
                    Thread.sleep(1000);
                    List<AddTaskInfo> activeTasks = DownloadTaskDao.getInstance().getTasksByState(1);
                    if (activeTasks == null) continue;
                    for (AddTaskInfo addTaskInfo : activeTasks) {
                        @SuppressLint("RestrictedApi") XLTaskInfo taskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
                        // For each task whose engine status is 2, a notifier is shown and
                        // completion is attempted; if getTaskInfo returns null this line throws,
                        // and the catch abandons the remaining tasks of this pass until the next
                        // tick.
                        if (taskInfo.mTaskStatus == 2) {
                            DownloadNotifier.show(ApplicationData.appContext);
                            DlInfoAdapter.DlItemInfo itemInfo = TaskItemFactory.createItem(addTaskInfo);
                            if (!itemInfo.equals("< 1KB")) TaskItemFactory.completeTask(addTaskInfo, itemInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
