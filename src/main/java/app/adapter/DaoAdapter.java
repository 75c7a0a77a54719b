/*
 * Shows DaoHomeBean entries as cards with a cover image, name, introduction, icon and people
 * count. There is one row type. Each holder finds its views in item_dao once, when it is built,
 * and onBindView fills them from the bean at the given position every time a recycled row is bound
 * again.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 道page
 */
public class DaoAdapter extends BaseListAdapter<DaoHomeBean> {

    public DaoAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored because every position uses the same layout.
        return new DaoHolder();
    }

    public final class DaoHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView image;
        private final TextView nameText;
        private final TextView descriptionText;
        private final PolygonImageView polygonImage;
        private final TextView peopleText;

        /**
         * Views are looked up once here and reused by each later bind of this holder, so binding
         * does no view searches.
         */
        public DaoHolder() {
            super(R.layout.item_dao);
            image = findViewById(R.id.iv_img);
            nameText = findViewById(R.id.tv_name);
            descriptionText = findViewById(R.id.tv_description);
            polygonImage = findViewById(R.id.iv_pic);
            peopleText = findViewById(R.id.tv_people);

        }

        @Override
        public void onBindView(int position, Object data) {
            // The cover is center-cropped first and then gets corners of dp_8 converted to pixels.
            // The order matters: rounding before cropping would cut the rounded corners away.
            // Loading and error drawables fill the view while the request runs and after it fails.
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_8))))
                    .into(image);
            nameText.setText(getItem(position).getName());
            descriptionText.setText(getItem(position).getIntroduce());
            // Unlike the cover, the icon is loaded with no placeholder, error drawable or
            // transform.
            ImageLoader.with(getContext())
                    .load(getItem(position).getIcon_url())
                    .into(polygonImage);
            // String.valueOf hands the count to setText as text. If the count is an int, passing
            // it straight in would be read as a string resource id.
            peopleText.setText(String.valueOf(getItem(position).getPeople_num()));
        }
    }
}
