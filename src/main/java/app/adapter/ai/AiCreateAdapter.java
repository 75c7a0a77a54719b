package app.adapter.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.b.k0;
import c.b.l0;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import e.d.a.r.b_2;
import e.d.a.r.p.j_2;
import e.d.a.v.i_2;
import e.d.a.v.m.e_2;
import e.d.a.v.n.f_2;

public class AiCreateAdapter extends BaseListAdapter<CateBean> {
    public AiCreateAdapter(@k0 Context context) {
        super(context);
    }

    @k0
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
        return new AiCreateViewHolder();
    }

    public final class AiCreateViewHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView;
        public AiCreateViewHolder() {
            super(R.layout.item_ai_creat);
            imageView = findViewById(R.id.iv_pic);
        }

        /**
         * The image is loaded twice. The first load only reads the bitmap's size to set the view's
         * width and height. The second load puts the image into the view with placeholder and
         * error drawables.
         */
        @Override
        public void onBindView(int position, Object item) {
            ImageLoader.with(getContext()).v()
                    .r(getItem(position).getNew_icon_url())
                    .h1(new e_2<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void b(@k0 Bitmap resource, @l0 f_2<? super Bitmap> transition) {
                            int imgWidth = resource.getWidth();
                            int imgHeight = resource.getHeight();
                            // The width is the screen width less 48dp. The height keeps the
                            // bitmap's aspect ratio. Example: a 1080px screen with 48dp = 144px
                            // gives 936; a 600x800 bitmap then gets 800*936/600 = 1248.
                            int lastWidth = (int) (AppUtils.getScreenWidth(getContext())-getResources().getDimension(com.hjq.base.R.dimen.dp_48));
                            // Multiplying before dividing keeps integer precision. Dividing first
                            // would give 800/600 = 1, then 936.
                            int height = imgHeight * lastWidth / imgWidth;

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = lastWidth;
                            layoutParams.height = height;

                            i_2 requestOptions = new i_2()
                                    .q(j_2.a)
                                    .v0(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .C(e.d.a.r.b_2.PREFER_RGB_565)
                                    .w0(R.drawable.image_loading_ic)
                                    .x(R.drawable.image_error_ic)
                                    .B();
                            ImageLoader.with(getContext()).W(requestOptions)
                                    .r(getItem(position).getNew_icon_url())
                                    .k1(imageView);
                        }

                        // Nothing is done here.
                        @Override
                        public void p(@l0 Drawable placeholder) {}
                    });
        }
    }
}
