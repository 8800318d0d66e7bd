// Stand-in for com.apollo.downloadlibrary.a_2 (obfuscated) of the maker's download SDK: the
// listener of one download. b(info) = finished, d(info) = failed; the others report progress.
package com.apollo.downloadlibrary;

public abstract class a_2 {
    public void a() {
    }

    public void a(long bytes) {
    }

    public void b(long bytes) {
    }

    public void a(DownloadInfo info) {
    }

    public void b(DownloadInfo info) {
    }

    public void c(DownloadInfo info) {
    }

    public void d(DownloadInfo info) {
    }

    public void e(DownloadInfo info) {
    }
}
