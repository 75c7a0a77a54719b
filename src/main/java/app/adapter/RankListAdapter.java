/*
 * Renders a ranking list where each row shows a place marker, a round avatar, a nickname and a
 * volume value. The place comes from the item's num field, not the row position, so the displayed
 * place follows the data even if the list order differs. Places 1 to 3 use the icon_top1 to
 * icon_top3 images; any other value, including zero or negatives, is printed as a number.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.RankListBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class RankListAdapter extends BaseListAdapter<RankListBean> {

    public RankListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankListViewHolder();
    }

    public final class RankListViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView rankIcon, avatarImage;
        private final TextView rankText, nameText, volumeText;

        public RankListViewHolder() {
            super(R.layout.item_rank_lsit);
            rankIcon = findViewById(R.id.iv_rank);
            rankText = findViewById(R.id.tv_rank);
            avatarImage = findViewById(R.id.iv_avator);
            nameText = findViewById(R.id.tv_name);
            volumeText = findViewById(R.id.tv_volume_material);
        }

        @Override
        public void onBindView(int position, Object object) {
            nameText.setText(getItem(position).getNickname());
            int rank = getItem(position).getNum();
            // 前三名显示图标，其余显示名次数字
            if (rank == 1) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_top1);
            } else if (rank == 2) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_top2);
            } else if (rank == 3) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_top3);
            } else {
                rankIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(String.valueOf(rank));
            }
            // The avatar is center-cropped, then rounded by the dp_40 dimension. The default
            // avatar serves both as the placeholder and as the image on load failure.
            ImageLoader.with(getContext()).load(getItem(position).getAvatar()).placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_40))))
                    .into(avatarImage);
            volumeText.setText(getItem(position).getVolume());
        }
    }
}
