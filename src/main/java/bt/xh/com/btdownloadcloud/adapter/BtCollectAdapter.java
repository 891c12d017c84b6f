/*
 * RecyclerView adapter for a list of saved entries that can switch into a checkbox selection mode.
 * Item clicks are passed to an optional listener by position, which is taken from the view tag set
 * during binding. The select, invert and clear helpers change the selected flag on the shared
 * model list and then rebind every row. The checkbox listener writes user choices straight back
 * into that list.
 */
package bt.xh.com.btdownloadcloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.BtCollect;

import java.util.List;

public class BtCollectAdapter extends RecyclerView.Adapter<BtCollectAdapter.CollectViewHolder> {

    public List<BtCollect> collects;
    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Starts false, so rows show no checkbox until setCheckBoxVisible(true) is called.
     */
    public boolean checkBoxVisible = false;

    public BtCollectAdapter(Context context, List<BtCollect> collects) {
        this.collects = collects;
        this.context = context;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bt, parent, false);
        CollectViewHolder holder = new CollectViewHolder(view);
        // Checkboxes start hidden; onBindViewHolder shows them again when selection mode is on.
        holder.checkBox.setVisibility(View.GONE);
        view.setOnClickListener(this::onItemViewClick);
        return holder;
    }

    /**
     * Relies on the Integer tag set in onBindViewHolder, so it only works for views that have been
     * bound; without a listener the click does nothing.
     */
    public void onItemViewClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBoxVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Stops at the first selected entry; returns false for an empty list.
     */
    public boolean hasSelected() {
        for (BtCollect btCollect : collects) {
            if(btCollect.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public void selectAll() {
        for (BtCollect btCollect : collects) {
            btCollect.setSelect(true);;
        }
        notifyDataSetChanged();
    }

    /**
     * Flips every entry, so for example a list with selections true, false becomes false, true.
     */
    public void invertSelection() {
        for (BtCollect btCollect : collects) {
            if(btCollect.isSelect()){
                btCollect.setSelect(false);
            }else {
                btCollect.setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only entries that are currently selected are written, and every row is rebound afterwards so
     * the checkboxes show the change.
     */
    public void clearSelection() {
        for (BtCollect btCollect : collects) {
            if(btCollect.isSelect()){
                btCollect.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {
        BtCollect btCollect = collects.get(position);
        // A null or empty remark hides the remark line, so rows without a remark take up less
        // space.
        if(org.apache.commons.lang3.StringUtils.isEmpty(btCollect.getRemark()) || btCollect.getRemark() == null) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setVisibility(View.VISIBLE);
        }
        holder.typeText.setText("本地文件");
        holder.remarkText.setText(btCollect.getRemark());
        holder.timeText.setText(btCollect.getTime());
        // Stores the adapter position so onItemViewClick can report which row was tapped.
        holder.itemView.setTag(position);

        if(checkBoxVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (checkBoxVisible) {
            // The listener is replaced before setChecked, so when a recycled holder is reused,
            // setChecked writes into this row's entry and not the one it showed before.
            holder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                collects.get(position).setSelect(isChecked);
            });
            // Shows the stored selection for this entry; in normal mode the checkbox stays hidden
            // and its state is not updated.
            holder.checkBox.setChecked(collects.get(position).isSelect());
        }

    }

    @Override
    public int getItemCount() {
        return collects.size();
    }

    /**
     * Looks up the row's widgets once, when the holder is created, so binding only sets their
     * values.
     */
    class CollectViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView remarkText;
        public TextView timeText;
        public TextView typeText;
        public CheckBox checkBox;

        public CollectViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.list_container);
            remarkText = itemView.findViewById(R.id.remark_text);
            typeText = itemView.findViewById(R.id.type_text);
            timeText = itemView.findViewById(R.id.time_text);
            checkBox = itemView.findViewById(R.id.dui_check_box);
        }
    }
}
