/*
 * Shows the stored download tasks and keeps their rows updated. On setup it registers with
 * EventBus and sets every stored task's id to 0. It then resets the DownloadStateDao states and
 * sends message 1 to a DownloadRefreshHandler that holds this fragment. loadDownloadList reads
 * tasks with state 1 and builds rows from the torrent name plus live size and speed from
 * XLTaskHelper; it runs again on resume and whenever the fragment is shown. Tasks arriving by
 * EventBus are stored with state 1, and deleting stops and cancels the checked tasks.
 */
package bt.xh.com.btdownloadcloud.ui.fg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AppInfoUtil;
import app.core.TorrentManager;
import app.core.VipService;
import app.dao.DownloadStateDao;
import app.dao.DownloadTaskDao;
import app.dao.RecordDao;
import app.download.handlers.DownloadRefreshHandler;
import app.download.handlers.HelpClickListener;
import app.download.handlers.SearchClickListener;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.MessageEvent;
import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;
import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseFragment;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFg extends BaseFragment {
    @BindView(R.id.fg_download_hint_lin)
    public LinearLayout mHintLin;
    @BindView(R.id.fg_download_rv)
    public RecyclerView mRv;
    @BindView(R.id.mSearchLin)
    public LinearLayout mSearchLin;
    @BindView(R.id.mHelpLin)
    public LinearLayout mHelpLin;
    public DlInfoAdapter adapter;

    public DlInfoAdapter getAdapter() {
        return adapter;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new DownloadRefreshHandler(this);

    /**
     * These static accessors let code that holds a DownloadFg reach its handler and run
     * loadDownloadList.
     */
    public static Handler getHandler(DownloadFg fg) {
        return fg.handler;
    }

    public static void refreshList(DownloadFg fg) {
        fg.loadDownloadList();
    }


    @Override
    public int getLayoutId() {
        return R.layout.cm_fragment_download;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Tapping the empty-list hint logs an open_search_new statistics event with type
        // downloadfg through StatService, then opens SearchAct.
        mHintLin.setOnClickListener(v -> {


            HashMap<String,String> map=new HashMap<>();
            map.put("type","downloadfg");
            StatService.onEvent(getContext(), "open_search_new", "无", 1, map);


            Intent intent = new Intent(getContext(), SearchAct.class);
            startActivity(intent);
        });
        mSearchLin.setOnClickListener(new SearchClickListener(this));

        mHelpLin.setOnClickListener(new HelpClickListener(this));
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // The fragment registers here and unregisters in onDestroy, so showDownloadInfo gets
        // events only between those two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initPresenter() {
        // Task ids and states are reset before message 1 is sent, so the handler's first run
        // already sees the reset data.
        resetAllTasks();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mHintLin is null until binding, so neither this nor onResume loads the list before the
        // views exist.
        if(!hidden&&mHintLin!=null)
        loadDownloadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mHintLin!=null)
        loadDownloadList();
    }

    public final void resetAllTasks() {
        List<AddTaskInfo> allTasks = DownloadTaskDao.getInstance().getAllTasks();
        // A null task list returns before resetStates, so in that case the DownloadStateDao states
        // are left as they were.
        if (allTasks == null) return;
        for (AddTaskInfo addTaskInfo : allTasks) {
            addTaskInfo.setTaskId(0);
            DownloadTaskDao.getInstance().updateTaskId(addTaskInfo);
        }
        DownloadStateDao.getInstance().resetStates();
    }

    public final void loadDownloadList() {
        try {
            List<DlInfoAdapter.DlItemInfo> itemInfos;
            List<AddTaskInfo> downloadingTasks = DownloadTaskDao.getInstance().getTasksByState(1);
            // Only a null result shows the hint and hides the help row; any non-null list, even an
            // empty one, hides the hint and is turned into rows.
            if(downloadingTasks==null){
                mHintLin.setVisibility(View.VISIBLE);
                mHelpLin.setVisibility(View.GONE);
                itemInfos = new ArrayList<>();
            }else{
                mHintLin.setVisibility(View.GONE);
                mHelpLin.setVisibility(View.VISIBLE);
                itemInfos =buildItemInfos(downloadingTasks);
            }

            if (adapter == null) {
                adapter = new DlInfoAdapter(itemInfos, getContext());
                mRv.setLayoutManager(new LinearLayoutManager(getContext()));
                mRv.setAdapter(adapter);
            } else {
                adapter.setData(itemInfos);
            }

            // Progress is set for each row only after the adapter holds the list.
            for (DlInfoAdapter.DlItemInfo itemInfo : itemInfos) {
                DlInfoAdapter.updateProgress(itemInfo);
            }
        } catch (Exception e) {
            // An exception from the DAO, from building rows or from updateProgress is printed, and
            // the rest of this refresh is skipped.
            e.printStackTrace();
        }

    }


    public List<DlInfoAdapter.DlItemInfo> buildItemInfos(List<AddTaskInfo> addTaskInfos){
        List<DlInfoAdapter.DlItemInfo> result=new ArrayList<>();
        for (AddTaskInfo addTaskInfo : addTaskInfos) {
            DlInfoAdapter.DlItemInfo dlItemInfo=new DlInfoAdapter.DlItemInfo();
            dlItemInfo.setAddTaskId(addTaskInfo.getId());
            dlItemInfo.setFileName(TorrentManager.getInstance().getTorrentName(addTaskInfo.getTorrentPath()));
            // Live info is fetched from XLTaskHelper by the stored task id; its speed decides the
            // one-time count below, and its size and speed fill the row.
            XLTaskInfo taskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
            if(taskInfo.mDownloadSpeed>0){
                // The key is "download_add_id" plus the task's row id, read with default "w". The
                // first time a task has speed above 0, the key is still "w", so the id is saved
                // there and addFreeCount(1) runs. On later refreshes the value is no longer "w"
                // and nothing is added. For row id 7, the key download_add_id7 ends up holding
                // "7".
                String download_add_id = AppInfoUtil.getStringOrDefault("download_add_id" + addTaskInfo.getId(), "w");
                if(download_add_id.equals("w")){
                    Log.e("download_add_id",""+addTaskInfo.getId());
                    AppInfoUtil.putString("download_add_id" + addTaskInfo.getId(), "" + addTaskInfo.getId());
                    VipService.getInstance().addFreeCount(1);
                }
            }

            dlItemInfo.setSize(TorrentManager.getInstance().formatFileSize(taskInfo.mFileSize));
            // The speed text is the formatted speed with "/s" appended.
            dlItemInfo.setSpeed(TorrentManager.getInstance().formatSpeed(taskInfo.mDownloadSpeed)+"/s");
            result.add(dlItemInfo);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownloadInfo(MessageEvent messageEvent) {
        // Only messages whose text starts with showDownloadInfo are handled, and their object is
        // cast to AddTaskInfo. The task is stored first, and then its state is set to 1 under the
        // id that findTaskId returns for it.
        if (messageEvent.getMessage().startsWith("showDownloadInfo")) {
            AddTaskInfo addTaskInfo = (AddTaskInfo) messageEvent.getObj();
            DownloadTaskDao.getInstance().addTask(addTaskInfo);
            DownloadStateDao.getInstance().updateState(DownloadTaskDao.getInstance().findTaskId(addTaskInfo), 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean hasSelectedItems() {
        // Reads the adapter's checked ids, so the adapter must already exist; a null or empty list
        // means nothing is selected.
        List<Integer> checkedIds = adapter.getCheckedIdList();
        if(checkedIds==null||checkedIds.isEmpty()) return false;
        return true;
    }

    public void deleteSelected(boolean skipRecord) {
        List<Integer> checkedIds = adapter.getCheckedIdList();
        for (Integer addTaskId : checkedIds) {
            AddTaskInfo addTaskInfo = DownloadTaskDao.getInstance().getTaskById(addTaskId);
            // For each checked id, the engine task is stopped first and then the stored task is
            // cancelled in DownloadTaskDao.
            XLTaskHelper.getInstance().stopTask(addTaskInfo.getTaskId());
            DownloadTaskDao.getInstance().cancelTask(addTaskInfo);

            // When skipRecord is false, a RecordInfo is saved with the torrent name, the formatted
            // size from XLTaskHelper, the current local time and the checked id.
            if(!skipRecord) {
                //record join
                RecordInfo recordInfo=new RecordInfo();
                recordInfo.setFileName(TorrentManager.getInstance().getTorrentName(addTaskInfo.getTorrentPath()));
                //compute size with unit
                XLTaskInfo taskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
                recordInfo.setFileSize(TorrentManager.getInstance().formatFileSize(taskInfo.mFileSize));
                recordInfo.setEndTime(new Date().toLocaleString());
                recordInfo.setAddTaskId(addTaskId);
                RecordDao.getInstance().saveRecord(recordInfo);
            }
        }
        // The deleted ids leave the checked list, so a later delete does not include them.
        checkedIds.clear();
        loadDownloadList();
    }
}
