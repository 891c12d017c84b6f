/*
 * Result handler bound to one detail row. Whatever Result arrives, it ignores the contents and
 * calls DetailViewHolder.playFrom with the row's holder, its DlDetailInfo and the adapter's
 * context.
 */
package app.listener;

import app.core.HttpManager;

import bt.xh.com.btdownloadcloud.model.DlDetailInfo;
import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.adapter.DlDetailAdapter;

public class DlDetailCallback implements HttpManager.ResultHandler {

    public final DlDetailAdapter.DetailViewHolder holder;
    public final DlDetailInfo info;

    public DlDetailCallback(DlDetailAdapter.DetailViewHolder holder, DlDetailInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onResult(Result result) {
        DlDetailAdapter.DetailViewHolder.playFrom(holder, info, DlDetailAdapter.getContext(holder.adapter));
    }
}
