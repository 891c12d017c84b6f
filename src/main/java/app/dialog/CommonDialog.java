/*
 * Two-button message dialog in the transparent dialog style. Callers set the texts, color, layout
 * flags and listeners through the setters before the dialog is first shown, because onCreate reads
 * those fields only once. At that point applyContent looks up the views and copies the fields into
 * them, and then bindClickListeners wires the buttons. Changing a field after the first show does
 * not update views that are already filled in.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import org.apache.commons.lang3.StringUtils;

public class CommonDialog extends Dialog {

    public TextView messageView;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Applies only to the left button; the right button always dismisses after its listener runs.
     */
    public boolean dismissOnClick = true;
    public boolean centered;
    public boolean topAligned;
    public String message;
    public String leftColor;
    public String leftText;
    public String rightText;

    public ClickListener leftListener;
    public ClickListener rightListener;

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setTopAligned(boolean topAligned) {
        this.topAligned = topAligned;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setLeftListener(ClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        applyContent();
        bindClickListeners();
    }

    public final void applyContent() {
        messageView = findViewById(R.id.dialog_message);
        leftButton = findViewById(R.id.dialog_left);
        rightButton = findViewById(R.id.dialog_right);

        messageView.setText(message);
        if (centered) {
            // When centered, topAligned takes precedence and sets left gravity instead of center.
            if (topAligned) {
                messageView.setGravity(Gravity.LEFT);
            } else {
                messageView.setGravity(Gravity.CENTER);
            }
        } else {
            // Without centering, the message keeps the gravity from the layout and gets two
            // full-width spaces in front, which gives an indented first line.
            messageView.setText("　　" + messageView.getText());
        }

        // A null or empty text leaves the label from the layout in place.
        if (StringUtils.isNotEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (StringUtils.isNotEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        if (StringUtils.isNotEmpty(leftColor)) {
            // parseColor accepts strings such as "#4AA6E7" or "#FF4AA6E7" and throws
            // IllegalArgumentException for any string it cannot parse.
            leftButton.setTextColor(Color.parseColor(leftColor));
        }
    }

    public final void bindClickListeners() {
        rightButton.setOnClickListener((v) -> {
            // The right listener is optional; if it is null, the callback is skipped and the
            // dialog still dismisses.
            if (rightListener != null) rightListener.onAction();
            dismiss();
        });

        leftButton.setOnClickListener((v) -> {
            leftListener.onAction();
            if (dismissOnClick) {
                dismiss();
            }
        });
    }

    /**
     * Callback run when a button is tapped, before any dismiss.
     */
    public interface ClickListener {
        void onAction();
    }
}
