/*
 * Wraps a ResponseBody so that every read through its source adds to a running byte count, stores
 * that count in the shared DownloadState and reports it to a ProgressListener. Content type and
 * length come from the wrapped body.
 */
package com.telrenex.reactive.network.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 响应Body，包装了进度监听器
 */

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody delegate;
    private ProgressListener listener;
    private BufferedSource source;
    private DownloadState state;

    public ProgressResponseBody(ResponseBody delegate, DownloadState state, ProgressListener listener) {
        this.delegate = delegate;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once, so every read goes through one counting source and the count is never reset.
        if (source == null) {
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long byteRead = super.read(sink, byteCount);
                // 读到末尾时返回-1，不计入已读字节数
                totalBytesRead += (byteRead == -1) ? 0 : byteRead;

                // Reports only when the count has not fallen below the stored progress. With 4000
                // bytes stored from an earlier request on the same URL, a new read reaching 1000
                // stays silent and one reaching 4096 reports.
                if ((listener != null) && (totalBytesRead >= state.getProgress())) {
                    state.setProgress(totalBytesRead);
                    // done is true only on the -1 read at end of stream.
                    listener.onProgress(totalBytesRead, delegate.contentLength(), byteRead == -1);
                }
                return byteRead;
            }
        };
    }
}
