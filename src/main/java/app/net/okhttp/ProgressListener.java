/*
 * Callback that receives download progress in whole percent, as ProgressResponseBody computes it.
 */
package app.net.okhttp;

public interface ProgressListener {
    void onProgress(int progress);
}
