/*
 * Plays one video in a VideoView with a play/pause button, a seek bar, and elapsed and total time
 * texts. With type 0 it streams the path from a serialized treasure bean and shows its collect
 * code. With type 1 it plays a chat message's local file, downloading the attachment first through
 * DownloadCallback when the file is absent and the message status is SUCCESS. PlaybackHandler
 * drives a 200 ms progress loop and hides the play button 3.5 s after a touch, reaching the
 * private views through static accessors. onPause saves the position, and onResume seeks back to
 * it and restarts.
 */
package com.ixrovio.metastar.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.UriUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.views.ChrysanthemumView;

import app.base.BaseActivity;
import app.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Plays a video from a treasure detail or from a chat message.
 */
public class VideoPreviewActivity extends BaseActivity implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {

    private VideoView videoView;
    private ImageView playButton;
    private TextView numberText;
    private TextView timeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private RelativeLayout numberLayout;
    private ChrysanthemumView loadingView;
    /**
     * 0 for a treasure bean, 1 for a chat message; read from the intent extra "type", with 0 as
     * the default.
     */
    private int type;
    private MyTreasureDetailsBean bean;
    /**
     * Playback position in ms saved by onPause. A value of -1 means there is nothing to restore,
     * and onResume sets it back to -1 after seeking.
     */
    private int pausePosition = -1;
    /**
     * Holds the activity only weakly. Message 0 refreshes progress and message 1 hides the play
     * button.
     */
    private final PlaybackHandler handler = new PlaybackHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initView() {
        type = getInt("type", 0);
        videoView = findViewById(R.id.video_view);
        playButton = findViewById(R.id.iv_play);
        numberText = findViewById(R.id.tv_number);
        timeText = findViewById(R.id.tv_musicTime);
        seekBar = findViewById(R.id.musicSeekBar);
        totalTimeText = findViewById(R.id.tv_musicTotal);
        loadingView = findViewById(R.id.cv_video);
        numberLayout = findViewById(R.id.rl_number);
        setOnClickListener(playButton);

        // finish() does not end this method, so the listeners below are still set. initData checks
        // isFinishing before starting the stream.
        if (type == 1) {
            initFromMessage();
            numberLayout.setVisibility(View.GONE);
        } else {
            bean = (MyTreasureDetailsBean) getSerializable("bean");
            if (bean == null || AppUtils.isEmptyString(bean.getMulti_format_file())) {
                finish();
            }
        }

        videoView.setBackgroundColor(getResources().getColor(R.color.black));
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only drags by the user seek. The handler's own setProgress calls pass
                    // fromUser as false, so they do not feed back into seekTo. The bar counts ms:
                    // with max 90000, a drag to 30000 seeks to the 30 s mark.
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playButton.setVisibility(View.VISIBLE);
                    // Removing the pending hide first makes each touch restart the 3500 ms timer
                    // instead of stacking hides. Returning false leaves the touch to the view.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 3500);
                }
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering shows the spinner and the play icon. The end of buffering, or the
                // first frame, hides the spinner and shows the pause icon.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startLoading();
                    playButton.setImageResource(R.mipmap.icon_play_big);
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopLoading();
                    playButton.setImageResource(R.mipmap.icon_pause_big);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {
        if (type == 0 && !isFinishing()) {
            playRemoteVideo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // Pausing stops the progress loop and starting restarts it. Either way, the bar is
            // synced to the current position at once.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.mipmap.icon_play_big);
                handler.removeMessages(0);
            } else {
                videoView.start();
                playButton.setImageResource(R.mipmap.icon_pause_big);
                handler.sendEmptyMessage(0);
            }
            seekBar.setProgress(videoView.getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the 200 ms loop so the bar rests at its last position, and shows the play icon for
        // a replay.
        handler.removeMessages(0);
        playButton.setImageResource(R.mipmap.icon_play_big);
    }

    @Override
    public void onDestroy() {
        // After the views are cleared, all pending handler messages are dropped so no delayed
        // update or hide runs after destruction.
        videoView = null;
        playButton = null;
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != loadingView) {
            loadingView.release();
        }
    }

