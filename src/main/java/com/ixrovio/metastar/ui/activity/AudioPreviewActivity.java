/*
 * Plays one audio file taken from the "bean" extra and shows its cover image, collect code and
 * playback progress. initView schedules loadAudio 30 ms later, and initPlayer prepares the player
 * asynchronously. When preparation finishes, playAudio starts playback, the cover rotation and the
 * 200 ms progressUpdater loop. The play button flips the playing flag and icon, then playOrPause
 * toggles the player and the animator together. Completion resets the button and cancels the
 * rotation, an error resets and re-prepares the same source through stop, and onDestroy removes
 * the updater and releases the player.
 */
package com.ixrovio.metastar.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.itheima.roundedimageview.RoundedImageView;
import com.luck.picture.lib.tools.DateUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.toast.ToastUtils;

public class AudioPreviewActivity extends BaseActivity {

    private ImageView playButton;
    private RoundedImageView coverImage;
    private android.widget.SeekBar seekBar;
    private TextView musicTimeView, totalTimeView, numberView;
    private RelativeLayout numberLayout;
    /**
     * Mirrors the button icon rather than the player; playOrPause decides by
     * mediaPlayer.isPlaying(), not by this flag.
     */
    private boolean playing = false;
    private MediaPlayer mediaPlayer;
    /**
     * Built lazily by getRotateAnimator, so every use goes through that method.
     */
    private ObjectAnimator rotateAnimator;

    private MyTreasureDetailsBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_preview;
    }

    @Override
    public void initView() {
        bean = getExtra("bean");

        coverImage = findViewById(R.id.siv_pic);
        musicTimeView = findViewById(R.id.tv_musicTime);
        seekBar = findViewById(R.id.musicSeekBar);
        totalTimeView = findViewById(R.id.tv_musicTotal);
        playButton = findViewById(R.id.iv_play);
        numberView = findViewById(R.id.tv_number);
        numberLayout = findViewById(R.id.rl_number);

        setClickListeners(playButton);

        // Until this runs, mediaPlayer is null and playOrPause does nothing.
        postDelayed(() -> loadAudio(), 30);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressUpdater's setProgress also fires this callback, but with fromUser false,
                // so only a drag seeks the player.
                if (fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initData() {
        ImageLoader.with(this).load(bean.getDetail_img()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).into(coverImage);
        // An empty collect code hides the whole number row.
        if (AppUtils.isEmptyString(bean.getCollect_code())){
            numberLayout.setVisibility(View.GONE);
        } else {
            numberLayout.setVisibility(View.VISIBLE);
            numberView.setText(bean.getCollect_code());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton){
            // The flag and icon flip here, while playOrPause acts on the player's own state.
            if (playing) {
                playButton.setImageResource(R.mipmap.icon_play_big);
                playing = false;
            } else {
                playButton.setImageResource(R.mipmap.icon_pause_big);
                playing = true;
            }
            playOrPause();
        }
    }

    // Refreshes the time labels and the seek bar every 200 ms while a player exists
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {

                    musicTimeView.setText(DateUtils.formatDurationTime(mediaPlayer.getCurrentPosition()));

                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    // Progress and max are both in milliseconds; for example, at 65000 ms into a
                    // 180000 ms track the bar sits at about 36%.
                    seekBar.setMax(mediaPlayer.getDuration());

                    totalTimeView.setText(DateUtils.formatDurationTime(mediaPlayer.getDuration()));

                    // Reschedules itself; the loop ends only when mediaPlayer is null, when
                    // removeCallbacks is called, or when an exception skips this line.
                    postDelayed(progressUpdater, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The queued tick is dropped before release so it cannot read a released player.
            removeCallbacks(progressUpdater);

            mediaPlayer.release();
            mediaPlayer = null;
        }
        getRotateAnimator().cancel();
    }

    public void playOrPause() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    getRotateAnimator().pause();
                } else {
                    mediaPlayer.start();
                    // Resuming keeps the angle already reached; start is used the first time and
                    // after a cancel.
                    if (getRotateAnimator().isPaused()){
                        getRotateAnimator().resume();
                    } else {
                        getRotateAnimator().start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop(String loadPath) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(loadPath);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getRotateAnimator().cancel();
    }

    private ObjectAnimator getRotateAnimator() {
        if (rotateAnimator == null){
            // Giving only an end value animates from the view's current rotation to 360°, one turn
            // every 25000 ms at constant speed, repeated 100000 times.
            rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 360f);
            rotateAnimator.setDuration(25000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(100000);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        return rotateAnimator;
    }

    private void initPlayer(String loadPath) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(loadPath);
            // Returns at once; onPrepared later starts playback. The listeners are attached after
            // this try block.
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(false);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.media_play_error));
            finish();
        }

        mediaPlayer.setOnPreparedListener((mp) -> {
            onPrepared(mp);
        });

        mediaPlayer.setOnCompletionListener((mp) -> {
            onCompletion(mp);
        });

        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            return onError(mp, what, extra);
        });
    }

    private void onPrepared(MediaPlayer mp) {
        playAudio();
    }

    private void onCompletion(MediaPlayer mp) {
        playing = false;
        playButton.setImageResource(R.mipmap.icon_play_big);
        getRotateAnimator().cancel();
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        stop(bean.getMulti_format_file());
        // Returning false makes MediaPlayer also call the completion listener, which resets the
        // button and the rotation.
        return false;
    }

    private void loadAudio() {
        initPlayer(bean.getMulti_format_file());
    }

    private void playAudio() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekBar.setMax(mediaPlayer.getDuration());
        }
        playButton.setImageResource(R.mipmap.icon_pause_big);
        // The player is prepared but not playing, so this starts both playback and the rotation.
        playOrPause();
        // Any queued updater is removed before posting, so this path does not queue it a
        // second time.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
        // Set last so the flag matches the pause icon shown above.
        playing = true;
    }

}
