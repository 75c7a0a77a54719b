/*
 * Feeds a RecyclerView with a mixed list of HomeSortBean rows, using each bean's schedule_type as
 * the view type and choosing one of ten nested holder classes to draw it. Each holder looks up its
 * views once in its constructor. In onBindView it reads the bean at the bound position through the
 * outer adapter's getItem, then fills its body. All holders except the circle holder first fill a
 * common header: schedule avatar, schedule nickname, relative time, optional address, and a top
 * divider that is invisible on row 0. The media, NFT, dao, AI and data-space holders remember the
 * view type they were built for and branch on it while binding. The comment listener lives on the
 * adapter and is read only when a comment inside a circle row is tapped, so it can be set before
 * or after the list is filled.
 */
package app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.widget.SquareRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiCommentBean;
import com.ixrovio.metastar.bean.HomeSortBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.views.ExpandableTextView;
import com.ixrovio.metastar.views.RoundCircleImageView;
import com.ixrovio.metastar.views.SquareImageView;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.adapter.ai.AiCommentAdapter;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.ui.common.AiCommentListener;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.viewer.CornerConfig;
import app.viewer.UserClickSpan;

import static app.util.AppUtils.getColorForId;
import static app.util.AppUtils.isEmptyList;
import static app.util.AppUtils.isEmptyString;
import static app.util.AppUtils.joinHashtags;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of HomeSortBean through BaseListAdapter; every nested holder reaches the current
 * bean with the outer getItem(position) instead of the item argument it is handed.
 */
public class HomeSortAdapter extends BaseListAdapter<HomeSortBean> {

    /**
     * Receives comment taps from circle rows. It stays null until setListener or
     * setOnCommentListener is called, and both click handlers skip the call while it is null.
     */
    private AiCommentListener listener;

    /**
     * Only passes the context up; the listener is not set here and must be supplied separately if
     * comment taps should be reported.
     */
    public HomeSortAdapter(@NonNull Context context) {
        super(context);
    }


    /**
     * The bean's schedule_type is the RecyclerView view type. RecyclerView reuses a holder only
     * for rows of the view type it was created for, so a holder can keep that type in a field for
     * its whole life.
     */
    @Override
    public int getItemViewType(int position) {
        // There is no null check on the bean here, so the row must exist in the list for every
        // position RecyclerView asks about.
        return getItem(position).getSchedule_type();
    }

