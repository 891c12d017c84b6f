/*
 * Small file helpers. saveBytes writes a byte array to a file and creates the folder first;
 * deleteDir removes a folder tree through Apache Commons IO. saveBytes prints any error and does
 * not pass it on, while deleteDir passes IOException to the caller.
 */
package app.core;

import org.apache.commons.io.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * 以字节数组方式将内容保存为文件
     *
     * @param filedata 要保存的字节数组
     * @param filepath 保存文件夹路径
     * @param filename 保存文件名
     */
    public static void saveBytes(byte[] filedata, String filepath, String filename) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            File dir = new File(filepath);
            if (!dir.exists()) {//判断文件目录是否存在
                dir.mkdirs();
            }
            // The name is appended to filepath with no separator, so filepath must end with one;
            // for example "/a/" and "b.t" give "/a/b.t".
            File file = new File(filepath + filename);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(filedata);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed, and closing the buffered one first flushes its data into
            // fos.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * 删除目录文件
     */
    public static void deleteDir(String dirPath) throws IOException {
        File file = new File(dirPath);
        FileUtils.deleteDirectory(file);
    }
}
