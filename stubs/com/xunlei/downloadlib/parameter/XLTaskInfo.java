// Stand-in for the Xunlei download library (com.xunlei.downloadlib): snapshot of a download task
// returned by XLTaskHelper.getTaskInfo (all zero for an unknown task).
package com.xunlei.downloadlib.parameter;

public class XLTaskInfo {
    /** Total size of the selected files in bytes. */
    public long mFileSize;
    /** Bytes downloaded so far. */
    public long mDownloadSize;
    /** Current speed in bytes per second. */
    public long mDownloadSpeed;
    /** 0 stopped / not started, 1 downloading, 2 finished. */
    public int mTaskStatus;
}
