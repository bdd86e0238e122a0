/*
 * Plain holder filled by the download code: the two sizes can only be set here, while progress is
 * both set and read back.
 */
package com.telrenex.reactive.network.download;

/**
 * 下载进度: the sizes and percentage of an APK download, posted with each progress event.
 */
public class Download {

    private long totalFileSize;   // 文件总大小(字节)
    private long currentFileSize; // 已下载大小(字节)
    private int progress;         // 已下载百分比 0-100

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
