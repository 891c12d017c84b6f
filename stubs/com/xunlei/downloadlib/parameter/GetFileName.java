// Stand-in for the Xunlei download library (com.xunlei.downloadlib): out-parameter that
// XLDownloadManager.getFileNameFromUrl fills with the file name derived from a link.
package com.xunlei.downloadlib.parameter;

public class GetFileName {
    /** Written by XLDownloadManager.getFileNameFromUrl. */
    public String mFileName;

    public String getFileName() {
        return mFileName;
    }
}
