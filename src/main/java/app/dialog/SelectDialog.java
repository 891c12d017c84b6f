/*
 * Confirm-or-cancel dialog with a check box that uses the default dialog theme, not the
 * transparent one. Confirm passes the check box state to onResult, cancel calls onCancel, and both
 * then dismiss. The callback is stored at construction and must not be null, because both clicks
 * call it without checking.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.DialogUtils;

import bt.xh.com.btdownloadcloud.R;

public class SelectDialog extends Dialog {

    public TextView confirmView;
    public TextView cancelView;
    public CheckBox checkBox;
    public DialogUtils.SelectCallback listener;

    public SelectDialog(@NonNull Context context, DialogUtils.SelectCallback selectCall) {
        super(context);
        listener = selectCall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selected_hasread);

        confirmView = findViewById(R.id.select_confirm);
        cancelView = findViewById(R.id.select_cancle);
        checkBox = findViewById(R.id.select_hasread);

        bindListeners();
    }

    public final void bindListeners() {
        cancelView.setOnClickListener((v) -> {
            listener.onCancel();
            dismiss();
        });
        confirmView.setOnClickListener((v) -> {
            // isChecked is read at click time, so the reported value is the box's state at the
            // moment confirm is pressed.
            listener.onResult(checkBox.isChecked());
            dismiss();
        });
    }
}
