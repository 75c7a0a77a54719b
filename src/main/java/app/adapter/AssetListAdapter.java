/*
 * Binds a mixed list of asset beans into three row layouts chosen by each bean's assets_type: a
 * domain row for 2, a cast-data row for 3, and a digital-card row for every other value. The
 * adapter's selectMode is set at construction, and the card and cast holders read it through
 * getSelectMode to decide whether to show a selection check icon. Each holder finds its views once
 * in its constructor and then rewrites them from the bean at that position on every bind, because
 * holders are reused for other positions. The card and domain rows share one layout, and each
 * hides the view that only the other uses.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.NewDigiBean;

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

public class AssetListAdapter extends BaseListAdapter<NewDigiBean> {
    /**
     * Selection mode passed in by the caller; only the value 1 makes the card and cast rows show
     * their check icon, and any other value hides it.
     */
    private int selectMode;

    public AssetListAdapter(@NonNull Context context, int selectMode) {
        super(context);
        this.selectMode=selectMode;
    }
    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the bean's assets_type as returned by getItemViewType: 2 builds a
        // domain row, 3 a cast row, and any other value, such as 0 or 1, falls through to the
        // digital-card row.
        if (viewType==2){
            return new DomainViewHolder();
        }else if (viewType==3){
            return new CastViewHolder();
        }else {
            return new DigiCardViewHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning assets_type directly gives each layout its own pool of recycled holders, so a
        // holder is rebound only with beans of the type it was built for.
        return getItem(position).getAssets_type();
    }

    /**
     * Row for digital-card assets, used for every assets_type other than 2 and 3; it shows a
     * rounded cover, the title, a pass or level icon, up to three tags, the collect code, the DAO
     * name and the casting time.
     */
    public final class DigiCardViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{

        //图片
        private final ImageView picView;

        //作品类型
        private final ImageView workTypeView;

        //作品名
        private final TextView nameView;

        //标签容器
        private final LinearLayout tagLayout;

        //编码名
        private final TextView countView;

        //DAO名称
        private final TextView daoNameView;

        //铸造时间
        private final TextView castingTimeView;

        //选中
        private final ImageView selectView;

        public DigiCardViewHolder() {
            super(R.layout.item_digi_new);
            workTypeView = findViewById(R.id.iv_work_type);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            tagLayout = findViewById(R.id.ll_tag);
            countView = findViewById(R.id.tv_number_count);
            daoNameView = findViewById(R.id.tv_dao_name);
            // DomainViewHolder uses tv_out_date of the same item_digi_new layout for its expiry
            // text, but this row has no expiry, so the view is hidden once here and never touched
            // while binding.
            TextView outDateView = findViewById(R.id.tv_out_date);
            outDateView.setVisibility(View.GONE);
            castingTimeView = findViewById(R.id.tv_casting_time);
            selectView=findViewById(R.id.iv_select);
        }

        @Override
        public void onBindView(int position, Object object) {
            // The cover is center-cropped first and then rounded with the dp_10 dimension, so the
            // corners are cut from the cropped image; the placeholder and error drawables cover
            // loading and a failed load.
            ImageLoader.with(getContext())
                    .load(getItem(position)
                    .getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(picView);
            nameView.setText(getItem(position).getWorks_title());

            // Visibility is set in both branches because a reused holder may still carry the state
            // of the row it showed before.
            if (getSelectMode(AssetListAdapter.this) ==1) {
                selectView.setVisibility(View.VISIBLE);
                // The icon follows the bean's isSelect flag: icon_duigou02 when it is selected,
                // icon_duigou01 otherwise.
                selectView.setImageResource(getItem(position).isSelect()?R.mipmap.icon_duigou02:R.mipmap.icon_duigou01);
            }else {
                selectView.setVisibility(View.GONE);
            }

            // A passed item shows the icon_pass image; otherwise AppUtils.setLevelIcon1 picks the
            // icon from the bean's pattern.
            if (getItem(position).isIs_pass()){
                workTypeView.setImageResource(R.mipmap.icon_pass);
            }else {
                AppUtils.setLevelIcon1(workTypeView, getItem(position).getPattern());
            }

            List<String> tags=getItem(position).getTags();
            if (!AppUtils.isEmptyList(tags)){
                // At most three tags are shown: with five tags, subList(0,3) keeps the first
                // three, and the rest are left out of the display only.
                if (tags.size()>3){
                    tags=tags.subList(0,3);
                }
                tagLayout.setVisibility(View.VISIBLE);
                // Clearing first is required because the row is reused; without it a recycled row
                // would keep the previous row's tags and add the new ones after them.
                tagLayout.removeAllViews();
                for (String tab:tags){
                    // Each tag is inflated without a parent, so the layout params of the item_tag
                    // root are not applied and addView gives it the container's defaults.
                    @SuppressLint("InflateParams") View tagView = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView textView = tagView.findViewById(R.id.tv_tag);
                    textView.setText(tab);
                    tagLayout.addView(tagView);
                }
            }else {
                // When AppUtils.isEmptyList reports no tags, the container is hidden, and any tag
                // views left from an earlier bind stay inside it but are not visible.
                tagLayout.setVisibility(View.GONE);
            }
            daoNameView.setText(getItem(position).getDao_name());
            countView.setText(getItem(position).getCollect_code());
            // The casting time text is filled only when produce_time is non-empty, and cleared otherwise.
            if (!AppUtils.isEmptyString(getItem(position).getProduce_time())){
                // The full produce_time string goes into the ydata_casting_time format unchanged,
                // unlike the cast row, which keeps only its first ten characters.
                castingTimeView.setText(String.format(getString(R.string.ydata_casting_time), getItem(position).getProduce_time()));
            }else {
                castingTimeView.setText("");
            }
        }
    }

    /**
     * Row for cast-data assets (assets_type 3): the title, holding count, size, casting date,
     * trade status icon, rent count, file-type badge and tags.
     */
    public final class CastViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{
        //状态
        private final ImageView statusView;

        //作品名
        private final TextView nameView;

        //标签容器
        private final LinearLayout tagLayout;

        //持有数
        private final TextView countView;

        //大小
        private final TextView sizeView;

        //铸造时间
        private final TextView castingTimeView;

        //租用个数
        private final TextView rentCountView;

        //类型
        private final ShapeTextView typeView;

        //选中
        private final ImageView selectView;

        public CastViewHolder() {
            super(R.layout.item_ydata_cast);
            statusView = findViewById(R.id.iv_status);
            nameView = findViewById(R.id.tv_name);
            tagLayout = findViewById(R.id.ll_tag);
            countView = findViewById(R.id.tv_number_count);
            sizeView = findViewById(R.id.tv_size);
            castingTimeView = findViewById(R.id.tv_casting_time);
            rentCountView = findViewById(R.id.tv_rent_count);
            typeView=findViewById(R.id.stv_type);
            selectView=findViewById(R.id.iv_select);
        }

        @Override
        public void onBindView(int position, Object object) {
            // Same selection rule as the card row: only selectMode 1 shows the icon, and its image
            // follows isSelect.
            if (getSelectMode(AssetListAdapter.this) ==1) {
                selectView.setVisibility(View.VISIBLE);
                selectView.setImageResource(getItem(position).isSelect()?R.mipmap.icon_duigou02:R.mipmap.icon_duigou01);
            }else {
                selectView.setVisibility(View.GONE);
            }

            nameView.setText(getItem(position).getTitle());
            // file_num and size_name are passed to String.format with the resource strings, so
            // each resource's placeholder must accept the type of its value or the format call
            // throws.
            countView.setText(String.format(getString(R.string.ydata_number_count), getItem(position).getFile_num()));
            sizeView.setText(String.format(getString(R.string.ydata_size), getItem(position).getSize_name()));
            if (!AppUtils.isEmptyString(getItem(position).getProduce_time())){
                // Only the first ten characters of produce_time are shown, so a value laid out as
                // "yyyy-MM-dd HH:mm:ss" appears as its date part; substring needs at least ten
                // characters and throws StringIndexOutOfBoundsException on a shorter value.
                castingTimeView.setText(String.format(getString(R.string.ydata_casting_time), getItem(position).getProduce_time().substring(0,10)));
            }else {
                castingTimeView.setText("");
            }
            // other_status values 1 to 4 each select their own small status icon, and 0 or any
            // other value hides the icon.
            int status=getItem(position).getOther_status();
            if (status==1) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.mipmap.icon_ydata_chushou_small);
            } else if (status==2){
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.mipmap.icon_ydata_chuzu_small);
            } else if (status==3){
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.mipmap.icon_ydata_mairu_small);
            } else if (status==4){
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.mipmap.icon_ydata_zuyong_small);
            }else {
                statusView.setVisibility(View.GONE);
            }
            int source=getItem(position).getSource();
            // The rent count is hidden only for source 3; its text is still set further down, so
            // the view is ready when the holder is reused for a bean of another source.
            rentCountView.setVisibility(source==3?View.GONE:View.VISIBLE);

            // Tag handling matches the card row: at most three tags, the container cleared before
            // adding, and hidden when the list is empty.
            List<String> tags=getItem(position).getTags();
            if (!AppUtils.isEmptyList(tags)){
                if (tags.size()>3){
                    tags=tags.subList(0,3);
                }
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();
                for (String tab:tags){
                    @SuppressLint("InflateParams") View tagView = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView textView = tagView.findViewById(R.id.tv_tag);
                    textView.setText(tab);
                    tagLayout.addView(tagView);
                }
            }else {
                tagLayout.setVisibility(View.GONE);
            }
            // AppUtils.setFileTypeBadge receives the badge view together with the bean's type and
            // the context, and styles the badge from them.
            AppUtils.setFileTypeBadge(getContext(), typeView, getItem(position).getType());
            rentCountView.setText(String.format(getString(R.string.ydata_rent_count1), getItem(position).getRent_num()));
        }
    }

    /**
     * Row for domain assets (assets_type 2); it reuses the item_digi_new layout with the work-type
     * icon hidden, uses tv_out_date for the time left until expiry, and adds a status badge.
     */
    public final class DomainViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{

        //图片
        private final ImageView picView;

        //名称
        private final TextView nameView;

        //标签容器
        private final LinearLayout tagLayout;

        //编码名
        private final TextView countView;

        //DAO名称
        private final TextView daoNameView;

        //结束时间
        private final TextView dateView;

        //铸造时间
        private final TextView castingTimeView;

        //状态
        private final ShapeTextView statusView;

        public DomainViewHolder() {
            super(R.layout.item_digi_new);
            ImageView workTypeView = findViewById(R.id.iv_work_type);
            // The work-type icon of the card row has no use here, and binding never shows it
            // again, so hiding it once in the constructor is enough.
            workTypeView.setVisibility(View.GONE);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            tagLayout = findViewById(R.id.ll_tag);
            countView = findViewById(R.id.tv_number_count);
            daoNameView = findViewById(R.id.tv_dao_name);
            dateView = findViewById(R.id.tv_out_date);
            castingTimeView = findViewById(R.id.tv_casting_time);
            statusView=findViewById(R.id.stv_status);
        }

        @Override
        public void onBindView(int position, Object object) {
            // A null bean skips all binding.
            if (getItem(position)!=null){
                ImageLoader.with(getContext())
                        .load(R.mipmap.icon_digi_web)
                        .into(picView);
                nameView.setText(getItem(position).getName());
                tagLayout.removeAllViews();
                // The label badge is built anew on each bind, after removeAllViews has cleared the
                // old one, so the container holds exactly one badge.
                ShapeTextView textView = new ShapeTextView(getContext());
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setGravity(Gravity.CENTER);
                // Horizontal padding comes from the dp_8 dimension, cut to whole pixels by the
                // cast, with no vertical padding.
                int p= (int) getResources().getDimension(com.hjq.base.R.dimen.dp_8);
                textView.setPadding(p,0,p,0);
                textView.setText(getItem(position).getLabel());
                // An is_in_world value of 1 picks a color_34DFFF background with color_000000
                // text; any other value uses color_ffffff text on color_66FFFFFF.
                if (getItem(position).getIs_in_world() ==1) {
                    //背景
                    textView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_34DFFF)).intoBackground();
                    //文字
                    textView.setTextColor(getColor(R.color.color_000000));
                } else {
                    //文字
                    textView.setTextColor(getColor(R.color.color_ffffff));
                    //背景
                    textView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_66FFFFFF)).intoBackground();
                }
                tagLayout.addView(textView);
                daoNameView.setText(getItem(position).getDao_name());
                countView.setText(String.format(getString(R.string.world_domain_name_expiration_time), getItem(position).getEnd_time()));
                // The expiry line reuses countView, which the card row uses for the collect code,
                // and sets the white30 text color on it.
                countView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                //计算差值
                long dValue = DateUtils2.parseTime(getItem(position).getEnd_time()) - System.currentTimeMillis();
                //是否已过期
                String time;
                // A difference of zero or less means end_time is now or already past, so the
                // expired label is shown. Otherwise the remaining milliseconds, for example
                // 90,000,000 for 25 hours, go to DateUtils2.formatDuration, and the result gets a
                // suffix marking it as time left until expiry; the text is refreshed only when the
                // row is bound again.
                if (dValue<=0){
                    time = "(" + getString(R.string.world_domain_name_expired) + ")";
                }else {
                    time = "(" + DateUtils2.formatDuration(dValue) + "过期)";
                }
                dateView.setText(time);
                // Here produce_time goes into the casting-time format without the empty check the
                // other rows make.
                castingTimeView.setText(String.format(getString(R.string.ydata_casting_time), getItem(position).getProduce_time()));
                int status=getItem(position).getStatus();
                // Status 0 hides the badge, and 1 to 5 each set their own text, background color
                // and text color.
                statusView.setVisibility(status==0?View.GONE:View.VISIBLE);
                if (status==1){
                    statusView.setText(getString(R.string.world_domain_name_be_deposited));
                    statusView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_10FFB300)).intoBackground();
                    statusView.setTextColor(getResources().getColor(R.color.color_FFB300));
                }else if (status==2){
                    statusView.setText(getString(R.string.world_domain_name_normal));
                    statusView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(com.hjq.base.R.color.white10)).intoBackground();
                    statusView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                }else if (status==3){
                    statusView.setText(getString(R.string.world_domain_name_transferred));
                    statusView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_100FC4C0)).intoBackground();
                    statusView.setTextColor(getResources().getColor(R.color.color_0FC4C0));
                } else if (status==4){
                    statusView.setText(getString(R.string.world_domain_name_sold));
                    statusView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_1000BF68)).intoBackground();
                    statusView.setTextColor(getResources().getColor(R.color.color_00BF68));
                }else if (status==5){
                    statusView.setText(getString(R.string.world_domain_name_in_transaction));
                    statusView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_10FF7C00)).intoBackground();
                    statusView.setTextColor(getResources().getColor(R.color.color_FF7C00));
                }
            }
        }
    }

    /**
     * Static accessor that the inner holders call with AssetListAdapter.this to read the selection
     * mode.
     */
    public static int getSelectMode(AssetListAdapter assetListAdapter) {
        return assetListAdapter.selectMode;
    }
}
