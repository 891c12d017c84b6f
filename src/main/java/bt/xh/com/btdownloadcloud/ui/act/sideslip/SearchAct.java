/*
 * Search screen that fills four lists: site shortcuts and popular keywords from a cached config
 * string, plus bookmarks and search history from local DAOs. Typed queries are sent to Baidu
 * mobile search in BrowserAct. loadSearchHistory runs on every onResume, rebuilding the site,
 * popular and bookmark lists and refreshing the history list. Text changes go to
 * SearchTextWatcher, and showHintData creates or updates the suggestion adapter. While the main
 * block is hidden, back (toolbar arrow or key) resets the screen instead of leaving. Each
 * submitted query is recorded in SearchRecordDao and logged as a statistics event before the
 * browser opens.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.net.Uri;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dao.BrowserStarDao;
import app.dao.SearchRecordDao;
import app.sideslip.SearchTextWatcher;
import app.sideslip.SearchWebSiteListToken;
import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.JsonRegexUtil;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.BrowserStarInfo;
import bt.xh.com.btdownloadcloud.model.NewWebSite;
import bt.xh.com.btdownloadcloud.model.SearchRecordInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.PopSearchAdapter;
import bt.xh.com.btdownloadcloud.ui.adapter.SearchDataAdapter;
import bt.xh.com.btdownloadcloud.ui.adapter.SearchEveryoneAdapter;
import bt.xh.com.btdownloadcloud.ui.adapter.SearchRecordAdapter;
import bt.xh.com.btdownloadcloud.ui.adapter.SearchStarAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAct extends BaseActivity {

    @BindView(R.id.search_b_lin)
    public LinearLayout mBLin;
    @BindView(R.id.search_edit)
    public EditText mEdit;
    @BindView(R.id.search_fromwebsite_rv)
    public RecyclerView mSearchRv;   //搜索
    @BindView(R.id.search_everyoneis_rv)
    public RecyclerView mEveryoneRv;  //大家都在搜
    @BindView(R.id.search_browserstar_rv)
    public RecyclerView mStarRv;    //书签 star
    @BindView(R.id.search_pop_search_rv)
    public RecyclerView mSearchHintRv;  //搜索提示词
    @BindView(R.id.search_tv)
    public TextView mSearchTv;
    @BindView(R.id.search_del_iv)
    public ImageView mDeleteIv;
    @BindView(R.id.search_record_rv)
    public RecyclerView mRecordRv;  //搜索历史
    @BindView(R.id.search_record_clear_tv)
    public TextView mClearRecordTv;  //清除搜索历史
    /**
     * Created once by showRecordData and then updated in place; the clear-history confirm also
     * pushes an empty list into it.
     */
    public SearchRecordAdapter recordAdapter;

    /**
     * Set to null whenever the suggestion list is hidden, so the next showHintData builds a fresh
     * adapter.
     */
    public PopSearchAdapter hintAdapter;

    public TextWatcher textWatcher = new SearchTextWatcher(this);


    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.search_back_iv).setOnClickListener(v -> {
            // The toolbar arrow first closes an open suggestion list, restores the main block and
            // clears the text; it finishes the activity only when no suggestions are showing.
            if (mSearchHintRv.getVisibility() == View.VISIBLE) {//显示搜索提示
                mBLin.setVisibility(View.VISIBLE);
                mDeleteIv.setVisibility(View.GONE);
                mSearchHintRv.setVisibility(View.GONE);
                hintAdapter = null;
                mEdit.setText("");

            } else {
                finish();
            }
        });
        mEdit.addTextChangedListener(textWatcher);
        mSearchTv.setOnClickListener(v -> {
            String keyword = mEdit.getText().toString();
            // Empty input is ignored, so nothing is recorded, logged or opened.
            if (StringUtils.isEmpty(keyword)) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("type", "");
            StatService.onEvent(this, "open_new_search_s", "", 1, map);
            SearchRecordDao.getInstance().addRecord(mEdit.getText().toString());
            // The keyword is URI-encoded into the word parameter; for example, "a b" is sent as
            // a%20b.
            BrowserAct.start(SearchAct.this, "https://m.baidu.com/s?from=2001a&bd_page_type=1&word=" + Uri.encode(mEdit.getText().toString()), "");

        });
        //软键盘搜索键 (on its key-down only: one press searches once)
        mEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String keyword = mEdit.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    return false;
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Map<String, String> map = new HashMap<>();
                map.put("type", "");
                StatService.onEvent(this, "open_new_search_s", "", 1, map);
                SearchRecordDao.getInstance().addRecord(mEdit.getText().toString());
                // Unlike the search button, the keyboard path appends " magnet" before encoding,
                // so typing abc searches for abc%20magnet.
                BrowserAct.start(SearchAct.this, "https://m.baidu.com/s?from=2001a&bd_page_type=1&word=" + Uri.encode(mEdit.getText().toString() + " magnet"), "");
            }
            // Always returns false, so the key event still reaches the EditText's own handling.
            return false;
        });
        mDeleteIv.setOnClickListener(v -> {
            mEdit.setText("");
        });

        mClearRecordTv.setOnClickListener(v -> {  //清除搜索记录
            // Nothing is cleared until the dialog's confirm callback runs; that callback hides the
            // clear link, empties the stored records and shows an empty list.
            DialogUtils.createCenteredDialog(this, true, false, "", "",
                    "", () -> {
                        mClearRecordTv.setVisibility(View.GONE);
                        SearchRecordDao.getInstance().clearRecords();
                        recordAdapter.updateRecords(new ArrayList<>());
                    }).show();
        });

    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        loadSearchHistory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key consumes the event and resets the search UI while the main block is hidden;
        // this tests mBLin, whereas the toolbar arrow tests the suggestion list.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBLin.getVisibility() == View.GONE) {//显示搜索提示
            mEdit.setText("");
            mBLin.setVisibility(View.VISIBLE);
            mDeleteIv.setVisibility(View.GONE);
            mSearchHintRv.setVisibility(View.GONE);
            hintAdapter = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void loadSearchHistory() {
        // A missing or empty config value shows a toast and returns, so none of the four lists is
        // built or refreshed on that resume.
        String searchData = AppInfoUtil.getStringOrDefault("search_data_new_list", null);
        if (StringUtils.isEmpty(searchData)) {
            ToastUtil.showLongToast(this, "搜索功能暂时不可用");
            return;
        }
        // Expects at least one %%% separator; for example, a value like [..]%%%a,b gives the JSON
        // part [..] for sites and the keywords a and b.
        String[] data = searchData.split("%%%");   //第一项：网站汇总集合  第二项：大家都在搜部分
        showSearchData(data[0]);
        showEveryoneData(data[1]);
        showStarData();
        showRecordData();
    }

    public final void showSearchData(String sitesJson) {  //第一项：网站汇总集合
        // The token supplies the generic list type Gson needs in order to produce List<NewWebSite>
        // rather than untyped maps.
        Type type = new SearchWebSiteListToken(this).getType();
        List<NewWebSite> siteList = JsonRegexUtil.gson.fromJson(sitesJson, type);
        SearchDataAdapter searchDataAdapter = new SearchDataAdapter(siteList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSearchRv.setLayoutManager(manager);
        mSearchRv.setAdapter(searchDataAdapter);
    }


    public final void showEveryoneData(String keywords) {  //大家都在搜
        // String.split drops trailing empty pieces, so "a,b," gives two keywords, while "a,,b"
        // keeps an empty middle entry.
        String[] keywordArr = keywords.split(",");
        List<String> keywordList = new ArrayList<>();
        for (String str : keywordArr) {
            keywordList.add(str);
        }

        SearchEveryoneAdapter searchEveryoneAdapter = new SearchEveryoneAdapter(keywordList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEveryoneRv.setLayoutManager(manager);
        mEveryoneRv.setAdapter(searchEveryoneAdapter);
    }


    public final void showStarData() {
        List<BrowserStarInfo> stars = BrowserStarDao.getInstance().getStars();
        // With no bookmarks the method returns early, so the list keeps any adapter it already
        // had, or none on the first load.
        if (stars == null || stars.isEmpty()) {
            return;
        }
        SearchStarAdapter starAdapter = new SearchStarAdapter(stars, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStarRv.setLayoutManager(manager);
        mStarRv.setAdapter(starAdapter);
    }

    public final void showRecordData() {  //搜索历史
        // The clear link starts hidden and is shown only when at least one record exists.
        mClearRecordTv.setVisibility(View.GONE);
        List<SearchRecordInfo> records = SearchRecordDao.getInstance().getRecords();
        if (records == null || records.isEmpty()) {
            records = new ArrayList<>();
        } else {
            mClearRecordTv.setVisibility(View.VISIBLE);
        }
        // The first call creates the adapter and layout manager; later calls, one per onResume,
        // only swap in the new records.
        if (recordAdapter == null) {
            recordAdapter = new SearchRecordAdapter(records, this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRecordRv.setLayoutManager(manager);
            mRecordRv.setAdapter(recordAdapter);
        } else {
            recordAdapter.updateRecords(records);
        }
    }

    public void showHintData(String keyword) {    // 搜索提示
        // The first keyword builds the adapter; later keystrokes only change its keyword until
        // hintAdapter is reset to null.
        if (hintAdapter == null) {
            hintAdapter = new PopSearchAdapter(keyword, this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mSearchHintRv.setLayoutManager(manager);
            mSearchHintRv.setAdapter(hintAdapter);
            return;
        }
        hintAdapter.setKeyword(keyword);
    }

}
