/*
 * Lists finished download records in a RecyclerView. Selection lives on each RecordInfo's select
 * flag, not in the adapter. selectMode shows the checkboxes and disables each row's container,
 * which turns off its detail-opening click. A click on the row root goes to the optional
 * clickListener with the position stored in the view's tag. getSelectedIds gathers the addTaskIds
 * of selected records for the caller.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.dao.DownloadTaskDao;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.adapter.BtCollectAdapter;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class DlRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<RecordInfo> records;

    public boolean selectMode;

    public Context context;

    public LayoutInflater inflater;

    /**
     * Null unless the caller sets it; while null, row-root clicks do nothing.
     */
    public BtCollectAdapter.OnItemClickListener clickListener;

    public DlRecordAdapter(List<RecordInfo> mData, Context context){
        records = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<RecordInfo> mData){
        records.clear();
        records.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_lv_record_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(v);
        // The checkbox hide and the click listener are applied to view v, so they carry over to
        // the second holder built on the same v below.
        holder.checkBox.setVisibility(View.GONE);
        v.setOnClickListener(this::onItemClick);
        return new RecordViewHolder(v);
    }

    /**
     * The tag is the Integer position set in onBindViewHolder, so it reflects the row's position
     * at its last bind.
     */
    public void onItemClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setSelectMode(boolean isShow) {
        selectMode = isShow;
        notifyDataSetChanged();
    }

    /**
     * Marks every record selected; clearSelection is the matching way to deselect all.
     */
    public void selectAll() {
        for (RecordInfo record : records) {
            record.setSelect(true);
        }
        notifyDataSetChanged();
    }

    public boolean hasSelected() {
        for (RecordInfo r : records) {
            if (r.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flips each record's flag, so selected rows become unselected and the rest become selected.
     */
    public void invertSelection() {
        for (RecordInfo r : records) {
            if(r.isSelect()){
                r.setSelect(false);
            }else{
                r.setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (RecordInfo r : records) {
            if (r.isSelect()) {
                r.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns addTaskIds in list order; the list is empty when nothing is selected.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (RecordInfo r : records) {
            if (r.isSelect()) {
                ids.add(r.getAddTaskId());
            }
        }
        return ids;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Disabling the container in select mode turns off its detail click.
        viewHolder.updateEnabled();
        viewHolder.bind(position);
        holder.itemView.setTag(position);
        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        if (selectMode) {
            // The new listener is attached before setChecked. The programmatic check then writes
            // this row's own value back, rather than an old listener writing it onto the row the
            // view showed before. The listener captures the position at bind time.
            viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> records.get(position).setSelect(isChecked));
            viewHolder.checkBox.setChecked(records.get(position).isSelect());
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout container;
        public TextView nameText;
        public TextView timeText;
        public TextView sizeText;
        public CheckBox checkBox;

        public RecordViewHolder(View view){
            super(view);
            container = view.findViewById(R.id.container);
            nameText = view.findViewById(R.id.name_text);
            timeText = view.findViewById(R.id.time_text);
            sizeText = view.findViewById(R.id.size_text);
            checkBox = view.findViewById(R.id.check_box);
        }

        public void bind(int position){
            RecordInfo recordInfo = records.get(position);
            nameText.setText(recordInfo.getFileName());
            timeText.setText(recordInfo.getEndTime());
            // Strips any "大小：" already in the stored size, then adds it once. Both "大小：1.5GB" and
            // "1.5GB" display as "大小：1.5GB".
            sizeText.setText("大小："+recordInfo.getFileSize().replace("大小：",""));
            bindActions(recordInfo);
        }

        public void bindActions(RecordInfo recordInfo){
            // Logs a stat event, then loads the full AddTaskInfo by id so the detail screen gets
            // the whole record. It sets "open_detail_type_125" to "Record" and "isShowDeleteBtn"
            // to "noShow".
            container.setOnClickListener(v -> {
                StatService.onEvent(context,"click_record", "无", 1);
                Intent intent = new Intent(context, DlDetailAct.class);
                AppInfoUtil.putString("open_detail_type_125", "Record");
                Bundle bundle = new Bundle();
                AddTaskInfo mAddTaskInfo = DownloadTaskDao.getInstance().getTaskById(recordInfo.getAddTaskId());
                bundle.putSerializable("mAddTaskInfo", mAddTaskInfo);
                intent.putExtra("b_data",bundle);
                intent.putExtra("isShowDeleteBtn","noShow");
                context.startActivity(intent);
            });
        }

        /**
         * Container is enabled exactly when select mode is off.
         */
        public void updateEnabled() {
            if (!selectMode) {
                container.setEnabled(true);
            } else {
                container.setEnabled(false);
            }
        }

    }
}
