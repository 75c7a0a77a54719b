/*
 * Previews an animation in one of two ways chosen by the type extra: type 0 renders a .glb model
 * on a square surface view through CustomViewer, and any other type plays a Lottie animation
 * loaded from path as a URL. initView shows only the view for that mode and initData loads content
 * into it. The lifecycle overrides forward pause, resume and destroy to the scene viewer only when
 * it was created.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.views.SquareLottieView;
import com.ixrovio.metastar.views.SquareSurefaceView;

import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.viewer.CustomViewer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.io.File;
import java.util.List;

/**
 *  动画预览
 */
public class AnimationPreviewActivity extends BaseActivity {

    
    /**
     * 0 selects the 3D surface view; every other value selects the Lottie view.
     */
    private int type;
    /**
     * A directory for type 0 and a URL for the Lottie mode.
     */
    private String path;
    private SquareSurefaceView surfaceView;
    private CustomViewer sceneViewer;
    private SquareLottieView lottieView;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_animation_preview;
    }

    @Override
    public void initView() {
        type = getInt("type");
        path = getString("path");
        surfaceView = findViewById(R.id.ssf_animation);
        lottieView = findViewById(R.id.slv_animation);
        if (type == 0){
            surfaceView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.GONE);
        }else {
            surfaceView.setVisibility(View.GONE);
            lottieView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        if (type == 0){
            sceneViewer = new CustomViewer();
            sceneViewer.loadEntity();
            sceneViewer.setSurfaceView(surfaceView);
            // Only the first regular file in the directory whose path ends in .glb is loaded,
            // together with the named indirect light. A missing directory, an empty one or one
            // with no .glb file leaves the surface without a model.
            if (CacheUtils.dirExists(path)){
                List<File> fileList = CacheUtils.listFiles(path);
                if (AppUtils.isEmptyList(fileList)){
                    return;
                }
                for (File file:fileList){
                    if (CacheUtils.isFile(file) && file.getAbsolutePath().endsWith(".glb")){
                        sceneViewer.loadGlb(file);
                        sceneViewer.loadIndirectLight(this, "venetian_crossroads_2k");
                        break;
                    }
                }

            }
        }else {
            // Loading is asynchronous; the listener applies the composition and starts playback
            // once it arrives.
            LottieCompositionFactory.fromUrl(this, path)
                    .addListener(composition -> applyComposition(composition));
        }
    }

    private void applyComposition(LottieComposition composition) {
        lottieView.setComposition(composition);
        lottieView.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sceneViewer != null){
            sceneViewer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sceneViewer != null){
            sceneViewer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sceneViewer != null){
            sceneViewer.onResume();
        }
    }
}
