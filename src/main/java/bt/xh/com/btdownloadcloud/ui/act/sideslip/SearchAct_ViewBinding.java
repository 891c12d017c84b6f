/*
 * Butter Knife view binding for SearchAct. The constructor looks up each bound view in the source
 * view and assigns it to the activity's public fields; unbind sets them back to null.
 * findRequiredViewAsType requires each view to exist with the given type. A binding can be unbound
 * only once, because target is cleared at the end of the first unbind.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchAct_ViewBinding<T extends SearchAct> implements Unbinder {
    /**
     * Non-null from construction until unbind, and so also serves as the marker that unbind has
     * not yet run.
     */
    public T target;

    @UiThread
    public SearchAct_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required, so a layout missing one of these ids stops binding at that
        // field.
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEdit'", EditText.class);
        target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_fromwebsite_rv, "field 'mSearchRv'",
                RecyclerView.class);
        target.mEveryoneRv = Utils.findRequiredViewAsType(source, R.id.search_everyoneis_rv, "field 'mEveryoneRv'",
                RecyclerView.class);
        target.mStarRv = Utils.findRequiredViewAsType(source, R.id.search_browserstar_rv, "field 'mStarRv'",
                RecyclerView.class);

        target.mSearchHintRv = Utils.findRequiredViewAsType(source, R.id.search_pop_search_rv, "field 'mSearchHintRv'",
                RecyclerView.class);
        target.mBLin = Utils.findRequiredViewAsType(source, R.id.search_b_lin, "", LinearLayout.class);
        target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTv'", TextView.class);
        target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.search_del_iv, "field 'mDeleteIv'", ImageView.class);

        target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.search_record_rv, "field 'mRecordRv'",
                RecyclerView.class);
        target.mClearRecordTv = Utils.findRequiredViewAsType(source, R.id.search_record_clear_tv, "field 'mClearRecordTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field assigned in the constructor is nulled here, so a new bound field has to be
        // added in both places.
        target.mEdit = null;
        target.mSearchRv = null;
        target.mEveryoneRv = null;
        target.mStarRv = null;

        target.mSearchHintRv = null;
        target.mBLin = null;
        target.mSearchTv = null;
        target.mDeleteIv = null;
        target.mRecordRv = null;
        target.mClearRecordTv = null;

        this.target = null;
    }
}
