/*
 * Wraps another request body so its bytes pass through a counting sink on the way out, reporting
 * the running total to UploadProgressManager. Type and length come from the wrapped body. writeTo
 * wraps the given sink, has the wrapped body write into the wrapper, and flushes it.
 */
package upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload body and hands the bytes written so far to UploadProgressManager under the tag.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Object tag;

    public ProgressRequestBody(RequestBody delegate, Object tag) {
        this.delegate = delegate;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once. An unknown length of -1 reaches update, which ignores any total
        // that is not positive.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after the write below returns, so a write that throws is never
                // counted.
                written += byteCount;
                if (tag != null) {
                    UploadProgressManager.Companion.getInstance().update(tag, written, total);
                }
            }
        });
        delegate.writeTo(counting);
        // Without this flush, the last buffered bytes would neither reach the real sink nor be
        // counted.
        counting.flush();
    }
}
