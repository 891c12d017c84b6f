/*
 * Lets the user start a download from a link or a .torrent file, whether it is typed, taken from
 * the clipboard, picked with the file picker or passed in by an incoming intent. Links go to
 * MagnetDownloadDialog (applyMagnetInput or fetchTorrentInfo) together with mHandler. Torrent
 * paths go through loadTorrent, which copies the file into FileCommon.TORRENT_FOLDER, parses it
 * inside a loading task and posts the TorrentInfo to mHandler. showTorrentPopup passes localPath,
 * magnetLink, isTorrentFile and torrentPath into the helper's view, so those fields must be set
 * before the popup is built. The back key, touch, pause and picker handlers all share popupWindow
 * and close it the same way.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.PopupAlphaUtil;
import app.core.ScreenUtil;
import app.core.ToastUtil;
import app.core.TorrentScanner;
import app.core.UriPathResolver;
import app.download.listener.TestAddTaskHandler;
import app.torrent.popup.MagnetDownloadDialog;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;
import bt.xh.com.btdownloadcloud.ui.act.welcome.WelcomeAct;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加任务
 * 主要是添加磁力链或者种子
 */
public class TestAddTaskAct extends BaseActivity {

	@BindView(R.id.magnet_text)
	public EditText mEditText;

	@BindView(R.id.magnet_submit)
	public Button mMagnetBtn;

	@BindView(R.id.magnet_select_btn)
	public ImageView mSelectBtn;

	@BindView(R.id.title_back_iv)
	public ImageView mBackIv;

	@BindView(R.id.title_title_tv)
	public TextView mTitleTv;

	@BindView(R.id.title_seach_lin)
	public LinearLayout mSearchLin;

	/**
	 * Created in initState only when MainAct.activity exists; released and cleared in onDestroy.
	 */
	public MagnetDownloadDialog torrentHelper;

	/**
	 * Set to false on every link path and to true after a torrent file parses;
	 * buildTorrentSelectView reads it to know which source the popup is for.
	 */
	public boolean isTorrentFile = true;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new TestAddTaskHandler(this);

	public String localPath;   // 本地种子路径

	public String magnetLink;  // 外部的磁力链接

	/**
	 * Filled from the "magnet_url" extra, which handleIntent checks before any data URI.
	 */
	public String magnetUrl;  // 外部的磁力链接
	/**
	 * The last path handed to loadTorrent; it is passed to the selection popup.
	 */
	public String torrentPath;


	@Override
	public int getLayoutId() {
		return R.layout.act_test_add_task;
	}


	@Override
	public void initState(Bundle savedInstanceState) {
		mTitleTv.setText("添加任务");
		// 退出了应用
		if (MainAct.activity == null) {
			Intent intent = getIntent();
			intent.putExtra("intent_type", "add");
			intent.setClass(this, WelcomeAct.class);
			startActivity(intent);
			finish();
			return;
		}
		torrentHelper = new MagnetDownloadDialog(this);
		handleIntent(getIntent());
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

		mBackIv.setOnClickListener((v) -> finish());

		// 输入磁力链接
		mMagnetBtn.setOnClickListener(v -> {
			isTorrentFile = false;
			torrentHelper.applyMagnetInput(mEditText.getText().toString().trim(), mHandler, mEditText);
		});

		// 选择种子
		mSelectBtn.setOnClickListener(v -> {
			try {
				// Closes an open popup first so the dimmed background is restored before the
				// picker covers the screen.
				if (popupWindow != null && popupWindow.isShowing()) {
					dismissPopup();
				}
				ToastUtil.showLongToast(getApplication(), "请选择种子文件(.torrent)");
				// Request code 1 and single-select mode match onActivityResult, which reads only
				// the first returned path.
				new LFilePicker()
						.withActivity(TestAddTaskAct.this)
						.withRequestCode(1)
						.withBackgroundColor("#4AA6E7")
						.withMutilyMode(false)
						.withFileFilter(new String[]{".torrent"})
						.withStartPath("/storage/emulated/0")
						.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		mEditText.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Every key event increments keyPressCount, and a press normally arrives as a down
				// and an up event, so acting only on even counts submits once per Enter press
				// instead of twice.
				if (keyPressCount % 2 == 0) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					isTorrentFile = false;
					torrentHelper.applyMagnetInput(mEditText.getText().toString().trim(), mHandler, mEditText);
				}
			}
			keyPressCount++;
			return false;
		});

