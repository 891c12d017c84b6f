/*
 * Wraps a single TextView capped at COLLAPSED_LINES lines and switches it between that cap and its
 * full height on each tap of the layout. onClick flips the line cap, measures the text at its
 * current width to find the new height, stores it as targetHeight, updates expanded and starts a
 * short fade whose listener reports the change when it ends. The static getters and setters expose
 * targetHeight, expanded and the listener to the animation listener and the runnable, which both
 * receive this view. onLayout posts a height update after each layout change.
 */
package bt.xh.com.btdownloadcloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.expand.ExpandAnimationListener;
import app.view.expand.ExpandHeightRunnable;

/**
 * A text that shows a few lines and opens to its full height when tapped, and closes again.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public static final int COLLAPSED_LINES = 3;

    public TextView contentView;
    public boolean expanded;
    /**
     * Measured height in pixels of the text under its new line cap; set on each tap and read back
     * through getTargetHeight.
     */
    public int targetHeight;
    public OnExpandStateChangeListener listener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        // Starts capped; onClick reads this cap to decide whether a tap opens or closes.
        contentView.setMaxLines(COLLAPSED_LINES);
        addView(contentView);
        // The whole layout takes the taps, not only the text.
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * getLayoutParams() is null for a view not yet added to a parent, so this works only on an
     * attached TextView; reassigning the params is what makes the new height take effect.
     */
    public static void setTextViewHeight(TextView textView, int height) {
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        lp.height = height;
        textView.setLayoutParams(lp);
    }

    public static int getTargetHeight(ExpandableTextView view) {
        return view.targetHeight;
    }

    public static void setTargetHeight(ExpandableTextView view, int height) {
        view.targetHeight = height;
    }

    public static void setExpanded(ExpandableTextView view, boolean expanded) {
        view.expanded = expanded;
    }

    public static boolean isExpanded(ExpandableTextView view) {
        return view.expanded;
    }

    public static OnExpandStateChangeListener getListener(ExpandableTextView view) {
        return view.listener;
    }

    /**
     * Each tap switches the text between its few lines and its full height; the listener hears
     * of it when the short animation ends.
     */
    @Override
    public void onClick(View v) {
        // The cap itself is the state: exactly COLLAPSED_LINES means closed, so this tap opens it.
        boolean opening = contentView.getMaxLines() == COLLAPSED_LINES;
        contentView.setMaxLines(opening ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // Measuring at the current width with unbounded height gives the height the text needs
        // under the new cap, for example the full height of every line when opening.
        contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setTargetHeight(this, contentView.getMeasuredHeight());
        expanded = !opening;
        // The fade from 60% to full opacity over 200 ms only softens the jump.
        Animation animation = new AlphaAnimation(0.6f, 1f);
        animation.setDuration(200);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        startAnimation(animation);
    }

    /**
     * Keeps the space around the text, so the view's own height follows the text's.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Posted rather than run at once, so the height change happens after this layout pass
            // instead of inside it.
            post(new ExpandHeightRunnable(this));
        }
    }
}
