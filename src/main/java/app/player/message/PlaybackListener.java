/*
 * Callback interface through which playback reports prepare, start, pause, stop, media change,
 * seek, completion, error and volume events.
 */
package app.player.message;

import android.net.Uri;

public interface PlaybackListener {
    void onPrepared();
    void onStarted();
    void onPaused();
    void onStopped();
    void onMediaSet(Uri uri, int size);
    void onSeek(int sec);
    void onCompleted();
    void onError();
    void onVolumeChanged(int value);
}