		// Logs a StatService event typed "addAct", then replaces this screen with SearchAct.
		mSearchLin.setOnClickListener(v -> {
			Map<String, String> map = new HashMap<>();
			map.put("type", "addAct");
			StatService.onEvent(this, "open_search_new", "无", 1, map);
			navigateTo(SearchAct.class);
			finish();
		});
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers an instance that finished early in initState and never created the
		// helper.
		if (torrentHelper != null) {
			torrentHelper.release();
			torrentHelper = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back closes the popup and consumes the key; only a later Back reaches the
			// default handling.
			if (popupWindow != null && popupWindow.isShowing()) {
				dismissPopup();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the existing instance; handleIntent clears magnetLink and localPath so values
		// from the earlier intent are not reused.
		handleIntent(intent);
	}

	public int keyPressCount = 0;
	public String clipboardText = "";

	@Override
	public void onResume() {
		super.onResume();
		if (mEditText == null) {
			return;
		}
		// Runs on every resume, so a link still on the clipboard is offered again each time the
		// screen returns. Confirming fetches the torrent info directly rather than going through
		// applyMagnetInput.
		clipboardText = AppInfoUtil.getClipboardText(this);
		String newMagnet = torrentHelper.extractMagnet(clipboardText);
		if (StringUtils.isNotEmpty(newMagnet)) {
			DialogUtils.createCommonDialog(this, "您复制了一个下载链接，是否进行下载？", () -> {
				mEditText.setText(newMagnet);
				isTorrentFile = false;
				torrentHelper.fetchTorrentInfo(newMagnet, mHandler);
			}).show();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// The popup is also dropped, so the next showTorrentPopup builds a new window.
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopup();
			popupWindow = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopup();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	public String filePath;
	public String fileName;
	public String importFilePath;

	/**
	 * Handles the first source that matches, in this order: filePath plus fileName extras,
	 * importFilePath, magnet_url, a data URI that is a path, then a data URI that is a link. For
	 * example, data "magnet:?xt=…" with no extras sets magnetLink and reaches the last branch. A
	 * null intent leaves the earlier field values in place.
	 */
	public final void handleIntent(Intent intent) {
		if (intent != null) {
			filePath = intent.getStringExtra("filePath");
			fileName = intent.getStringExtra("fileName");
			importFilePath = intent.getStringExtra("importFilePath");
			magnetUrl = intent.getStringExtra("magnet_url");
			magnetLink = null;
			localPath = null;
			String url = intent.getData() != null ? intent.getData().toString() : null;
			if (StringUtils.isNotEmpty(url)) {
				// Data URIs beginning with "magnet" or "thunder" count as links; anything else is
				// treated as a file path.
				if (url.startsWith("magnet") || url.startsWith("thunder")) {
					magnetLink = url;
				} else {
					localPath = intent.getData().getPath();
				}
			}
		}

		if (StringUtils.isNotEmpty(filePath) && StringUtils.isNotEmpty(fileName)) {
			String joinedPath = filePath + "/" + fileName;
			if (isOutsideAppData(joinedPath)) {
				loadTorrent(joinedPath);
			}
		} else if (StringUtils.isNotEmpty(importFilePath)) {
			if (isOutsideAppData(importFilePath)) {
				loadTorrent(importFilePath);
			}
		} else if (StringUtils.isNotEmpty(magnetUrl)) {
			isTorrentFile = false;
			torrentHelper.applyMagnetInput(magnetUrl, mHandler, mEditText);
		} else if (StringUtils.isNotEmpty(localPath)) {
			Uri uri = intent.getData();
			if (uri != null) {
				// A path ending in .torrent is used as it is. Non-file URIs, such as content URIs,
				// are resolved through UriPathResolver. A file URI without that ending keeps the
				// getPath value set above.
				if (uri.getPath().endsWith(".torrent")) {
					localPath = uri.getPath();
				} else if (!uri.toString().startsWith("file")) {
					localPath = UriPathResolver.getPathFromUri(this, intent.getData());
				}
				if (localPath != null) {
					// For example, "/root/storage/emulated/0/a.torrent" becomes
					// "/storage/emulated/0/a.torrent"; replace removes every "/root" in the
					// string, not only the leading one.
					if (localPath.startsWith("/root")) {
						localPath = localPath.replace("/root", "");
					}
					if (isOutsideAppData(localPath)) {
						loadTorrent(localPath);
					}
				}
			}
		} else if (StringUtils.isNotEmpty(magnetLink)) {
			isTorrentFile = false;
			torrentHelper.applyMagnetInput(magnetLink, mHandler, mEditText);
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. With dataDir
	 * "/data/user/0/pkg", "/data/user/0/pkg/files/x" gives false, while "/data/user/0/pkgx/y"
	 * gives true because the separator is appended before the prefix test. An IOException gives
	 * false, so that path is never loaded.
	 */
	private boolean isOutsideAppData(String path) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return !target.equals(dataDir) && !target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public PopupWindow popupWindow;

	public void showTorrentPopup(TorrentInfo torrentInfo) {
		PopupAlphaUtil.setBackgroundAlpha(this, 0.5f);
		// The helper may return null, in which case no popup is shown.
		View popupView = torrentHelper.buildTorrentSelectView(torrentInfo, localPath, magnetLink, mEditText, isTorrentFile, torrentPath);
		if (popupView == null) {
			return;
		}
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Gives the helper a reference to the window it is displayed in.
		torrentHelper.setPopupWindow(popupWindow);
		ColorDrawable cd = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(cd);
		//从底部往上的动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOnDismissListener(() -> {

			popupWindow.dismiss();
		});
		// Anchored through the select button's window at the bottom edge, lifted by
		// ScreenUtil.getBottomOffset.
		popupWindow.showAtLocation((View) findViewById(R.id.magnet_select_btn), Gravity.BOTTOM, 0, ScreenUtil.getBottomOffset(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the picker's code 1 with RESULT_OK is handled; a cancelled pick does nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			List<String> paths = data.getStringArrayListExtra("paths");
			loadTorrent(paths.get(0));
		}
	}

	/**
	 * The copy name is the last path segment, minus the extension when it ends in .torrent. For
	 * example, "/sdcard/Download/a.b.torrent" gives "a.b" and is saved as TORRENT_FOLDER +
	 * "a.b.torrent", while "/sdcard/x/abc" gives "abc.torrent". A failed copy is only logged, and
	 * parsing still reads the original path.
	 */
	public void loadTorrent(String path) {
		torrentPath = path;
		String torrentName = "";
		if (path.endsWith(".torrent")) {
			torrentName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
		} else {
			torrentName = path.substring(path.lastIndexOf("/") + 1, path.length());
		}
		try {
			TorrentScanner.copyFile(path, FileCommon.TORRENT_FOLDER + torrentName + ".torrent");
		} catch (IOException e) {
			e.printStackTrace();
		}

		runWithLoading(() -> {
			TorrentInfo torrentInfo = XLTaskHelper.getInstance().getTorrentInfo(path);
			// Unparseable files send nothing, so no popup appears.
			if (torrentInfo == null) {
				return;
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = torrentInfo;
			mHandler.sendMessage(msg);
			isTorrentFile = true;
		});

	}

	/**
	 * Requires a non-null popupWindow; every caller checks it first. It resets the background
	 * alpha to 1.
	 */
	public void dismissPopup() {
		popupWindow.dismiss();
		PopupAlphaUtil.setBackgroundAlpha(this, 1f);
	}

}
