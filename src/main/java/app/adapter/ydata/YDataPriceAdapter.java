/*
 * Shows price beans as file cards in a shared file layout. The constructor permanently hides the
 * select and cast icons and shows the price line. Each bind sets the name, the size text, a
 * center-cropped rounded preview and either the price or an already-minted notice.
 */
package app.adapter.ydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataPriceBean;

import app.base.AppAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class YDataPriceAdapter extends AppAdapter<YDataPriceBean> {

    public YDataPriceAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PriceHolder();
    }

    public final class PriceHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final TextView name;
        private final TextView time;
        private final ImageView play;
        private final TextView castPrice;

        public PriceHolder() {
            super(R.layout.item_ydata_file_all);

            pic = findViewById(R.id.iv_pic);
            name = findViewById(R.id.tv_name);
            // cast and select stay local because they are hidden once here and never touched
            // during binding.
            ImageView cast = findViewById(R.id.iv_cast);
            time = findViewById(R.id.tv_time);
            play = findViewById(R.id.iv_play);

            ImageView select = findViewById(R.id.iv_select);
            select.setVisibility(View.GONE);

            cast.setVisibility(View.GONE);
            castPrice = findViewById(R.id.tv_cast_price);
            castPrice.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindView(int position, Object payload) {
            YDataPriceBean item = getItem(position);

            name.setText(item.getOriginal_name());

            // Transformations run in the order given: CenterCrop first, then corners rounded by dp_8.
            ImageLoader.with(getContext())
                    .load(item.getPreview_url())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_8))))
                    .into(pic);

            // The time view is reused to show the size name.
            time.setText(item.getSize_name());

            // A file hash status of 1 replaces the price with a red notice that the file has
            // already been minted, and any other value formats the price into its string resource
            // in another color. Both branches set the color, so a recycled card never keeps the
            // wrong one.
            if (item.getFile_hash_status() == 1) {
                castPrice.setText("该文件已被铸造");
                castPrice.setTextColor(getResources().getColor(R.color.red));
            } else {
                castPrice.setText(String.format(getString(R.string.ydata_cast_price), item.getPrice()));
                castPrice.setTextColor(getResources().getColor(R.color.color_36DEFF));
            }
        }
    }
}
