/*
 * Hosts three list fragments in one container and switches between them by showing and hiding
 * them, with a side drawer whose items open other screens or run an update check. showFragment
 * creates all three fragments on its first call, stores the chosen tab name through AppInfoUtil
 * and sets which toolbar controls are visible; onResume reads that name back to decide on the
 * download edit button. Two edit modes run side by side: the completed and history lists follow
 * editMode and the label of mEditTv, while the download list follows the tag of mEditBtn. The back
 * key leaves an edit mode before it arms a two-second double-press exit.
 */
package bt.xh.com.btdownloadcloud.ui.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppInfoUtil;
import app.core.UpdateChecker;
import app.core.LoginPrefs;
import app.core.ToastUtil;
import app.core.UpdateManager;
import app.core.DialogUtils;
import app.dao.DownloadTaskDao;
import app.mainact.callback.DeleteConfirmCallback;
import app.dialog.PermissionDialog;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.enums.FragmentEnum;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.act.convertor.ConvertorAct;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.TestAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.pay.UserInfoAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.CollectAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.HelpAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.HelpFeedBackAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ImportAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.InviteAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ScanAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SettingAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ShareAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.StatementAct;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;
import bt.xh.com.btdownloadcloud.ui.fg.CompleteFg;
import bt.xh.com.btdownloadcloud.ui.fg.DownloadFg;
import bt.xh.com.btdownloadcloud.ui.fg.RecordFg;

