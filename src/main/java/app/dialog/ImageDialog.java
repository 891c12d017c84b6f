/*
 * Transparent dialog that inflates the dialog_show_qrcode layout and exposes its image view.
 * imageView stays null until onCreate runs on the first show, so callers can set an image only
 * after the dialog has been shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import bt.xh.com.btdownloadcloud.R;

public class ImageDialog extends Dialog {
    public String type;
    public ImageView imageView;

    public ImageDialog(@NonNull Context context, String type) {
        super(context, R.style.TransparentDialog);
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_qrcode);
        imageView = findViewById(R.id.show_image);
    }
}
