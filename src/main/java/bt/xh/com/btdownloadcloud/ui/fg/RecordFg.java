/*
 * Shows the saved download records from RecordDao, with a hint layout when there are none, and
 * supports selection and deletion driven by a host. loadRecordList reloads the records, creates
 * the adapter on first use and afterwards only passes it the new list. It runs at setup through
 * initData and again whenever the fragment is shown. The selection calls go straight to the
 * adapter, so loadRecordList must have run first.
 */
package bt.xh.com.btdownloadcloud.ui.fg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.dao.RecordDao;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlRecordAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseFragment;

import butterknife.BindView;

import java.util.Iterator;
import java.util.List;

public class RecordFg extends BaseFragment {
    @BindView(R.id.mHintlin)
    public LinearLayout mHintLin;
    @BindView(R.id.fg_record_rv)
    public RecyclerView mRv;

    public DlRecordAdapter adapter;
    public List<RecordInfo> recordList;
    public boolean editMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.cm_fragment_dlrecord;
    }

    @Override
    public void initData() {
        loadRecordList();//列表显示记录
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initState(Bundle savedInstanceState) {
        recordList = RecordDao.getInstance().getRecords();
        // A null or empty list leaves the hint as loadRecordList set it.
        if(recordList==null||recordList.isEmpty()) return;
        mHintLin.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mRv stays null until binding, so nothing is reloaded before the view exists.
        if(!hidden&&mRv!=null) loadRecordList();
}

    public void loadRecordList() {
        recordList = RecordDao.getInstance().getRecords();
        if (recordList == null || recordList.size() == 0) mHintLin.setVisibility(View.VISIBLE);
        else mHintLin.setVisibility(View.GONE);

        // The adapter and layout manager are attached only once; later loads only hand over the
        // new list.
        if(adapter==null) {
            adapter = new DlRecordAdapter(recordList, getContext());
            mRv.setAdapter(adapter);
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        }else{
            adapter.setData(recordList);
        }
    }

    public void setEditMode(boolean isShow) {
        editMode = isShow;
        adapter.setSelectMode(isShow);
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public boolean hasSelectedItems() {
        return adapter.hasSelected();
    }

    public List<Integer> getSelectedIds(){
        return adapter.getSelectedIds();
    }

    public void deleteSelected(){
        // An Iterator lets records marked by isSelect be removed from the list during the walk,
        // and each one is also deleted from RecordDao.
        Iterator<RecordInfo> ite = recordList.iterator();
        while(ite.hasNext()){
            RecordInfo recordInfo = ite.next();
            if(recordInfo.isSelect()){
                ite.remove();
                RecordDao.getInstance().deleteRecord(recordInfo);
            }
        }
        adapter.notifyDataSetChanged();
        // After deleting, the records are reloaded from RecordDao, so the hint and the adapter
        // follow what is stored.
        loadRecordList();
    }

    public void selectAll() {
        adapter.selectAll();
    }

    public void invertSelection(){
        adapter.invertSelection();
    }
}
