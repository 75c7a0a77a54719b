/*
 * Binds AiBotBean entries into item_ai_hot cards for a list built on BaseListAdapter.
 * onCreateViewHolder makes a new AiHotViewHolder, which looks up its child views once in its
 * constructor. onBindView then fetches the bean for the position and fills every view from it,
 * rebuilding the question lines and sizing the cover after a short delay. The selectMode passed to
 * the constructor is the only adapter state the holder reads, and it decides whether the selection
 * marker shows.
 */
package app.adapter.ai;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.views.RoundCircleImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class AiHotAdapter extends BaseListAdapter<AiBotBean> {

    /**
     * Fixed at construction: a value of 1 makes every bound row show the selection marker, and any
     * other value hides it.
     */
    private int selectMode;
    private List<AiBotBean> beans;

    public AiHotAdapter(@NonNull Context context , int selectMode) {
        super(context);
        this.selectMode = selectMode;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiHotViewHolder();
    }

    public final class AiHotViewHolder extends BaseViewHolder {

        private final RoundCircleImageView picture;
        private final LinearLayout descriptionLayout;
        private final TextView name;
        private final ShapeLinearLayout goodAtLayout;
        private final TextView label;
        private final TextView robotName;
        private final TextView robotAite;
        private final ImageView avatar;
        private final TextView peopleCount;
        private final ShapeRelativeLayout content;
        private final ImageView type;
        private final ShapeTextView groupChat;
        private final ShapeTextView rawPicture;
        private final ShapeTextView readPicture;
        private final ShapeTextView darwin;
        private final ImageView select;

        /**
         * The base constructor inflates item_ai_hot first, because the findViewById lookups below
         * search that layout.
         */
        public AiHotViewHolder() {
            super(R.layout.item_ai_hot);
            picture = findViewById(R.id.iv_pic);
            descriptionLayout = findViewById(R.id.ll_descrttion);
            name = findViewById(R.id.tv_name);
            goodAtLayout = findViewById(R.id.stv_goodat);
            label = findViewById(R.id.tv_label);
            robotName = findViewById(R.id.tv_rabot_name);
            robotAite = findViewById(R.id.tv_rabot_aite);
            avatar = findViewById(R.id.iv_avatar);
            peopleCount = findViewById(R.id.tv_people_count);
            content = findViewById(R.id.srl_content);
            type = findViewById(R.id.iv_type);
            groupChat = findViewById(R.id.stv_group_chat);
            rawPicture = findViewById(R.id.stv_raw_picture);
            readPicture = findViewById(R.id.stv_read_picture);
            darwin = findViewById(R.id.stv_darwin);
            select = findViewById(R.id.iv_select);
        }

        @Override
        public void onBindView(int position, Object data) {
            AiBotBean aiBotBean = getItem(position);
            // A missing bean returns early and leaves the row showing whatever an earlier binding
            // put there.
            if (aiBotBean == null) return;

            name.setText(aiBotBean.getTitle());

            List<String> tags = aiBotBean.getTags();
            if (AppUtils.isEmptyList(tags)) label.setVisibility(View.GONE);
            else {
                label.setVisibility(View.VISIBLE);
                label.setText(AppUtils.joinHashtags(tags));
            }

            // Up to three questions become text lines. Five questions give the first three, two
            // give both, and a null or empty list gives a single line holding the bean's
            // description instead.
            List<String> question = aiBotBean.getQuestion();
            List<String> tempQuestions = new ArrayList<>();
            if (!AppUtils.isEmptyList(question)) {
                if (question.size() > 3) {
                    tempQuestions.addAll(question.subList(0, 3));
                } else tempQuestions.addAll(question);
            } else tempQuestions.add(aiBotBean.getDescri());

            // Holders are reused, so the lines added by the last binding must be cleared, or they
            // would pile up under the new ones.
            goodAtLayout.removeAllViews();
            for (String tempQuestion : tempQuestions) {
                TextView textViewItem = new TextView(getContext());
                textViewItem.setSingleLine(true);
                textViewItem.setEllipsize(TextUtils.TruncateAt.END);
                textViewItem.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                textViewItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);// 设置文字大小
                textViewItem.setPadding(0, 10, 0, 10);
                textViewItem.setText(tempQuestion);
                goodAtLayout.addView(textViewItem);
            }

            // The cover's width is fixed to dp_110 at once, but its height must equal the
            // description block's, which is only known after the newly added lines are laid out.
            // The runnable reads that height 50 ms later, applies both sizes and only then loads
            // the cover.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picture.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_110);
            descriptionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutParams.height = descriptionLayout.getHeight();
                    picture.setLayoutParams(layoutParams);
                    ImageLoader.with(getContext()).load(aiBotBean.getCover_img()).into(picture);
                }
            }, 50);

            robotName.setText(AppUtils.ellipsize(aiBotBean.getNickname()));

            // The handle falls back in order from domain name to hash to a # sign plus the user
            // id. A bean with both strings empty and id 42 shows "#42".
            String domainName = aiBotBean.getDomain_name();
            if (AppUtils.isEmptyString(domainName)) domainName = aiBotBean.getHash();
            if (AppUtils.isEmptyString(domainName))
                domainName = String.format("#%s", aiBotBean.getYuan_user_id());
            robotAite.setText(domainName);

            // Center-crop fills the avatar first, then the corners are rounded with the dp_100
            // dimension as radius, so the rounding applies to the cropped bitmap.
            ImageLoader.with(getContext()).load(aiBotBean.getIcon())
                   .transform(new MultiTransformation<>(new CenterCrop(),
                   new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                   .into(avatar);

            peopleCount.setText(aiBotBean.getAnswer_total());
            // The card's fill color comes from AppUtils.getColorForId applied to the user id, and
            // intoBackground pushes the builder's change onto the view.
            content.getShapeDrawableBuilder().setSolidColor(AppUtils.getColorForId(aiBotBean.getYuan_user_id())).intoBackground();

            // Although default is written first, Java matches case labels by value. Values 1 and 2
            // show their own badge image, and every other value hides the badge; each block ends
            // in break, so nothing falls through.
            switch (aiBotBean.getCustom_tag_type()) {
                default: {
                    type.setVisibility(View.GONE);
                }
                break;

                case 1: {
                    type.setVisibility(View.VISIBLE);
                    type.setImageResource(R.mipmap.icon_ai_mianfei);
                }
                break;

                case 2: {
                    type.setVisibility(View.VISIBLE);
                    type.setImageResource(R.mipmap.icon_ai_xianmian);
                }
                break;
            }

            // Each feature chip is set to visible or gone on every bind, so a reused holder never
            // keeps a chip from its previous bean.
            groupChat.setVisibility(aiBotBean.isIs_dao_mode() ? View.VISIBLE : View.GONE);
            rawPicture.setVisibility(aiBotBean.isIs_dafenqi() ? View.VISIBLE : View.GONE);
            readPicture.setVisibility(aiBotBean.isVision_preview() ? View.VISIBLE : View.GONE);
            darwin.setVisibility(aiBotBean.isIs_darwin() ? View.VISIBLE : View.GONE);

            // In selection mode the marker shows one of two images, chosen by the bean's isSelect
            // flag.
            if (selectMode == 1) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(aiBotBean.isSelect() ? R.mipmap.icon_home_select : R.mipmap.icon_ydata_normal);
            } else select.setVisibility(View.GONE);
        }
    }
}
