/*
 * Id list that blocks duplicates in add(Integer): it returns false without adding when the
 * adapter's checked-id list already holds the id. Other insertion methods are not overridden.
 */
package app.listener;

import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;

import java.util.ArrayList;

/**
 * Note: 选中的ids
 */
public class SelectedIdList extends ArrayList<Integer> {

    public final DlInfoAdapter adapter;

    public SelectedIdList(DlInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean add(Integer integer) {
        if (DlInfoAdapter.getCheckedIds(adapter).contains(integer)) {
            return false;
        }
        return super.add(integer);
    }
}
