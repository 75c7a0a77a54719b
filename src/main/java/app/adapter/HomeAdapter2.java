/*
 * Feeds a home timeline of HomeBean records into a list with several row layouts. getItemViewType
 * returns each item's data_type, and onCreateViewHolder maps that code to a holder. CopyHolder
 * handles text posts with a question, an optional picture and the first extension's answer.
 * MediaHolder handles audio and file entries, and LocationHolder handles type 5. CopyHolder and
 * MediaHolder share the same header steps: a time badge coloured by whether the time has passed, a
 * location that prefers the address, the poster's round avatar, a message count, and a divider
 * hidden on the last row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import androidx.annotation.NonNull;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class HomeAdapter2 extends BaseListAdapter<HomeBean> {
    public HomeAdapter2(@NonNull Context context) {
        super(context);
    }

    /**
     * The data_type code is passed straight through as the view type, so every value the data can
     * carry has to be handled in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getData_type();
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view types 1 and 2 share the copy layout
        if (viewType == 1 || viewType == 2) {
            return new CopyHolder();
        } else if (viewType == 5) {
            return new LocationHolder();
        } else if (viewType == 3) {
            // Types 3 and 4 share the media layout. The constructor argument 0 or 1 picks the file
            // or audio style, so type 4 becomes the audio row.
            return new MediaHolder(0);
        } else if (viewType == 4) {
            return new MediaHolder(1);
        }

        return null;
    }

    public final class CopyHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {
        private final ShapeTextView timeView;
        private final TextView locationView;
        private final ImageView avatarView;
        private final TextView nameView;
        private final ExpandableTextView questionView;
        private final ExpandableTextView answerView;
        private final View lineView;
        private final TextView messageCountView;
        private final SquareImageView aiImageView;
        private final SquareImageView imageView;
        private final View lineView1;
        private final ShapeLinearLayout timeLayout;
        public CopyHolder() {
            super(R.layout.item_home_copy);
            timeView = findViewById(R.id.stv_time);
            locationView = findViewById(R.id.tv_location);
            avatarView = findViewById(R.id.iv_friend_avatar);
            nameView = findViewById(R.id.tv_name);
            questionView = findViewById(R.id.tv_question);
            answerView = findViewById(R.id.tv_answer);
            // The ten-line collapse limit is the same for every row, so it is set once at creation
            // instead of on each bind.
            questionView.setCollapsedLines(10);
            answerView.setCollapsedLines(10);
            lineView = findViewById(com.hjq.base.R.id.view_line);
            messageCountView = findViewById(R.id.tv_message_count);
            aiImageView = findViewById(R.id.iv_img_ai);
            imageView = findViewById(R.id.iv_img);
            lineView1 = findViewById(R.id.view_line1);
            timeLayout = findViewById(R.id.sll_time);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // A null item skips binding entirely and leaves the views as they were.
            HomeBean item = getItem(position);
            if (item == null)
                return;
            String time = item.getTime();
            if (!AppUtils.isEmptyString(time)) {
                // The badge text is the eleven characters from index 5 to 15, so any non-empty
                // time must be at least 16 characters long, or substring throws.
                timeView.setText(time.substring(5, 16));
                // The strings are compared character by character. This orders times correctly
                // only when the stored time and the current-time string from DateUtils2 share the
                // same fixed-width layout. An earlier time gets the orange badge, and a current or
                // later one the cyan badge.
                if (time.compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) < 0) {
                    // The badge has two layers: the outer layout gets the 30-prefixed colour and
                    // the text the plain one. Both are set in the same branch, so they always
                    // match.
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_30FF9829))
                            .intoBackground();
                    timeView.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_FF9829))
                            .intoBackground();
                } else {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_3036DEFF))
                            .intoBackground();
                    timeView.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_36DEFF))
                            .intoBackground();
                }
            }
            // The address is used when non-empty; otherwise the location field is used. The label
            // is hidden when both are empty.
            String location;
            if (AppUtils.isEmptyString(item.getAddress()))
                location = item.getLocation();
            else
                location = item.getAddress();
            if (!AppUtils.isEmptyString(location)) {
                locationView.setText(location);
                locationView.setVisibility(View.VISIBLE);
            } else {
                locationView.setVisibility(View.GONE);
            }
            nameView.setText(item.getNickname());
            // The avatar is center-cropped and then rounded with a large radius. Separate loading
            // and error drawables cover the wait and a failed load.
            ImageLoader.with(getContext())
                    .load(item.getAvatar())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))
                    ))
                    .into(avatarView);
            if (AppUtils.isEmptyString(item.getQuestion())) {
                questionView.setVisibility(View.GONE);
            } else {
                questionView.setText(item.getQuestion());
                questionView.setVisibility(View.VISIBLE);
            }
            // Only the first file is shown. Because || short-circuits, get(0) runs only when
            // isEmptyList reports a non-empty list.
            if (AppUtils.isEmptyList(item.getFiles()) || item.getFiles().get(0) == null) {
                imageView.setVisibility(View.GONE);
            } else {
                HomeFileBean homeFileBean = item.getFiles().get(0);
                // A first file with an empty URL hides the picture, just as a missing file does.
                if (AppUtils.isEmptyString(homeFileBean.getUrl())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext())
                            .load(homeFileBean.getUrl())
                            .placeholder(R.drawable.image_loading_ic)
                            .error(R.drawable.image_error_ic)
                            .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                            ))
                            .into(imageView);
                    imageView.setTag(homeFileBean.getUrl());
                }
            }
            // Without a first extension, the divider, the answer and the AI picture are all hidden
            // and the question text is set again. With one, the divider always shows, while the
            // answer and the picture each depend on their own field.
            if (AppUtils.isEmptyList(item.getExtensions()) || item.getExtensions().get(0) == null) {
                lineView.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);
                aiImageView.setVisibility(View.GONE);
                questionView.setText(item.getQuestion());
            } else {
                HomeExtensionBean homeExtensionBean = item.getExtensions().get(0);
                lineView.setVisibility(View.VISIBLE);
                if (AppUtils.isEmptyString(homeExtensionBean.getContent())) {
                    answerView.setVisibility(View.GONE);
                } else {
                    answerView.setVisibility(View.VISIBLE);
                    answerView.setText(item.getExtensions().get(0).getContent());
                }
                if (AppUtils.isEmptyString(homeExtensionBean.getImage())) {
                    aiImageView.setVisibility(View.GONE);
                } else {
                    aiImageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext())
                            .load(homeExtensionBean.getImage())
                            .placeholder(R.drawable.image_loading_ic)
                            .error(R.drawable.image_error_ic)
                            .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                            ))
                            .into(aiImageView);
                    aiImageView.setTag(homeExtensionBean.getImage());
                }
            }
            // String.valueOf turns the count into text; an int passed straight to setText would be
            // looked up as a string resource id.
            messageCountView.setText(String.valueOf(item.getMessageCount()));
            // The bottom divider is hidden only on the last row. With 5 items, positions 0 to 3
            // show it and position 4 hides it.
            lineView1.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holder for types 3 and 4, built from item_home_media_copy. Its header steps repeat those of
     * CopyHolder. The body shows a type icon and label, an optional play icon, a cover picture,
     * and the first file's name and size.
     */
    public final class MediaHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {
        private final ShapeTextView timeView;
        private final TextView locationView;
        private final ImageView typeIcon;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView typeView;
        private final ImageView playIcon;
        private final ImageView coverImage;
        private final TextView sizeView;
        private final TextView fileNameView;
        private final TextView messageCountView;
        private final View lineView;
        private final ShapeLinearLayout timeLayout;
        // 1 shows the audio style, anything else the file style
        private int viewType;
        /**
         * The int passed in is only the 0 or 1 style flag, not the adapter's data_type code of 3
         * or 4.
         */
        public MediaHolder(int viewType) {
            super(R.layout.item_home_media_copy);
            this.viewType = viewType;
            timeView = findViewById(R.id.stv_time);
            locationView = findViewById(R.id.tv_location);
            typeIcon = findViewById(R.id.iv_type);
            avatarView = findViewById(R.id.iv_friend_avatar);
            nameView = findViewById(R.id.tv_name);
            typeView = findViewById(R.id.tv_type);
            playIcon = findViewById(R.id.iv_play);
            coverImage = findViewById(R.id.iv_cover_image);
            sizeView = findViewById(R.id.tv_size);
            fileNameView = findViewById(R.id.tv_file_name);
            messageCountView = findViewById(R.id.tv_message_count);
            lineView = findViewById(com.hjq.base.R.id.view_line);
            timeLayout = findViewById(R.id.sll_time);
        }

        @Override
        public void onBindView(int position, Object payload) {
            HomeBean item = getItem(position);
            if (item == null)
                return;
            String time = item.getTime();
            if (!AppUtils.isEmptyString(time)) {
                timeView.setText(time.substring(5, 16));
                // Same time badge rule as in CopyHolder: orange when the time string sorts before
                // the current one, cyan otherwise.
                if (time.compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) < 0) {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_30FF9829))
                            .intoBackground();
                    timeView.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_FF9829))
                            .intoBackground();
                } else {
                    timeLayout.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_3036DEFF))
                            .intoBackground();
                    timeView.getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.color_36DEFF))
                            .intoBackground();
                }
            }
            String location;
            if (AppUtils.isEmptyString(item.getAddress()))
                location = item.getLocation();
            else
                location = item.getAddress();
            if (!AppUtils.isEmptyString(location)) {
                locationView.setText(location);
                locationView.setVisibility(View.VISIBLE);
            } else {
                locationView.setVisibility(View.GONE);
            }
            // The style is fixed when the holder is built. Holders are reused only within one view
            // type, so an audio holder never has to switch to the file style.
            if (viewType == 1) {
                typeIcon.setImageResource(R.mipmap.icon_home_audio_small);
                playIcon.setVisibility(View.VISIBLE);
                typeView.setText(R.string.new_hone_audio);
            } else {
                typeIcon.setImageResource(R.mipmap.icon_home_file_small);
                playIcon.setVisibility(View.GONE);
                typeView.setText(R.string.chat_file);
            }
            nameView.setText(item.getNickname());
            ImageLoader.with(getContext())
                    .load(item.getAvatar())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))
                    ))
                    .into(avatarView);
            List<HomeFileBean> list = item.getFiles();
            if (!AppUtils.isEmptyList(list)) {
                HomeFileBean homeFileBean = list.get(0);
                // setFileInfo gives the first file bean the item's file info before the bean's
                // name and size are read.
                homeFileBean.setFileInfo(item.getFileInfo());
                fileNameView.setText(homeFileBean.getFileName());
                sizeView.setText(homeFileBean.getFileSize());
                // The cover loads with no placeholder or transformation, unlike the avatar.
                ImageLoader.with(getContext())
                        .load(homeFileBean.getUrl())
                        .into(coverImage);
            } else {
                // Empty strings clear any name and size that a reused holder may still show.
                fileNameView.setText("");
                sizeView.setText("");
                // The (String) cast selects the String overload of load for the null argument.
                // Loading null means a cover from an earlier binding of this holder is not kept.
                ImageLoader.with(getContext())
                        .load((String) null)
                        .into(coverImage);
            }
            messageCountView.setText(String.valueOf(item.getMessageCount()));
            // Same last-row divider rule as in CopyHolder.
            lineView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holder for type 5, built from item_home_location, with its views looked up in the
     * constructor.
     */
    public final class LocationHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {
        private final ShapeTextView timeView;
        private final TextView locationView;
        private final ImageView typeIcon;
        private final TextView contentView;
        private final TextView typeView;
        private final ShapeTextView locationTag;
        private final ShapeLinearLayout certificateLayout;
        private final TextView confirmTimeView;
        public LocationHolder() {
            super(R.layout.item_home_location);
            timeView = findViewById(R.id.stv_time);
            locationView = findViewById(R.id.tv_location);
            typeIcon = findViewById(R.id.iv_type);
            contentView = findViewById(R.id.tv_content);
            typeView = findViewById(R.id.tv_type);
            locationTag = findViewById(R.id.stv_location);
            certificateLayout = findViewById(R.id.sll_certificate);
            confirmTimeView = findViewById(R.id.tv_confirmrights_time);
        }


        @Override
        public void onBindView(int position, Object payload) {
        }
    }
}
