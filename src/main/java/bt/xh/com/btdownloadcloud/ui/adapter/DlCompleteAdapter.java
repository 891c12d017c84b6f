/*
 * RecyclerView adapter for finished downloads, with an optional multi-select mode. Selection is
 * stored as a flag on each CompleteInfo in completeList. selectAll, invertSelection and
 * clearSelection change those items and then redraw, and getSelectedTaskIds reads the flags back
 * as task ids. Outside select mode, tapping a row's layout stores "complete" under the
 * open_detail_type_125 key and opens DlDetailAct for that task. In select mode the layout is
 * disabled and each row's checkbox writes its own item's flag.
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
import bt.xh.com.btdownloadcloud.model.CompleteInfo;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class DlCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * This is the same list object passed to the constructor, so setData also changes the caller's
     * list.
     */
    public List<CompleteInfo> completeList;
    /**
     * May stay null, in which case onItemClick does nothing.
     */
    public BtCollectAdapter.OnItemClickListener listener;
    public boolean selectMode;

    public DlCompleteAdapter(List<CompleteInfo> mData, Context context) {
        this.completeList = mData;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * completeList is cleared before the copy, so mData must be a different list object; passing
     * completeList itself would leave it empty.
     */
    public void setData(List<CompleteInfo> mData) {
        completeList.clear();
        completeList.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dl_complete_view, parent, false);
        CompleteViewHolder holder = new CompleteViewHolder(v);
        holder.selectBox.setVisibility(View.GONE);
        v.setOnClickListener(this::onItemClick);

        return new CompleteViewHolder(v);
    }

    public void onItemClick(View v) {
        if (listener != null) {
            // The tag is the adapter position set in onBindViewHolder, so the row must have been
            // bound before a click arrives.
            listener.onItemClick((Integer) v.getTag());
        }
    }


    /**
     * Item flags are kept, so rows checked earlier show as checked again when select mode comes
     * back.
     */
    public void setSelectMode(boolean isShow) {
        selectMode = isShow;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (CompleteInfo info : completeList) {
            info.setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first selected item and returns false for an empty list.
     */
    public boolean hasSelected() {
        for (CompleteInfo completeInfo : completeList) {
            if (completeInfo.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flips every flag: items that were selected, unselected, unselected become unselected,
     * selected, selected.
     */
    public void invertSelection() {
        for (CompleteInfo completeInfo : completeList) {
            if (completeInfo.isSelect()) {
                completeInfo.setSelect(false);
            } else {
                completeInfo.setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (CompleteInfo completeInfo : completeList) {
            if (completeInfo.isSelect()) {
                completeInfo.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ids come out in list order; an empty list, or one with nothing selected, gives an empty
     * result.
     */
    public List<Integer> getSelectedTaskIds() {
        List<Integer> ids = new ArrayList<>();
        for (CompleteInfo completeInfo : completeList) {
            if (completeInfo.isSelect()) {
                ids.add(completeInfo.getAddTaskId());
            }
        }
        return ids;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompleteViewHolder viewHolder = (CompleteViewHolder) holder;
        // Disables the row layout in select mode, so a tap there does not open the detail screen.
        viewHolder.refreshEnabled();
        viewHolder.bind(position);
        holder.itemView.setTag(position);
        if (selectMode) {
            viewHolder.selectBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectBox.setVisibility(View.GONE);
        }
        if (selectMode) {
            // The listener is replaced before setChecked because a recycled holder still carries
            // the listener from its previous position. Calling setChecked first would fire that
            // old listener and write this row's state into the other item.
            viewHolder.selectBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    completeList.get(position).setSelect(isChecked)
            );
            viewHolder.selectBox.setChecked(completeList.get(position).isSelect());
        }
    }

    @Override
    public int getItemCount() {
        return completeList.size();
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView sizeText;
        public CheckBox selectBox;
        public RelativeLayout itemLayout;

        public CompleteViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.dl_cpt_layout);
            nameText = view.findViewById(R.id.dl_cpt_name); // 名称
            timeText = view.findViewById(R.id.dl_cpt_time); // 时间
            sizeText = view.findViewById(R.id.dl_cpt_size); // 大小
            selectBox = view.findViewById(R.id.collect_select); // 多选框
        }

        /**
         * 绑定数据
         */
        public void bind(int position) {
            final CompleteInfo completeInfo = completeList.get(position);
            //赋值
            nameText.setText(completeInfo.getFileName());
            timeText.setText(completeInfo.getEndTime());
            sizeText.setText("大小：" + completeInfo.getFileSize());
            bindClickListener(completeInfo);
        }


        /**
         * 绑定点击事件
         */
        public void bindClickListener(final CompleteInfo completeInfo) {
            itemLayout.setOnClickListener(v -> {
                StatService.onEvent(context, "click_complete", "无", 1);
                Intent intent = new Intent(context, DlDetailAct.class);
                // DlDetailAdapter reads this key to label video buttons "播放" and to decide how
                // playback starts.
                AppInfoUtil.putString("open_detail_type_125", "complete");
                //传递参数
                Bundle bundle = new Bundle();
                // The task is looked up again by its id and state 2 instead of passing
                // completeInfo; DlDetailAct receives it inside the "b_data" bundle.
                bundle.putSerializable("mAddTaskInfo", DownloadTaskDao.getInstance().getTaskByIdAndState(completeInfo.getAddTaskId(), 2));
                intent.putExtra("b_data", bundle);
                intent.putExtra("isShowDeleteBtn","noShow");
                context.startActivity(intent);
            });
        }

        /**
         * The layout is enabled exactly when select mode is off.
         */
        public void refreshEnabled() {
            if (!selectMode) {
                itemLayout.setEnabled(true);
            } else {
                itemLayout.setEnabled(false);
            }
        }
    }
}
