/*
 * Lists keywords as tappable rows. Tapping one sends an analytics event, saves the keyword through
 * SearchRecordDao, and opens a Baidu mobile search for it in BrowserAct. The keyword list is held
 * by reference and read at bind time.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.net.Uri;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dao.SearchRecordDao;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEveryoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> keywords;
    public LayoutInflater inflater;
    public Context context;

    public SearchEveryoneAdapter(List<String> mData, Context context) {
        keywords = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_keyword, parent, false);
        return new KeywordHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only KeywordHolder instances are created, so this cast always succeeds.
        KeywordHolder viewHolder = (KeywordHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }


    class KeywordHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public KeywordHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.keyword);
        }

        public void bind(int position){
            // The keyword is captured for this bind; rebinding the holder installs a new listener
            // with the new keyword.
            final String keyword = keywords.get(position);
            textView.setText(keyword);

            setClickListener(keyword);

        }

        public void setClickListener(final String keyword){
            // Nothing is sent or saved at bind time; everything happens on the tap.
            textView.setOnClickListener(v -> {
                Map<String, String> attributes = new HashMap<>();
                attributes.put("type","大家都在搜");
                StatService.onEvent(context, "open_new_search_s", "无" ,1, attributes);
                // The keyword is added to the saved search records before the browser starts, and
                // the page title passed is the fixed label "百度".
                SearchRecordDao.getInstance().addRecord(keyword);
                // The keyword is appended to the query string, encoded as a URL component.
                BrowserAct.start(context,"https://m.baidu.com/s?from=2001a&bd_page_type=1&word=" + Uri.encode(keyword),"百度");
            });
        }
    }
}
