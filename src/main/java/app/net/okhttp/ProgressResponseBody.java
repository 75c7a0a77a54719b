/*
 * Wraps an OkHttp response body so that reading it reports download progress. The listener
 * registered for the URL in ImageProgressLoader.listeners is looked up once, at construction.
 * source wraps the original stream in a counting ProgressSource. That source turns bytes read into
 * a percentage and notifies the listener each time the value changes.
 */
package app.net.okhttp;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url,ResponseBody responseBody) {
        this.responseBody = responseBody;
        // A null lookup result means no progress is reported for this body.
        this.listener = ImageProgressLoader.listeners.get(url);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Created once, so repeated source calls share one byte counter.
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public class ProgressSource extends ForwardingSource {
        public long bytesRead = 0;
        public int percent;
        public ProgressSource(Source delegate) {
            super(delegate);
        }
        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long contentLength = responseBody.contentLength();
            if (bytesRead == -1) {
                // End of stream counts as complete, so the last update is 100.
                this.bytesRead = contentLength;
            } else {
                this.bytesRead += bytesRead;
            }
            // Example: 25,000 of 100,000 bytes read gives (int)(100f * 25000 / 100000) = 25.
            // With an unknown length (-1), nothing is reported until end of stream gives 100.
            int newPercent = contentLength < 0 ? (bytesRead == -1 ? 100 : 0)
                    : (int) (100f * this.bytesRead / contentLength);
            // percent starts at 0, so 0 itself is never sent; only changes in value are.
            if (listener != null && newPercent != percent) {
                listener.onProgress(newPercent);
            }
            // Once the count reaches the length, the listener is dropped, so later reads such as
            // the final -1 report nothing.
            if (listener != null && this.bytesRead == contentLength) {
                listener = null;
            }
            percent = newPercent;
            return bytesRead;
        }

    }

}
