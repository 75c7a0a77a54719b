/*
 * Binds AiBotBean entries into item_ai_new cards. onCreateViewHolder creates an AiNewViewHolder
 * that caches its child views, and onBindView fills them from the bean at the position. The cover
 * and avatar load through ImageLoader with crop-then-round transforms, and the handle line uses a
 * fallback chain. Badges and feature chips are shown or hidden from the bean's flags on every
 * bind.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiBotBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class AiNewAdapter extends BaseListAdapter<AiBotBean> {

    public AiNewAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiNewViewHolder();
    }

    public final class AiNewViewHolder extends BaseViewHolder {

        private final ImageView picture;
        private final TextView name;
        private final TextView label;
        private final ImageView avatar;
        private final TextView robotName;
        private final TextView robotAite;
        private final TextView peopleCount;
        private final ImageView type;
        private final ShapeTextView groupChat;
        private final ShapeTextView rawPicture;
        private final ShapeTextView readPicture;
        private final ShapeTextView darwin;

        public AiNewViewHolder() {
            super(R.layout.item_ai_new);
            picture = findViewById(R.id.iv_pic);
            name = findViewById(R.id.tv_name);
            label = findViewById(R.id.tv_label);
            avatar = findViewById(R.id.iv_avatar);
            robotName = findViewById(R.id.tv_rabot_name);
            robotAite = findViewById(R.id.tv_rabot_aite);
            peopleCount = findViewById(R.id.tv_people_count);
            type = findViewById(R.id.iv_type);
            groupChat = findViewById(R.id.stv_group_chat);
            rawPicture = findViewById(R.id.stv_raw_picture);
            readPicture = findViewById(R.id.stv_read_picture);
            darwin = findViewById(R.id.stv_darwin);
        }

        @Override
        public void onBindView(int position, Object data) {
            AiBotBean aiBotBean = getItem(position);
            // A null bean returns early and leaves the previous binding's content in place.
            if(aiBotBean==null) return;

            // The cover's corners use the dp_28 dimension as radius and the avatar's use dp_100;
            // both images are cropped to fill before rounding.
            ImageLoader.with(getContext()).load(aiBotBean.getCover_img())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_28))))
                    .into(picture);
            ImageLoader.with(getContext()).load(aiBotBean.getIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatar);

            name.setText(aiBotBean.getTitle());
            robotName.setText(aiBotBean.getNickname());

            List<String> tags = aiBotBean.getTags();
            if (AppUtils.isEmptyList(tags)) label.setVisibility(View.GONE);
            else {
                label.setVisibility(View.VISIBLE);
                label.setText(AppUtils.joinHashtags(tags));
            }

            // The handle falls back from domain name to hash to "#" plus the user id, so empty
            // strings with id 7 give "#7".
            String domainName = aiBotBean.getDomain_name();
            if (AppUtils.isEmptyString(domainName)) domainName = aiBotBean.getHash();
            if (AppUtils.isEmptyString(domainName))
                domainName = String.format("#%s", aiBotBean.getYuan_user_id());
            robotAite.setText(domainName);

            // Official bots get icon_vip at the dp_14 size, and others get the transparent color
            // resource in the same call, so every bind passes a drawable for that slot whether or
            // not the bot is official.
            AppUtils.setDrawableSized(robotAite, 2, aiBotBean.isIs_official()? R.mipmap.icon_vip:com.hjq.base.R.color.transparent, (int) getResources().getDimension(com.hjq.base.R.dimen.dp_14));
            peopleCount.setText(aiBotBean.getAnswer_total());

            // Cases 1 and 2 each show their own badge image, and every other value hides the
            // badge, whatever the written order of the labels.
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

            // The chips are set on every bind because holders are reused across beans.
            groupChat.setVisibility(aiBotBean.isIs_dao_mode() ? View.VISIBLE : View.GONE);
            rawPicture.setVisibility(aiBotBean.isIs_dafenqi() ? View.VISIBLE : View.GONE);
            readPicture.setVisibility(aiBotBean.isVision_preview() ? View.VISIBLE : View.GONE);
            darwin.setVisibility(aiBotBean.isIs_darwin() ? View.VISIBLE : View.GONE);
        }
    }
}
