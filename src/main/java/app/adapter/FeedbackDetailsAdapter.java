/*
 * Shows a feedback thread in which each row has the author's avatar and name, a shortened time,
 * the message text and up to three attached pictures. The holder binds the text and avatar
 * directly. It then decides how many of its three fixed picture slots to show from the size of the
 * item's image list. Attached pictures go through the static showImage, which calls the adapter's
 * private loadImage so that all attachments share the same uncached RGB_565 options.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.itheima.roundedimageview.RoundedImageView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.FeedbackDetailsBean;
import com.ixrovio.metastar.views.SquareImageView;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class FeedbackDetailsAdapter extends BaseListAdapter<FeedbackDetailsBean> {

    public FeedbackDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedbackViewHolder();
    }

    private void loadImage(String url, SquareImageView imageView) {
        // Attachment options are: no disk caching; RGB_565 decoding, which uses two bytes per
        // pixel instead of the four of ARGB_8888; loading and error drawables; and no crossfade
        // animation.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .dontAnimate();
        // The options are applied as the loader's defaults before the URL is loaded into the
        // square view.
        ImageLoader.with(getContext())
                .applyDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }

    public final class FeedbackViewHolder extends BaseViewHolder {
        private final RoundedImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView feedbackView;
        private final LinearLayout picsLayout;
        private final SquareImageView pic1View;
        private final SquareImageView pic2View;
        private final SquareImageView pic3View;

        public FeedbackViewHolder() {
            super(R.layout.item_feedback_details);
            avatarView = findViewById(R.id.riv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            feedbackView = findViewById(R.id.tv_feedback);
            picsLayout = findViewById(R.id.ll_pics);
            pic1View = findViewById(R.id.siv1);
            pic2View = findViewById(R.id.siv2);
            pic3View = findViewById(R.id.siv3);
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getUserName());
            // The avatar is center-cropped and then rounded by the dp_10 dimension.
            ImageLoader.with(getContext())
                    .load(getItem(position).getUserAvatar())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) FeedbackDetailsAdapter.super.getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(avatarView);
            // 时间 截取第5到16位
            if (!AppUtils.isEmptyString(getItem(position).getCreateTime()) && getItem(position).getCreateTime().length() > 16) {
                // The length check keeps substring(5, 16) in range, since that call needs at least
                // 16 characters and the condition requires more than 16. The result is the 11
                // characters at indices 5 to 15; empty or shorter strings are shown unchanged.
                timeView.setText(getItem(position).getCreateTime().substring(5, 16));
            } else {
                timeView.setText(getItem(position).getCreateTime());
            }
            feedbackView.setText(getItem(position).getContent());
            // A user id of 0 gives the message color_37E0FD, and any other id gives white.
            feedbackView.setTextColor(getItem(position).getUserId() == 0 ? getResources().getColor(R.color.color_37E0FD) : getResources().getColor(com.hjq.base.R.color.white));

            List<String> list = getItem(position).getDetailImg();
            // An empty or missing picture list hides the whole strip with GONE.
            if (AppUtils.isEmptyList(list)) {
                picsLayout.setVisibility(View.GONE);
            } else {
                picsLayout.setVisibility(View.VISIBLE);
                // The first slot is shown whenever the list is non-empty. Unused slots become
                // INVISIBLE rather than GONE, so the filled slots keep their place in the row.
                pic1View.setVisibility(View.VISIBLE);
                showImage(FeedbackDetailsAdapter.this, list.get(0), pic1View);
                // For example, two images fill slots one and two and leave slot three invisible,
                // while three images fill all slots.
                if (list.size() == 1) {
                    pic2View.setVisibility(View.INVISIBLE);
                    pic3View.setVisibility(View.INVISIBLE);
                } else if (list.size() == 2) {
                    pic2View.setVisibility(View.VISIBLE);
                    showImage(FeedbackDetailsAdapter.this, list.get(1), pic2View);
                    pic3View.setVisibility(View.INVISIBLE);
                } else if (list.size() == 3) {
                    pic2View.setVisibility(View.VISIBLE);
                    showImage(FeedbackDetailsAdapter.this, list.get(1), pic2View);
                    pic3View.setVisibility(View.VISIBLE);
                    showImage(FeedbackDetailsAdapter.this, list.get(2), pic3View);
                }
            }
        }
    }

    /**
     * Static bridge from the holder to the adapter's private loadImage; the adapter instance must
     * be passed in.
     */
    public static void showImage(FeedbackDetailsAdapter feedbackDetailsAdapter, String data, SquareImageView imageView) {
        feedbackDetailsAdapter.loadImage(data, imageView);
    }
}
