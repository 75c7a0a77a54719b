/*
 * Renders HomeBean entries as a mixed list whose view type is each item's data_type. Text items
 * get a TextViewHolder with a nested HomeExtensionAdapter, files and audio share MediaViewHolder
 * with a type flag, and location items get a LocationViewHolder. Clicks inside rows go to the
 * HomeItemListener given to setListener, along with the outer row position, the inner position and
 * an action code, while image taps go to previewImage. Text rows build their inner list once per
 * HomeBean and store it on the bean, so later binds reuse it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeBean;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.HomeFileBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.ui.common.HomeItemListener;
import app.util.AppUtils;
import app.util.DateUtils2;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

public class HomeAdapter extends BaseListAdapter<HomeBean> {

    /**
     * Set through setListener. The TextViewHolder child handlers call it without a null check, so
     * it must be set before those rows are clicked; the media holder checks it first.
     */
    private HomeItemListener listener;

    public HomeAdapter(@NonNull Context context) {
        super(context);
    }


    public void setListener(HomeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned data_type is the viewType that onCreateViewHolder switches on, and any
        // value other than 1 to 5 gets null from it.
        return getItem(position).getData_type();
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1, 2: text; 5: location; 3: file; 4: audio
        if (viewType == 1 || viewType == 2) {
            return new TextViewHolder();
        } else if (viewType == 5) {
            return new LocationViewHolder();
        } else if (viewType == 3) {
            // Passing 0 selects the file presentation inside MediaViewHolder, and passing 1
            // selects the audio one.
            return new MediaViewHolder(0);
        } else if (viewType == 4) {
            return new MediaViewHolder(1);
        }
        return null;
    }

    public final class TextViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeLinearLayout timeLayout;
        private final ShapeTextView timeView;
        private final TextView locationView;
        private final View lineView;

        /**
         * The inner adapter belongs to this holder. Its child listeners are registered once here
         * and read getLayoutPosition at click time, so they still report the right row after the
         * holder is reused.
         */
        private final HomeExtensionAdapter adapter;

        public TextViewHolder() {
            super(R.layout.item_home_text);
            this.timeLayout = findViewById(R.id.sll_time);
            this.timeView = findViewById(R.id.stv_time);
            this.locationView = findViewById(R.id.tv_location);
            this.lineView = findViewById(com.hjq.base.R.id.view_line);
            RecyclerView recyclerView = findViewById(R.id.rv_text);
            adapter = new HomeExtensionAdapter(getContext());

            // the clicked view's tag holds the action type
            adapter.setOnChildClickListener(R.id.iv_edit_see, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    // The inner adapter puts the action code in this view's tag as an Integer, and
                    // the cast unboxes it before it is passed on.
                    int type = (int) childView.getTag();
                    listener.onExtensionClick(getLayoutPosition(), position, type, adapter.getItem(position));
                }
            });

            adapter.setOnChildClickListener(R.id.iv_rights_message, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    int type = (int) childView.getTag();
                    listener.onExtensionClick(getLayoutPosition(), position, type, adapter.getItem(position));
                }
            });

            adapter.setOnChildClickListener(R.id.iv_ai, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    // This child always reports action code 4 without reading a tag, and iv_b
                    // below always reports 5.
                    listener.onExtensionClick(getLayoutPosition(), position, 4, adapter.getItem(position));
                }
            });

            adapter.setOnChildClickListener(R.id.iv_b, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    listener.onExtensionClick(getLayoutPosition(), position, 5, adapter.getItem(position));
                }
            });

            // image views carry their url in the tag
            adapter.setOnChildClickListener(R.id.iv_img, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    // An empty url tag makes previewImage show a message instead of opening the
                    // preview.
                    String url = (String) childView.getTag();
                    previewImage(url);
                }
            });

            adapter.setOnChildClickListener(R.id.iv_img_ai, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    String url = (String) childView.getTag();
                    previewImage(url);
                }
            });

            adapter.setOnChildClickListener(R.id.iv_certificate, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    String url = (String) childView.getTag();
                    previewImage(url);
                }
            });

            adapter.setOnChildLongClickListener(R.id.srl_content, new BaseAdapter.OnChildLongClickListener() {
                @Override
                public boolean onChildLongClick(RecyclerView recyclerView, View childView, int position) {
                    // Long presses on the content block and on the image both report action code 7
                    // and also hand over the pressed view. Returning false reports the press as
                    // not consumed.
                    listener.onExtensionViewClick(getLayoutPosition(), position, 7, adapter.getItem(position), childView);
                    return false;
                }
            });

            adapter.setOnChildLongClickListener(R.id.iv_img, new BaseAdapter.OnChildLongClickListener() {
                @Override
                public boolean onChildLongClick(RecyclerView recyclerView, View childView, int position) {
                    listener.onExtensionViewClick(getLayoutPosition(), position, 7, adapter.getItem(position), childView);
                    return false;
                }
            });

            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onBindView(int position, Object o) {
            HomeBean bean = getItem(position);
            // A null item is skipped, so the holder keeps whatever it showed before.
            if (bean == null) return;

            // The release time is used first, and the cast time is the fallback when the release
            // time is empty.
            String time = bean.getRelease_time();
            if (AppUtils.isEmptyString(time)) {
                time = bean.getCast_time();
            }

            // This is a plain string comparison against the current time as formatted by
            // DateUtils2, so it orders correctly only when both strings share the same fixed-width
            // layout. Earlier times get the first colour pair, and all others get the second.
            if (time.compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) < 0) {
                timeLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_30FF9829)).intoBackground();
                timeView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_FF9829)).intoBackground();
            } else {
                timeLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_3036DEFF)).intoBackground();
                timeView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
            }
            // Characters 5 through 15 are kept, so a yyyy-MM-dd HH:mm:ss value becomes MM-dd HH:mm
            // without the year or seconds. The string must be at least 16 characters long.
            timeView.setText(time.substring(5, 16));
            String location;
            // The address is preferred over the city, and the label is hidden when both are empty.
            if (AppUtils.isEmptyString(bean.getAddress())) {
                location = bean.getCity();
            } else {
                location = bean.getAddress();
            }
            if (!AppUtils.isEmptyString(location)) {
                locationView.setText(location);
                locationView.setVisibility(View.VISIBLE);
            } else {
                locationView.setVisibility(View.GONE);
            }

            // The inner list is built only while the bean has none cached. Once it is stored with
            // setExtensionBeans, later binds of the same bean take the else branch.
            if (AppUtils.isEmptyList(bean.getExtensionBeans())) {
                // first entry is built from the item itself, followed by its extensions
                List<HomeExtensionBean> beans = new ArrayList<>();
                // The head entry copies the item's own fields and takes its image and file id from
                // the first file, if there is one. It is marked first, and is_children records
                // whether extensions follow it.
                HomeExtensionBean bean1 = new HomeExtensionBean();
                bean1.setId(bean.getId());
                bean1.setUser_daily_id(bean.getId());
                bean1.setData_type(bean.getData_type());
                bean1.setExpansion_type_id(bean.getExpansion_type_id());
                bean1.setContent(bean.getContent());
                bean1.setAddress(bean.getAddress());
                bean1.setRelease_time(bean.getRelease_time());
                bean1.setCast_time(bean.getCast_time());
                bean1.setData_cast_id(bean.getData_cast_id());
                bean1.setData_cast_trade_status(bean.isData_cast_trade_status());
                bean1.setShow_friend(bean.isShow_friend());
                bean1.setCast_cer_img(bean.getCast_cer_img());
                bean1.setFirst(true);
                if (!AppUtils.isEmptyList(bean.getFile_data())) {
                    bean1.setImage(bean.getFile_data().get(0).getPreview_url());
                    bean1.setFile_id(bean.getFile_data().get(0).getFile_id());
                }
                bean1.setIs_children(!AppUtils.isEmptyList(bean.getExtension_list()));

                beans.add(bean1);
                if (!AppUtils.isEmptyList(bean.getExtension_list())) {
                    // Extensions are changed in place to carry the parent's data type, expansion
                    // type and id, so every entry reports the parent's id. For an item with two
                    // extensions the inner list holds three entries: the head, then both
                    // extensions in their original order.
                    for (HomeExtensionBean extensionBean : bean.getExtension_list()) {
                        extensionBean.setData_type(bean.getData_type());
                        extensionBean.setExpansion_type_id(bean.getExpansion_type_id());
                        extensionBean.setUser_daily_id(bean.getId());
                        extensionBean.setId(bean.getId());
                        beans.add(extensionBean);
                    }
                }
                bean.setExtensionBeans(beans);
                // The inner adapter is cleared before the newly built list is loaded; the cached
                // branch loads without clearing.
                adapter.clearData();
                adapter.setData(bean.getExtensionBeans());

            } else {
                adapter.setData(bean.getExtensionBeans());
            }
            // The separator is hidden only under the last row; with 5 items, only position 4 has
            // none.
            lineView.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Opens a single-image preview at index 0. An empty url opens nothing and only passes the
     * my_treasure_generating text to ToastUtils.show.
     */
    private void previewImage(String url) {
        if (AppUtils.isEmptyString(url)){
            ToastUtils.show(getString(R.string.my_treasure_generating));
            return;
        }
        ArrayList<PreviewBean> data = new ArrayList<>();
        PreviewBean myData = new PreviewBean();
        myData.setType(0);
        myData.setUrl(url);
        data.add(myData);
        ImagePreviewActivity.launchWithType(getContext(), data, 0, 1);
    }

    /**
     * One holder class serves both file (type 0) and audio (type 1) rows, and both use the
     * item_home_media layout.
     */
    public final class MediaViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeLinearLayout contentLayout;
        private final ShapeLinearLayout timeLayout;
        private final ShapeTextView timeView;
        private final TextView locationView;
        private final ImageView typeIcon;
        private final TextView typeView;
        private final TextView nameView;

        private final ImageView coverImage;
        private final ImageView playIcon;
        private final TextView sizeView;

        private final ShapeLinearLayout certificateLayout;
        private final TextView rightsTimeView;
        private final ImageView rightsIcon;

        private final ImageView certificateIcon;

        // 1: audio, otherwise file
        private int type;

        public MediaViewHolder(int type) {
            super(R.layout.item_home_media);
            this.type = type;
            contentLayout = findViewById(R.id.sll_content);
            timeLayout = findViewById(R.id.sll_time);
            timeView = findViewById(R.id.stv_time);
            locationView = findViewById(R.id.tv_location);
            typeIcon = findViewById(R.id.iv_type);
            typeView = findViewById(R.id.tv_type);
            nameView = findViewById(R.id.tv_name);

            coverImage = findViewById(R.id.iv_cover_image);
            playIcon = findViewById(R.id.iv_play);
            sizeView = findViewById(R.id.tv_size);

            certificateLayout = findViewById(R.id.sll_certificate);
            rightsTimeView = findViewById(R.id.tv_confirmrights_time);
            rightsIcon = findViewById(R.id.iv_rights);

            certificateIcon = findViewById(R.id.iv_certificate);
        }

        @Override
        public void onBindView(int position, Object o) {
            HomeBean bean = getItem(position);
            if (bean == null) return;

            // Picks the time, its colours and the MM-dd HH:mm cut the same way as the text holder.
            String time = bean.getRelease_time();
            if (AppUtils.isEmptyString(time)) {
                time = bean.getCast_time();
            }
            if (time.compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) < 0) {
                timeLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_30FF9829)).intoBackground();
                timeView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_FF9829)).intoBackground();
            } else {
                timeLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_3036DEFF)).intoBackground();
                timeView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
            }
            timeView.setText(time.substring(5, 16));

            String location;
            if (AppUtils.isEmptyString(bean.getAddress())) {
                location = bean.getCity();
            } else {
                location = bean.getAddress();
            }
            if (!AppUtils.isEmptyString(location)) {
                locationView.setText(location);
                locationView.setVisibility(View.VISIBLE);
            } else {
                locationView.setVisibility(View.GONE);
            }

            // Audio rows show the play icon and the audio label; other rows hide the play icon and
            // show the file label.
            if (type == 1) {
                typeIcon.setImageResource(R.mipmap.icon_home_audio_small);
                playIcon.setVisibility(View.VISIBLE);
                typeView.setText(R.string.new_hone_audio);
            } else {
                typeIcon.setImageResource(R.mipmap.icon_home_file_small);
                playIcon.setVisibility(View.GONE);
                typeView.setText(R.string.chat_file);
            }

            List<HomeFileBean> files = bean.getFile_data();
            if (!AppUtils.isEmptyList(files)) {
                // Only the first file is shown. It is tagged with the item id before being passed
                // to the listener with code 2.
                HomeFileBean file = files.get(0);
                file.setDaily_id(bean.getId());
                nameView.setText(file.getOriginal_name());
                sizeView.setText(file.getSize_name());
                ImageLoader.with(getContext()).load(file.getPreview_url()).into(coverImage);

                // A new listener is set on every bind, because the captured file changes with the
                // item.
                rightsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onFileClick(2,getLayoutPosition(),file);
                        }
                    }
                });
            } else {
                // Clearing the texts, the image and the listener stops a recycled holder from
                // showing or acting on the previous item's file.
                nameView.setText(null);
                sizeView.setText(null);
                coverImage.setImageDrawable(null);
                rightsIcon.setOnClickListener(null);
            }


            // A non-empty cast time marks the item as cast, so the rights icon is hidden and the
            // certificate block is shown. The certificate icon's tag holds the image url, or stays
            // empty with a generating message while no image exists yet.
            if (!AppUtils.isEmptyString(bean.getCast_time())) {
                if (AppUtils.isEmptyString(bean.getCast_cer_img())) {
                    rightsTimeView.setText(getString(R.string.my_treasure_generating));
                    certificateIcon.setTag("");
                } else {
                    certificateIcon.setTag(bean.getCast_cer_img());
                    rightsTimeView.setText(String.format(getString(R.string.ydata_casting_time), bean.getCast_time()));
                }
                rightsIcon.setVisibility(View.GONE);
                certificateLayout.setVisibility(View.VISIBLE);
                contentLayout.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_1C3C50))
                        .setStrokeColor(getResources().getColor(R.color.color_36DEFF))
                        .intoBackground();
                certificateLayout.getShapeDrawableBuilder().
                        setSolidColor(getResources().getColor(R.color.color_173344))
                        .intoBackground();


            } else {
                // When the item is not cast, the rights icon shows, the content block's fill and
                // stroke use one colour, and the certificate block is hidden.
                rightsIcon.setVisibility(View.VISIBLE);
                contentLayout.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_231E30))
                        .setStrokeColor(getResources().getColor(R.color.color_231E30))
                        .intoBackground();
                certificateLayout.setVisibility(View.GONE);
            }


        }
    }

    public final class LocationViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeTextView timeView;
        private final TextView locationView;
        private final ImageView typeIcon;
        private final TextView contentView;
        private final TextView typeView;
        private final ShapeTextView locationTagView;

        private final ShapeLinearLayout certificateLayout;
        private final TextView rightsTimeView;

        public LocationViewHolder() {
            super(R.layout.item_home_location);
            timeView = findViewById(R.id.stv_time);
            locationView = findViewById(R.id.tv_location);
            typeIcon = findViewById(R.id.iv_type);
            contentView = findViewById(R.id.tv_content);
            typeView = findViewById(R.id.tv_type);
            locationTagView = findViewById(R.id.stv_location);

            certificateLayout = findViewById(R.id.sll_certificate);
            rightsTimeView = findViewById(R.id.tv_confirmrights_time);
        }

        @Override
        public void onBindView(int position, Object o) {

        }
    }
}
