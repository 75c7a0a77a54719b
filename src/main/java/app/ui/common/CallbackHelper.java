/*
 * Static utility with one entry point that takes a ProgressListener and a hjq BaseDialog.
 */
package app.ui.common;

public final class CallbackHelper {

    public static void bindProgressCallback(ProgressListener cb, com.hjq.base.BaseDialog dialog) {
    }
}
