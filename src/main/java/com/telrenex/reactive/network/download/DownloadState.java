/*
 * Mutable progress and status for one download, shared by its DownloadClient, the HTTP layer and
 * ApkUpdateService; setters return this so calls can be chained.
 */
package com.telrenex.reactive.network.download;

/**
 * 下载的状态
 */

public class DownloadState {

    /**
     * ProgressResponseBody treats this as a high-water mark of bytes read.
     */
    private long progress = 0; // 当前文件的下载游标
    private String status = "START"; // 当前状态：START/PAUSE/FINISHING

    public long getProgress() {
        return progress;
    }

    /**
     * Set the progress value
     *
     * @param p progress value
     * @return this state object
     */
    public DownloadState setProgress(long p) {
        progress = p;
        return this;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Set the download status.
     *
     */
    public DownloadState setStatus(String status) {
        this.status = status;
        return this;
    }
}
