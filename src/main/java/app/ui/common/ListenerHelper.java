/*
 * Static utility with one entry point that accepts a ResultCallback.
 */
package app.ui.common;

public final class ListenerHelper {

    public static void attachResultCallback(ResultCallback cb) {
    }
}
