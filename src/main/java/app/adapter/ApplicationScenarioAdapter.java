/*
 * Shows a list of scenario cards whose cover image is scaled to the screen width minus a fixed
 * margin while keeping its aspect ratio. Each bind first loads the cover as a bitmap only to read
 * its size, sizes the image view from that, and then loads the same address again into the view
 * with a placeholder, an error image and RGB_565 decoding. A tap on a card's select button reports
 * the bound position to the callback set through setListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hjq.base.BaseAdapter;

/**
 * 说明：应用场景
 */
public class ApplicationScenarioAdapter extends BaseListAdapter<CateBean> {
    /**
     * Receives the row position when a select button is tapped; it stays null until setListener is
     * called, and until then taps are ignored.
     */
    private ObjectCallback listener;
    public ApplicationScenarioAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScenarioHolder();
    }


    public final class ScenarioHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView picView;
        private final ShapeTextView selectView;

        public ScenarioHolder() {
            super(R.layout.layout_application_scenarion);
            selectView = findViewById(R.id.stv_select);
            picView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position,Object obj){
            // A fresh token per bind lets the size callback tell whether the holder was rebound to
            // another row while the bitmap was loading, so a late result from an earlier bind is
            // dropped instead of resizing the view for the wrong image.
            final Object bindToken = new Object();
            picView.setTag(R.id.iv_pic, bindToken);
            ImageLoader.with(getContext())
                    .asBitmap()  // 获取 Bitmap
                    .load(getItem(position).getCover_img())
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (picView.getTag(R.id.iv_pic) != bindToken) {
                                return;
                            }
                            //获取宽高
                            final int imgWidth = bitmap.getWidth();
                            final int imgHeight = bitmap.getHeight();
                            final int width =(int)(AppUtils.getScreenWidth(getContext())-getResources().getDimension(com.hjq.base.R.dimen.dp_40));
                            // Height follows the image's aspect ratio: on a 1080 px screen where
                            // dp_40 resolves to 120 px the width is 960, and an 800 by 600 cover
                            // gives 960 * 600 / 800 = 720.
                            final int height = (width * imgHeight) / imgWidth;

                            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) picView.getLayoutParams();
                            layoutParam.width = width;
                            layoutParam.height = height;
                            com.bumptech.glide.request.RequestOptions options0 = new com.bumptech.glide.request.RequestOptions()
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)   // 设置RGB_565
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .dontAnimate();
                            ImageLoader.with(getContext())
                                    .applyDefaultRequestOptions(options0)
                                    .load(getItem(position).getCover_img())
                                    .into(picView);
                        }


                    });

            // The listener receives the position captured when this row was bound.
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onObject(position);
                    }
                }
            });
        }

    }
    public void setListener(ObjectCallback listener) {
        this.listener = listener;
    }

    /**
     * Name the scenario screen uses for setListener.
     */
    public void setItemCallback(ObjectCallback callback) {
        setListener(callback);
    }
}
