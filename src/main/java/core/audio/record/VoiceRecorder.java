package core.audio.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * 按住说话录音（android.media.MediaRecorder，AMR 格式）。
 * startRecord 开始；markCancel / markRecording 切换“松手取消”与“正在录”；stopRecord 停止；
 * finishRecord 收尾：取消则删文件，不足 1 秒提示太短，否则回调 onRecordSuccess。
 * 录到 maxDuration 秒自动收尾，最后 10 秒回调倒计时。
 */
public final class VoiceRecorder {

    private static final long TICK = 150L;
    private static final int COUNTDOWN_SECONDS = 10;
    private static VoiceRecorder instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxDuration = 60;
    private String savePath;
    private PlaybackListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private long stopTime;
    private boolean cancel;
    private boolean recording;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            int elapsed = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            int left = maxDuration - elapsed;
            if (left <= 0) {
                stopRecord();
                finishRecord();
                return;
            }
            if (listener != null && !cancel) {
                if (left <= COUNTDOWN_SECONDS) {
                    listener.onCountdown(left);
                } else {
                    int amplitude = 0;
                    try {
                        amplitude = recorder == null ? 0 : recorder.getMaxAmplitude();
                    } catch (RuntimeException ignored) {
                        // 录音器状态不对时当作静音
                    }
                    listener.onVolumeChanged(amplitude * 30 / 32767);
                }
            }
            handler.postDelayed(this, TICK);
        }
    };

    private VoiceRecorder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) instance = new VoiceRecorder(context);
        return instance;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public void setSavePath(String dir) {
        this.savePath = dir;
    }

    public void setRecordListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recording) return;
        File dir = new File(savePath != null ? savePath : context.getCacheDir().getAbsolutePath());
        if (!dir.exists()) dir.mkdirs();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        cancel = false;
        if (listener != null) listener.onPrepared();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            file.delete();
            file = null;
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        stopTime = 0;
        if (listener != null) {
            listener.onShow();
            listener.onShowRecording();
        }
        handler.postDelayed(ticker, TICK);
    }

    public void markCancel() {
        if (!recording || cancel) return;
        cancel = true;
        if (listener != null) listener.onShowCancel();
    }

    public void markRecording() {
        if (!recording || !cancel) return;
        cancel = false;
        if (listener != null) listener.onShowRecording();
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        stopTime = SystemClock.elapsedRealtime();
        handler.removeCallbacks(ticker);
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // 刚开始就停，文件里没有数据
        }
        releaseRecorder();
    }

    public void finishRecord() {
        if (file == null) return;
        File recorded = file;
        file = null;
        int seconds = (int) ((stopTime - startTime) / 1000);
        if (cancel) {
            recorded.delete();
            if (listener != null) listener.onDismiss();
        } else if (seconds < 1) {
            recorded.delete();
            if (listener != null) {
                listener.onTooShort();
                handler.postDelayed(() -> {
                    if (listener != null) listener.onDismiss();
                }, 500);
            }
        } else {
            if (listener != null) {
                listener.onDismiss();
                listener.onRecordSuccess(Uri.fromFile(recorded), seconds);
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
