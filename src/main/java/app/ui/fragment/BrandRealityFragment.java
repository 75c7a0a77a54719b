/*
 * Shows one brand's real-world media: a picture or cover image, an optional video, a scrollable
 * description and an optional address. newInstance stores the BrandBean in the fragment arguments
 * under "bean". initView reads it back, finds the views, wires the touch, completion and click
 * handlers and sizes the video box. bindData then fills the views from the bean and sets the
 * videoUrl field, which onClick and pauseVideo later read. The play-state image is both the
 * play/pause toggle and an overlay that hides itself a few seconds after each tap.
 */
package app.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BrandBean;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.util.AppUtils;

public class BrandRealityFragment extends BaseFragment<GameActivity> {
    private BrandBean brand;

    private TextView descriptionText;
    private TextView locationText;
    private ImageView picImage;
    private VideoView videoView;
    private ImageView playStateImage;
    private RelativeLayout videoLayout;
    /**
     * Set from the bean in bindData. A value that AppUtils.isEmptyString treats as empty means the
     * brand has no video, and pauseVideo checks for this before touching the player.
     */
    private String videoUrl;

    /**
     * The bean travels in the arguments Bundle, which Android keeps with the fragment. initView
     * reads it back under the same "bean" key.
     */
    public static BrandRealityFragment newInstance(BrandBean brand) {
        BrandRealityFragment brandRealityFragment = new BrandRealityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", brand);
        brandRealityFragment.setArguments(bundle);
        return brandRealityFragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_reality;
    }

    @Override
    public void initView() {
        // If brand ends up null, bindData skips all filling and the views keep their layout
        // defaults.
        brand = (BrandBean) getSerializable("bean");

        picImage = findViewById(R.id.iv_pic);
        videoView =findViewById(R.id.vv_brand);
        playStateImage =findViewById(R.id.iv_play_state);
        locationText = findViewById(R.id.tv_lcoation);
        descriptionText = findViewById(R.id.tv_descrition);
        videoLayout = findViewById(R.id.rl_video);


        descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
        // Keep the parent from taking the touch while the description scrolls
        descriptionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                // Returning false leaves the event with the TextView, so ScrollingMovementMethod
                // still scrolls the text.
                return false;
            }
        });


        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press shows the overlay and schedules a hide 3.5 s later. Repeated presses
                // queue several hide tasks, and whichever fires first hides the overlay.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    playStateImage.setVisibility(View.VISIBLE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playStateImage.setVisibility(View.GONE);
                        }
                    },3500);
                }
                // Returning false lets VideoView go on handling the touch itself.
                return false;
            }
        });
        // When playback ends, the views return to their idle state: the overlay is visible with
        // the icon_bf image, the video is hidden and the picture is back in its place.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playStateImage.setImageResource(R.mipmap.icon_bf);

                playStateImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                picImage.setVisibility(View.VISIBLE);
            }
        });


        // The video box is the screen width less dp_88, with a 4:3 shape and integer truncation.
        // For example, 1080 px less 264 px gives 816 px wide and 816*3/4 = 612 px high.
        int maxWidth = (int) (AppUtils.getScreenWidth(getContext()) -getResources().getDimension(com.hjq.base.R.dimen.dp_88));
        // The cast needs the rl_video view's parent to be a LinearLayout. Otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)videoLayout.getLayoutParams();
        layoutParams.width =maxWidth;
        layoutParams.height = maxWidth*3/4;
        videoLayout.setLayoutParams(layoutParams);



        // Routes taps on the overlay to onClick below.
        setOnClickListener(playStateImage);

    }


    @Override
    public void bindData() {
        if(brand!=null){
            videoUrl = brand.getVideo_url();
            // With no video the overlay is hidden and the banner image is shown. With a video, the
            // overlay appears over the cover image until playback starts.
            if(AppUtils.isEmptyString(videoUrl)){
                playStateImage.setVisibility(View.GONE);
                ImageLoader.with(getAttachActivity()).load(brand.getBanner_img()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).into(picImage);

            }else {
                playStateImage.setVisibility(View.VISIBLE);
                ImageLoader.with(getAttachActivity()).load(brand.getCover_image()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).into(picImage);
            }
            descriptionText.setText(brand.getDescribes());

            // An empty address hides its row rather than showing a blank line.
            if(AppUtils.isEmptyString(brand.getAddress())){
                locationText.setVisibility(View.GONE);
            }else {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(brand.getAddress());
            }
        }
    }

    /**
     * Always puts the picture back. It only pauses the player, switches to icon_bf and hides the
     * video when a URL exists and the video is playing. The overlay's visibility is left alone,
     * and showPlayButton can restore it.
     */
    public void pauseVideo(){
        picImage.setVisibility(View.VISIBLE);
        if(!AppUtils.isEmptyString(videoUrl)&&videoView.isPlaying()){
            videoView.pause();
            playStateImage.setImageResource(R.mipmap.icon_bf);
            videoView.setVisibility(View.GONE);
        }
    }

    public void showPlayButton(){
        playStateImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every tap swaps the picture for the video view and then toggles between pausing
        // (icon_bf) and starting (icon_zt).
        if(v ==playStateImage){
            picImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if(videoView.isPlaying()){
                videoView.pause();
                playStateImage.setImageResource(R.mipmap.icon_bf);
            }else {
                // A position of 0 or less is taken to mean nothing is loaded, so the path is set
                // only then. A paused video resumes from where it stopped instead of loading
                // again.
                if(videoView.getCurrentPosition()<=0){
                    videoView.setVideoPath(videoUrl);
                }
                videoView.start();

                playStateImage.setImageResource(R.mipmap.icon_zt);
            }
            // The overlay hides 3 s after each tap, long enough to show the new icon.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    playStateImage.setVisibility(View.GONE);
                }
            },3000);

        }
    }
}