import butterknife.BindView;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAct extends BaseActivity {


    /**
     * Static handle to the current instance, set in initState and cleared in onDestroy only while
     * it still points to this instance, so destroying an older instance leaves a newer one's value
     * in place. It also serves as the context for the permission check, the permission dialog and
     * several stats events here.
     */
    public static Context activity;

    @BindView(R.id.act_main_member_center_iv)
    public ImageView mMenuIv;
    @BindView(R.id.act_main_down_rb)
    public RadioButton mDownloadRb;
    @BindView(R.id.act_main_history_rb)
    public RadioButton mHistoryRb;
    @BindView(R.id.act_main_bottom_v)
    public View mBottomV;
    @BindView(R.id.act_main_edit_tv)
    public TextView mEditTv; // 编辑
    @BindView(R.id.act_main_delete_btn)
    public Button mDeleteBtn; // 删除
    @BindView(R.id.act_main_select_btn)
    public Button mSelectBtn; // 全选/反选
    @BindView(R.id.act_main_select_rg)
    public RadioGroup mSelectRg;
    @BindView(R.id.act_main_add_btn)
    public Button mAddBtn; // 添加
    @BindView(R.id.act_main_edit_btn)
    public Button mEditBtn; // 编辑

    /**
     * Edit state of the completed and history lists only; the download list keeps its own state in
     * mEditBtn's tag. It is toggled by the edit label and the back key and passed to the visible
     * fragment through its setEditMode.
     */
    public boolean editMode = false;

    /**
     * Last transaction begun by showFragment; replaced on every call.
     */
    public FragmentTransaction transaction;
    public DownloadFg downloadFg;
    public RecordFg recordFg;
    public CompleteFg completeFg;

    @BindView(R.id.act_main_complete_rb)
    public RadioButton mCompleteRb; //已完成下载
    @BindView(R.id.act_main_menu_nv)
    public NavigationView mMenuNv; // 侧滑抽屉
    @BindView(R.id.act_main_dl)
    public DrawerLayout mDrawer;

    /**
     * Header views of the drawer, found by hand in initView because the binding class does not
     * fill them.
     */
    public ImageView headerAvatar;
    public TextView headerUsername;
    /**
     * True for 2000 ms after a back press that found no edit mode to leave; a second back press
     * within that time finishes the activity.
     */
    public boolean exitPending;

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // Set before the permission check below, which calls checkSelfPermission through this
        // field.
        activity = this;
        PermissionDialog.createStorageDirs();
        initData();
        // From Android M on, storage permission is granted at run time, so while it is missing the
        // permission dialog is shown instead of any update prompt. Below M it is granted at
        // install, so the update prompt comes straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {//没有读写权限
                PermissionDialog dialog = new PermissionDialog(activity);
                dialog.show();
            } else {
                // showInform runs only when showUpdateDialog reports that it showed nothing, so at
                // most one of the two appears.
                if (!UpdateManager.showUpdateDialog(this)) {
                    UpdateManager.showInform(this);
                }
            }
        } else {
            if (!UpdateManager.showUpdateDialog(this)) {
                UpdateManager.showInform(this);
            }
        }
    }

    @Override
    public void initView() {

        // Header index 0 is the navigation view's first header. initListener registers clicks on
        // both of these views, so they must be found before it runs.
        headerAvatar = (ImageView) mMenuNv.getHeaderView(0).findViewById(R.id.nav_head_main_avatar_civ);
        headerUsername = (TextView) mMenuNv.getHeaderView(0).findViewById(R.id.nav_head_main_username_tv);
        // First call to showFragment, which creates and adds all three fragments and starts on the
        // download list.
        showFragment(FragmentEnum.download);
    }

    /**
     * With intent_type "add", the launching intent itself, extras included, is re-targeted to
     * AddTaskAct so the add screen receives what the caller passed. The extra is removed after
     * that, so a recreated main screen does not open the add screen again.
     */
    @Override
    public void initPresenter() {

        String intent_type = getIntent().getStringExtra("intent_type");
        // isNotEmpty also covers a missing extra, so a plain launch skips the redirect.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(intent_type)) {
            if (intent_type.equals("add")) {
                Intent intent = getIntent();
                intent.setClass(MainAct.this, AddTaskAct.class);
                startActivity(intent);
                intent.removeExtra("intent_type");
            }
        }

    }

    public void initData() {

    }

    @Override
    public void initListener() {

        // Each menu id opens one screen, most of them after logging a stats event; the update item
        // runs a check instead of opening a screen.
        mMenuNv.setNavigationItemSelectedListener(item -> {

            int id = item.getItemId();

            if (id == R.id.menu_main_member) {

                navigateTo(UserInfoAct.class);

            } else if (id == R.id.menu_main_scan) {

                StatService.onEvent(MainAct.this, "scan_torrent", "无", 1);
                navigateTo(ScanAct.class);

            } else if (id == R.id.menu_main_collect) {

                StatService.onEvent(MainAct.this, "my_star", "无", 1);
                navigateTo(CollectAct.class);

            } else if (id == R.id.menu_main_update) {

                StatService.onEvent(MainAct.this, "check_update", "无", 1);
                UpdateChecker.checkUpdate(MainAct.this);

            } else if (id == R.id.menu_main_share) {

                navigateTo(ShareAct.class);

            } else if (id == R.id.menu_main_helpfeedback) {

                StatService.onEvent(MainAct.this, "open_feedback", "无", 1);
                navigateTo(HelpFeedBackAct.class);

            } else if (id == R.id.menu_main_setting) {

                StatService.onEvent(MainAct.this, "open_setting_id", "无", 1);
                navigateTo(SettingAct.class);

            } else if (id == R.id.menu_main_import) {

                StatService.onEvent(MainAct.this, "import_data", "无", 1);
                navigateTo(ImportAct.class);

            } else if (id == R.id.menu_main_help) {

                navigateTo(HelpAct.class);

            } else if (id == R.id.menu_main_invite) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "main");
                StatService.onEvent(MainAct.this, "open_invite", "无", 1, map);
                navigateTo(InviteAct.class);

            } else if (id == R.id.menu_main_convertor) {

                StatService.onEvent(MainAct.this, "open_convertor", "无", 1);
                navigateTo(ConvertorAct.class);

            } else if (id == R.id.menu_main_statement) {

                Intent intent = new Intent(MainAct.this, StatementAct.class);
                startActivity(intent);
            }

            // The drawer closes after any item, including an id matched by no branch; returning
            // true marks the item as handled.
            mDrawer.closeDrawer(Gravity.START);

            return true;
        });

        mMenuIv.setOnClickListener(v -> mDrawer.openDrawer(Gravity.LEFT));

        // The tab buttons switch fragments; the history and complete tabs also log an event.
        mDownloadRb.setOnClickListener(v -> showFragment(FragmentEnum.download));

        mHistoryRb.setOnClickListener(v -> {
            showFragment(FragmentEnum.history);
            StatService.onEvent(activity, "open_record", "无", 1);
        });

        mCompleteRb.setOnClickListener(v -> {
            showFragment(FragmentEnum.complete);
            StatService.onEvent(activity, "open_complete", "无", 1);
        });

        // One listener serves the edit label, delete, select and edit buttons and both header
        // views, branching on the view id.
        ActionClickListener actionClickListener = new ActionClickListener();
        mEditTv.setOnClickListener(actionClickListener);
        mDeleteBtn.setOnClickListener(actionClickListener);
        mSelectBtn.setOnClickListener(actionClickListener);
        mEditBtn.setOnClickListener(actionClickListener);
        headerAvatar.setOnClickListener(actionClickListener);
        headerUsername.setOnClickListener(actionClickListener);

        mAddBtn.setOnClickListener(v -> {

            // If starting AddTaskAct throws, TestAddTaskAct is tried, then OldAddTaskAct, each
            // fallback logged first; a failure of the last one is not caught.
            try {
                Intent intent = new Intent(MainAct.this, AddTaskAct.class);
                startActivity(intent);
            } catch (Exception e) {
                try {
                    StatService.onEvent(MainAct.this, "open_test_add", "无", 1);
                    Intent intent = new Intent(MainAct.this, TestAddTaskAct.class);
                    startActivity(intent);
                } catch (Exception testAddError) {
                    StatService.onEvent(MainAct.this, "open_test_f_open_o", "无", 1);
                    Intent intent = new Intent(MainAct.this, OldAddTaskAct.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Once this screen is gone, the add screens go through WelcomeAct again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity == this) activity = null;
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Returns early while the views are not bound, since everything below touches them.
        if (mEditBtn == null) {
            return;
        }


        List<AddTaskInfo> downloadInfo =
                DownloadTaskDao.getInstance().getTasksByState(1);

        // The edit button shows only when the DAO returns a non-empty list for state 1 and the
        // stored tab is download; when no tab was stored yet, the default counts as download.
        if (downloadInfo != null && downloadInfo.size() > 0 && AppInfoUtil.getStringOrDefault("current_show_fragment", FragmentEnum.download.getName()).equals(FragmentEnum.download.getName())) {
            mEditBtn.setVisibility(View.VISIBLE);
        } else
            mEditBtn.setVisibility(View.GONE);

        String loginName = LoginPrefs.getLoginName(this);
        // The header shows the stored login name, or a sign-in prompt when it is null or empty.
        if (!TextUtils.isEmpty(loginName)) {
            headerUsername.setText(loginName);
        } else {
            headerUsername.setText("登录/注册");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each gesture's first finger down, on any view, starts the service; the event is then
        // passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            BackgroundService.start(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showFragment(FragmentEnum fgEnum) {
        // Stored before the transaction so onResume can tell which tab is shown without asking the
        // fragments.
        AppInfoUtil.putString("current_show_fragment", fgEnum.getName());
        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();

        // downloadFg stays null until the first call in this instance, and all three fragments are
        // created together, so later calls only show and hide.
        if (downloadFg == null) {
            // Fragments restored after a recreation are replaced by the three below.
            for (Fragment restored : fm.getFragments()) {
                if (restored.getId() == R.id.act_main_container_fl) transaction.remove(restored);
            }

            downloadFg = new DownloadFg();
            recordFg = new RecordFg();
            completeFg = new CompleteFg();

            transaction.add(R.id.act_main_container_fl, downloadFg);
            transaction.add(R.id.act_main_container_fl, completeFg);
            transaction.add(R.id.act_main_container_fl, recordFg);

        }

        // Exactly one fragment is shown. The edit label appears only on the history and complete
        // tabs, the add button only on the download tab, and the edit button there only when state
        // 1 has tasks.
        switch (fgEnum) {
            case download:
                transaction.show(downloadFg);
                transaction.hide(recordFg);
                transaction.hide(completeFg);

                mEditTv.setVisibility(View.GONE);
                mAddBtn.setVisibility(View.VISIBLE);
                List<AddTaskInfo> downloadInfo = DownloadTaskDao.getInstance()
                        .getTasksByState(1);

                if (downloadInfo != null && downloadInfo.size() > 0) {
                    mEditBtn.setVisibility(View.VISIBLE);
                } else
                    mEditBtn.setVisibility(View.GONE);
                break;

            case history:
                transaction.show(recordFg);
                transaction.hide(downloadFg);
                transaction.hide(completeFg);

                mEditTv.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);
                mEditBtn.setVisibility(View.GONE);
                break;

            case complete:

                transaction.show(completeFg);
                transaction.hide(downloadFg);
                transaction.hide(recordFg);

                mEditTv.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);
                mEditBtn.setVisibility(View.GONE);
                break;
        }
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    /**
     * Needs showFragment to have run, since the fragments are created there; the result follows
     * the fragment's hidden flag.
     */
    public boolean isCompleteShowing() {
        return !completeFg.isHidden();
    }

    public boolean isDownloadShowing() {
        return !downloadFg.isHidden();
    }

    /**
     * Back key order: an open drawer is left to onBackPressed, which closes it. Otherwise a second
     * press inside the exit window finishes. Otherwise an active edit
     * mode is left first (record or complete list, then the download list). Only when no edit mode
     * is active does the press arm the exit window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back presses with the drawer closed are handled here; any other key, or back with
        // the drawer open, goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mDrawer.isDrawerOpen(GravityCompat.START)) {
            if (exitPending) {
                finish();
            } else {
                // The label reads cancel while the completed or history list is in edit mode, so
                // its text serves as the state.
                if (mEditTv.getText().toString().equals("取消")) {

                    mEditTv.setText("编辑");
                    // Flips rather than clears editMode, relying on it being true whenever the
                    // label reads cancel; the fragment then receives false and its selection is
                    // cleared.
                    editMode = !editMode;
                    mDeleteBtn.setVisibility(View.GONE);
                    mSelectBtn.setVisibility(View.GONE);
                    mSelectRg.setVisibility(View.VISIBLE);
                    mBottomV.setVisibility(View.VISIBLE);

                    // The edit label is visible only on the complete and history tabs, so when
                    // complete is not showing, the history list is taken as the one being edited.
                    if (isCompleteShowing()) {
                        completeFg.setEditMode(editMode);
                        completeFg.clearSelection();
                    } else {
                        recordFg.setEditMode(editMode);
                        recordFg.clearSelection();
                    }
                    return true;
                }
                // The download list's edit state lives in the tag, which must be non-null here.
                if (mEditBtn.getTag().equals("取消")) {

                    mEditBtn.setTag("编辑");
                    mDeleteBtn.setVisibility(View.GONE);
                    mSelectBtn.setVisibility(View.GONE);
                    mSelectRg.setVisibility(View.VISIBLE);
                    mBottomV.setVisibility(View.VISIBLE);

                    // Hides the check boxes and deselects every download so a later edit starts
                    // empty, and resets the select label to select-all.
                    downloadFg.getAdapter().setShowCheck(false);
                    downloadFg.getAdapter().selectAll(false);
                    mSelectBtn.setText("全选");
                    return true;
                }
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitPending = true;
                // The Handler is created on the UI thread and clears the flag after 2000 ms, so
                // only two presses within that window exit.
                new Handler().postDelayed(() -> exitPending = false, 2000);
            }
            // Back is consumed in every branch here, whether it finished, left an edit mode or
            // armed the exit.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static accessors let other classes reach a given instance's fragments and edit flag; the
     * fragment getters return null until showFragment has run.
     */
    public static CompleteFg getCompleteFg(MainAct act) {
        return act.completeFg;
    }

    public static DownloadFg getDownloadFg(MainAct act) {
        return act.downloadFg;
    }

    public static RecordFg getRecordFg(MainAct act) {
        return act.recordFg;
    }

    public static boolean isEditMode(MainAct act) {
        return act.editMode;
    }

    public static void setEditMode(MainAct act, boolean editMode) {
        act.editMode = editMode;
    }

    public final void showDeleteDialog() {
        DialogUtils.showCheckDialog(this, new DeleteConfirmCallback(this));
    }

    /**
     * Inner, non-static class, so it reads and changes the activity's views, fragments and
     * editMode directly.
     */
    class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.act_main_edit_btn:

                    // The tag toggles between edit and cancel. Entering shows the delete and
                    // select buttons, hides the tab group and bottom bar and shows check boxes in
                    // the download list; leaving reverses that, deselects everything and resets
                    // the select label.
                    if (mEditBtn.getTag().equals("编辑")) {
                        mEditBtn.setTag("取消");
                        mDeleteBtn.setVisibility(View.VISIBLE);
                        mSelectBtn.setVisibility(View.VISIBLE);
                        mSelectRg.setVisibility(View.GONE);
                        mBottomV.setVisibility(View.GONE);

                        downloadFg.getAdapter().setShowCheck(true);
                    } else {
                        mEditBtn.setTag("编辑");
                        mDeleteBtn.setVisibility(View.GONE);
                        mSelectBtn.setVisibility(View.GONE);
                        mSelectRg.setVisibility(View.VISIBLE);
                        mBottomV.setVisibility(View.VISIBLE);

                        downloadFg.getAdapter().setShowCheck(false);
                        downloadFg.getAdapter().selectAll(false);
                        mSelectBtn.setText("全选");
                    }

                    break;

                case R.id.act_main_edit_tv:           //编辑
                    // editMode is flipped and passed to the visible list before the label is
                    // checked, so the fragment and the label change together.
                    editMode = !editMode;
                    if (isCompleteShowing()) {
                        completeFg.setEditMode(editMode);
                    } else
                        recordFg.setEditMode(editMode);

                    if (mEditTv.getText().equals("编辑")) {
                        mEditTv.setText("取消");
                        mDeleteBtn.setVisibility(View.VISIBLE);
                        mSelectBtn.setVisibility(View.VISIBLE);
                        mSelectRg.setVisibility(View.GONE);
                        mBottomV.setVisibility(View.GONE);
                    } else {

                        mEditTv.setText("编辑");
                        mDeleteBtn.setVisibility(View.GONE);
                        mSelectBtn.setVisibility(View.GONE);
                        mSelectBtn.setText("全选");
                        mSelectRg.setVisibility(View.VISIBLE);
                        mBottomV.setVisibility(View.VISIBLE);

                        // Leaving edit mode clears the selection of the visible list only.
                        if (isCompleteShowing()) {
                            completeFg.clearSelection();
                        } else
                            recordFg.clearSelection();

                    }
                    break;

                case R.id.act_main_delete_btn:

                    // Deleting goes ahead when any of the lists has a selection. Otherwise only a
                    // toast is shown.
                    if (recordFg.hasSelectedItems() || completeFg.hasSelectedItems() ||
                            downloadFg.hasSelectedItems()) {

                        showDeleteDialog();
                    } else {
                        ToastUtil.showLongToast(MainAct.this, "请选择您需要删除的选项");
                    }
                    break;

                case R.id.act_main_select_btn:         //全选/反选
                    // The button's own text decides the action and is swapped afterwards, so
                    // clicks alternate between the two branches. In the second branch the complete
                    // and record lists invert their selection, while the download list clears it.
                    if (mSelectBtn.getText().equals("全选")) {

                        if (isCompleteShowing()) {
                            completeFg.selectAll();
                        } else if (isDownloadShowing()) {
                            downloadFg.getAdapter().selectAll(true);
                        } else {
                            recordFg.selectAll();
                        }

                        mSelectBtn.setText("反选");
                    } else {

                        if (isCompleteShowing()) {
                            completeFg.invertSelection();
                        } else if (isDownloadShowing()) {
                            downloadFg.getAdapter().selectAll(false);
                        } else {
                            recordFg.invertSelection();
                        }

                        mSelectBtn.setText("全选");
                    }
                    break;

                case R.id.nav_head_main_avatar_civ:
                case R.id.nav_head_main_username_tv:

                    // Both header views act alike: a logged-out user gets LoginActivity for result
                    // with request code 1 after a stats event, a logged-in user gets the user info
                    // screen.
                    boolean login = LoginPrefs.isLogin(MainAct.this);
                    if (!login) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "main");
                        StatService.onEvent(activity, "open_login_loc", "无", 1, map);

                        Intent intent = new Intent(MainAct.this, LoginActivity.class);
                        startActivityForResult(intent, 1);

                    } else {
                        Intent intent = new Intent(MainAct.this, UserInfoAct.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

}
