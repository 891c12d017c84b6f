/*
 * RecyclerView adapter that lists the files of one download, showing a name, size, type line and
 * action button for each. The button label depends on whether the name is a video, on the channel
 * flag and on the open_detail_type_125 key. The click handler later dispatches on that same label
 * and type text. "打开" opens a folder in LFilePicker or a file with FileOpenUtil; the other labels
 * either pass through a VIP check when the key is "download" or play directly. playVideo finds the
 * file's index inside the torrent, records statistics and starts PlayActivity, with a confirm
 * dialog until the prompt key has been set.
 */
package bt.xh.com.btdownloadcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.FileNameFilter;
import app.bt.cloud.core.support.util.FileOpenUtil;
import app.bt.cloud.core.support.util.FileTypeUtil;
import app.core.ToastUtil;
import app.core.VipService;
import app.listener.DlDetailCallback;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.DlDetailInfo;
import bt.xh.com.btdownloadcloud.ui.act.download.PlayActivity;

import com.baidu.mobstat.StatService;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.List;
import java.util.Map;

public class DlDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * This is the same list object as the constructor argument; setData clears it first, so it
     * must not be passed back in.
     */
    public List<DlDetailInfo> detailList;

    public DlDetailAdapter(List<DlDetailInfo> mData, Context context) {
        this.detailList = mData;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<DlDetailInfo> mData) {
        detailList.clear();
        detailList.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dl_detail_view, parent, false);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        viewHolder.bindInfo(position);
        viewHolder.bindAction(position);
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    public static Context getContext(DlDetailAdapter adapter) {
        return adapter.context;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets code that holds only the holder reach its owning adapter.
         */
        public final DlDetailAdapter adapter = DlDetailAdapter.this;

        public TextView nameText;
        public TextView typeText;
        public TextView sizeText;
        public Button actionButton;

        public DetailViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.detail_name); // 名称
            sizeText = view.findViewById(R.id.detail_size); // 大小
            actionButton = view.findViewById(R.id.detail_btn); // 按钮
            typeText = view.findViewById(R.id.detail_type); // 类型
        }

        public void bindInfo(final int position) {
            final DlDetailInfo torrentData = detailList.get(position);
            nameText.setText(torrentData.getName());
            sizeText.setText(torrentData.getSize());
            // There are three cases: a non-video gets "打开"; a video gets a play button unless the
            // channel has no video; otherwise the button is hidden.
            if (!FileNameFilter.isVideo(torrentData.getName())) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("打开");
            } else if (!AppInfoUtil.isNoVideoChannel()) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("边下边播");
                //如果是从已经完成那进去的话，按钮文字改为播放
                final String type = AppInfoUtil.getStringOrDefault("open_detail_type_125", "");
                if (type.equals("complete")) {
                    actionButton.setText("播放");
                }
            } else {
                actionButton.setVisibility(View.GONE);
            }
            //设置文件夹 和 类型
            if (new File(torrentData.getFilePath()).isDirectory()) {
                typeText.setText("类型：文件夹");
            } else {
                typeText.setText("类型：" + FileTypeUtil.getFileType(torrentData.getName()));
            }
        }

        public void bindAction(final int position) {
            //绑定事件
            final DlDetailInfo torrentData = detailList.get(position);
            //打开按钮
            actionButton.setOnClickListener(v -> {
                // Dispatches on the label and type text written in bindInfo, so those strings must
                // stay identical in both places.
                if (actionButton.getText().toString().equals("打开")) {
                    if (typeText.getText().equals("类型：文件夹")) {
                        LFilePicker picker = new LFilePicker();
                        // context must be an Activity here or the cast throws; the picker allows
                        // one selection and starts inside the folder.
                        picker.withActivity((Activity) context)
                                .withRequestCode(1)
                                .withMutilyMode(false)
                                .withBackgroundColor("#4AA6E7")
                                .withStartPath(torrentData.getFilePath())
                                .setPlayClick((activity, filePath) -> VipService.getInstance().checkVipStatus(activity, result -> {
                                    //去掉最后一级，得到所在目录
                                    String[] fileDataSp = torrentData.getFilePath().split("/");
                                    // Worked example: "/d/m/show" splits into "", "d", "m",
                                    // "show", and joining all but the last with "/" gives "/",
                                    // then "/d/", then "/d/m/". A trailing slash such as
                                    // "/d/m/show/" gives the same result, because split drops
                                    // trailing empty strings.
                                    String fileSavePath = "";
                                    for (int i = 0; i < fileDataSp.length - 1; i++) {
                                        fileSavePath = fileSavePath + fileDataSp[i] + "/";
                                    }
                                    String folderPath = torrentData.getFilePath();
                                    String folderName = torrentData.getName();
                                    torrentData.setFilePath(fileSavePath);
                                    // The name is replaced with the picked file so playVideo
                                    // matches that file against the torrent entries, and the row
                                    // gets its own folder and name back afterwards.
                                    torrentData.setName(filePath);
                                    playVideo(torrentData, activity);
                                    // The restore runs after playVideo returns. playVideo's dialog
                                    // callbacks use only the torrent path, the computed directory
                                    // and the index, and the restore changes none of these.
                                    torrentData.setFilePath(folderPath);
                                    torrentData.setName(folderName);
                                }, "非专业版的边下边播功能试用已经结束了，播放视频需要等待下载完成才能播放哦，快来开启专业版体验完整功能吧！", "2")).start();
                    } else {
                        // A non-folder opened with "打开" goes straight to FileOpenUtil, without the
                        // VIP check.
                        FileOpenUtil.openFile(context, new File(torrentData.getFilePath()));
                    }
                } else if (AppInfoUtil.getStringOrDefault("open_detail_type_125", "").equals("download")) {
                    // Taken only when the detail screen was opened with type "download";
                    // DlDetailCallback is given this holder and the row.
                    VipService.getInstance().checkVipStatus(context, new DlDetailCallback(this, torrentData), "非专业版的边下边播功能试用已经结束了，播放视频需要等待下载完成才能播放哦，快来开启专业版体验完整功能吧！", "2");
                } else {
                    // Reached for "边下边播" or "播放" when the key is anything other than "download",
                    // such as "complete"; playback starts with no VIP check.
                    playVideo(torrentData, context);
                }
            });
        }

        /**
         * Static entry to playVideo for code that holds a DetailViewHolder.
         */
        public static void playFrom(DetailViewHolder holder, DlDetailInfo torrentData, Context context) {
            holder.playVideo(torrentData, context);
        }

        /**
         * If the torrent lists no sub-files, it shows a toast and returns without starting
         * playback.
         */
        public final void playVideo(DlDetailInfo torrentData, Context context) {
            //先获取torrent的信息
            TorrentInfo torrentInfo = XLTaskHelper.getInstance().getTorrentInfo(torrentData.getTorrentPath());
            TorrentFileInfo[] mSubFileInfo = torrentInfo.mSubFileInfo;
            if (mSubFileInfo == null) {
                ToastUtil.showLongToast(context, "sorry!没有该视频暂时不能边下边播哦~");
                return;
            }
            // Sets dataIndex from the entry whose name equals the row name. If several match, the
            // last one wins; if none match, dataIndex keeps its earlier value.
            for (TorrentFileInfo torrentFileInfo : mSubFileInfo) {
                if (torrentFileInfo.mFileName.equals(torrentData.getName())) {
                    torrentData.setDataIndex(torrentFileInfo.mFileIndex);
                }
            }
            // 这里加下探测一些视频文件的播放次数
            String type = AppInfoUtil.getStringOrDefault("open_detail_type_125", "");
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            // The open_detail_type_125 value is sent as the "type" attribute, next to a plain play
            // counter.
            StatService.onEvent(context, "open_play_type_125", "无", 1, map);
            StatService.onEvent(context, "play_count", "无", 1);
            // Removes the file name to get its directory: "/d/m/a.mp4" with name "a.mp4" gives
            // "/d/m/". Only the name at the end of the path is removed.
            String url = torrentData.getFilePath().replaceFirst(Pattern.quote(torrentData.getName()) + "$", "");
            // Both dialog buttons start playback and set the key, so once either one is pressed,
            // later plays skip the dialog.
            String message = AppInfoUtil.getString("PlayPromptCounter");
            if (message == null || StringUtils.isEmpty(message)) {
                DialogUtils.createConfirmDialog(context, "在线播放后文件大小会占到最大，请您记得清理无用的文件哦~", () -> {
                    PlayActivity.start(context, torrentData.getTorrentPath(), url, torrentData.getDataIndex());
                    AppInfoUtil.putString("PlayPromptCounter", "ValueToExist");
                }, () -> {
                    PlayActivity.start(context, torrentData.getTorrentPath(), url, torrentData.getDataIndex());
                    AppInfoUtil.putString("PlayPromptCounter", "ValueToExist");
                }).show();
            } else {
                // With the key already set, playback starts at once with the same torrent path,
                // directory and index.
                PlayActivity.start(context, torrentData.getTorrentPath(), url, torrentData.getDataIndex());
            }
        }


    }
}
