/*
 * Transparent alert dialog whose single button only dismisses it. Any message or label comes from
 * the dialog_single_button layout, and the button field stays null until onCreate has run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;

import bt.xh.com.btdownloadcloud.R;

public class SingleButtonDialog extends Dialog {

    public Button button;

    public SingleButtonDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);

        button = findViewById(R.id.dialog_alert_button);
        button.setOnClickListener((v) -> {
            dismiss();
        });
    }
}
