/*
 * Shows the About screen. loadData starts a request whose reply fills tvRegard, then sets the
 * title, version, model and device id from AppInfoUtil right away, so those appear without waiting
 * for the reply. initView must run before loadData because both the callback and the setters use
 * the fields it fills.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.HttpManager;
import app.core.JsonRegexUtil;
import app.sideslip.RegardStringListToken;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.Result;

import org.xutils.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description: 关于
 */

public class RegardAct extends AppCompatActivity {

    public TextView tvTitle;
    public TextView tvRegard;
    public ImageView ivBack;
    public TextView tvVersion;
    public TextView tvModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_regard);
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        bindListeners();
    }

    public void initView() {
        tvRegard = findViewById(R.id.tv_regard);
        tvVersion = findViewById(R.id.tv_version);
        tvModel = findViewById(R.id.tv_model);

        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
    }

    public void loadData() {
        RequestParams xParams = HttpManager.getInstance().buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/need/regard");
        HttpManager.getInstance().fetchWithDialog(
                this, xParams,
                (Result result) -> {
                    Type type = new RegardStringListToken(this).getType();
                    // A null data field leaves the about text as laid out; otherwise the reply is
                    // read as a list of strings and only the first one is shown.
                    if (result.getData() == null)
                        return;
                    List<String> list= JsonRegexUtil.gson.fromJson(result.getData(),type);
                    tvRegard.setText(list.get(0));
                }
        );
        tvTitle.setText("关于");
        tvVersion.setText("version : " + AppInfoUtil.getVersionName());
        tvModel.setText("Model :" + AppInfoUtil.getModel());
        // The model text is set and then hidden, so it does not show on screen.
        tvModel.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_device_id)).setText(AppInfoUtil.getDeviceId());
    }

    public void bindListeners() {
        ivBack.setOnClickListener(view -> finish());
    }
}
