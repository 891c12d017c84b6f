/*
 * Shows saved search records, each with its text and a delete icon. Deleting removes the record
 * from storage by id and from the in-memory list, then redraws the whole list. Tapping the text is
 * handled by SearchRecordClickListener, which is given the holder itself. updateRecords refills
 * the existing list object in place rather than replacing it.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dao.SearchRecordDao;
import app.listener.SearchRecordClickListener;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.SearchRecordInfo;

import java.util.List;

public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SearchRecordInfo> records;
    public LayoutInflater inflater;
    public Context context;

    public SearchRecordAdapter(List<SearchRecordInfo> mData, Context context) {
        records = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Mutates the list passed to the constructor: it is cleared, the new records are copied in,
     * then every row is redrawn.
     */
    public void updateRecords(List<SearchRecordInfo> mData){
        records.clear();
        records.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false);
        return new RecordHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordHolder viewHolder = (RecordHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    /**
     * Static accessor for the adapter's context, for code that holds only the adapter reference.
     */
    public static Context getContext(SearchRecordAdapter adapter) {
        return adapter.context;
    }

    public class RecordHolder extends RecyclerView.ViewHolder{

        /**
         * Exposes the enclosing adapter, so code that is given only the holder can reach the
         * adapter and its list.
         */
        public final SearchRecordAdapter adapter = SearchRecordAdapter.this;
        public TextView recordText;
        public ImageView deleteIcon;

        public RecordHolder(@NonNull View view) {
            super(view);
            recordText = view.findViewById(R.id.record_text);
            deleteIcon = view.findViewById(R.id.record_delete);
        }

        public void bind(int position){
            final SearchRecordInfo searchRecordInfo = records.get(position);
            recordText.setText(searchRecordInfo.getRecord_str());
            setClickListeners(searchRecordInfo);

        }

        public void setClickListeners(final SearchRecordInfo record){
            deleteIcon.setOnClickListener(v -> {
                // Storage is deleted by id, while the list removal uses the bound record object
                // itself.
                SearchRecordDao.getInstance().deleteRecord(record.getId());
                records.remove(record);
                // A full redraw is used because removing a record shifts the positions of every
                // row after it.
                SearchRecordAdapter.this.notifyDataSetChanged();
            });
            // The holder is passed to the listener, not the record, so the listener works from the
            // holder's public fields.
            recordText.setOnClickListener(new SearchRecordClickListener(this));
        }
    }
}
