/*
 * Binds a list of YDataFileBean rows into one of two holders, both inflating item_ydata_file_all.
 * getItemViewType returns each item's getType(), and onCreateViewHolder turns 0 into a media
 * holder and any other value into a folder holder, so the bean decides the row treatment before
 * binding starts. The media holder picks its image from getFileType() and shows size plus creation
 * time, while the folder holder shows name and creation time on a two-tone background. Both read
 * getShowType() to show the normal or selected marker, or hide it.
 */
package app.adapter.ydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataFileBean;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class YDataFileAdapter extends BaseListAdapter<YDataFileBean> {

    public YDataFileAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0, including negative or unexpected values, falls through to
        // the folder holder.
        if (viewType == 0) {
            return new YDataFileMediaHolder();
        }
        else {
            return new YDataFileFolderHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Requires a non-null item at every position, since getType() is called directly; the
        // value returned here becomes the viewType passed to onCreateViewHolder.
        return getItem(position).getType();
    }

    /**
     * Holder for type-0 items; its view lookups run once at construction and are reused each time
     * the holder is rebound to another position.
     */
    public final class YDataFileMediaHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeRelativeLayout srlFile = findViewById(R.id.srl_file);
        private final ImageView picView = findViewById(R.id.iv_pic);
        private final TextView nameView = findViewById(R.id.tv_name);
        private final ImageView castIcon = findViewById(R.id.iv_cast);
        private final TextView timeView = findViewById(R.id.tv_time);

        private final ImageView playIcon = findViewById(R.id.iv_play);
        private final ImageView selectIcon = findViewById(R.id.iv_select);

        private final ImageView folderPicIcon = findViewById(R.id.iv_folder_pic);

        public YDataFileMediaHolder() {
            super(R.layout.item_ydata_file_all);
        }

        @Override
        public void onBindView(int position, Object payload) {

            YDataFileBean item = getItem(position);
            if (item == null) {
                return;
            }

            nameView.setText(item.getOriginalName());

            // Every branch sets the visibility of both picView and folderPicIcon because a
            // recycled holder keeps whatever the previous item left, and only one of the two is
            // shown per row. fileType 2 uses the fixed bg_audio_default artwork, 5 and 4 use small
            // icons, and any other value loads getPreviewUrl().
            if (item.getFileType() == 2) {
                picView.setVisibility(View.VISIBLE);
                folderPicIcon.setVisibility(View.GONE);

                ImageLoader.with(getContext()).load(R.mipmap.bg_audio_default)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_8)))))
                        .into(picView);
            }
            else if (item.getFileType() == 5) {
                picView.setVisibility(View.GONE);
                folderPicIcon.setVisibility(View.VISIBLE);

                ImageLoader.with(getContext()).load(R.mipmap.icon_ydata_talk).into(folderPicIcon);
            }
            else if (item.getFileType() == 4) {
                picView.setVisibility(View.GONE);
                folderPicIcon.setVisibility(View.VISIBLE);

                // The icon comes from AppUtils.getFileIconRes given the original name, and is
                // loaded without the crop and rounding used for thumbnails.
                ImageLoader.with(getContext()).load(AppUtils.getFileIconRes(getItem(position).getOriginalName())).into(folderPicIcon);
            }
            else {
                picView.setVisibility(View.VISIBLE);
                folderPicIcon.setVisibility(View.GONE);

                ImageLoader.with(getContext()).load(item.getPreviewUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_8)))))
                        .into(picView);
            }

            // The play marker depends only on fileType, not on the image branch above: 2 and 3
            // show it and every other value hides it.
            playIcon.setVisibility((item.getFileType() == 2 || item.getFileType() == 3) ? View.VISIBLE : View.GONE);

            castIcon.setVisibility(View.GONE);

            // Joins size name and creation time with a spaced bar, so a size name of "1.2MB" gives
            // "1.2MB | " followed by the time text.
            timeView.setText(String.format("%s | %s", item.getSizeName(), item.getCreateTime()));

            int bgColor = getResources().getColor(R.color.color_231E30);
            // Passing the same colour three times gives a flat background through the gradient
            // builder, unlike the folder holder's tinted start.
            srlFile.getShapeDrawableBuilder().setGradientColors(bgColor, bgColor, bgColor).intoBackground();

            // showType 1 shows icon_ydata_normal, 2 shows icon_ydata_select, and any other value
            // hides the marker.
            int type = item.getShowType();
            switch (type) {
                case 1: {

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.mipmap.icon_ydata_normal);
                }
                break;

                case 2: {

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.mipmap.icon_ydata_select);
                }
                break;

                default: {

                    selectIcon.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Holder for every non-zero view type; it inflates the same layout as the media holder but
     * never touches the play marker or loads a thumbnail.
     */
    public final class YDataFileFolderHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeRelativeLayout srlFile = findViewById(R.id.srl_file);
        private final ImageView picView = findViewById(R.id.iv_pic);
        private final TextView nameView = findViewById(R.id.tv_name);
        private final ImageView castIcon = findViewById(R.id.iv_cast);
        private final TextView timeView = findViewById(R.id.tv_time);

        private final ImageView selectIcon = findViewById(R.id.iv_select);

        private final ImageView floderPicIcon = findViewById(R.id.iv_folder_pic);

        public YDataFileFolderHolder() {
            super(R.layout.item_ydata_file_all);

            // Set once here rather than per bind because this holder type is only created for
            // non-zero view types, so it is never rebound to a media item.
            picView.setVisibility(View.GONE);
            floderPicIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindView(int position, Object payload) {

            YDataFileBean item = getItem(position);
            if (item == null) {
                return;
            }

            // Folders show getName() while media rows show getOriginalName(); the line below shows
            // only the creation time, with no size.
            nameView.setText(item.getName());

            castIcon.setVisibility(View.GONE);
            timeView.setText(item.getCreateTime());

            int blackColor = getResources().getColor(R.color.color_4B5D80);
            int bgColor = getResources().getColor(R.color.color_231E30);
            // Starts the gradient with color_4B5D80 and ends on the shared background colour, so
            // folder rows are tinted differently from media rows.
            srlFile.getShapeDrawableBuilder().setGradientColors(blackColor, bgColor, bgColor).intoBackground();

            int type = item.getShowType();
            switch (type) {
                case 1: {

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.mipmap.icon_ydata_normal);
                }
                break;

                case 2: {

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.mipmap.icon_ydata_select);
                }
                break;

                default: {

                    selectIcon.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
