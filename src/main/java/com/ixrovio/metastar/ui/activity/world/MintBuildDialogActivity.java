/*
 * Shows a freshly minted item as a full-screen dialog, with the domain name, collection name and
 * code taken from intent extras and a cube drawn through GlView and GlRenderer. initData fills the
 * text views that initView looked up, then opens a loading dialog and loads the collection icon.
 * Whether that load succeeds or fails, buildCubeFaces renders the six face bitmaps off the main
 * thread. When the faces are done, it hides the loading dialog and attaches the GL view. Both
 * buttons finish without an exit animation, and only the put-in-backpack button returns RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import app.base.BaseActivity;
import app.gl.render.GlRenderer;
import app.gl.render.GlView;
import app.image.ImageLoader;
import app.util.ViewBitmapUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class MintBuildDialogActivity extends BaseActivity {


    /**
     * putInBackpackView finishes with RESULT_OK, which MintDialogActivity uses to reset its three
     * selections.
     */
    private TextView domainNameView, collectionNameView, codeView, putInBackpackView;

    private ImageView closeView;
    private GlView glView;
    /**
     * Created only after the face bitmaps exist, so glView and renderer stay null if the screen
     * pauses or is destroyed before that, hence the null checks in the lifecycle methods.
     */
    private GlRenderer renderer;
    private RelativeLayout glContainer;
    private String domainName;



    /**
     * logoBitmap is null when the icon failed to load, and face 4 then falls back to icon_logo
     * like the plain faces. Example: with a loaded icon, indices 0 to 5 give text, logo, logo,
     * logo, icon, logo.
     */
    private void buildCubeFaces(Bitmap logoBitmap) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<Bitmap>>() {

            @Override
            public List<Bitmap> doInBackground() throws Throwable {
                List<Bitmap> bitmaps = new ArrayList<>();
                // Six cube faces: the first shows the domain name, the fifth the collection icon
                for (int i = 0; i < 6; i++) {
                    View view = View.inflate(MintBuildDialogActivity.this, R.layout.item_bitmap, null);
                    ImageView ivPic = view.findViewById(R.id.iv_pic);
                    RelativeLayout rlText = view.findViewById(R.id.rl_text);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    if (i == 0) {
                        rlText.setVisibility(View.VISIBLE);
                        tvName.setText(domainName);
                    } else if (i == 4) {
                        rlText.setVisibility(View.GONE);
                        if (logoBitmap == null) {
                            ivPic.setImageResource(R.drawable.icon_logo);
                        } else {
                            ivPic.setImageBitmap(logoBitmap);
                        }
                    } else {
                        rlText.setVisibility(View.GONE);
                        ivPic.setImageResource(R.drawable.icon_logo);
                    }
                    // A null result from createBitmap is skipped, so the list can hold fewer than
                    // six bitmaps and the renderer gets whatever count survived.
                    Bitmap bitmap = ViewBitmapUtils.createBitmap(view);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                return bitmaps;
            }

            @Override
            public void onSuccess(List<Bitmap> result) {
                // Hides the loading dialog opened in initData, which stayed up through both the
                // icon load and this background build.
                hideDialog();
                glView = new GlView(MintBuildDialogActivity.this);
                // The arguments ask for 8 bits each of red, green, blue and alpha, 16 depth bits
                // and no stencil; the alpha channel is what makes the translucent format below
                // usable.
                glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                renderer = new GlRenderer(MintBuildDialogActivity.this, result);
                glView.setRenderer(renderer);
                // A translucent surface placed on top of the window lets the cube show over the
                // dialog layout instead of on an opaque surface.
                glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                glView.setZOrderOnTop(true);
                glContainer.addView(glView);
            }
        });
    }

    @Override
    public void initData() {
        domainName = getStringExtra("domainName");
        String collectionIcon = getStringExtra("collection_icon");
        String collectionName = getStringExtra("collectionName");
        String code = getStringExtra("code");
        domainNameView.setText(domainName);
        collectionNameView.setText(collectionName);
        codeView.setText(code);
        showDialog();
        // Integer.MIN_VALUE for both sizes asks Glide for the image at its original size. Both the
        // ready and the failed callbacks go on to buildCubeFaces, so the cube is built either way
        // and only face 4 differs.
        ImageLoader.with(this)
                .asBitmap()
                .load(collectionIcon)
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap logoBitmap, @Nullable Transition<? super Bitmap> transition) {
                        buildCubeFaces(logoBitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        buildCubeFaces(null);
                    }
                });
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // Stretches the window to fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        glContainer = findViewById(R.id.rl_3d);
        domainNameView = findViewById(R.id.tv_domian_name);
        collectionNameView = findViewById(R.id.tv_collection_name);
        codeView = findViewById(R.id.tv_code);
        putInBackpackView = findViewById(R.id.tv_putin_backpack);
        closeView = findViewById(R.id.iv_close);
        setOnClickListener(closeView, putInBackpackView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // glView exists only once buildCubeFaces has finished, so a pause before that skips the GL
        // pause.
        if (glView != null) {
            glView.onPause();
        }
        if (renderer != null) {
            renderer.setMatrixDirty(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mint_build_dialog;
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            finish();
            // overridePendingTransition(0, 0) right after finish removes the exit animation.
            overridePendingTransition(0, 0);
        } else if (view == putInBackpackView) {
            com.hjq.toast.ToastUtils.show(getString(R.string.mint_see_inworld));
            // RESULT_OK tells MintDialogActivity, which started this screen with request code
            // 1521, to clear its slots.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            // Skipped when the cube was never built, because renderer is then still null.
            renderer.release();
        }
        overridePendingTransition(0, 0);
    }
}
