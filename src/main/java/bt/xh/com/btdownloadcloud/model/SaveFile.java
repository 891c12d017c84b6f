/*
 * A read-only holder of a file name and its raw bytes; both stay null until filled, and the getter
 * hands back the array reference itself.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * A torrent saved on the server: its file name and content.
 */
public class SaveFile {
    public String file_name;
    public byte[] file_content;

    public String getFile_name() {
        return file_name;
    }

    public byte[] getFile_content() {
        return file_content;
    }
}
