/*
 * Renders backpack items as square cells sized for five per row, with a filler mode that leaves an
 * empty slot and a normal mode that loads a cover image, an optional stack count, a marker icon
 * and a display name. Each bind first resizes the image from the screen width, then branches on
 * the item's isPincou flag. Both branches set the visibility of every view they use, so recycled
 * holders do not carry over the previous item's look.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;

import app.base.AppAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;

public class WorldBackpackAdapter extends AppAdapter<NewWorldBackpackBean> {

    public WorldBackpackAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorldBackpackHolder();
    }

   public  final class WorldBackpackHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final ImageView build;
        private final TextView name;
        private final ShapeTextView count;
       private final TextView empty;

        public WorldBackpackHolder() {
            super(R.layout.item_villain);
            pic = findViewById(R.id.iv_pic);
            build = findViewById(R.id.iv_build);
            name = findViewById(R.id.tv_name);
            count = findViewById(R.id.stv_count);
            empty=findViewById(R.id.tv_empty);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The side is one fifth of the screen width minus 112dp; e.g. 1080px minus 336px at 3x
            // density gives 744 / 5 = 148px after integer division.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getContext().getResources().getDimension(R.dimen.dp_112));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            params.width = width / 5;
            params.height = width / 5;
            pic.setLayoutParams(params);
            // For a filler entry, pic is made INVISIBLE rather than GONE so the cell keeps its
            // square size, and the name, count and marker are cleared or hidden.
            if (getItem(position).isPincou()) {
                empty.setVisibility(View.VISIBLE);
                name.setText("");
                pic.setVisibility(View.INVISIBLE);
                count.setVisibility(View.GONE);
                build.setVisibility(View.GONE);
            }else {
                pic.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                //先定义好RequestOptions内的配置（RequestOptions：请求配置类，配置的options）
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)   //设置磁盘缓存策略
                        .skipMemoryCache(false)
                        .format(DecodeFormat.PREFER_RGB_565);
                // The options cache every variant on disk, keep the memory cache on and prefer
                // RGB_565 decoding, which uses half the memory of ARGB_8888 but drops alpha; the
                // fixed "!world_bag" suffix is appended to the cover URL before loading.
                ImageLoader.with(WorldBackpackAdapter.this.getContext())
                        .applyDefaultRequestOptions(options)                   //告诉glide我们前面说的请求配置
                        .load(getItem(position).getCover_image()+"!world_bag")
                        .placeholder(R.drawable.image_loading_ic)                //占位图
                        .error(R.drawable.image_error_ic)                          //加载失败图片
                        .centerCrop()
                        .into(pic);
                // The count badge shows num only when fold equals 1; any other fold value hides
                // it.
                if (getItem(position).getFold() == 1) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(getItem(position).getNum()));
                } else {
                    count.setVisibility(View.GONE);
                }
                // The marker icon is visible whenever the domain name is non-empty.
                build.setVisibility(AppUtils.isEmptyString(getItem(position).getDomain_name()) ? View.GONE : View.VISIBLE);
                // The formatted serial number is the preferred label, and the item name is used
                // when formatting yields an empty string.
                if (AppUtils.isEmptyString(AppUtils.formatHashtags(getItem(position).getSerial_number()))) {
                    name.setText(getItem(position).getItem_name());
                } else {
                    name.setText(AppUtils.formatHashtags(getItem(position).getSerial_number()));
                }
            }
        }
    }
}
