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

    public static TorrentManager instance = new TorrentManager();
    public static TorrentManager getInstance(){
        return instance;
    }

    public TorrentManager(){
        //初始化任务管理
        XLTaskHelper.init(ApplicationData.context);
    }

    public long addTorrentTask2(String fromPath,int[] indexs,String deStr){
        long taskId = 0;
        // The torrent is expected in this fixed folder, under the name the download library
        // derives from the link.
        String f = "/sdcard/BTDownloadCloud/download/torrent/" + getFileNameFromLink(fromPath);
        try {
            // If adding throws, the error is printed and 0 is returned as the task id.
            taskId = XLTaskHelper.getInstance().addTorrentTask(f, prepareSaveDir(fromPath,deStr),indexs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskId;
    }

    public TorrentInfo fetchMagnetInfo(String magnet) throws Exception{
        // Thunder links are converted to their plain URL first, so the magnet task is added with a
        // link the library can use.
        if(magnet.startsWith("thunder://")){
            magnet = XLDownloadManager.getInstance().parserThunderUrl(magnet);
        }

        String mtFileName = getFileNameFromLink(magnet);

        XLTaskHelper.getInstance().addMagnetTask(magnet, "/sdcard/BTDownloadCloud/download/torrent/", mtFileName);
        // This polls once a second, up to seven checks (maI 0 to 6). After that the info is
        // returned even if mSubFileInfo is still null.
        int maI = 0;
        while (true){
            Thread.sleep(1000);
            TorrentInfo torrentInfo = XLTaskHelper.getInstance().getTorrentInfo("/sdcard/BTDownloadCloud/download/torrent/"+mtFileName);//种子信息
            if (torrentInfo.mSubFileInfo != null || maI == 6) {
                return torrentInfo;
            }
            maI++;
        }
    }

    public String getFileNameFromLink(String str){
        if(str.startsWith("thunder://")){
            str = XLDownloadManager.getInstance().parserThunderUrl(str);
        }

        XLDownloadManager xlDownloadManager = XLDownloadManager.getInstance();
        GetFileName fn = new GetFileName();
        xlDownloadManager.getFileNameFromUrl(str,fn);
        return fn.getFileName();
    }

    public String getFileNameFromPath(String str){
        int offset = str.lastIndexOf("/")+1;
        return str.substring(offset,str.length());
    }
    /**
     * 准备保存目录
     */
    public  String prepareSaveDir(String lin,String deStr){
        // For example, a save path "/s/", a link name "a" and deStr "b" give "/s/ab/". The
        // trailing slash is removed first so deStr joins the name directly.
        String to = (FileCommon.getSavePath() + getFileNameFromLink(lin) + "/");
        if(to.endsWith("/")){
            to = to.substring(0,to.length()-1);
        }
        to = (to + deStr +"/");
        return ensureDir(to);
    }

    public  String ensureDir(String mks){
        File outDir = new File(mks);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return mks;
    }
    public String formatSpeed(long speed){
        long unit_k = 1024,unit_m = unit_k*1024,unit_g = unit_m*1024;

        if(speed>=unit_g){
            return String.format("%.1f GB",( speed / (float)unit_g));
        }else if(speed >= unit_m){
            float k = speed / (float)unit_m ;

            String fmt = "%.1f M";
            // Above 100 the decimal is dropped: 153600 bytes gives "150 K", and 1536 gives "1.5
            // K".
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
            return String.format("%d B",speed);
        }
    }

    public String formatFileSize(long fileS) {
        // Whole megabytes: 1.5 MB shows as "1.0MB", 2560 MB as "2.5GB", and anything under 1024
        // bytes as "< 1KB".
        long mb = fileS/1024/1024;
        if (mb >= 1024){
            float a = mb/1024f;
            return a+"GB";
        }else if (mb >= 1){
            float a = mb;
            return a+"MB";
        }else if(mb<1){
            float a = fileS/1024;
            if (a==0){
                return "< 1KB";
            }else {
                return a+"KB";
            }
        }

        return "< 1KB";
    }

    public String getTorrentName(String path){
        String[] names = path.split("/");
        return names[names.length-1].replace(".torrent", "");
    }
}
