/*
 * Shows a list of NewWebSite entries as tiles, each with the full site name and a short
 * abbreviation, and opens the site's URL in BrowserAct when the abbreviation is tapped.
 * RecyclerView calls onCreateViewHolder to inflate one item layout per tile, then onBindViewHolder
 * passes each position to WebSiteHolder.bind, which fills both texts and installs the click
 * handler. The websites list is held by reference, so each bind reads whatever the caller's list
 * holds at that moment.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.NewWebSite;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

import com.baidu.mobstat.StatService;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<NewWebSite> websites;
    public LayoutInflater inflater;
    public Context context;

    public SearchDataAdapter(List<NewWebSite> mData, Context context) {
        websites = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, because RecyclerView
        // attaches item views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_newsite, parent, false);
        return new WebSiteHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one kind of holder is ever created, so this cast always succeeds.
        WebSiteHolder viewHolder = (WebSiteHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return websites.size();
    }


    class WebSiteHolder extends RecyclerView.ViewHolder{
        public TextView abbrevView;
        public TextView nameView;

        public WebSiteHolder(@NonNull View view) {
            super(view);
            abbrevView = view.findViewById(R.id.website_abbreviation);
            nameView = view.findViewById(R.id.website_url);
        }

        public void bind(int position){
            // The entry is read at bind time, so a holder reused for another position shows that
            // position's site.
            final NewWebSite newWebSite = websites.get(position);
            String websiteName = newWebSite.getWebsite_name();
            nameView.setText(websiteName);
            // Strips every "BT" and "bt", then keeps up to the first two characters, e.g.
            // "MyBTSite" becomes "MySite" and then "My". A null name counts as empty.
            websiteName = StringUtils.left(StringUtils.defaultString(websiteName).replace("BT","")
                    .replace("bt",""), 2);
            abbrevView.setText(websiteName);

            // Called on every bind, so the listener from the holder's previous position is
            // replaced.
            setClickListener(newWebSite);

        }

        public void setClickListener(final NewWebSite newWebSite){
            // The "open_new_search_s" event is sent each time a row is bound, not when it is
            // tapped; only the lambda below runs on a tap.
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type","网址导航");
            StatService.onEvent(context, "open_new_search_s", "无" ,1, attributes);
            // Only the abbreviation view reacts to taps; a tap sends a "search_navigation_15"
            // event tagged with the site name, then opens the URL with that name as the page
            // title.
            abbrevView.setOnClickListener(v -> {
                Map<String, String> attr = new HashMap<>();
                attr.put("type",newWebSite.getWebsite_name());
                StatService.onEvent(context, "search_navigation_15", "无" ,1, attr);
                BrowserAct.start(context,newWebSite.getUrl(),newWebSite.getWebsite_name());
            });
        }
    }
}
