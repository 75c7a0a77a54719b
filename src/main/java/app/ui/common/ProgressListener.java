/*
 * Progress callbacks tied to a hjq BaseDialog; onStart defaults to a no-op, so implementers only
 * need onProgressChanged.
 */
package app.ui.common;

public interface ProgressListener {

    default void onStart(com.hjq.base.BaseDialog d) {
    }

    void onProgressChanged(com.hjq.base.BaseDialog d, int fileIndex, int fileCount, int number, int progress, int maxProgress);
}