    /**
     * Maps view types to holders: 1 and 2 media, 3 banner, 4 to 7 and 17 NFT, 8 and 9 dao, 10 and
     * 11 create, 12 and 13 AI, 14 to 16 domain, 18 mention, 19 to 22 data space, 23 circle. Any
     * other value, such as 0, 24 or a negative number, falls through to a media holder built as
     * type 1.
     */
    @Override
    @NonNull
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //图片加文字或只有文字
        if (viewType == 1 || viewType == 2) {
            // The view type is handed to the holder so that one layout can show the text-only form
            // for 1 and the media form for 2.
            return new MediaViewHolder(viewType);
        }//轮播
        else if (viewType == 3) {
            return new BannerViewHolder();
        }//NFT
        else if (viewType >= 4 && viewType <= 7 || viewType == 17) {
            return new NftViewHolder(viewType);
        }//道
        else if (viewType == 8 || viewType == 9) {
            return new DaoViewHolder(viewType);
        }//创作
        else if (viewType == 10 || viewType == 11) {
            // Types 10 and 11 share a holder that takes no type, so both bind identically.
            return new CreateViewHolder();
        }//AI
        else if (viewType == 12 || viewType == 13) {
            return new AiViewHolder(viewType);
        }//域名
        else if (viewType >= 14 && viewType <= 16) {
            // Types 14 to 16 share the domain holder, which ignores which of the three it is.
            return new DomainViewHolder();
        }//艾特
        else if (viewType == 18) {
            return new AiteViewHolder();
        }//数据空间
        else if (viewType >= 19 && viewType <= 22) {
            return new YdataViewHolder(viewType);
        }//创作星球
        else if (viewType == 23) {
            return new CircleViewHolder();
        }
        // The fallback is built as type 1, so an unknown row shows the header and the schedule
        // title, with no images, video or description.
        return new MediaViewHolder(1);
    }

    /**
     * Static accessor that the circle holder's click handlers call with HomeSortAdapter.this. It
     * returns the field's value at the moment of the tap, so a listener set after binding is still
     * used.
     */
    public static AiCommentListener getListener(HomeSortAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Replaces any earlier listener. Passing null turns the two comment callbacks into no-ops
     * because both handlers check for null first.
     */
    public void setListener(AiCommentListener listener) {
        this.listener = listener;
    }

    /***
     * 图片加文字
     */
    public final class MediaViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Holder for types 1 and 2 and for unknown types. Type 1 shows only the schedule title.
         * Type 2 shows either a video block or up to three image slots, followed by the bean's
         * title and an optional description.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvDescrition, tvVideoTime, tvAddress, tvUserName;
        private final LinearLayout llImg;
        private final SquareImageView siv1, siv2, siv3;
        private final SquareRelativeLayout srlImg;
        private final ImageView ivVideo, ivAvatar;
        private final ShapeTextView stvCount;
        private final RelativeLayout rlVideo;
        /**
         * Fixed at construction. A fallback holder carries 1 even though its rows have another
         * schedule_type.
         */
        private int type;

        /**
         * All views are found once here, so binding does no view lookups while scrolling.
         */
        public MediaViewHolder(int type) {
            super(R.layout.item_home_sort_media);
            this.type = type;
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            llImg = findViewById(R.id.ll_img);
            siv1 = findViewById(R.id.siv_img1);
            siv2 = findViewById(R.id.siv_img2);
            srlImg = findViewById(R.id.srl_img);
            siv3 = findViewById(R.id.siv_img3);
            stvCount = findViewById(R.id.stv_count);
            rlVideo = findViewById(R.id.rl_video);
            ivVideo = findViewById(R.id.iv_video);
            tvVideoTime = findViewById(R.id.tv_video_time);
            tvName = findViewById(R.id.tv_name);
            tvDescrition = findViewById(R.id.tv_descrition);
            tvAddress = findViewById(R.id.tv_address);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        /**
         * Each branch below sets visibility in both directions. A recycled holder still shows
         * whatever the previous row hid or revealed, and one-sided updates would carry that over.
         */
        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            // A null bean stops the bind early, leaving the views as the previous row left them.
            if (homeBean == null) {
                return;
            }
            // The header avatar is center-cropped and then rounded with the dp_100 dimension as
            // radius. The placeholder and the error image are both the default avatar drawable.
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            //时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));
            //地址
            if (isEmptyString(homeBean.getAddress())) {
                // When isEmptyString reports the address empty, the address uses GONE, so the row
                // collapses instead of keeping a blank line.
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }

            //标题
            if (type == 1) {
                // Text-only form. The title comes from schedule_title, whereas type 2 uses the
                // title field further down, and the image strip, video block and description are
                // all hidden.
                tvName.setText(homeBean.getSchedule_title());
                //图片
                llImg.setVisibility(View.GONE);
                //视频
                rlVideo.setVisibility(View.GONE);
                //描述
                tvDescrition.setVisibility(View.GONE);
            } else {
                // A video takes precedence over images. If the video is present with a non-empty
                // URL, the image strip is hidden even when logos exist, and only the duration text
                // is filled.
                ImageBean video = homeBean.getVideo();
                if (video != null && !isEmptyString(video.getUrl())) {
                    //视频
                    rlVideo.setVisibility(View.VISIBLE);
                    //图片
                    llImg.setVisibility(View.GONE);
                    //时间
                    tvVideoTime.setText(video.getDuration());
                } else {
                    //视频
                    rlVideo.setVisibility(View.GONE);
                    // The image strip takes at most the first three logo URLs. The branch by count
                    // decides which slots are shown.
                    List<String> logos = homeBean.getLogos();
                    if (isEmptyList(logos)) {
                        //图片
                        llImg.setVisibility(View.GONE);
                    } else {
                        //图片
                        llImg.setVisibility(View.VISIBLE);
                        // The count is used twice: to pick the branch and to compute the overflow
                        // badge in the three-or-more case.
                        int count = logos.size();
                        // One image. Each thumbnail is center-cropped and rounded with the dp_10
                        // radius and decoded as ARGB_8888.
                        if (count == 1) {
                            siv1.setVisibility(View.VISIBLE);
                            ImageLoader.with(getContext())
                                    .load(logos.get(0))
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                    .into(siv1);
                            // Unused slots become INVISIBLE rather than GONE. INVISIBLE keeps
                            // their space in the layout, so the filled slot keeps its position.
                            siv2.setVisibility(View.INVISIBLE);
                            srlImg.setVisibility(View.INVISIBLE);
                        } else if (count == 2) {
                            // Two images fill siv1 and siv2, and the third slot's container is
                            // hidden but keeps its space.
                            siv1.setVisibility(View.VISIBLE);
                            ImageLoader.with(getContext())
                                    .load(logos.get(0))
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                    .into(siv1);
                            ImageLoader.with(getContext())
                                    .load(logos.get(1))
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                    .into(siv2);
                            siv2.setVisibility(View.VISIBLE);
                            srlImg.setVisibility(View.INVISIBLE);
                        } else if (count >= 3) {
                            // Three or more images fill all three slots from the first three URLs.
                            // Any further URLs are only counted.
                            siv1.setVisibility(View.VISIBLE);
                            siv2.setVisibility(View.VISIBLE);
                            ImageLoader.with(getContext())
                                    .load(logos.get(0))
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                    .into(siv1);
                            ImageLoader.with(getContext())
                                    .load(logos.get(1))
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                    .into(siv2);
                            ImageLoader.with(getContext())
                                    .load(logos.get(2))
                                    .placeholder(R.drawable.image_loading_ic)
                                    .error(R.drawable.image_error_ic)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                    .into(siv3);
                            // The third slot's container is shown only in this branch. The two
                            // smaller branches hide it.
                            srlImg.setVisibility(View.VISIBLE);
                            // Only URLs beyond three show as a badge. For example, five logos load
                            // three images and the badge reads +2; exactly three logos hide the
                            // badge.
                            if (count > 3) {
                                stvCount.setVisibility(View.VISIBLE);
                                // count is at least 4 here, so the badge text is never +0.
                                stvCount.setText(String.format("+%d", count - 3));
                            } else {
                                stvCount.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // For type 2 the heading comes from the bean's title, not from schedule_title as
                // in type 1.
                tvName.setText(homeBean.getTitle());
                //描述
                if (isEmptyString(homeBean.getWorks_title())) {
                    // The description line collapses when works_title is empty and otherwise shows
                    // that text.
                    tvDescrition.setVisibility(View.GONE);
                } else {
                    tvDescrition.setVisibility(View.VISIBLE);
                    tvDescrition.setText(homeBean.getWorks_title());
                }
            }
        }
    }


    /***
     * NFT
     */
    public final class NftViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Holder for NFT rows, types 4 to 7 and 17. Type 4 shows a price row and a circulation
         * count. The other types show a collect code and the schedule title instead.
         */
        private final View topDivider;
        private final TextView tvTime, tvCtrl, tvName, tvCreator, tvPrice, tvTotalCount, tvAddress, tvUserName;
        private final ImageView ivPic, ivStarSpecies, ivWorkType, ivLogo, ivAvatar;
        private final ShapeTextView stvTime;
        private final LinearLayout llTag, llPrice;
        /**
         * The construction view type, read once per bind to choose between the price form and the
         * collect-code form.
         */
        private int type;

        /**
         * All views are looked up once here; binding only fills them.
         */
        public NftViewHolder(int type) {
            super(R.layout.item_home_sort_nft);
            this.type = type;
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            tvCtrl = findViewById(R.id.tv_ctrl);
            ivPic = findViewById(R.id.iv_pic);
            tvName = findViewById(R.id.tv_name);
            ivStarSpecies = findViewById(R.id.iv_star_species);
            ivWorkType = findViewById(R.id.iv_work_type);
            llTag = findViewById(R.id.ll_tag);
            ivLogo = findViewById(R.id.iv_logo);
            tvCreator = findViewById(R.id.tv_creator);
            stvTime = findViewById(R.id.stv_time);
            tvTotalCount = findViewById(R.id.tv_totle_count);
            tvPrice = findViewById(R.id.tv_price);
            tvAddress = findViewById(R.id.tv_address);
            llPrice = findViewById(R.id.ll_price);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            // getItem is the outer adapter's method, so the holder always reads the adapter's
            // current list at this position.
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));
            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            //类型
            if (type == 4) {
                // Type 4 hides the schedule title line and shows the price block with the
                // circulation count, formatted through the home_count1 string.
                tvCtrl.setVisibility(View.GONE);
                llPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(homeBean.getPrice());
                tvTotalCount.setText(String.format(getString(R.string.home_count1), homeBean.getCirculation()));
                // Both branches set the count color: white50 here and color_37E0FD in the other
                // branch. Otherwise a recycled holder would keep the previous row's color.
                tvTotalCount.setTextColor(getResources().getColor(com.hjq.base.R.color.white50));
            } else {
                // Non-4 types hide the price block and reuse the same count view for the collect
                // code, so the text and color there replace the type 4 values.
                llPrice.setVisibility(View.GONE);
                tvTotalCount.setText(homeBean.getCollect_code());
                tvTotalCount.setTextColor(getResources().getColor(R.color.color_37E0FD));
                tvCtrl.setText(homeBean.getSchedule_title());
                tvCtrl.setVisibility(View.VISIBLE);
            }

            // The card heading comes from my_nike_name_or_title for all NFT types.
            tvName.setText(homeBean.getMy_nike_name_or_title());
            //作品封面
            ImageLoader.with(getContext())
                    .load(homeBean.getImg_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(ivPic);
            //是否过审
            if (homeBean.isIs_pass()) {
                // A passing row gets the pass icon. Otherwise AppUtils.setLevelIcon1 chooses the
                // icon from the pattern value, so the same view shows one of the two in every
                // bind.
                ivWorkType.setImageResource(R.mipmap.icon_pass);
            } else {
                AppUtils.setLevelIcon1(ivWorkType, homeBean.getPattern());
            }
            // 是否为星球标品
            ivStarSpecies.setVisibility(homeBean.isIs_star_species() ? View.VISIBLE : View.GONE);
            // The creator text prefers dao_name and falls back to creator when dao_name is empty.
            // The logo below applies the same rule to dao_logo and logo, checked separately.
            tvCreator.setText(isEmptyString(homeBean.getDao_name()) ? homeBean.getCreator() : homeBean.getDao_name());
            ImageLoader.with(getContext())
                    .load(isEmptyString(homeBean.getDao_logo()) ? homeBean.getLogo() : homeBean.getDao_logo())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_50))))
                    .into(ivLogo);
            //标签
            List<String> tags = homeBean.getTags();
            // When the tag list is empty, the whole tag row is hidden; its old chips stay inside
            // it until the next bind with tags.
            if (isEmptyList(tags)) {
                llTag.setVisibility(View.GONE);
            } else {

                // At most three tags are drawn. subList returns a view of the bean's list, which
                // is only read here.
                if (tags.size() > 3) {
                    tags = tags.subList(0, 3);
                }
                llTag.setVisibility(View.VISIBLE);
                // Chips are rebuilt on every bind. Clearing first stops a recycled row from
                // stacking the previous row's tags under the new ones.
                llTag.removeAllViews();
                for (String tag : tags) {
                    // item_tag is inflated with a null parent, so its root's XML layout params are
                    // not applied and the LinearLayout's default params are used.
                    View itemView = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView tvTag = itemView.findViewById(R.id.tv_tag);
                    tvTag.setText(tag);
                    llTag.addView(itemView);
                }
            }
        }
    }

    /***
     * 道
     */
    public final class DaoViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for dao rows, types 8 and 9. It shows the header, a cover image, a polygon icon,
         * the name and the introduction, plus the schedule title line for type 9.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvDescrition, tvCtrl, tvAddress, tvUserName;

        /**
         * ivAvatar takes the header's schedule avatar. The separate polygon view ivAvator below
         * takes icon_url.
         */
        private final ImageView ivAvatar, ivPic;
        /**
         * The construction view type, read only to show or hide the schedule title line.
         */
        private int type;
        private final PolygonImageView ivAvator;


        /**
         * All views are looked up once here.
         */
        public DaoViewHolder(int type) {
            super(R.layout.item_home_sort_dao);
            this.type = type;
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            ivPic = findViewById(R.id.iv_pic);
            ivAvator = findViewById(R.id.iv_avator);
            tvName = findViewById(R.id.tv_name);
            tvDescrition = findViewById(R.id.tv_descrition);
            tvCtrl = findViewById(R.id.tv_ctrl);
            tvAddress = findViewById(R.id.tv_address);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));
            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            //标题
            tvCtrl.setVisibility(type == 9 ? View.VISIBLE : View.GONE);
            // The schedule title text is written for both types but is visible only for type 9.
            tvCtrl.setText(homeBean.getSchedule_title());
            tvName.setText(homeBean.getName());

            // CornerConfig is built with the dp_10 radius. Of its four corner flags only the first
            // two are set, so just two corners of the cover are rounded.
            CornerConfig cornerConfig = new CornerConfig(getContext(), getResources().getDimension(com.hjq.base.R.dimen.dp_10));
            cornerConfig.setCorners(true, true, false, false);

            // The corner transform goes in through RequestOptions and apply, not through transform
            // on the builder. The error drawable is given both here and on the builder.
            RequestOptions options = new RequestOptions().error(R.drawable.image_error_ic).transform(cornerConfig);
            //封面
            ImageLoader.with(getContext())
                    .load(homeBean.getCover_image_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .apply(options)
                    .into(ivPic);
            //头像
            ImageLoader.with(getContext())
                    .load(homeBean.getIcon_url())
                    .into(ivAvator);
            // 描述
            tvDescrition.setText(homeBean.getIntroduce());
        }
    }

    /***
     * 创作
     */
    public final class CreateViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for creation rows, types 10 and 11. It keeps no type and binds both the same way:
         * header, schedule title, the creator's avatar and the creator's name.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvCtrl, tvAddress, tvUserName;

        private final ImageView ivAvatar, ivUserAvatar;


        /**
         * Views are looked up once. ivUserAvatar is the header avatar and ivAvatar is the
         * creator's.
         */
        public CreateViewHolder() {
            super(R.layout.item_home_sort_create);
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
            tvAddress = findViewById(R.id.tv_address);
            tvCtrl = findViewById(R.id.tv_ctrl);
            ivUserAvatar = findViewById(R.id.iv_user_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivUserAvatar);
            // The header name comes from schedule_nickname, while the creator name further down
            // comes from nike_name.
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));

            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            //标题
            tvCtrl.setText(homeBean.getSchedule_title());


            // The creator avatar is rounded with the dp_120 radius and has only an error drawable,
            // so nothing is drawn while it loads.
            ImageLoader.with(getContext())
                    .load(homeBean.getAvatar())
                    .error(R.drawable.icon_default_avator)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_120))))
                    .into(ivAvatar);
            // 昵称，如果没有则显示用户ID
            String nickname = homeBean.getNike_name();
            // An empty nickname falls back to the numeric user id through String.valueOf. For
            // example, an empty name with id 1024 displays 1024.
            tvName.setText(isEmptyString(nickname) ? String.valueOf(homeBean.getYuan_user_id()) : nickname);
        }
    }

    /***
     * Ai
     */
    public final class AiViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for AI rows, types 12 and 13. It stores the type but never branches on it.
         * Besides the header it shows a title, hashtags, up to three skill labels, a cover sized
         * to the description column, the robot's name, handle, avatar and balance, and a free-type
         * badge.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvCtrl, tvRabotName, tvLabel, tvRabotAite, tvAddress, tvUserName, tvCount;

        private final ImageView ivAvatar, ivUserAvatar, ivType;

        private final RoundCircleImageView ivPic;
        private final ShapeLinearLayout stvGoodat;

        private final ShapeRelativeLayout srlContent;

        private final LinearLayout llDescrttion;
        /**
         * Kept from construction; binding reads it nowhere.
         */
        private int type;

        /**
         * Views are looked up once. tvCount is found by an id from com.hjq.base.R rather than the
         * app's R.
         */
        public AiViewHolder(int type) {
            super(R.layout.item_home_sort_ai);
            this.type = type;
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            tvCtrl = findViewById(R.id.tv_ctrl);
            ivPic = findViewById(R.id.iv_pic);
            llDescrttion = findViewById(R.id.ll_descrttion);
            tvName = findViewById(R.id.tv_name);
            stvGoodat = findViewById(R.id.stv_goodat);
            tvLabel = findViewById(R.id.tv_label);
            tvRabotName = findViewById(R.id.tv_rabot_name);
            tvRabotAite = findViewById(R.id.tv_rabot_aite);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvCount = findViewById(com.hjq.base.R.id.tv_count);
            srlContent = findViewById(R.id.srl_content);
            ivType = findViewById(R.id.iv_type);
            tvAddress = findViewById(R.id.tv_address);
            ivUserAvatar = findViewById(R.id.iv_user_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivUserAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));

            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            //标题
            tvCtrl.setText(homeBean.getSchedule_title());
            // 标题，如果没有则显示昵称
            tvName.setText(isEmptyString(homeBean.getTitle()) ? homeBean.getNike_name() : homeBean.getTitle());
            //标签
            List<String> tags = homeBean.getTags();
            // Hashtags are joined into one string by joinHashtags, and the label is hidden when
            // the tag list is empty.
            if (isEmptyList(tags)) {
                tvLabel.setVisibility(View.GONE);
            } else {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(joinHashtags(tags));
            }

            // 擅长
            List<String> goodats = homeBean.getQuestion();
            // Builds the skill labels: up to the first three question strings, or, when there are
            // none, short_describe as the only entry.
            List<String> stringList = new ArrayList<>();
            if (!isEmptyList(goodats)) {
                if (goodats.size() > 3) {
                    stringList.addAll(goodats.subList(0, 3));
                } else {
                    stringList.addAll(goodats);
                }
            } else {
                stringList.add(homeBean.getShort_describe());
            }
            // Labels are created in code on every bind. Clearing the container first stops them
            // from piling up on a recycled row.
            stvGoodat.removeAllViews();
            for (String goodat : stringList) {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true); // 设置为单行显示
                textView.setEllipsize(TextUtils.TruncateAt.END); // 设置省略样式为尾部省略
                textView.setTextColor(getResources().getColor(com.hjq.base.R.color.white)); // 设置文字颜色
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 设置文字大小
                // The 10 here is raw pixels, not dp, so the vertical padding looks smaller on
                // denser screens. The text size, by contrast, is set in sp.
                textView.setPadding(0, 10, 0, 10); // 设置内边距
                textView.setText(goodat);
                stvGoodat.addView(textView);
            }
            // 先设置宽度，延迟后按描述区高度设置高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
            // The width is set to dp_110 straight away. The cast requires ivPic to sit in a
            // RelativeLayout.
            params.width = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_110);
            //图片
            llDescrttion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The height copies the description column's height so that the cover matches
                    // the text block. It is read after a 50 ms delay because, at bind time, the
                    // column has not yet been laid out with this row's new texts and can still
                    // report the old height or zero. The cover is loaded only after the view has
                    // its size.
                    params.height = llDescrttion.getHeight();
                    ivPic.setLayoutParams(params);
                    ImageLoader.with(getContext())
                            .load(homeBean.getCover_img())
                            .into(ivPic);
                }
            }, 50);

            //名称/别名
            String robotName = isEmptyString(homeBean.getNike_name()) ? String.valueOf(homeBean.getYuan_user_id()) : homeBean.getNike_name();
            // The robot name falls back to the numeric user id when nike_name is empty, the same
            // rule as in the creation holder.
            tvRabotName.setText(robotName);
            //艾特名称
            String aite = homeBean.getDomain_name();
            // The handle falls back in two steps: domain_name, then hash, then # followed by the
            // user id. For example, with both fields empty and id 7 the handle reads #7.
            if (isEmptyString(aite)) {
                aite = homeBean.getHash();
            }
            String rabotAite = isEmptyString(aite) ? String.format("#%s", homeBean.getYuan_user_id()) : aite;
            tvRabotAite.setText(rabotAite);
            //Logo
            ImageLoader.with(getContext())
                    .load(homeBean.getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            // 计数，0 或者实际计数
            String balanceText = homeBean.getBalance_text();
            // An empty balance text shows as 0, so the counter never goes blank.
            tvCount.setText(isEmptyString(balanceText) ? "0" : balanceText);
            // 根据用户id设置背景色
            srlContent.getShapeDrawableBuilder().setSolidColor(getColorForId(homeBean.getYuan_user_id())).intoBackground();
            // 1 免费 2 限免
            int customType = homeBean.getCustom_tag_type();
            // Only 1 and 2 show a badge, each with its own icon. Any other value hides it. Both
            // badge branches also set VISIBLE because a recycled holder may have hidden it.
            if (customType == 1) {
                ivType.setVisibility(View.VISIBLE);
                ivType.setImageResource(R.mipmap.icon_ai_mianfei);
            } else if (customType == 2) {
                ivType.setVisibility(View.VISIBLE);
                ivType.setImageResource(R.mipmap.icon_ai_xianmian);
            } else {
                ivType.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 域名
     */
    public final class DomainViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for domain rows, types 14 to 16. Besides the header it shows the schedule title
         * and the name field in a shaped text view.
         */
        private final View topDivider;
        private final TextView tvTime, tvCtrl, tvAddress, tvUserName;

        private final ImageView ivAvatar;
        private final ShapeTextView stvDamainName;

        /**
         * All views are found once here. None of them change size or visibility during binding
         * except the address.
         */
        public DomainViewHolder() {
            super(R.layout.item_home_sort_domain);
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            tvAddress = findViewById(R.id.tv_address);
            stvDamainName = findViewById(R.id.stv_damain_name);
            tvCtrl = findViewById(R.id.tv_ctrl);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));
            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            //标题
            tvCtrl.setText(homeBean.getSchedule_title());
            // 域名内容
            stvDamainName.setText(homeBean.getName());
        }
    }

    /***
     * 艾特
     */
    public final class AiteViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for mention rows, type 18. It shows a dao logo, a dao-#channel line with the dao
         * part colored, and a line naming the user who was mentioned.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvAite, tvAddress, tvUserName;

        private final ImageView ivAvatar, ivUserAvatar;

        /**
         * Views are looked up once. ivUserAvatar is the header avatar and ivAvatar is the dao
         * logo.
         */
        public AiteViewHolder() {
            super(R.layout.item_home_sort_aite);
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            tvAddress = findViewById(R.id.tv_address);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
            tvAite = findViewById(R.id.tv_aite);
            ivUserAvatar = findViewById(R.id.iv_user_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivUserAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));

            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            //Logo
            ImageLoader.with(getContext())
                    .load(homeBean.getAvatar_dao())
                    .error(R.drawable.icon_default_avator)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_120))))
                    .into(ivAvatar);
            // 道名-频道名
            String name = homeBean.getDao_name() + "-#" + homeBean.getDao_channel_name();
            // Only the dao name is tinted with color_37E0FD. For example, dao Alpha and channel
            // news give Alpha-#news, with the span covering indices 0 to 5 and -#news left in the
            // default color.
            SpannableString daoInfoString = new SpannableString(name);
            // The span end is the length of dao_name, so the tint stops exactly before the -#
            // joiner.
            daoInfoString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_37E0FD)), 0, homeBean.getDao_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(daoInfoString);

            // The mention line is split at the #. The prefix, including my_nike_name, is colored
            // white, and #channel keeps the TextView's own color. For example, nickname abc and
            // channel main tint everything up to abc and leave #main unstyled.
            String aiteName = "提到了你：@" + homeBean.getMy_nike_name();
            String aiteText = aiteName + "#" + homeBean.getMy_channel_name();
            SpannableString spannableString = new SpannableString(aiteText);
            // 设置字体颜色为白色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.hjq.base.R.color.white)), 0, aiteName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAite.setText(spannableString);
        }
    }

    /***
     * 数据空间
     */
    public final class YdataViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for data-space rows, types 19 to 22. Type 19 draws a flat card with no status
         * badge and no expiry. The other types take their gradient and badge from goods_source,
         * and type 20 also shows an expiry date.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvCtrl, tvSize, tvPlatformUserName, tvGoodsNumber, tvPlatformTime, tvAddress, tvUserName;
        private final ImageView ivAvatar, ivStatus, ivPlatformAvatar;
        private final ShapeRelativeLayout srlContent;
        private final ShapeTextView stvType;
        private final LinearLayout llTag;
        private final LinearLayout llTime;
        /**
         * The construction view type, read at bind time to pick the card style and whether the
         * expiry line shows.
         */
        private final int type;

        /**
         * Views are looked up once. tvName is bound to the tv_title id, and ivPlatformAvatar and
         * tvPlatformUserName use the user avatar and second user name ids in the item_sort_ydata
         * layout.
         */
        public YdataViewHolder(int type) {
            super(R.layout.item_sort_ydata);
            this.type = type;
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            tvCtrl = findViewById(R.id.tv_ctrl);
            srlContent = findViewById(R.id.srl_content);
            tvName = findViewById(R.id.tv_title);
            ivStatus = findViewById(R.id.iv_status);
            stvType = findViewById(R.id.stv_type);
            llTag = findViewById(R.id.ll_tag);
            tvSize = findViewById(R.id.tv_size);
            ivPlatformAvatar = findViewById(R.id.iv_user_avatar);
            tvPlatformUserName = findViewById(R.id.tv_user_name1);
            tvPlatformTime = findViewById(R.id.tv_platform_time);
            tvAddress = findViewById(R.id.tv_address);
            llTime = findViewById(R.id.ll_time);
            tvGoodsNumber = findViewById(R.id.tv_goods_number);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));

            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }

            // The schedule title line is always filled and never hidden in this holder.
            tvCtrl.setText(homeBean.getSchedule_title());
            //标题
            tvName.setText(homeBean.getTitle());
            //平台图标
            ImageLoader.with(getContext())
                    .load(homeBean.getCover_image())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(ivPlatformAvatar);
            //平台名称
            tvPlatformUserName.setText(homeBean.getPlatform_name());
            // 文件信息
            tvSize.setText(String.format(getString(R.string.ydata_size_count), homeBean.getFile_num(), homeBean.getSize_name()));
            //标签
            List<String> tags = homeBean.getTags();
            // The tag rule matches the NFT holder: at most three chips, rebuilt from scratch, and
            // the row hidden when there are no tags.
            if (!isEmptyList(tags)) {
                if (tags.size() > 3) {
                    tags = tags.subList(0, 3);
                }
                llTag.setVisibility(View.VISIBLE);
                // Chips are cleared before re-inflating so that recycled rows do not accumulate
                // earlier tags.
                llTag.removeAllViews();
                for (String tag : tags) {
                    View itemView = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView tvTag = itemView.findViewById(R.id.tv_tag);
                    tvTag.setText(tag);
                    llTag.addView(itemView);
                }
            } else {
                llTag.setVisibility(View.GONE);
            }
            // 货品
            if (isEmptyString(homeBean.getGoods_num())) {
                // The goods number line collapses when goods_num is empty. Otherwise it is
                // formatted through the ai_goods_number1 string.
                tvGoodsNumber.setVisibility(View.GONE);
            } else {
                tvGoodsNumber.setVisibility(View.VISIBLE);
                tvGoodsNumber.setText(String.format(getString(R.string.ai_goods_number1), homeBean.getGoods_num()));
            }
            // 根据type设置类型标签
            AppUtils.setFileTypeBadge(getContext(), stvType, homeBean.getType());


            // Type 19 draws a flat card, with both gradient colors set to color_231E30. The status
            // badge and expiry line are hidden no matter what goods_source holds.
            if (type == 19) {
                // 设置渐变背景色
                srlContent.getShapeDrawableBuilder().
                        setGradientColors(getResources().getColor(R.color.color_231E30),
                                getResources().getColor(R.color.color_231E30))
                        .intoBackground();
                //隐藏状态标志
                ivStatus.setVisibility(View.GONE);
                //隐藏时间
                llTime.setVisibility(View.GONE);
            } else {
                // 2 购入 3 出租
                int goodsSource = homeBean.getGoods_source();
                // goods_source picks the card style. Value 2 uses a color_1E563E start with the
                // buyout badge, value 3 uses a color_0E798E start with the rent badge, and any
                // other value uses the flat color_231E30 card with the badge hidden. Every colored
                // option fades to color_231E30.
                if (goodsSource == 2) {
                    // 设置渐变背景色
                    srlContent.getShapeDrawableBuilder().
                            setGradientColors(getResources().getColor(R.color.color_1E563E),
                                    getResources().getColor(R.color.color_231E30))
                            .intoBackground();
                    //状态标志
                    ivStatus.setImageResource(R.mipmap.icon_ydata_buyout_big);
                    ivStatus.setVisibility(View.VISIBLE);
                } else if (goodsSource == 3) {
                    // 设置渐变背景色
                    srlContent.getShapeDrawableBuilder().
                            setGradientColors(getResources().getColor(R.color.color_0E798E),
                                    getResources().getColor(R.color.color_231E30))
                            .intoBackground();
                    //状态标志
                    ivStatus.setImageResource(R.mipmap.icon_ydata_rent_big);
                    ivStatus.setVisibility(View.VISIBLE);
                } else {
                    // 设置渐变背景色
                    srlContent.getShapeDrawableBuilder().
                            setGradientColors(getResources().getColor(R.color.color_231E30),
                                    getResources().getColor(R.color.color_231E30))
                            .intoBackground();
                    //隐藏状态标志
                    ivStatus.setVisibility(View.GONE);
                }
                // The expiry line shows only for type 20 and keeps the first ten characters of
                // end_time, so end_time must have at least ten characters. Types 21 and 22 hide
                // the line.
                if (type == 20) {
                    llTime.setVisibility(View.VISIBLE);
                    //过期时间
                    tvPlatformTime.setText(String.format(getString(R.string.chat_dao_experied), homeBean.getEnd_time().substring(0, 10)));
                } else if (type == 21 || type == 22) {
                    llTime.setVisibility(View.GONE);
                }
            }
        }
    }

    /***
     * AI创作星球
     */
    public final class CircleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for creation-circle posts, type 23. It shows an author header, expandable text,
         * an image grid and a likes-and-comments box. Its two child adapters are created once in
         * the constructor and refilled on each bind.
         */
        private final View topDivider;
        private final ImageView avatarImage, praiseIcon;
        private final TextView timeText, nameText, addressText, praiseText, commandText, praiseListText;
        private final ExpandableTextView contentText;
        private final RecyclerView picList, commandList;
        private final RelativeLayout praiseLayout;
        private final View divider;
        private final ShapeLinearLayout praiseContainer;
        /**
         * Created once per holder. Each bind swaps in the post's comment list, and the child click
         * handlers report through the outer adapter's listener.
         */
        private final AiCommentAdapter commentAdapter;

        public CircleViewHolder() {
            super(R.layout.item_home_sort_circle);
            topDivider = findViewById(R.id.view_top);
            avatarImage = findViewById(R.id.iv_avatar);
            nameText = findViewById(R.id.tv_name);
            timeText = findViewById(R.id.tv_time);
            contentText = findViewById(R.id.tv_content);
            picList = findViewById(R.id.rv_pics);
            praiseIcon = findViewById(R.id.iv_praise);
            praiseText = findViewById(R.id.tv_praise);
            commandText = findViewById(R.id.tv_command);
            praiseLayout = findViewById(R.id.rl_praise);
            praiseListText = findViewById(R.id.tv_praist_list);
            commandList = findViewById(R.id.rv_command);
            divider = findViewById(com.hjq.base.R.id.view_line);
            praiseContainer = findViewById(R.id.sll_praise_commend);
            addressText = findViewById(R.id.tv_address);


            // The images sit in a three-column grid. The adapter and its click handler are
            // attached here once, not per bind, so binding only replaces the data.
            picList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            picAdapter = new PublishImageAdapter(getContext(), 1);
            picAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // The preview list is rebuilt from picAdapter's current data on every tap, so
                    // it reflects the files set by the latest bind.
                    ArrayList<PreviewBean> list = new ArrayList<>();
                    int index = 0;
                    int start = 0;
                    for (ImageBean urls : picAdapter.getData()) {
                        // Only files whose type is 1 go into the preview list. The start index
                        // counts the type 1 files before the tapped grid position.
                        if (urls.getType() == 1) {
                            // Example: file types 1, 2, 1 with a tap at position 2 count one type
                            // 1 file before it, so the preview opens at index 1, the tapped image.
                            // A tap on a non-type-1 file opens the next type 1 file after it.
                            if (index < position) {
                                start++;
                            }
                            PreviewBean bean = new PreviewBean();
                            bean.setType(0);
                            bean.setUrl(urls.getUrl());
                            list.add(bean);
                        }
                        index++;
                    }
                    ImagePreviewActivity.launch(getContext(), list, start);
                }
            });
            picList.setAdapter(picAdapter);
            commentAdapter = new AiCommentAdapter(getContext());
            // Tapping a comment's tv_content reports onCommentDeleted and tapping tv_from reports
            // onCommentUpdated. Each call passes the outer row's layout position, the comment's
            // index and the comment itself.
            commentAdapter.setOnChildClickListener(R.id.tv_content, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    AiCommentBean item = commentAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (getListener(HomeSortAdapter.this) != null) {
                        // getLayoutPosition is read at tap time, so it follows any row moves made
                        // since the last bind.
                        getListener(HomeSortAdapter.this).onCommentDeleted(getLayoutPosition(), position, item);
                    }
                }
            });
            commentAdapter.setOnChildClickListener(R.id.tv_from, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    AiCommentBean item = commentAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (getListener(HomeSortAdapter.this) != null) {
                        // Same guard as the content handler: a null comment at that index or a
                        // missing listener leaves the tap unreported.
                        getListener(HomeSortAdapter.this).onCommentUpdated(getLayoutPosition(), position, item);
                    }
                }
            });
            commandList.setAdapter(commentAdapter);

        }

        /**
         * Declared after the constructor but assigned inside it. Java accepts this because the
         * final field is set once before construction ends.
         */
        private final PublishImageAdapter picAdapter;

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }

            // This holder fills its own address view but no schedule header. The author comes from
            // avatar, user_name and create_time instead.
            if (isEmptyString(homeBean.getAddress())) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(homeBean.getAddress());
            }
            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            ImageLoader.with(getContext())
                    .load(homeBean.getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarImage);
            //昵称
            nameText.setText(homeBean.getUser_name());
            //时间
            timeText.setText(DateUtils2.formatTimeAgo(homeBean.getCreate_time()));
            // The praise icon switches between the liked and unliked images on every bind, so a
            // recycled row never keeps the previous post's state.
            praiseIcon.setImageResource(homeBean.isLike() ? R.mipmap.icon_ai_praised : R.mipmap.icon_ai_praise);
            //点赞数量
            praiseText.setText(String.valueOf(homeBean.getLike_count()));
            //评论数量
            commandText.setText(String.valueOf(homeBean.getComment_count()));
            //文本内容
            contentText.setTextAndReset(homeBean.getContent(), position);
            //展示图片
            List<ImageBean> files = homeBean.getFiles();
            // With no files the grid is hidden, but picAdapter keeps the previous list until a
            // later bind supplies new files.
            if (isEmptyList(files)) {
                picList.setVisibility(View.GONE);
            } else {
                picList.setVisibility(View.VISIBLE);
                picAdapter.setNewData(files);
            }
            //点赞评论内容
            List<ImageBean> like = homeBean.getLike();
            List<AiCommentBean> commentBeanList = homeBean.getComment();
            // The whole likes-and-comments box collapses only when both lists are empty. Otherwise
            // each part is shown or hidden on its own.
            if (isEmptyList(like) && isEmptyList(commentBeanList)) {
                praiseContainer.setVisibility(View.GONE);
            } else {
                praiseContainer.setVisibility(View.VISIBLE);
                if (isEmptyList(like)) {
                    praiseLayout.setVisibility(View.GONE);
                } else {
                    praiseLayout.setVisibility(View.VISIBLE);
                    // 点赞内容
                    StringBuilder sb = new StringBuilder();
                    // Names are joined with a comma and a space, with none after the last. For
                    // example, names ab and cde give ab, cde.
                    for (int i = 0; i < homeBean.getLike().size(); i++) {
                        sb.append(homeBean.getLike().get(i).getUser_name());
                        // 如果不是最后一个元素，添加逗号
                        sb.append(i == homeBean.getLike().size() - 1 ? "" : ", ");
                    }

                    SpannableString spannableString = new SpannableString(sb);
                    // Span offsets walk the same string in the same order. Each name starts at the
                    // previous start plus that name's length plus 2 for the separator, so for ab,
                    // cde the spans cover 0 to 2 and 4 to 7.
                    int index = 0;
                    for (ImageBean user : homeBean.getLike()) {
                        UserClickSpan clickableSpan = new UserClickSpan(user, getContext());
                        spannableString.setSpan(clickableSpan, index, index + user.getUser_name().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 跳过名字和分隔符", "
                        index += user.getUser_name().length() + 2;
                    }
                    // 设置TextView的文本和MovementMethod
                    praiseListText.setText(spannableString);
                    // LinkMovementMethod is what makes a TextView pass touches on to ClickableSpan
                    // instances in its text.
                    praiseListText.setMovementMethod(LinkMovementMethod.getInstance());
                }

                if (isEmptyList(commentBeanList)) {
                    commandList.setVisibility(View.GONE);
                } else {
                    commandList.setVisibility(View.VISIBLE);
                    // The comment adapter gets the bean's list each bind, so taps reported from it
                    // index into this post's comments.
                    commentAdapter.setNewData(commentBeanList);
                }
                // The divider between likes and comments shows only when both lists are non-empty.
                // For example, likes without comments hide it.
                divider.setVisibility(isEmptyList(like) || isEmptyList(commentBeanList) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /***
     * 轮播
     */
    public final class BannerViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Holder for banner rows, type 3. It shows the header, the name and one image loaded from
         * icon_url with the dp_20 corner radius, and it always hides the description view.
         */
        private final View topDivider;
        private final TextView tvTime, tvName, tvDescrition, tvAddress, tvUserName;

        private final ImageView ivBanner, ivAvatar;

        /**
         * Views are looked up once. tvDescrition is kept only to be hidden on each bind.
         */
        public BannerViewHolder() {
            super(R.layout.item_home_sort_banner);
            topDivider = findViewById(R.id.view_top);
            tvTime = findViewById(R.id.tv_time);
            ivBanner = findViewById(R.id.iv_banner);
            tvName = findViewById(R.id.tv_name);
            tvDescrition = findViewById(R.id.tv_descrition);
            tvAddress = findViewById(R.id.tv_address);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
        }

        @Override
        public void onBindView(int position, Object item) {
            HomeSortBean homeBean = getItem(position);
            if (homeBean == null) {
                return;
            }
            ImageLoader.with(getContext())
                    .load(homeBean.getSchedule_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(ivAvatar);
            tvUserName.setText(homeBean.getSchedule_nickname());

            // 根据位置设置顶部分隔线可见性
            topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 时间
            tvTime.setText(DateUtils2.formatTimeAgo(homeBean.getSchedule_generate_time()));
            //地址
            if (isEmptyString(homeBean.getAddress())) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(homeBean.getAddress());
            }
            tvName.setText(homeBean.getName());
            // The description view is set to GONE on every bind and never filled.
            tvDescrition.setVisibility(View.GONE);
            //轮播图
            ImageLoader.with(getContext())
                    .load(homeBean.getIcon_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_20))))
                    .into(ivBanner);
        }
    }

    /**
     * Name the list screen uses for setListener.
     */
    public void setOnCommentListener(AiCommentListener listener) {
        // Forwards to setListener, so calling either one replaces the same single listener.
        setListener(listener);
    }
}
