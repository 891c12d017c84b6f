/*
 * Lists active downloads in a RecyclerView, one row per DlItemInfo. Each row's addTaskId is looked
 * up as a state-1 AddTaskInfo in DownloadTaskDao, and that record's task id is passed to
 * XLTaskHelper for live size, progress and status. Checked rows are tracked in checkedIds by
 * AddTaskInfo id rather than by list position. updateProgress saves a "size//progress" string
 * under "size_and_progress" plus the id, and bind reads it back for any row that is not
 * downloading. Taps open DlDetailAct, long presses show a delete dialog, and the status icon stops
 * or re-adds the task.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.TaskItemFactory;
import app.core.ToastUtil;
import app.core.VibrateUtil;
import app.dao.DownloadTaskDao;
import app.listener.DlInfoClickListener;
import app.listener.SelectedIdList;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.Date;
import java.util.List;

public class DlInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows. setData clears and refills this same list, so the list given to the
     * constructor must be mutable and stays shared with the caller.
     */
    public List<DlItemInfo> dataList;

    /**
     * When true, bind shows every row's checkbox; setShowCheck changes it and redraws.
     */
    public boolean showCheck = false;

    public boolean loading = false;

    public Context context;

    public LayoutInflater inflater;

    /**
     * Holds AddTaskInfo ids, not positions, so a checked row stays checked after rows are
     * reordered; bind tests it with contains.
     */
    public List<Integer> checkedIds = new SelectedIdList(this);

    public static List<Integer> getCheckedIds(DlInfoAdapter adapter) {
        return adapter.checkedIds;
    }

    public List<Integer> getCheckedIdList() {
        return checkedIds;
    }

    /**
     * Always clears first. With select true it adds the id of each row's state-1 record, one entry
     * per row; with false the selection ends empty. Either way every row is redrawn so the
     * checkboxes follow.
     */
    public void selectAll(boolean select){
        checkedIds.clear();
        if(select){
            for(DlItemInfo data : dataList){
                AddTaskInfo addTaskInfo = DownloadTaskDao.getInstance().getTaskByIdAndState(data.getAddTaskId(), 1);
                checkedIds.add(addTaskInfo.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void setShowCheck(boolean bShow){
        showCheck = bShow;
        notifyDataSetChanged();
    }

    public DlInfoAdapter(List<DlItemInfo> mData, Context context){
        dataList = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so anyone holding the
     * list sees the new rows.
     */
    public void setData(List<DlItemInfo> mData){
        dataList.clear();
        dataList.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_lv_info_item, parent, false);
        return new DlInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DlInfoViewHolder viewHolder = (DlInfoViewHolder)holder;
        viewHolder.bind(position);
        // A new long-click listener is attached on every bind. It reads getLayoutPosition when
        // pressed, not the bound position, so a row that moved since binding still maps to its
        // current data. The context is cast to Activity for the 50 ms vibration, so the adapter
        // needs an Activity context.
        holder.itemView.setOnLongClickListener(v -> {
            VibrateUtil.vibrate((Activity) context,50);
            //获取长按view对应的位置
            final int position1=holder.getLayoutPosition();
            DlItemInfo dlItemInfo = dataList.get(position1);
            AddTaskInfo mAddTaskInfo = DownloadTaskDao.getInstance().getTaskById(dlItemInfo.getAddTaskId());
            TaskItemFactory.showDeleteDialog(context, mAddTaskInfo, dlItemInfo);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Uses the same progress formula as bind: 30 of 120 downloaded gives 3000 / 120 = 25. A result
     * of 0 is not stored, so an earlier saved value is not overwritten by a zero. The
     * "size//progress" format must match the split in bind.
     */
    public static void updateProgress(DlItemInfo itemInfo){
        AddTaskInfo addTaskInfo = DownloadTaskDao.getInstance().getTaskByIdAndState(itemInfo.getAddTaskId(), 1);
        XLTaskInfo taskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
        //下载进度
        int progress = 0;
        // An unknown file size of 0 would divide by zero, so progress stays 0 instead.
        if (taskInfo.mFileSize != 0) {
            progress = (int) (taskInfo.mDownloadSize * 100 / taskInfo.mFileSize);
        }
        if(progress!=0){
            Log.e(itemInfo.getAddTaskId()+"----->",itemInfo.getSize()+"//"+progress);
            AppInfoUtil.putString("size_and_progress"+itemInfo.getAddTaskId(),itemInfo.getSize()+"//"+progress);
            Log.e("size_and_progress",new Date().toLocaleString());
        }
    }

    /**
     * Inner, not static, so bind can reach dataList, checkedIds, showCheck and context.
     */
    public class DlInfoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Gives code that holds only the holder a path to the enclosing adapter.
         */
        public final DlInfoAdapter adapter = DlInfoAdapter.this;

        public CheckBox checkBox;
        public NumberProgressBar progressBar;
        public RelativeLayout container;
        public TextView nameText;
        public TextView speedText;
        public TextView sizeText;
        public ImageView statusIcon;
        public TextView stateText;

        public DlInfoViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.check_box);
            progressBar = view.findViewById(R.id.progress_bar);
            container = view.findViewById(R.id.container);
            nameText = view.findViewById(R.id.name_text);
            speedText = view.findViewById(R.id.speed_text);
            sizeText = view.findViewById(R.id.size_text);
            statusIcon = view.findViewById(R.id.status_icon);
            stateText = view.findViewById(R.id.state_text);
        }

        public void bind(int position){
            // Reset first because a recycled view would otherwise keep the previous row's bar when
            // neither later branch sets it, for example a paused row with no saved value.
            progressBar.setProgress(0);
            DlItemInfo itemInfo = dataList.get(position);
            //根据任务Id获取对应的AddTaskInfo对象
            AddTaskInfo addTaskInfo = DownloadTaskDao.getInstance().getTaskByIdAndState(itemInfo.getAddTaskId(), 1);
            //根据下载id获取任务对象
            XLTaskInfo taskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
            //下载进度
            int progress = 0;
            if (taskInfo.mFileSize != 0) {
                progress = (int) (taskInfo.mDownloadSize * 100 / taskInfo.mFileSize);
            }
            if(showCheck){
                checkBox.setVisibility(View.VISIBLE);
            }else{
                checkBox.setVisibility(View.GONE);
            }
            if(checkedIds.contains(addTaskInfo.getId())){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            String stateLabel = "";
            //任务状态：0 等待，1 下载中，2 完成，3 失败
            switch (taskInfo.mTaskStatus) {
                case 0:
                    stateLabel = "等待下载";
                    break;
                case 1:
                    stateLabel = "下载中";
                    break;
                case 2:
                    stateLabel = "下载完成";
                    VibrateUtil.vibrate((Activity) context,500);
                    ToastUtil.showLongToast(context,"下载完成");
                    TaskItemFactory.completeTask(addTaskInfo, itemInfo);
                    break;
                case 3:
                    stateLabel = "下载失败";
                    break;
                default:
                    break;
            }
            stateText.setText(stateLabel);
            sizeText.setText("大小："+itemInfo.getSize());
            // Only a downloading row (status 1) shows live progress. The others fall back to the
            // saved "size//progress" string.
            if(taskInfo.mTaskStatus == 1){
                statusIcon.setImageResource(R.drawable.ic_pause);
                progressBar.setProgress(progress);
            }else {
                statusIcon.setImageResource(R.drawable.ic_play_arrow);
                String savedSizeAndProgress = AppInfoUtil.getString("size_and_progress"+itemInfo.getAddTaskId());
                if(!org.apache.commons.lang3.StringUtils.isEmpty(savedSizeAndProgress)){
                    // For "1.2GB//100" the split gives size "1.2GB" and progress 100. The state
                    // text then reads complete, and the saved size is also written back into
                    // itemInfo.
                    String[] split = savedSizeAndProgress.split("//");
                    Integer savedProgress = Integer.valueOf(split[1]);
                    if(savedProgress==100){
                        stateText.setText("下载完成");
                    }
                    progressBar.setProgress(savedProgress);
                    sizeText.setText("大小："+split[0]);
                    itemInfo.setSize(split[0]);
                }
            }
            nameText.setText(itemInfo.getFileName());
            speedText.setText(itemInfo.getSpeed());
            // Listeners are re-attached on every bind so they carry this row's AddTaskInfo rather
            // than one from the row this view showed before.
            bindActions(addTaskInfo);
        }

        public void bindActions(AddTaskInfo addTaskInfo){
            checkBox.setOnClickListener(new DlInfoClickListener(this,addTaskInfo));
            // Before DlDetailAct starts, "open_detail_type_125" is set to "download" and
            // "isShowDeleteBtn" to "show". DlRecordAdapter sends "Record" and "noShow" on the same
            // keys.
            container.setOnClickListener(v -> {
                Intent intent = new Intent(context, DlDetailAct.class);
                AppInfoUtil.putString("open_detail_type_125","download");
                Bundle bundle = new Bundle();
                bundle.putSerializable("mAddTaskInfo", addTaskInfo);
                intent.putExtra("b_data",bundle);
                intent.putExtra("isShowDeleteBtn","show");
                context.startActivity(intent);
            });
            statusIcon.setOnClickListener(v -> {
                // Status is read at click time, not bind time, so the toggle acts on the task's
                // current state. Only status 1 counts as running; every other status takes the
                // resume path.
                XLTaskInfo currentTaskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
                if (currentTaskInfo.mTaskStatus == 1) {
                    Log.e("downloadIv", "下载--->暂停"+addTaskInfo.getTaskId());
                    statusIcon.setImageResource(R.drawable.ic_play_arrow);
                    XLTaskHelper.getInstance().stopTask(addTaskInfo.getTaskId());
                } else {
                    statusIcon.setImageResource(R.drawable.ic_pause);
                    Log.e("downloadIv","暂停--->下载"+addTaskInfo.getTaskId());
                    try {
                        // Resuming adds a new torrent task. The returned id replaces the stored
                        // task id before the record is saved again. On failure the exception is
                        // printed, and the icon goes back to play.
                        long taskId = XLTaskHelper.getInstance().addTorrentTask(addTaskInfo.getTorrentPath(),addTaskInfo.getFileSavePath(),addTaskInfo.getDeselectIndexs());
                        addTaskInfo.setTaskId(taskId);
                        DownloadTaskDao.getInstance().addTask(addTaskInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        statusIcon.setImageResource(R.drawable.ic_play_arrow);
                    }
                }
            });
        }
    }


    /**
     * Plain row data. fileSize is read and written through getSize and setSize, and addTaskId is
     * the key used for DownloadTaskDao lookups.
     */
    public static class DlItemInfo {
        public String fileName;
        public String fileSize;
        public String speed;
        public int addTaskId;

        public int getAddTaskId() {
            return addTaskId;
        }

        public void setAddTaskId(int addTaskId) {
            this.addTaskId = addTaskId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getSize() {
            return fileSize;
        }

        public void setSize(String size) {
            this.fileSize = size;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }
    }

}
