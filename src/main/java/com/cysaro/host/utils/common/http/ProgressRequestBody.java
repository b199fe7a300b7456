package com.cysaro.host.utils.common.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装一个 RequestBody，写出时报告已写字节数、总长度和已用毫秒数
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mDelegate;
    private final Listener mListener;

    public ProgressRequestBody(RequestBody delegate, Listener listener) {
        this.mDelegate = delegate;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        final long start = System.currentTimeMillis();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (mListener != null) {
                    mListener.onRequestProgress(written, length, System.currentTimeMillis() - start);
                }
            }
        });
        mDelegate.writeTo(counting);
        counting.flush();
    }

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength, long runTime);
    }
}
