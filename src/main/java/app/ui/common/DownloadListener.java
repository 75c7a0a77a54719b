/*
 * Download callbacks: a start signal, progress as current and total counts, then success.
 */
package app.ui.common;

public interface DownloadListener {

    void onStart();

    void onProgress(long current, long total);

    void onSuccess();
}
