package core.audio.record;

import android.net.Uri;

/**
 * 按住说话录音的界面回调（VoiceRecorder）：准备、显示/关闭提示框、正在录、太短、松手取消、
 * 最后几秒倒计时、音量（0-30 左右）、录好了（文件 Uri, 秒数）。
 */
public interface PlaybackListener {
    void onPrepared();

    void onShow();

    void onDismiss();

    void onShowRecording();

    void onTooShort();

    void onShowCancel();

    void onCountdown(int secondsLeft);

    void onVolumeChanged(int level);

    void onRecordSuccess(Uri uri, int duration);
}
