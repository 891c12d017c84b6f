/*
 * Gson type token that captures List<NewWebSite> through its generic superclass, so a JSON array
 * can be parsed into NewWebSite objects. It also holds the search activity.
 */
package app.sideslip;

import bt.xh.com.btdownloadcloud.model.NewWebSite;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SearchWebSiteListToken extends TypeToken<List<NewWebSite>> {
    public final SearchAct activity;

    public SearchWebSiteListToken(SearchAct activity) {
        this.activity = activity;
    }
}
