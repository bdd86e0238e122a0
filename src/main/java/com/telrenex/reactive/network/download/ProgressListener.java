/*
 * Callback that receives the bytes read so far, the total length and an end-of-stream flag.
 */
package com.telrenex.reactive.network.download;

/**
 * 监听文件下载进度
 */

public interface ProgressListener {

    void onProgress(long totalProgress, long total, boolean done);

}
