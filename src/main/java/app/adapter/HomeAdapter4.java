/*
 * Fills a card for each home-list bean: name, introduction, cover image, icon, a formatted people
 * count, a collected-works count and a VIP badge. The holder finds its seven views once and forces
 * the works-count text visible at creation, so binding only sets that view's text. Each bind reads
 * every field from the item at the given position and writes it to the matching view. Nothing is
 * stored between binds, so a recycled holder is fully overwritten.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class HomeAdapter4 extends BaseListAdapter<DaoHomeBean> {

    public HomeAdapter4(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeHolder();
    }

    public final class HomeHolder extends BaseViewHolder {
        private final ImageView picture;
        private final TextView nameText;
        private final TextView introText;
        private final TextView peopleText;
        private final PolygonImageView avatarImage;
        private final ImageView vipIcon;
        private final TextView workNumberText;

        public HomeHolder() {
            super(R.layout.item_home_new);
            picture = findViewById(R.id.iv_pic);
            nameText = findViewById(R.id.tv_name);
            introText = findViewById(R.id.tv_descrition);
            peopleText = findViewById(R.id.tv_people);
            avatarImage = findViewById(R.id.iv_avator);
            vipIcon = findViewById(R.id.iv_vip);
            workNumberText = findViewById(R.id.tv_work_number);
            // Visibility is set once here because onBindView never changes it.
            workNumberText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameText.setText(getItem(position).getName());
            // The cover is centre-cropped and then rounded with dp_5 corners. The loading and
            // error drawables cover slow and failed loads.
            ImageLoader.with(getContext()).loadUrl(getItem(position).getCover_image_url()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).format(DecodeFormat.PREFER_ARGB_8888).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_5)))).into(picture);
            // The icon loads as-is into the PolygonImageView, with no placeholder, error drawable
            // or transform.
            ImageLoader.with(getContext()).loadUrl(getItem(position).getIcon_url()).into(avatarImage);
            introText.setText(getItem(position).getIntroduce());
            // The dao_details_people format string gets the people count as its single argument.
            peopleText.setText(String.format(getString(R.string.dao_details_people), getItem(position).getPeople_num()));
            workNumberText.setText(String.valueOf(getItem(position).getCollect_works_num()));
            // Both branches are set on every bind, so a recycled holder cannot keep a stale badge.
            // GONE rather than INVISIBLE frees the badge's space when the flag is false.
            vipIcon.setVisibility(getItem(position).isIs_puls_v()?View.VISIBLE:View.GONE);
        }
    }
}
