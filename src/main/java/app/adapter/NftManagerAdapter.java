/*
 * Lists NFT entries for management, each with a cover, a title, a status badge, a circulation
 * count and up to three tags. Each bind picks the badge in two steps: a pay status of 0 takes
 * priority, and otherwise the approval status decides. The tag views are rebuilt from scratch on
 * every bind by clearing the tag container and inflating one item_tag view per tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoNftManagerBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.util.List;

public class NftManagerAdapter extends BaseListAdapter<DaoNftManagerBean> {

    public NftManagerAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NftHolder();
    }

    public final class NftHolder extends BaseViewHolder {
        private final ImageView picture;
        private final ShapeTextView statusView;
        private final TextView nameText;
        private final ImageView typeIcon;
        private final LinearLayout tagLayout;
        private final TextView countText;

        public NftHolder() {
            super(R.layout.item_dao_nft_manager);
            picture = findViewById(R.id.iv_pic);
            statusView = findViewById(R.id.stv_status);
            nameText = findViewById(R.id.tv_name);
            typeIcon = findViewById(R.id.iv_type);
            // The count view's id comes from com.hjq.base's R class, not the app's.
            tagLayout = findViewById(R.id.ll_tag); countText = findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void onBindView(int position, Object data){
            nameText.setText(getItem(position).getTitle());
            // RGB_565 uses half the memory of ARGB_8888 but drops alpha. DiskCacheStrategy.ALL
            // caches both the source image and the transformed result.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565);
            // These options are applied as defaults before the cover URL is loaded, then cropped
            // and rounded with dp_10 corners.
            ImageLoader.with(getContext()).applyDefaultRequestOptions(options).loadUrl(getItem(position).getCover_image()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).transform(new MultiTransformation<>(new CenterCrop(),  new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(picture);
            //审核状态：-1.待审批 0.不通过
            if (getItem(position).getPay_status()==0){
                // A pay status of 0 shows the go-pay badge whatever the approval status is.
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.dao_bough_gopay);
                statusView.setTextColor(getResources().getColor(R.color.color_36DEFF));
            }else{ switch (getItem(position).getApproval_status()){
                case -1: statusView.setVisibility(View.VISIBLE); statusView.setText(R.string.metastar_lord_pending_review); statusView.setTextColor(getResources().getColor(R.color.color_36DEFF)); break; case 0: statusView.setVisibility(View.VISIBLE); statusView.setText(R.string.applyfor_withdrawal_examination_fail); statusView.setTextColor(getResources().getColor(R.color.color_F73A38));break; default: statusView.setVisibility(View.GONE); }
            }
            // The dao_minting_counts1 format string gets the circulation as its one argument.
            countText.setText(String.format(getString(R.string.dao_minting_counts1), getItem(position).getCirculation()));
            List<String> tagList = getItem(position).getTags();
            // When AppUtils.isEmptyList reports the list empty, the container is hidden, and any
            // old tag views stay inside it unseen.
            if (AppUtils.isEmptyList(tagList)){
                tagLayout.setVisibility(View.GONE);
            }else{
                // subList gives a view of the first three tags. Five tags show the first three,
                // and two tags show both.
                tagList =  tagList.size()>3? tagList.subList(0, 3) : tagList;
                // Clearing first is needed because a recycled holder's container still holds the
                // tags from its previous item. Without it, tags would pile up on every bind.
                tagLayout.setVisibility(View.VISIBLE);  tagLayout.removeAllViews();
                for (String tag : tagList) {
                    // The tag is inflated with a null parent, so the layout_ attributes on
                    // item_tag's root are ignored when the view is added.
                    View tagView = View.inflate(getContext(), R.layout.item_tag, null);
                    ((TextView)tagView.findViewById(R.id.tv_tag)).setText(tag);
                    tagLayout.addView(tagView);
                }
            }
        }
    }
}
