/*
 * Finds .torrent files under FileCommon.SCAN_PATH and reports progress through an Android Handler.
 * scanTorrents calls the recursive scanDirectory, which posts message 1 with each folder's name as
 * it enters that folder. scanTorrents then turns each found file into a ScanResult holding its
 * name, parent folder and formatted modification time, and posts message 2 when done. It returns
 * null when nothing is found or the root is missing. copyFile copies a file unless the target
 * already exists.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.model.ScanResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 扫描种子文件
 */

public class TorrentScanner {

    public static List<ScanResult> scanTorrents(Handler handler) {
        List<File> torrentFiles = scanDirectory(new File(FileCommon.SCAN_PATH), new ArrayList<>(),handler);
        // This returns before message 2 is sent, so the handler gets no finish message when no
        // torrent is found.
        if (torrentFiles == null || torrentFiles.size() == 0) return null;

        List<ScanResult> results = new ArrayList<>();
        for (File torrentFile : torrentFiles) {
            ScanResult scanResult = new ScanResult();
            scanResult.setFileName(torrentFile.getName());
            scanResult.setFilePath(torrentFile.getParent());
            Calendar cal = Calendar.getInstance();
            Long time = torrentFile.lastModified();
            if (time == null)
                scanResult.setCreateTime(null);
            else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                cal.setTimeInMillis(time);
                scanResult.setCreateTime(formatter.format(cal.getTime()));
            }
            results.add(scanResult);
        }
        handler.sendEmptyMessage(2);
        return results;
    }


    /**
     * @return 递归扫描目录，返回符合条件的文件列表。
     */
    public  static List<File> scanDirectory(File dir, List<File> saveList,Handler handler) {
        //为空或不存在，直接返回。
        if (dir == null || !dir.exists()) return null;

        File[] files = dir.listFiles();
        // listFiles returns null when a folder can't be read. At the root this makes scanTorrents
        // return null; during recursion the result is ignored and scanning goes on.
        if (files == null) return null;
        //遍历文件夹下所有文件
        for (File f : files) {
            //若为文件，则判断是否符合要求
            if (f.isFile()) {
                if (f.getName().endsWith(".torrent")) {
                    saveList.add(f);
                }
            } else if (f.isDirectory()) {
                //递归遍历文件夹
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = f.getName();
                handler.sendMessage(msg);
                // Files are collected into the shared saveList, so the recursive call's return
                // value is not needed.
                scanDirectory(f, saveList,handler);
            }
        }
        return saveList;
    }

    /**
     * 从源文件复制到新文件中
     *
     * @throws IOException
     */
    public static void copyFile(String oldPath, String newPath) throws IOException {
        //如果文件已经存在，则直接返回，不需要拷贝。
        File file = new File(newPath);
        // An existing target is left as it is, even if its content differs from the source.
        if (file.exists()) return;

        FileInputStream inStream = new FileInputStream(oldPath); //读入原文件
        FileOutputStream outstream = new FileOutputStream(newPath);
        // Copies in 1 KB chunks and writes only the bytes that each read returned.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inStream.read(buffer)) != -1) {
            // buffer字节  将流中的数据读入到buffer中
            outstream.write(buffer, 0, length);
        }
        inStream.close();
        outstream.close();
    }
}
