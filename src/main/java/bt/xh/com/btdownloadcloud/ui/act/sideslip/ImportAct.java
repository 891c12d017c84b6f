/*
 * Imports a shared torrent by its id. A click on the button strips "bt" from the typed id, posts
 * it to the server, parses the reply into a list of SaveFile records, writes the first record's
 * bytes into the torrent folder and then opens the add-task screen with the saved path.
 * isInsideFolder runs before any bytes are written, so a record whose name resolves outside the
 * folder is reported as missing instead of being saved.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.FileUtil;
import app.core.HttpManager;
import app.core.JsonRegexUtil;
import app.core.ToastUtil;
import app.sideslip.SaveFileListToken;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.model.SaveFile;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Description: 导入资源
 */

public class ImportAct extends AppCompatActivity {

    public TextView tvTitle;
    public ImageView ivBack;
    public EditText etId;
    public Button btnImport;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_import);
        super.onCreate(savedInstanceState);
        initView();
        initTitle();
        bindListeners();
    }

    public void initView() {
        etId = findViewById(R.id.et_id);
        btnImport = findViewById(R.id.btn_import);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
    }

    public void initTitle() {
        tvTitle.setText("导入资源");
    }

    public void bindListeners() {
        ivBack.setOnClickListener(v -> finish());
        btnImport.setOnClickListener(v -> {
            // Every occurrence of "bt" is removed, not only a leading one: "bt123" becomes "123",
            // and an id that was only "bt" becomes empty and is ignored.
            String id = etId.getText().toString().trim().replace("bt", "");
            if (StringUtils.isEmpty(id)) {
                return;
            }
            RequestParams xParams = HttpManager.getInstance().buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/saveFile/get");

            xParams.addBodyParameter("id", id);
            HttpManager.getInstance().fetchWithDialog(
                    this, xParams,
                    (Result result) -> {
                        Type type = new SaveFileListToken(this).getType();
                        List<SaveFile> list = JsonRegexUtil.gson.fromJson(result.getData(), type);
                        // A null or empty list, meaning the server has no record for the id, shows
                        // the not-found toast and stops.
                        if (list == null || list.size() == 0) {
                            ToastUtil.showLongToast(this, "资源不存在");
                            return;
                        }
                        // Only the first record is used; any further records are ignored.
                        SaveFile saveFile = list.get(0);
                        if (!isInsideFolder(FileCommon.TORRENT_FOLDER, saveFile.getFile_name())) {
                            ToastUtil.showLongToast(this, "资源不存在");
                            return;
                        }
                        FileUtil.saveBytes(saveFile.getFile_content(), FileCommon.TORRENT_FOLDER, saveFile.getFile_name());
                        String path = FileCommon.TORRENT_FOLDER + saveFile.getFile_name();
                        // If starting AddTaskAct throws, the same path goes to OldAddTaskAct under
                        // the same extra key, so both screens read "importFilePath".
                        try {
                            Intent intent = new Intent(this, AddTaskAct.class);
                            intent.putExtra("importFilePath", path);
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(this, OldAddTaskAct.class);
                            intent.putExtra("importFilePath", path);
                            startActivity(intent);
                        }
                    });
        });
    }

    /**
     * Returns true only when name resolves to a path strictly below folder. Both paths are
     * canonicalised first, so ".." segments are resolved: with folder /t, "a.torrent" gives
     * /t/a.torrent and passes, while "../a.torrent" gives /a.torrent and fails. Appending the
     * separator keeps a sibling such as /t2/x from matching the prefix /t, and a name that
     * resolves to the folder itself fails. A null or empty name, or an IOException while
     * resolving, yields false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
