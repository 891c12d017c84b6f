/*
 * When a history record is clicked, logs an open_new_search_s statistics event tagged as a history
 * record. It then starts BrowserAct on a Baidu mobile web search, using the record's text as the
 * query.
 */
package app.listener;

import android.net.Uri;
import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;
import bt.xh.com.btdownloadcloud.ui.adapter.SearchRecordAdapter;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class SearchRecordClickListener implements View.OnClickListener {

    public final SearchRecordAdapter.RecordHolder holder;

    public SearchRecordClickListener(SearchRecordAdapter.RecordHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "历史纪录");
        StatService.onEvent(SearchRecordAdapter.getContext(holder.adapter), "open_new_search_s", "无", 1, map);
        // Uri.encode escapes spaces, ampersands and non-ASCII characters, so the record text stays
        // a single query parameter.
        BrowserAct.start(SearchRecordAdapter.getContext(holder.adapter), "https://m.baidu.com/s?from=2001a&bd_page_type=1&word=" + Uri.encode(holder.recordText.getText().toString()), "百度");
    }
}
