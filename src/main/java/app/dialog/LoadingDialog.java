/*
 * Loading dialog with a circular progress view and a message line. If it has no custom text, the
 * message is animated: startTimer runs a ProgressTickTask once per second, and each tick posts a
 * what=1 message for handler to write into the label. onStart and onStop start and cancel the
 * timer as the dialog is shown and hidden. messageView, progressView and progress are static, so
 * all instances share them, and the views belong to whichever dialog ran onCreate last.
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
import bt.xh.com.btdownloadcloud.ui.view.UpdateCircleProgressView;

import java.util.Timer;

public class LoadingDialog extends Dialog {
    public static TextView messageView;
    public static UpdateCircleProgressView progressView;
    public String text = "";
    public static int progress;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog, so the
     * label is set on that thread and never on the timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                messageView.setText(msg.obj.toString());
            }
        }
    };
    public boolean dotsFlipped = false;

    public static Handler getHandler(LoadingDialog dialog) {
        return dialog.handler;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.TransparentDialog);
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_circle_progress);

        messageView = findViewById(R.id.textview_loading_msg);
        progressView = findViewById(R.id.circle_progress);

        progressView.setMaxProgress(100);
        // The static progress is read only here, so a value passed to setProgress shows only if it
        // is set before onCreate runs.
        progressView.setProgress(progress);

        if (text.equals("")) {
            messageView.setText("正在加载中..");
            startTimer();
        } else {
            messageView.setText(text);
        }

        LinearLayout linearLayout = findViewById(R.id.layout_loading);
        Drawable background = linearLayout.getBackground();
        // An alpha of 45 out of 255 leaves the layout background about 18% opaque.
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
        // onCreate has already started the timer on the first show, so this starts a new one only
        // after onStop has cleared the old one.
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
        timer.schedule(new ProgressTickTask(this), 1000, 1000);
    }

    public UpdateCircleProgressView getProgressView() {
        return progressView;
    }

    public static void setProgress(int progress) {
        LoadingDialog.progress = progress;
    }
}
