/*
 * Shows three search suggestions for one keyword. Each row is titled with the keyword, and its
 * position picks the subtitle. A tap logs a stat event and saves "keyword subtitle" to search
 * history. It then opens BrowserAct on a Baidu mobile search for that text, URI-encoded.
 * setKeyword redraws all three rows.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.net.Uri;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dao.SearchRecordDao;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class PopSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String keyword;

    public Context context;

    public LayoutInflater inflater;

    public PopSearchAdapter(String keyword, Context context){
        this.keyword = keyword;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_lv_search_item, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder viewHolder = (SearchViewHolder)holder;
        viewHolder.bind(position);
        viewHolder.bindActions(position);
    }

    @Override
    public int getItemCount() {
        // Fixed count matching the three cases (0, 1 and 2) in bind.
        return 3;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{

        public TextView titleText;
        public TextView subtitleText;
        public TextView tagText;
        public LinearLayout container;

        public SearchViewHolder(View view){
            super(view);
            titleText = view.findViewById(R.id.title_text);
            subtitleText = view.findViewById(R.id.decoration_text);
            tagText = view.findViewById(R.id.tag_text);
            container = view.findViewById(R.id.container);
        }

        public void bind(int position) {
            titleText.setText(keyword);
            // The tag is hidden before the switch and shown only at position 0, so a recycled view
            // never keeps it on rows 1 or 2.
            tagText.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    subtitleText.setText("magnet");
                    tagText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    subtitleText.setText("磁力搜索");
                    break;
                case 2:
                    subtitleText.setText("磁力下载");
                    break;
                default:
                    break;
            }
        }

        public void bindActions(int position){
            container.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                map.put("type", "搜索提示");
                StatService.onEvent(context,"open_new_search_s","无",1,map);
                // The query is built from the displayed texts: keyword "abc" on row 1 gives "abc
                // 磁力搜索". Uri.encode escapes the space and the non-ASCII characters before they are
                // appended after word=.
                SearchRecordDao.getInstance().addRecord(titleText.getText().toString()+" "+subtitleText.getText().toString());
                BrowserAct.start(context,"https://m.baidu.com/s?from=2001a&bd_page_type=1&word="+Uri.encode(titleText.getText().toString()+" "+subtitleText.getText().toString()),"百度");
            });
        }
    }
}
