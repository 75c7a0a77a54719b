/*
 * Wraps one android.media.MediaPlayer at a time around a single chosen source: either a path or
 * URL kept in source, or an asset name, and each setter clears the other. start() discards any
 * previous player, builds a fresh one with listeners, sets the data source and prepares
 * asynchronously. Playback begins in the prepared callback. Two optional listeners receive state
 * changes and media events, and release() is where the player is freed.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;

import core.media.player.AudioPlayerListener;
import core.media.player.MediaPlayerListener;

/**
 * 简单音频播放（android.media.MediaPlayer）：播放本地文件、网址或 assets 里的音效。
 * 先 setFile / setUrl / prepare 选好音源，再 start()；stop() 停止并释放。
 */
public class AudioPlayer {

    private final Context context;
    private MediaPlayer player;
    private String source;
    private String assetName;
    private AudioPlayerListener stateListener;
    private MediaPlayerListener mediaListener;

    public AudioPlayer() {
        this(null);
    }

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setFile(File file) {
        this.source = file.getAbsolutePath();
        this.assetName = null;
    }

    public void setUrl(String url) {
        this.source = url;
        this.assetName = null;
    }

    /** 选 assets 里的音效文件（需要构造时给 Context）。 */
    public void prepare(String assetName) {
        this.assetName = assetName;
        this.source = null;
    }

    public void setPlayStateListener(AudioPlayerListener listener) {
        this.stateListener = listener;
    }

    public void setMediaListener(MediaPlayerListener listener) {
        this.mediaListener = listener;
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying can throw IllegalStateException in some player states, and
            // that case is reported here as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void start() {
        // Releasing first means repeated calls to start never leave two players alive. With no
        // source selected, start returns right after the release, so nothing plays.
        release();
        if (source == null && assetName == null) return;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (stateListener != null) stateListener.onPrepared();
            p.start();
            if (stateListener != null) stateListener.start();
        });
        mp.setOnCompletionListener(p -> {
            if (mediaListener != null) {
                mediaListener.onProgress(100);
                mediaListener.onCompletion(p);
            }
            if (stateListener != null) stateListener.stop();
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (mediaListener != null) mediaListener.onBufferingUpdate(p, percent);
        });
        mp.setOnSeekCompleteListener(p -> {
            if (mediaListener != null) mediaListener.onSeekComplete(p);
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mp.setOnErrorListener((p, what, extra) -> {
            if (mediaListener != null) mediaListener.onError(p, what, extra);
            if (stateListener != null) stateListener.stop();
            return true;
        });
        try {
            if (assetName != null) {
                // An asset source needs the Context given to the constructor. Without one, the
                // failure is caught below and reported like any other data source error. The
                // descriptor is closed once setDataSource returns, which MediaPlayer allows.
                try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                mp.setDataSource(source);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            // Failures while setting the source or starting preparation are reported with
            // MEDIA_ERROR_UNKNOWN. The half-built player is then released.
            if (mediaListener != null) mediaListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            if (stateListener != null) stateListener.stop();
            release();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (stateListener != null) stateListener.onPause();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) player.stop();
            } catch (IllegalStateException ignored) {
                // 还没准备好
            }
            // Release happens even if the player was never prepared. It fires the reset callback
            // before the stop callback.
            release();
            if (stateListener != null) stateListener.stop();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            if (stateListener != null) stateListener.reset();
        }
    }
}
