/*
 * Shows the finished downloads stored in CompleteDao, with a hint layout when there are none, and
 * lets a host switch selection mode and delete chosen entries. refreshList reloads the list from
 * the DAO, creates the adapter on first use and afterwards only passes it the new list. It runs at
 * setup through initData and again each time the fragment is shown. The selection helpers all go
 * through the adapter, so refreshList must have run before any of them.
 */
package bt.xh.com.btdownloadcloud.ui.fg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.dao.CompleteDao;
import app.dao.RecordDao;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.CompleteInfo;
import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlCompleteAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseFragment;

import butterknife.BindView;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CompleteFg extends BaseFragment {
    @BindView(R.id.fg_complete_hint_lin)
    public LinearLayout mHintLin;
    @BindView(R.id.fg_complete_rv)
    public RecyclerView mRv;

    public List<CompleteInfo> completeList;
    public DlCompleteAdapter adapter;
    public boolean editMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.cm_fragment_complete;
    }

    @Override
    public void initData() {
        refreshList();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initState(Bundle savedInstanceState) {
        completeList = CompleteDao.getInstance().getCompletes();
        // A null or empty list leaves the hint as refreshList set it.
        if (completeList == null || completeList.isEmpty()) return;
        mHintLin.setVisibility(View.GONE);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mRv is null until the views are bound, so a visibility change before that does not
        // trigger a refresh.
        if (!hidden&&mRv!=null) refreshList();
    }



    public void refreshList() {
        completeList = CompleteDao.getInstance().getCompletes();
        if (completeList == null || completeList.size() == 0)
            mHintLin.setVisibility(View.VISIBLE);
        else mHintLin.setVisibility(View.GONE);

        // The adapter and layout manager are attached only once; later refreshes hand over the new
        // list through setData.
        if(adapter==null) {
            adapter = new DlCompleteAdapter(completeList, getContext());
            mRv.setAdapter(adapter);
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        }else{
            adapter.setData(completeList);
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
        return adapter.getSelectedTaskIds();
    }

    public void deleteSelected(boolean saveRecord){
        // An Iterator is used so that selected entries, marked by each item's isSelect flag, can
        // be removed from the list while it is being walked.
        Iterator<CompleteInfo> ite = completeList.iterator();
        while(ite.hasNext()){
            CompleteInfo completeInfo = ite.next();
            if(completeInfo.isSelect()){
                // With saveRecord, each removed item is first saved as a download record, with
                // the current local time as its end time.
                if(saveRecord){
                    RecordInfo recordInfo=new RecordInfo();
                    recordInfo.setFileName(completeInfo.getFileName());
                    recordInfo.setFileSize(completeInfo.getFileSize());
                    recordInfo.setEndTime(new Date().toLocaleString());
                    recordInfo.setAddTaskId(completeInfo.getAddTaskId());
                    RecordDao.getInstance().saveRecord(recordInfo);
                }
                ite.remove();
                // The entry is removed from CompleteDao as well as from the in-memory list.
                CompleteDao.getInstance().deleteComplete(completeInfo);

            }
        }
        adapter.notifyDataSetChanged();
        // The list is then reloaded from CompleteDao, so the hint and the adapter match what is
        // actually stored.
        refreshList();
    }

    public void selectAll() {
        adapter.selectAll();
    }

    public void invertSelection(){
        adapter.invertSelection();
    }
}
