/*
 * RecyclerView adapter that lists scanned files, showing each file's name in bold with a fixed
 * type label and its creation time. Tapping a row opens the add-task screen, passing the file's
 * path and name as the extras "filePath" and "fileName".
 */
package bt.xh.com.btdownloadcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.ScanResult;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;

import java.util.List;

public class FileScanAdapter extends RecyclerView.Adapter<FileScanAdapter.ScanViewHolder> {

    public List<ScanResult> scanResults;
    public Context context;

    public FileScanAdapter(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
    }

    @Override
    public ScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_scan_file, parent, false);
        ScanViewHolder myHolder = new ScanViewHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(ScanViewHolder holder, int position) {
        ScanResult scanResult = scanResults.get(position);
        // Bold is set on every bind, so a recycled row never keeps any other style.
        holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.nameText.setText(scanResult.getFileName());
        holder.typeText.setText("本地文件");
        holder.timeText.setText(scanResult.getCreateTime());
        // The click is bound again on each bind so that a recycled holder opens its current file,
        // not the one it showed before.
        holder.bindItemClick(scanResult);
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    class ScanViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView nameText;
        public TextView timeText;
        public TextView typeText;

        public ScanViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.list_container);
            nameText = itemView.findViewById(R.id.name_text);
            typeText = itemView.findViewById(R.id.type_text);
            timeText = itemView.findViewById(R.id.time_text);
        }

        /**
         * The lambda captures this row's ScanResult and the adapter's context; this inner class
         * needs the adapter instance to reach that context.
         */
        public void bindItemClick(ScanResult scanResult) {
            container.setOnClickListener((view -> {
                // If starting AddTaskAct throws any exception, the same two extras are sent to
                // OldAddTaskAct instead; an exception from that second start is not caught here.
                try {
                    Intent intent = new Intent(context, AddTaskAct.class);
                    intent.putExtra("filePath", scanResult.getFilePath());
                    intent.putExtra("fileName", scanResult.getFileName());
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(context, OldAddTaskAct.class);
                    intent.putExtra("filePath", scanResult.getFilePath());
                    intent.putExtra("fileName", scanResult.getFileName());
                    context.startActivity(intent);
                }
            }));
        }
    }
}
