/*
 * Helper around the download library. One eagerly created instance initializes XLTaskHelper with
 * the application context. It resolves magnet or thunder links to torrent file names, fetches
 * torrent metadata by polling, starts torrent downloads into per-link save folders, and formats
 * sizes and speeds for display. fetchMagnetInfo stores the torrent under
 * FileCommon.TORRENT_FOLDER, and addMagnetTorrentTask reads it from the same path derived by
 * getFileNameFromLink. For that reason both must be given the same link.
 */
package app.core;

import bt.xh.com.btdownloadcloud.ApplicationData;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;

import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.GetFileName;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.io.File;

/**
 * 种子管理类
 */

public class TorrentManager {

    /**
     * Created when the class loads, so XLTaskHelper.init runs at that point and
     * ApplicationData.context must already be set.
     */
    public static TorrentManager instance = new TorrentManager();
    public static TorrentManager getInstance(){
        return instance;
    }

    public TorrentManager(){
        //初始化任务管理
        XLTaskHelper.init(ApplicationData.context);
    }

    public long addMagnetTorrentTask(String magnetLink,int[] deselectIndexes,String deselectStr){
        // Stays 0 when adding the task throws, so 0 is what the caller gets on failure.
        long taskId = 0;
        String torrentPath = FileCommon.TORRENT_FOLDER + getFileNameFromLink(magnetLink);
        try {
            taskId = XLTaskHelper.getInstance().addTorrentTask(torrentPath, prepareSaveDir(magnetLink,deselectStr),deselectIndexes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskId;
    }

    public TorrentInfo fetchMagnetInfo(String magnet) throws Exception{
        // Thunder links are converted to their plain form first, so the derived torrent name
        // matches the one that addMagnetTorrentTask computes.
        if(magnet.startsWith("thunder://")){
            magnet = XLDownloadManager.getInstance().parserThunderUrl(magnet);
        }

        String torrentFileName = getFileNameFromLink(magnet);

        XLTaskHelper.getInstance().addMagnetTask(magnet, FileCommon.TORRENT_FOLDER, torrentFileName);
        // This polls once a second, up to seven checks (attempt 0 to 6). After that the info is
        // returned even if mSubFileInfo is still null.
        int attempt = 0;
        while (true){
            Thread.sleep(1000);
            TorrentInfo torrentInfo = XLTaskHelper.getInstance().getTorrentInfo(FileCommon.TORRENT_FOLDER+torrentFileName);//种子信息
            if (torrentInfo.mSubFileInfo != null || attempt == 6) {
                return torrentInfo;
            }
            attempt++;
        }
    }

    public String getFileNameFromLink(String link){
        if(link.startsWith("thunder://")){
            link = XLDownloadManager.getInstance().parserThunderUrl(link);
        }

        XLDownloadManager xlDownloadManager = XLDownloadManager.getInstance();
        GetFileName fn = new GetFileName();
        xlDownloadManager.getFileNameFromUrl(link,fn);
        return fn.getFileName();
    }

    public String getFileNameFromPath(String path){
        // lastIndexOf gives -1 when there is no slash, so offset 0 returns the whole path; for
        // example "a/b.t" gives "b.t".
        int offset = path.lastIndexOf("/")+1;
        return path.substring(offset,path.length());
    }
    /**
     * 准备保存目录
     */
    public  String prepareSaveDir(String link,String deselectStr){
        // For example, a save path "/s/", a link name "a" and deselectStr "b" give "/s/ab/". The
        // trailing slash is removed first so deselectStr joins the name directly.
        String saveDir = (FileCommon.getSavePath() + getFileNameFromLink(link) + "/");
        if(saveDir.endsWith("/")){
            saveDir = saveDir.substring(0,saveDir.length()-1);
        }
        saveDir = (saveDir + deselectStr +"/");
        return ensureDir(saveDir);
    }

    /**
     * Creates the folder tree if it is missing and returns the same path whether or not mkdirs
     * succeeds.
     */
    public  String ensureDir(String dirPath){
        File outDir = new File(dirPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return dirPath;
    }
    public String formatSpeed(long speed){
        // Uses binary units, and each branch picks the largest unit the speed reaches.
        long unit_k = 1024,unit_m = unit_k*1024,unit_g = unit_m*1024;

        if(speed>=unit_g){
            return String.format("%.1f GB",( speed / (float)unit_g));
        }else if(speed >= unit_m){
            float k = speed / (float)unit_m ;

            String fmt = "%.1f M";
            // Above 100 units the decimal is dropped; 50.5 MB per second shows "50.5 M", and 150.4
            // shows "150 M".
            if(k > 100){
                fmt = "%.0f M";
            }
            return String.format(fmt,k);
        }else if(speed >= unit_k){
            float k =   speed / (float)unit_k  ;
            String fmt = "%.1f K";
            if(k > 100){
                fmt = "%.0f K";
            }
            return String.format(fmt,k);
        }else {
            // Below 1024 bytes the raw count is shown; for example, 512 gives "512 B".
            return String.format("%d B",speed);
        }
    }

    public String formatFileSize(long size) {
        // Whole megabytes: 1.5 MB shows as "1.0MB", 2560 MB as "2.5GB", and anything under 1024
        // bytes as "< 1KB".
        long mb = size/1024/1024;
        if (mb >= 1024){
            float value = mb/1024f;
            return value+"GB";
        }else if (mb >= 1){
            float value = mb;
            return value+"MB";
        }else if(mb<1){
            // size/1024 is integer division, so 1536 bytes shows "1.0KB".
            float value = size/1024;
            if (value==0){
                return "< 1KB";
            }else {
                return value+"KB";
            }
        }

        return "< 1KB";
    }

    public String getTorrentName(String path){
        // Takes the last path part and removes ".torrent"; for example "/t/movie.torrent" gives
        // "movie".
        String[] names = path.split("/");
        return names[names.length-1].replace(".torrent", "");
    }
}
