/*
 * Animation callbacks for ExpandableTextView that fix the content height when an animation begins.
 * When it ends, they reset the view's expand flag and notify the optional state listener.
 */
package app.view.expand;

import android.view.animation.Animation;

import bt.xh.com.btdownloadcloud.ui.view.ExpandableTextView;

public class ExpandAnimationListener implements Animation.AnimationListener {

    public final ExpandableTextView textView;

    public ExpandAnimationListener(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Set the text view to its target height right away.
        ExpandableTextView.setTextViewHeight(textView.contentView, ExpandableTextView.getTargetHeight(textView));
    }

    @Override public void onAnimationEnd(Animation animation) {
        // Detaches the finished animation from the view before its state flag is changed and
        // reported.
        textView.clearAnimation();
        ExpandableTextView.setExpanded(textView, false);
        // The listener is optional, so it is only called when one has been registered.
        if (ExpandableTextView.getListener(textView) != null) {
            ExpandableTextView.getListener(textView).onExpandStateChanged(textView.contentView, !ExpandableTextView.isExpanded(textView));
        }
    }

    @Override public void onAnimationRepeat(Animation animation) {
        /* no op */
    }
}
