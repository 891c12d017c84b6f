// Stand-in for the Xunlei download library (com.xunlei.downloadlib): one file listed in a torrent.
package com.xunlei.downloadlib.parameter;

public class TorrentFileInfo {
    /** The file's own name (last element of its path). */
    public String mFileName;
    /** Size in bytes. */
    public long mFileSize;
    /** 0-based index of the file in the torrent. */
    public int mFileIndex;
}
