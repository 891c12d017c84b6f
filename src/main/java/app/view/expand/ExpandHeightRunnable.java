/*
 * Computes the target height for an ExpandableTextView from its measured size: the whole view's
 * height minus its content view's height.
 */
package app.view.expand;

import bt.xh.com.btdownloadcloud.ui.view.ExpandableTextView;

public class ExpandHeightRunnable implements Runnable {

    public final ExpandableTextView textView;

    public ExpandHeightRunnable(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Both heights are 0 before layout, so this must run after layout; for example 300 minus
        // 200 gives a target of 100.
        ExpandableTextView.setTargetHeight(textView, textView.getHeight() - textView.contentView.getHeight());
    }
}
