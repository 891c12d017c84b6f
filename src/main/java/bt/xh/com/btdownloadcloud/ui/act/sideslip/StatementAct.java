/*
 * Shows a statement text, fetched from a fixed server endpoint, in a scrollable TextView. onCreate
 * finds the views, starts the request through HttpManager with a loading dialog, and wires the
 * back button to finish. The callback parses the response and fills the text when it arrives.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import app.sideslip.StatementStringListToken;
import app.core.HttpManager;
import app.core.JsonRegexUtil;

import bt.xh.com.btdownloadcloud.R;

import org.xutils.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

public class StatementAct extends AppCompatActivity {
    public TextView contentText;
    public TextView titleText;
    public ImageView backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.side_statement_layout);
        super.onCreate(savedInstanceState);
        initView();
        loadStatement();
        initListeners();
    }

    public void initView() {
        contentText = findViewById(R.id.statement_address_text);
        titleText = findViewById(R.id.header_title_text);
        backButton = findViewById(R.id.header_back_button);

    }

    public void loadStatement() {
        RequestParams params = HttpManager.getInstance().buildParams("http://203.0.113.52:8080/app-0.0.1-SNAPSHOT/need/statement");
        HttpManager.getInstance().fetchWithDialog(this, params, result -> {
            Type type = new StatementStringListToken(StatementAct.this).getType();
            // A response with null data leaves the text area empty.
            if (result.getData() == null) {
                return;
            }
            // The data is a JSON string array; only its first element is shown, after the
            // replaceAll substitution turns each match into a line break.
            List<String> data = JsonRegexUtil.gson.fromJson(result.getData(), type);
            contentText.setText(data.get(0).replaceAll("", "\n"));
        });
        // Set immediately rather than in the callback, so the text can scroll whenever it is
        // filled.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleText.setText("");
    }

    public void initListeners() {
        backButton.setOnClickListener(v -> finish());
    }
}
