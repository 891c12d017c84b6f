/*
 * Collects a feedback message and a contact method and posts them to the feedback endpoint.
 * canSubmit gates the submit button and is cleared only after the server answers with code 200.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.HttpManager;

import bt.xh.com.btdownloadcloud.R;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

/**
 * 帮助与反馈
 */
public class HelpFeedBackAct extends AppCompatActivity {

    public TextView submitTv;
    public EditText problemEt;
    public EditText relationEt;
    public ImageView backIv;
    public TextView titleTv;
    /**
     * Starts true. A successful submission sets it false for the life of this activity, while a
     * failed request leaves it true so the user can retry.
     */
    public boolean canSubmit = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_help_feedback);
        super.onCreate(savedInstanceState);
        submitTv = findViewById(R.id.tv_submit);
        problemEt = findViewById(R.id.et_create_file);
        relationEt = findViewById(R.id.et_relation_method);
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        titleTv.setText("意见反馈");
        backIv.setOnClickListener(view -> {
            finish();
        });
        // 提交按钮
        submitTv.setOnClickListener(view -> {
            // 是否可提交
            if (!canSubmit) {
                Toast.makeText(this, "不能重复提交", Toast.LENGTH_LONG).show();
            } else {
                String problem = problemEt.getText().toString().trim();
                String relation = relationEt.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // is rejected.
                if (StringUtils.isEmpty(problem) || StringUtils.isEmpty(relation)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // 发起后台请求
                    RequestParams xParams = HttpManager.getInstance().buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/help/feedback");
                    // userId is always sent as the fixed value "1", alongside the two trimmed
                    // texts.
                    xParams.addBodyParameter("userId", "1");
                    xParams.addBodyParameter("problem", problem);
                    xParams.addBodyParameter("relation", relation);
                    // fetchWithDialog runs the request and passes its result to this callback.
                    // Only code 200 counts as success; for any other code this callback shows
                    // nothing and the button stays usable.
                    HttpManager.getInstance().fetchWithDialog(this, xParams, (result) -> {
                        if (result.getCode() == 200) {
                            Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
                            // 提交成功后使其不可再提交
                            canSubmit = false;
                        }
                    });
                }
            }
        });
    }
}