    @Override
    public void onPause() {
        // Pausing keeps the player. onResume seeks back to the position and starts it again.
        pausePosition = videoView.getCurrentPosition();
        videoView.pause();
        if (null != playButton) {
            playButton.setImageResource(R.mipmap.icon_play_big);
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Info events on the prepared player go to onPlayerInfo, which reacts to the first
        // rendered frame.
        mp.setOnInfoListener((mediaPlayer, what, extra) -> onPlayerInfo(mediaPlayer, what, extra));
    }

    @Override
    public void onResume() {
        // Only a position saved by onPause is restored. On the first resume it is -1, and playback
        // is left to initData or initFromMessage.
        if (pausePosition >= 0) {
            videoView.seekTo(pausePosition);
            videoView.start();
            pausePosition = -1;
        }
        super.onResume();
        if (null != playButton) {
            playButton.setImageResource(R.mipmap.icon_pause_big);
        }
    }

    /**
     * Handles the first rendered frame: hides the loading view and starts progress updates.
     *
     * @param player player
     * @param what   info type
     * @param extra  extra info code
     * @return      whether the info was handled
     */
    private boolean onPlayerInfo(MediaPlayer player, int what, int extra) {
        boolean isHandled = false;
        // On the first frame, the black background is removed, the spinner is hidden, the bar is
        // sized to the duration in ms and the progress loop starts. For example, a 90000 ms video
        // gives a max of 90000 and a total text of formatDurationTime(90000).
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
            seekBar.setProgress(videoView.getCurrentPosition());
            seekBar.setMax(videoView.getDuration());
            totalTimeText.setText(DateUtils.formatDurationTime(videoView.getDuration()));
            handler.sendEmptyMessage(0);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Play video directly from message.
     */
    private void initFromMessage() {
        // Reads the message from the "msg" extra; a body that is not a video body fails the cast
        // below.
        EMMessage messageObject = getIntent().getParcelableExtra("msg");
        EMVideoMessageBody body = (EMVideoMessageBody) messageObject.getBody();
        numberText.setText(body.getFileName());
        Uri localUri = body.getLocalUri();
        EMMessage.Status messageState = messageObject.status();
        // An existing local file plays at once. Otherwise only a message with status SUCCESS is
        // downloaded, and any other status closes the activity.
        if (UriUtils.isFileExistByUri(this, localUri)) {
            playUri(localUri);
        } else {
            if (messageState == EMMessage.Status.SUCCESS) {
                downloadVideo(messageObject);
            } else {
                finish();
            }
        }
    }

    /**
     * Download the video message.
     */
    private void downloadVideo(EMMessage msg) {
        showLoading();
        // The callback is set before the download starts so the SDK reports the outcome to it.
        // DownloadCallback then plays the file or deletes it, on the main thread.
        msg.setMessageStatusCallback(new DownloadCallback(this, msg));
        EMClient.getInstance().chatManager().downloadAttachment(msg);
    }

    /**
     * Play local video uri.
     *
     * @param localUri local uri
     */
    private void playUri(Uri localUri) {
        // Playback is requested right away; the spinner stays until buffering ends or the first
        // frame renders.
        videoView.setVideoURI(localUri);
        videoView.start();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    /**
     * Play remote video.
     */
    private void playRemoteVideo() {
        videoView.setVideoPath(bean.getMulti_format_file());
        videoView.start();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        // The number row shows only when the bean has a collect code.
        if (AppUtils.isEmptyString(bean.getCollect_code())) {
            numberLayout.setVisibility(View.GONE);
        } else {
            numberLayout.setVisibility(View.VISIBLE);
            numberText.setText(bean.getCollect_code());
        }
    }

    /**
     * Updates the playback progress and hides the play button.
     */
    public static class PlaybackHandler extends Handler {

        /**
         * Weak so that a queued message does not keep a destroyed activity alive. Once the
         * reference is cleared, messages are ignored.
         */
        public WeakReference<VideoPreviewActivity> activityRef;

        public PlaybackHandler(VideoPreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            VideoPreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 0 reposts itself every 200 ms, so the loop runs until removeMessages(0) or
            // onDestroy removes it.
            if (msg.what == 0) {
                getTimeText(activity).setText(DateUtils.formatDurationTime(getVideoView(activity).getCurrentPosition()));
                getSeekBar(activity).setProgress(getVideoView(activity).getCurrentPosition());
                sendEmptyMessageDelayed(0, 200);
            } else if (msg.what == 1) {
                getPlayButton(activity).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * These static accessors give the static PlaybackHandler and the download tasks in this
     * package access to the private views and to playUri.
     */
    public static VideoView getVideoView(VideoPreviewActivity activity) {
        return activity.videoView;
    }

    public static ChrysanthemumView getLoadingView(VideoPreviewActivity activity) {
        return activity.loadingView;
    }

    public static ImageView getPlayButton(VideoPreviewActivity activity) {
        return activity.playButton;
    }

    public static TextView getTimeText(VideoPreviewActivity activity) {
        return activity.timeText;
    }

    public static SeekBar getSeekBar(VideoPreviewActivity activity) {
        return activity.seekBar;
    }

    public static PlaybackHandler getHandler(VideoPreviewActivity activity) {
        return activity.handler;
    }

    /**
     * Used by DownloadSuccessTask to play the file once the download has finished.
     */
    public static void playLocalUri(VideoPreviewActivity activity, Uri uri) {
        activity.playUri(uri);
    }

}
