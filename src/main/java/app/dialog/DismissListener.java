/*
 * Click listener that dismisses the given PermissionDialog; that dialog uses it for its confirm
 * button.
 */
package app.dialog;

import android.view.View;

public class DismissListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public DismissListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
