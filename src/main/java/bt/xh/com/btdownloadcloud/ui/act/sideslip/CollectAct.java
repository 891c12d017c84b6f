/*
 * Lists saved collect entries from a local database and lets the user open one as a download task
 * or delete several at once. loadData fills collects and the adapter, and setListeners then uses
 * that adapter, so onCreate must call them in that order. collects, inEditMode and the labels of
 * editTv and selectAllBtn are shared state. The labels also act as mode flags for the click
 * handler.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DialogUtils;
import app.core.ToastUtil;
import app.collect.db.BtCollectDao;
import app.collect.db.BtCollectDbHelper;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.adapter.BtCollectAdapter;
import bt.xh.com.btdownloadcloud.model.BtCollect;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;

import java.util.Iterator;
import java.util.List;

public class CollectAct extends AppCompatActivity {

    public RecyclerView recyclerView;
    public TextView editTv;
    public Button deleteBtn;
    public Button selectAllBtn;
    public ImageView backIv;
    public TextView titleTv;
    public TextView emptyTv;
    public LinearLayout contentLayout;
    public BtCollectAdapter adapter;
    public List<BtCollect> collects;
    public BtCollectDbHelper dbHelper;
    public BtCollectDao collectDao;
    /**
     * True while checkboxes are shown. Item taps then toggle selection instead of opening a task.
     */
    public boolean inEditMode = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_collect);
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        setListeners();
    }

    public final void initView() {
        recyclerView = findViewById(R.id.rv_collect);
        editTv = findViewById(R.id.tv_edit_collect);
        deleteBtn = findViewById(R.id.btn_collect_delete);
        selectAllBtn = findViewById(R.id.btn_select_all);
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        emptyTv = findViewById(R.id.tv_collect_empty);
        contentLayout = findViewById(R.id.ll_collect_content);
    }

    public final void loadData() {
        // Opens the database named "database" at version 1. dbHelper is reused for every later
        // delete.
        dbHelper = new BtCollectDbHelper(this, "database", null, 1);
        collectDao = new BtCollectDao();
        collects = collectDao.getAllCollects(dbHelper);
        // The adapter is built even for an empty list because setListeners registers the item
        // listener on it unconditionally. Only a non-empty list gets attached to the RecyclerView.
        adapter = new BtCollectAdapter(this, collects);
        if (collects == null || collects.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public final void setListeners() {
        backIv.setOnClickListener(view -> {
            finish();
        });
        titleTv.setText("收藏");
        // 定义编辑、删除、全选点击事件
        class EditClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_edit_collect:
                        // inEditMode flips here, but the label branch below reads editTv's current
                        // text, so the flag and the label must stay in step.
                        inEditMode = !inEditMode;
                        // 设置单选框展示、隐藏
                        adapter.setCheckBoxVisible(inEditMode);
                        if (editTv.getText().equals("编辑")) {
                            editTv.setText("取消");
                            deleteBtn.setVisibility(View.VISIBLE);
                            selectAllBtn.setVisibility(View.VISIBLE);
                        } else {
                            editTv.setText("编辑");
                            deleteBtn.setVisibility(View.GONE);
                            selectAllBtn.setVisibility(View.GONE);
                            // 切换为非编辑模式时重置全选按钮
                            selectAllBtn.setText("全选");
                            adapter.clearSelection();
                        }
                        break;
                    case R.id.btn_collect_delete:
                        // 是否有选中的单选按钮
                        if (adapter.hasSelected()) {
                            DialogUtils.createCommonDialog(CollectAct.this, "是否确定删除?", () -> {
                                // Entries are removed through the iterator so that dropping them
                                // while walking collects does not throw
                                // ConcurrentModificationException. Each selected entry is also
                                // deleted from the database by its path.
                                Iterator<BtCollect> iterator = collects.iterator();
                                while (iterator.hasNext()) {
                                    BtCollect collect = iterator.next();
                                    if (collect.isSelect()) {
                                        iterator.remove();
                                        collectDao.deleteCollect(collect.getPath(), dbHelper);
                                    }
                                }
                                // When the last entry goes, the empty hint replaces the list, as
                                // in loadData's empty case.
                                if (collects.size() == 0) {
                                    emptyTv.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            }).show();
                        } else {
                            ToastUtil.showLongToast(CollectAct.this, "请选择您需要删除的选项");
                        }
                        break;
                    case R.id.btn_select_all:
                        // The label decides the action. The first press selects all and switches
                        // the label, and the next press inverts the selection and switches it
                        // back.
                        if (selectAllBtn.getText().equals("全选")) {
                            adapter.selectAll();
                            selectAllBtn.setText("反选");
                        } else {
                            adapter.invertSelection();
                            selectAllBtn.setText("全选");
                        }
                        break;
                }
            }
        }
        EditClickListener editClickListener = new EditClickListener();
        editTv.setOnClickListener(editClickListener);
        deleteBtn.setOnClickListener(editClickListener);
        selectAllBtn.setOnClickListener(editClickListener);
        // 列表点击事件
        adapter.setOnItemClickListener(position -> {
            // In edit mode a tap only flips the entry's select flag and redraws the list.
            if (inEditMode) {
                if (collects.get(position).isSelect()) {
                    collects.get(position).setSelect(false);
                } else {
                    collects.get(position).setSelect(true);
                }
                adapter.notifyDataSetChanged();
            } else {
                try {
                    // 进入添加种子页面
                    String path = collects.get(position).getPath();
                    // The path is split at its last slash, so it must contain one. For example,
                    // /sdcard/bt/a.torrent gives filePath /sdcard/bt and fileName a.torrent.
                    String filePath = path.substring(0, path.lastIndexOf("/"));
                    String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                    Intent intent = new Intent(CollectAct.this, AddTaskAct.class);
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("fileName", fileName);
                    startActivity(intent);
                } catch (Exception e) {
                    // Reached when starting AddTaskAct throws. The same split and extras are then
                    // sent to OldAddTaskAct.
                    String path = collects.get(position).getPath();
                    String filePath = path.substring(0, path.lastIndexOf("/"));
                    String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                    Intent intent = new Intent(CollectAct.this, OldAddTaskAct.class);
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("fileName", fileName);
                    startActivity(intent);
                }
            }
        });
    }
}
