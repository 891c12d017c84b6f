/*
 * Shows bookmarked sites as tiles, plus one trailing tile that switches an edit mode on and off.
 * The constructor appends that tile to the caller's list. It is recognised by its URL "编辑", while
 * its name alternates between "编辑" and "完成" to track the mode. editMode is shared by all holders:
 * while it is on, each bookmark tile shows a delete icon and tapping the bookmark does nothing;
 * while it is off, a tap opens the URL in BrowserAct. Deleting asks for confirmation, then removes
 * the bookmark from storage and from the list.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dao.BrowserStarDao;
import app.core.DialogUtils;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.BrowserStarInfo;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BrowserStarInfo> websites;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Set only by the trailing tile's click handler and read in bind, so every change is followed
     * by a full redraw.
     */
    public  boolean editMode;

    public SearchStarAdapter(List<BrowserStarInfo> mData, Context context) {
        websites = mData;
        this.context = context;

        // trailing item that toggles edit mode
        BrowserStarInfo editItem = new BrowserStarInfo();
        editItem.setWebsiteUrl("编辑");
        editItem.setWebsiteName("编辑");
        // Added to mData itself, so the caller's list grows by one and getItemCount counts the
        // control tile.
        mData.add(editItem);
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_newsite, parent, false);
        return new StarHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StarHolder viewHolder = (StarHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return websites.size();
    }


    class StarHolder extends RecyclerView.ViewHolder{
        public TextView abbrevView;
        public TextView nameView;
        public ImageView deleteIcon;
        public StarHolder(@NonNull View view) {
            super(view);
            abbrevView = view.findViewById(R.id.website_abbreviation);
            nameView = view.findViewById(R.id.website_url);
            deleteIcon = view.findViewById(R.id.x_icon);
        }

        public void bind(int position){
            // The background and text color are reset on every bind because holders are reused;
            // the edit tile overrides both further down.
            abbrevView.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_rectangle));
            final BrowserStarInfo starInfo = websites.get(position);
            String websiteName = starInfo.getWebsiteName();
            nameView.setText(websiteName);
            // Unless the name is "bt" or "BT", every "BT" and "bt" is stripped and the first two
            // characters are kept, e.g. "MyBTSite" to "My". If fewer than two remain, as with
            // "BTx" to "x", substring throws and the catch shows "未知". A null name throws on
            // equals and ends up there too.
            try{
                if (websiteName.equals("bt") || websiteName.equals("BT")){
                    abbrevView.setText(websiteName);
                } else if (org.apache.commons.lang3.StringUtils.isEmpty(websiteName)){
                    abbrevView.setText("未知");
                }else{
                    websiteName = websiteName.replace("BT","");
                    websiteName = websiteName.replace("bt","");
                    websiteName = websiteName.substring(0,2);
                    abbrevView.setText(websiteName);
                }
            }catch (Exception e){
                abbrevView.setText("未知");
            }

            // Hidden first so a reused holder does not keep the icon from an earlier bind; the
            // edit tile never shows it.
            deleteIcon.setVisibility(View.GONE);
            if (editMode && !starInfo.getWebsiteUrl().equals("编辑")){
                deleteIcon.setVisibility(View.VISIBLE);
            }
            abbrevView.setTextColor(Color.parseColor("#4AA6E7"));
            if (starInfo.getWebsiteUrl().equals("编辑")){
                abbrevView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_rectange));
                abbrevView.setTextColor(Color.parseColor("#999999"));
            }
            setClickListeners(starInfo);
        }

        public void setClickListeners(final BrowserStarInfo starInfo){
            // The lambda passed to the dialog deletes by id, removes the same object from the
            // list, then redraws all tiles.
            deleteIcon.setOnClickListener(v -> DialogUtils.createCenteredDialog(context,true,false,
                    "确认删除？","确定","取消", () -> {
                        BrowserStarDao.getInstance().deleteStar(starInfo.getId());
                        websites.remove(starInfo);
                        SearchStarAdapter.this.notifyDataSetChanged();
                    }).show());
            abbrevView.setOnClickListener(v -> {
                // When the edit tile is in its normal state, edit mode is turned on and the tile
                // is renamed "完成"; the full redraw rebinds every tile so the delete icons appear.
                if (starInfo.getWebsiteName().equals("编辑")
                        && starInfo.getWebsiteUrl().equals("编辑")){
                    editMode = true;
                    abbrevView.setText("完成");
                    starInfo.setWebsiteName("完成");
                    notifyDataSetChanged();
                    return;
                }
                // When the edit tile is in its edit state, edit mode is turned off and the name
                // goes back to "编辑", which hides the icons again on the redraw.
                if (starInfo.getWebsiteName().equals("完成")
                        && starInfo.getWebsiteUrl().equals("编辑")){
                    editMode = false;
                    abbrevView.setText("编辑");
                    starInfo.setWebsiteName("编辑");
                    notifyDataSetChanged();
                    return;
                }

                // Bookmark tiles show the delete icon only in edit mode, so this check limits
                // opening to normal mode; the edit tile never gets here because both of its states
                // return above.
                if (deleteIcon.getVisibility() == View.GONE){
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("type","收藏");
                    StatService.onEvent(context, "open_new_search_s", "无" ,1, attributes);
                    BrowserAct.start(context,starInfo.getWebsiteUrl(),"wu");
                }
            });
        }
    }
}
