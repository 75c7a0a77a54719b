package e.s.a;

import android.content.Context;

import app.audio.AudioPlayer;

/**
 * 音效播放器的混淆名：就是 app.audio.AudioPlayer。s 选 assets 音效，E 播放，F 停止。
 */
public class d_2 extends AudioPlayer {

    public d_2(Context context) {
        super(context);
    }

    public void s(String assetName) {
        prepare(assetName);
    }

    public void E() {
        start();
    }

    public void F() {
        stop();
    }
}
