// Stand-in for com.apollo.downloadlibrary.DownloadInfo of the maker's download SDK: one download.
package com.apollo.downloadlibrary;

public class DownloadInfo {
    public long mId;
    public String mFileName;
}
