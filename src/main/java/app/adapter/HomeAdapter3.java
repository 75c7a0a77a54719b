/*
 * Feeds home-feed items into two row layouts chosen by each item's data type. Types 3 and 4 use a
 * media holder for file and audio posts, and types 1 and 2 use a rights holder. getItemViewType
 * hands the raw data type to onCreateViewHolder, which picks the holder. Both holders repeat the
 * same steps. They colour a release-time badge by comparing it with the current time, and show the
 * address or, failing that, the city. They hide the separator on the last row and keep a
 * certificate image path in the certificate view's tag next to a casting-time text. The media
 * holder reads only the first attached file. The rights holder reads the first extension entry, or
 * the item's own fields when there are no extensions.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeBean;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.HomeFileBean;
import com.ixrovio.metastar.views.ExpandableTextView;
import com.ixrovio.metastar.views.SquareImageView;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils2;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class HomeAdapter3 extends BaseListAdapter<HomeBean> {

    public HomeAdapter3(@NonNull Context context) {
        super(context);
    }

    // 3: file item, 4: audio item, 1 and 2: rights item
    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The int given to MediaHolder fixes its look for life: 1 draws the audio style, and 0
        // draws the file style.
        if (viewType == 3) {
            return new MediaHolder(0);
        } else if (viewType == 4) {
            return new MediaHolder(1);
        } else if (viewType == 1 || viewType == 2) {
            return new RightHolder();
        }
        return null;
    }

    /**
     * The view type is the item's data_type unchanged, so the numbers tested in onCreateViewHolder
     * must be the data's own type values. Because of this, a recycled holder is only ever rebound
     * to items of its own kind.
     */
    @Override
    public int getItemViewType(int position) {
        HomeBean itemBean = getItem(position);
        return itemBean.getData_type();
    }

    /**
     * One layout serves both file and audio posts. The audio and file differences are applied in
     * onBindView from the type fixed at construction.
     */
    public final class MediaHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeTextView timeText;
        private final TextView locationText;
        private final ImageView typeIcon;
        private final TextView nameText;
        private final TextView typeText;
        private final ImageView coverImage;
        private final ImageView playIcon;
        private final TextView sizeText;
        private final TextView fileNameText;
        private final ImageView avatarImage;
        private final TextView confirmTimeText;
        private final View lineView;
        private final ShapeLinearLayout timeLayout;

        private final ShapeLinearLayout certificateLayout;
        private final ImageView certificateImage;
        /**
         * Set once from the constructor argument. Only the value 1 selects the audio icon, play
         * overlay and label, and anything else is treated as a file.
         */
        private int type;

        public MediaHolder(int type) {
            super(R.layout.item_home_media_rights);
            this.type = type;

            timeText = findViewById(R.id.stv_time);
            locationText = findViewById(R.id.tv_location);
            typeIcon = findViewById(R.id.iv_type);
            nameText = findViewById(R.id.tv_name);
            typeText = findViewById(R.id.tv_type);
            coverImage = findViewById(R.id.iv_cover_image);
            playIcon = findViewById(R.id.iv_play);
            sizeText = findViewById(R.id.tv_size);
            fileNameText = findViewById(R.id.tv_file_name);
            avatarImage = findViewById(R.id.iv_friend_avatar);
            confirmTimeText = findViewById(R.id.tv_confirmrights_time);

            lineView = findViewById(com.hjq.base.R.id.view_line);
            timeLayout = findViewById(R.id.sll_time);


            certificateLayout = findViewById(R.id.sll_certificate);
            certificateImage = findViewById(R.id.iv_certificate);
        }

        @Override
        public void onBindView(int position, Object object) {
            HomeBean homeBean = getItem(position);
            // A null item returns early, so the views keep whatever this recycled holder showed
            // for its previous item.
            if (homeBean == null) {
                return;
            }

            String release_time = homeBean.getRelease_time();
            if (!AppUtils.isEmptyString(release_time)) {
                // Characters 5 to 15 are kept. For a value laid out as yyyy-MM-dd HH:mm:ss this
                // leaves the MM-dd HH:mm part, and a string shorter than 16 characters throws
                // StringIndexOutOfBoundsException.
                timeText.setText(release_time.substring(5, 16));
                String now = DateUtils2.formatDateTime(System.currentTimeMillis());
                // orange for times already passed, blue otherwise
                if (release_time.compareTo(now) < 0) {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_30FF9829))
                            .intoBackground();
                    timeText.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_FF9829))
                            .intoBackground();
                } else {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_3036DEFF))
                            .intoBackground();
                    timeText.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_36DEFF))
                            .intoBackground();
                }
            }

            String location = null;
            // The address takes priority and the city is only a fallback. When both are empty, the
            // location view is hidden rather than left with stale text.
            if (AppUtils.isEmptyString(homeBean.getAddress())) {
                location = homeBean.getCity();
            } else {
                location = homeBean.getAddress();
            }
            if (!AppUtils.isEmptyString(location)) {
                locationText.setText(location);
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // Only audio rows show the play overlay. The file branch explicitly hides it, so a
            // holder never carries the overlay over between binds.
            if (type == 1) {
                typeIcon.setImageResource(R.mipmap.icon_home_audio_small);
                playIcon.setVisibility(View.VISIBLE);
                typeText.setText(R.string.new_hone_audio);
            } else {
                typeIcon.setImageResource(R.mipmap.icon_home_file_small);
                playIcon.setVisibility(View.GONE);
                typeText.setText(R.string.chat_file);
            }
            nameText.setText(homeBean.getUser_nickname());
            // The avatar is centre-cropped and then rounded with the dp_100 dimension as corner
            // radius, with loading and error drawables while the request runs or fails.
            ImageLoader.with(getContext())
                    .load(homeBean.getUser_avatar())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarImage);

            List<HomeFileBean> homeFileBeanList = homeBean.getFile_data();
            // Only the first file is shown. An empty list clears the file name, size and cover.
            if (!AppUtils.isEmptyList(homeFileBeanList)) {
                HomeFileBean homeFileBean = homeFileBeanList.get(0);
                // This writes the parent item's id into the file bean itself, so the change stays
                // in the adapter's data and not only in the view.
                homeFileBean.setDaily_id(homeBean.getId());
                fileNameText.setText(homeFileBean.getOriginal_name());
                sizeText.setText(homeFileBean.getSize_name());
                ImageLoader.with(getContext())
                        .load(homeFileBean.getPreview_url())
                        .into(coverImage);
            } else {
                fileNameText.setText("");
                sizeText.setText("");
                // The cast picks the String overload of load for the null model. With the name and
                // size also cleared, the row keeps no file details from its previous item.
                ImageLoader.with(getContext())
                        .load((String) null)
                        .into(coverImage);
            }

            // The separator is hidden only on the final row: with 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            lineView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
            // Without a cast time the casting text and tag are cleared. A cast time without a
            // certificate image is shown as still generating.
            if (!AppUtils.isEmptyString(homeBean.getCast_time())) {
                if (AppUtils.isEmptyString(homeBean.getCast_cer_img())) {
                    this.confirmTimeText.setText(getString(R.string.my_treasure_generating));
                    // The certificate path is held only as the view's tag. An empty string, never
                    // null, marks that there is no certificate to open.
                    this.certificateImage.setTag("");
                } else {
                    this.certificateImage.setTag(homeBean.getCast_cer_img());
                    confirmTimeText.setText(String.format(getString(R.string.ydata_casting_time), homeBean.getCast_time()));
                }
            } else {
                this.confirmTimeText.setText("");
                this.certificateImage.setTag("");
            }
        }
    }

    /**
     * Shows a post with text, one image, an author header and casting details. Its data comes from
     * the first extension entry when one exists, and otherwise from the item itself.
     */
    public final class RightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeTextView timeText;
        private final TextView locationText;
        private final View lineView;
        private final RelativeLayout topLayout;
        private final ImageView avatarImage;
        private final TextView nameText;
        private final TextView confirmTimeText;
        private final ShapeLinearLayout timeLayout;
        private final ExpandableTextView contentText;
        private final com.ixrovio.metastar.views.SquareImageView imageView;

        private final ImageView certificateImage;

        public RightHolder() {
            super(R.layout.item_home_right);
            timeText = findViewById(R.id.stv_time);
            locationText = findViewById(R.id.tv_location);

            lineView = findViewById(com.hjq.base.R.id.view_line);
            topLayout = findViewById(R.id.rl_top);
            avatarImage = findViewById(R.id.iv_avatar);
            nameText = findViewById(R.id.tv_name);
            contentText = findViewById(R.id.tv_content);
            // Long post text collapses after 10 lines.
            contentText.setCollapsedLines(10);

            imageView = findViewById(R.id.iv_img);

            confirmTimeText = findViewById(R.id.tv_confirmrights_time);
            certificateImage = findViewById(R.id.iv_certificate);
            timeLayout = findViewById(R.id.sll_time);
        }

        @Override
        public void onBindView(int position, Object object) {
            HomeBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }

            // Same badge logic as the media holder: the MM-dd HH:mm slice of the release time,
            // orange once the time has passed and blue otherwise.
            String release_time = homeBean.getRelease_time();
            if (!AppUtils.isEmptyString(release_time)) {
                timeText.setText(release_time.substring(5, 16));
                String now = DateUtils2.formatDateTime(System.currentTimeMillis());
                // orange for times already passed, blue otherwise
                if (release_time.compareTo(now) < 0) {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_30FF9829))
                            .intoBackground();
                    timeText.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_FF9829))
                            .intoBackground();
                } else {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_3036DEFF))
                            .intoBackground();
                    timeText.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_36DEFF))
                            .intoBackground();
                }
            }

            String location = null;
            // Address first, city second; the location view is hidden when both are empty.
            if (AppUtils.isEmptyString(homeBean.getAddress())) {
                location = homeBean.getCity();
            } else {
                location = homeBean.getAddress();
            }
            if (!AppUtils.isEmptyString(location)) {
                locationText.setText(location);
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // without extension data the item shows the bean's own fields, otherwise the first extension
            if (AppUtils.isEmptyList(homeBean.getExtension_list())) {

                // Empty content hides the text view. Otherwise the text is reset along with the
                // row position.
                if (AppUtils.isEmptyString(homeBean.getContent())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setTextAndReset(homeBean.getContent(), position);
                }

                // The image is shown only when the first file exists, is not null and has a
                // preview URL. The URL is also stored as the image view's tag, and if any check
                // fails the image is hidden.
                if (!AppUtils.isEmptyList(homeBean.getFile_data())
                        && homeBean.getFile_data().get(0) != null
                        && !AppUtils.isEmptyString(homeBean.getFile_data().get(0).getPreview_url())) {
                    imageView.setVisibility(View.VISIBLE);

                    ImageLoader.with(getContext())
                            .load(homeBean.getFile_data().get(0).getPreview_url())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                            .into(imageView);
                    imageView.setTag(homeBean.getFile_data().get(0).getPreview_url());
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // The author header is hidden only when both nickname and avatar are empty. If
                // either is present, the header, avatar and name are all made visible.
                if (AppUtils.isEmptyString(homeBean.getUser_nickname())
                        && AppUtils.isEmptyString(homeBean.getUser_avatar())) {
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);

                    ImageLoader.with(getContext())
                            .load(homeBean.getUser_avatar())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                            .into(avatarImage);
                    nameText.setText(homeBean.getUser_nickname());
                }
                // An empty string is used as the tag when there is no certificate image, matching
                // the media holder.
                certificateImage.setTag(AppUtils.isEmptyString(homeBean.getCast_cer_img()) ? "" : homeBean.getCast_cer_img());

                // With no cast time the casting text is cleared; otherwise the time is formatted
                // into the casting-time string.
                confirmTimeText.setText(AppUtils.isEmptyString(homeBean.getCast_time()) ? "" : String.format(getString(R.string.ydata_casting_time), homeBean.getCast_time()));
            } else {
                // Only the first extension is read. If it is null, the whole block is skipped, and
                // content, image, header and tags keep what the holder showed before.
                HomeExtensionBean homeExtensionBean = homeBean.getExtension_list().get(0);
                if (homeExtensionBean != null) {

                    if (AppUtils.isEmptyString(homeExtensionBean.getContent())) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setTextAndReset(homeExtensionBean.getContent(), position);
                    }

                    // The image is hidden when the extension has no image URL. When present, it is
                    // loaded with a dp_10 corner radius and also kept as the view's tag.
                    if (AppUtils.isEmptyString(homeExtensionBean.getImage())) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);

                        ImageLoader.with(getContext())
                                .load(homeExtensionBean.getImage())
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                .into(imageView);
                        imageView.setTag(homeExtensionBean.getImage());
                    }

                    // As in the fallback branch, the header disappears only when both the
                    // extension's nickname and avatar are empty.
                    if (AppUtils.isEmptyString(homeExtensionBean.getNickname())
                            && AppUtils.isEmptyString(homeExtensionBean.getAvatar())) {
                        topLayout.setVisibility(View.GONE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        avatarImage.setVisibility(View.VISIBLE);
                        nameText.setVisibility(View.VISIBLE);

                        ImageLoader.with(getContext())
                                .load(homeExtensionBean.getAvatar())
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                .into(avatarImage);
                        nameText.setText(homeExtensionBean.getNickname());
                    }


                    this.certificateImage.setTag(AppUtils.isEmptyString(homeExtensionBean.getCast_cer_img()) ? "" : homeExtensionBean.getCast_cer_img());
                    confirmTimeText.setText(String.format(getString(R.string.ydata_casting_time), homeExtensionBean.getCast_time()));
                }
            }

            // Runs after both branches, so the last row hides its separator whichever data source
            // filled it.
            lineView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }
}
