/*
 * Binds the slots of a mint form, where each slot's type picks its caption and what it shows. Type
 * 0 is a domain slot that shows the chosen domain name as text. Types 1 and 2 show the chosen
 * item's icon. Unselected slots of these types show the same add icon instead. On every bind, all
 * four views are sized from one width, so the background, image, name and caption line up.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldMintTypeBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class MintTypeAdapter extends BaseListAdapter<WorldMintTypeBean> {

    public MintTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MintTypeViewHolder();
    }

    public final class MintTypeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView backgroundView;
        private final TextView nameView;
        private final ImageView picView;
        private final TextView typeView;

        public MintTypeViewHolder() {
            super(R.layout.item_mint_type);

            backgroundView = findViewById(R.id.iv_bg);
            nameView = findViewById(R.id.tv_name);
            picView = findViewById(R.id.iv_pic);
            typeView = findViewById(R.id.tv_type);
        }

        @Override
        public void onBindView(int position, Object data) {
            // If the dp_100 margin resolves to 300 px on a 1080 px screen, width is 780 and each
            // piece gets 780 / 3 = 260 px.
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - (getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_100)));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            lp.width = width / 3;
            lp.height = lp.width;
            backgroundView.setLayoutParams(lp);

            // These casts depend on the parents in item_mint_type: the caption sits in a
            // LinearLayout and the other three views in a RelativeLayout. If those parents change,
            // the casts throw.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) typeView.getLayoutParams();
            lp1.width = width / 3;
            typeView.setLayoutParams(lp1);

            lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            lp.width = width / 3;
            lp.height = lp.width;
            picView.setLayoutParams(lp);

            // The name view gets the same square size as the background and image, because it
            // takes the image's place when a domain is chosen.
            lp = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            lp.width = width / 3;
            lp.height = lp.width;
            nameView.setLayoutParams(lp);

            // A type other than 0, 1 or 2 gets only the sizing above; its caption, visibility and
            // images stay as the holder last had them.
            int type = getItem(position).getType();
            // This one resource id is passed to the image loader for every unselected slot, rather
            // than being set directly on the view.
            Integer addIcon = R.mipmap.icon_mint_add;
            if (type == 0) {
                typeView.setText(getString(R.string.mint_404_domain_name));

                // A selected domain slot hides the image completely and shows the selection
                // background with the domain name as text.
                if (getItem(position).isSelect()) {
                    backgroundView.setVisibility(View.VISIBLE);
                    backgroundView.setImageResource(R.mipmap.bg_mint_select);
                    picView.setVisibility(View.GONE);
                    nameView.setVisibility(View.VISIBLE);
                    nameView.setText(getItem(position).getDomain_name());
                } else {
                    backgroundView.setVisibility(View.GONE);
                    nameView.setVisibility(View.GONE);
                    picView.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext()).load(addIcon).into(picView);
                }
            } else if (type == 1) {
                typeView.setText(getString(R.string.mint_bind_collection));

                // Item slots never show the name text; only the loaded image changes, between the
                // item's icon and the add icon.
                nameView.setVisibility(View.GONE);
                picView.setVisibility(View.VISIBLE);

                if (getItem(position).isSelect()) {
                    backgroundView.setVisibility(View.VISIBLE);
                    backgroundView.setImageResource(R.mipmap.bg_mint_select);
                    ImageLoader.with(getContext()).load(getItem(position).getIcon()).into(picView);
                } else {
                    backgroundView.setVisibility(View.GONE);
                    ImageLoader.with(getContext()).load(addIcon).into(picView);
                }
            } else if (type == 2) {
                typeView.setText(getString(R.string.my_world_mineral));

                nameView.setVisibility(View.GONE);
                picView.setVisibility(View.VISIBLE);

                if (getItem(position).isSelect()) {
                    backgroundView.setVisibility(View.VISIBLE);
                    backgroundView.setImageResource(R.mipmap.bg_mint_select);
                    ImageLoader.with(getContext()).load(getItem(position).getIcon()).into(picView);
                } else {
                    backgroundView.setVisibility(View.GONE);
                    ImageLoader.with(getContext()).load(addIcon).into(picView);
                }
            }
        }
    }
}
