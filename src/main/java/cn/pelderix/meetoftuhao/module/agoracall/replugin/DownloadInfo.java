/*
 * Mutable record of one download: the caller sets path and url, and listener callbacks read back
 * byte counts, status and reason.
 */
package cn.pelderix.meetoftuhao.module.agoracall.replugin;

public class DownloadInfo {
    public long id;
    public String path;
    public String url;
    public String reason;

    public int soFarBytes = 0;
    public int totalBytes = -1;
    public int status = 0;
    public int notificationVisibility = 2;
    public boolean forceDownload = false;
}
