/*
 * File-system locations under a fixed external storage root, plus a lookup for the user's data
 * save directory.
 */
package bt.xh.com.btdownloadcloud.common.global;

import app.core.AppInfoUtil;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

public class FileCommon {
    
	public static final String SCAN_PATH = "/sdcard";

    /**
     * Every folder constant below builds on this root and ends with a slash, so a file name can be
     * appended directly.
     */
    public static final String ROOT = "/sdcard/BTDownloadCloud";

    //log文件保存路径
    public static final String LOG_FOLDER = ROOT + "/log/";

    //文件下载保存路径
    public static final String DOWNLOAD_FOLDER = ROOT + "/download/";

    public static final String DATA_FOLDER = ROOT + "/download/data/";

    public static final String TORRENT_FOLDER = ROOT + "/download/torrent/";

    public static final String CONVERTOR_PATH = ROOT + "/convertor/";
    
    public static final String IMAGE_DOWNLOAD = ROOT + "/download/image/";

    public static final String APK_DOWNLOAD_FOLDER = ROOT + "/apk/";

    /**
     * Falls back to DATA_FOLDER when no non-empty "data_save_path" is stored. Otherwise it creates
     * the stored directory if it is missing and returns the stored string unchanged.
     */
    public static String getSavePath() {
        String savePath = AppInfoUtil.getStringOrDefault("data_save_path", "");
        if (StringUtils.isEmpty(savePath)) {
            return DATA_FOLDER;
        }
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return savePath;

    }

}
