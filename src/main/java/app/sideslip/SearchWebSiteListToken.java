package app.sideslip;

import bt.xh.com.btdownloadcloud.model.NewWebSite;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;

import c.c.b.c.a_2;

import java.util.List;

public class SearchWebSiteListToken extends a_2<List<NewWebSite>> { // from class: app.sideslip.SearchWebSiteListToken
    public final SearchAct activity;

    public SearchWebSiteListToken(SearchAct activity) {
        this.activity = activity;
    }
}
