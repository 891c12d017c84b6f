/*
 * Click listener that records an analytics event and then opens the search screen. Because the
 * event is sent before the activity starts, each click is counted even if navigation fails.
 */
package app.download.handlers;

import android.content.Intent;
import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;
import bt.xh.com.btdownloadcloud.ui.fg.DownloadFg;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class SearchClickListener implements View.OnClickListener {

    public final DownloadFg downloadFg;

    public SearchClickListener(DownloadFg downloadFg) {
        this.downloadFg = downloadFg;
    }

    @Override
    public void onClick(View v) {
        // The "type" attribute tells this search entry apart from others reporting the same
        // "open_search_new" event id, with a count of 1 per click.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "downloadfg_ed");
        StatService.onEvent(downloadFg.getContext(), "open_search_new", "无", 1, map);
        Intent intent = new Intent(downloadFg.getContext(), SearchAct.class);
        downloadFg.startActivity(intent);
    }
}
