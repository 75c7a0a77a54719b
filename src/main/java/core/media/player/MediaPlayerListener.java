package core.media.player;

import android.media.MediaPlayer;

/**
 * 播放过程：进度（0-100）、播完、缓冲、跳转完成、出错。
 */
public interface MediaPlayerListener {
    void onProgress(int percent);

    void onCompletion(MediaPlayer mp);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onSeekComplete(MediaPlayer mp);

    void onError(MediaPlayer mp, int what, int extra);
}
