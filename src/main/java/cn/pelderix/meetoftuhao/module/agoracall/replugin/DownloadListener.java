/*
 * Download lifecycle callbacks, each receiving the DownloadInfo of the download concerned.
 */
package cn.pelderix.meetoftuhao.module.agoracall.replugin;

public interface DownloadListener {

    void pending(DownloadInfo info);
    void progress(DownloadInfo info);
    void completed(DownloadInfo info);
    void error(DownloadInfo info);
    void pause(DownloadInfo info);
}
