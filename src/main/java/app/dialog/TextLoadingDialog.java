/*
 * Text-only loading dialog. If it is built without text, the message is animated: startTimer runs
 * a TickTask once per second that posts what=1 messages to an UpdateHandler, which writes the text
 * into the static messageView on the thread that created the dialog. onStart and onStop start and
 * cancel the timer as the dialog is shown and hidden. Because messageView is static, the handler
 * and setMessage write into the view of whichever instance ran onCreate last.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import java.util.Timer;

public class TextLoadingDialog extends Dialog {
    public static TextView messageView;
    public String text = "";
    public Handler handler = new UpdateHandler();
    public boolean dotsFlipped = false;

    public static Handler getHandler(TextLoadingDialog dialog) {
        return dialog.handler;
    }

    public static TextView getMessageView() {
        return messageView;
    }

    public TextLoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    public TextLoadingDialog(Context context, String text) {
        super(context, R.style.TransparentDialog);
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_loading);

        messageView = findViewById(R.id.loadingdialog_message);

        if (text.equals("")) {
            messageView.setText("正在加载中..");
            startTimer();
        } else {
            messageView.setText(text);
        }

        LinearLayout linearLayout = findViewById(R.id.layout_loading);
        Drawable background = linearLayout.getBackground();
        // An alpha of 45 out of 255 leaves the background about 18% opaque.
        background.setAlpha(45);

    }

    /**
     * The dot timer runs while the dialog shows: it stops when the dialog is dismissed and starts
     * again when the dialog is shown again.
     */
    public Timer timer;

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already started the timer on the first show, so this restarts it only after
        // onStop has cancelled it.
        if (timer == null && text.equals("")) {
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TickTask(this), 1000, 1000);
    }

    public void setMessage(String message) {
        // Works only after onCreate has assigned messageView, and must be called on the UI thread
        // because it changes a view directly.
        messageView.setText(message);
    }

    /**
     * 更新加载提示信息Handler
     */
    public static class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getMessageView().setText(msg.obj.toString());
            }
        }
    }
}
