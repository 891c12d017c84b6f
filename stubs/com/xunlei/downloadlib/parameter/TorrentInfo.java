// Stand-in for the Xunlei download library (com.xunlei.downloadlib): what
// XLTaskHelper.getTorrentInfo read from a .torrent file.
package com.xunlei.downloadlib.parameter;

public class TorrentInfo {
    /** The files of the torrent in torrent order; null when the file is missing or unreadable. */
    public TorrentFileInfo[] mSubFileInfo;
}
