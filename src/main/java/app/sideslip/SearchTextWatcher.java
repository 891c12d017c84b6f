/*
 * Watches SearchAct's input and switches the screen between its default lists and the hint list.
 * Only afterTextChanged acts; it writes the activity's views and hintAdapter directly.
 */
package app.sideslip;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;

/**
 * While there is text, the search screen shows the hints for it in place of its lists; empty text
 * brings the lists back.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchAct activity;

    public SearchTextWatcher(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input made only of spaces counts as empty and brings the lists
        // back.
        String text = s.toString().trim();
        if (text.isEmpty()) {
            activity.mBLin.setVisibility(View.VISIBLE);
            activity.mDeleteIv.setVisibility(View.GONE);
            activity.mSearchHintRv.setVisibility(View.GONE);
            activity.hintAdapter = null;
        } else {
            activity.mBLin.setVisibility(View.GONE);
            activity.mDeleteIv.setVisibility(View.VISIBLE);
            activity.mSearchHintRv.setVisibility(View.VISIBLE);
            // Every change that leaves text calls showHintData again with the trimmed text, so the
            // hints follow each keystroke.
            activity.showHintData(text);
        }
    }
}
