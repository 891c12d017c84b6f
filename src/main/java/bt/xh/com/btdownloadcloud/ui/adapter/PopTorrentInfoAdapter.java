/*
 * Lists the files inside a torrent with checkboxes, and each TorrentData keeps its own checked
 * flag. Row clicks and checkbox clicks write that flag directly, while selectAllOrNone sets it for
 * every entry and redraws. getUnselectedPositions turns the unchecked entries into an int array of
 * their own position values.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.TorrentData;

import java.util.ArrayList;
import java.util.List;

public class PopTorrentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TorrentData> torrents;

    public Context context;

    public LayoutInflater inflater;

    /**
     * 构造传递数据源进来
     */
    public PopTorrentInfoAdapter(List<TorrentData> mData, Context context){
        this.torrents = mData;
        this.context = context;
        // An empty list only triggers a toast; the adapter is still built and shows zero rows.
        if(mData.size() == 0){
            ToastUtil.showLongToast(context,"该种子不包含可下载资源");
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Collects each unchecked entry's getPosition value, not its list index, in list order.
     * Entries with positions 0, 1 and 2 where only 1 is unchecked give [1]; an all-checked list
     * gives an empty array.
     */
    public int[] getUnselectedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (TorrentData torrent : torrents) {
            if (!torrent.isChecked()) {
                positions.add(torrent.getPosition());
            }
        }
        int[] result = new int[positions.size()];
        int i = 0;
        for (int p : positions) {
            result[i] = p;
            i++;
        }
        return result;
    }

    public void selectAllOrNone(String state){
        // Only the exact text "全选" checks everything; any other string unchecks all, and a null
        // state throws on equals.
        if(state.equals("全选")){
            for (TorrentData torrent : torrents) {
                torrent.setChecked(true);
            }
        }else{
            for (TorrentData torrent : torrents) {
                torrent.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_lv_torrentinfo_item, parent, false);
        return new TorrentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TorrentViewHolder viewHolder = (TorrentViewHolder)holder;
        viewHolder.bind(position);
        viewHolder.bindActions(position);
    }

    @Override
    public int getItemCount() {
        return torrents.size();
    }

    class TorrentViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public TextView sizeText;
        public CheckBox checkBox;
        public LinearLayout container;

        public TorrentViewHolder(View view){
            super(view);
            nameText = view.findViewById(R.id.name_text);
            sizeText = view.findViewById(R.id.size_text);
            checkBox = view.findViewById(R.id.checkbox);
            container = view.findViewById(R.id.container);
        }

        public void bind(int position){
            TorrentData torrentData = torrents.get(position);
            nameText.setText(torrentData.getName());
            sizeText.setText(formatSize(torrentData.getSize()));
            checkBox.setChecked(torrentData.isChecked());
        }

        public void bindActions(int position){
            TorrentData torrentData = torrents.get(position);
            // Both listeners capture the TorrentData bound here. A checkbox click has already been
            // toggled by the widget, so its state is just copied. A container click toggles the
            // box first and then copies.
            checkBox.setOnClickListener(v -> torrentData.setChecked(checkBox.isChecked()));
            container.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
                torrentData.setChecked(checkBox.isChecked());
            });
        }

        /**
         * Works in whole megabytes. 1,610,612,736 bytes is 1536 MB, and 1536/1024 gives "1.5GB".
         * 500 MB gives "500.0MB". 2048 bytes gives "2.0KB", and anything under 1024 bytes gives "<
         * 1KB".
         */
        public final String formatSize(long bytes) {
            // Both divisions truncate to whole units: 1,992,294 bytes is 1945 KB, then 1 MB, so it
            // shows "1.0MB". The GB branch divides that whole MB count as a float without
            // rounding, so 1500 MB prints as 1.4648438GB.
            long size = bytes / 1024 / 1024;
            if (size >= 1024) {
                return (float) size / 1024 + "GB";
            } else if (size >= 1) {
                return (float) size + "MB";
            } else if (size < 1) {
                size = bytes / 1024;
                if (size == 0) {
                    return "< 1KB";
                } else {
                    return (float) size + "KB";
                }
            }
            return "< 1KB";
        }

    }

}
