package core.media.player;

/**
 * 播放状态：准备好、开始、重置、停止、暂停。
 */
public interface AudioPlayerListener {
    void onPrepared();

    void start();

    void reset();

    void stop();

    void onPause();
}
