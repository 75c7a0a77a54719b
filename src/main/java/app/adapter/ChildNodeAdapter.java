/*
 * Lists NodeChildBean child nodes, each row showing a round avatar, a name, a code and one state
 * label. Binding first loads the avatar through ImageLoader, then branches on the activation
 * status. Statuses 0 and 2 show an outlined badge inside passLayout. Any other value hides the
 * badge and shows an online-status text whose colour comes from a second code. Name and code are
 * set last, whichever branch ran.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.NodeChildBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class ChildNodeAdapter extends BaseListAdapter<NodeChildBean> {
    public ChildNodeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildNodeHolder();
    }

    public final class ChildNodeHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView picView;
        private final ShapeRelativeLayout passLayout;
        private final ShapeTextView passView;
        private final TextView nameView;
        private final TextView codeView;
        private final TextView statusView;
        public ChildNodeHolder() {
            super(R.layout.item_child_node);

            picView = findViewById(R.id.iv_pic);
            passLayout = findViewById(R.id.srl_pass);
            passView = findViewById(R.id.stv_pass);
            nameView = findViewById(R.id.tv_name);
            codeView = findViewById(R.id.tv_code);
            statusView = findViewById(R.id.tv_status);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped square; a radius of at least half the side turns the avatar into a circle.
            // The default avatar drawable stands in both while loading and when the load fails.
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_200))
                    ))
                    .into(picView);
            // Status 0 gives a grey outlined not-activated badge and status 2 a cyan outlined pass
            // badge. For example, status 1 falls through to the last branch and shows the online
            // state instead.
            int status = getItem(position).getActivateStatus();
            if (status == 0) {
                // Each branch sets the visibility of both passLayout and statusView. A holder can
                // be bound again for a different row, and without this it could keep the other
                // label visible.
                passLayout.setVisibility(View.VISIBLE);
                // Stroke and text use the same colour resource, so the border and the label match.
                passView.getShapeDrawableBuilder()
                        .setStrokeColor(getResources().getColor(com.hjq.base.R.color.color_AAA9AD))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))
                        .intoBackground();
                passView.setTextColor(getResources().getColor(com.hjq.base.R.color.color_AAA9AD));
                passView.setText(getString(R.string.treasure_cave_new_un_activate));
                statusView.setVisibility(View.GONE);
            } else if (status == 2){
                passLayout.setVisibility(View.VISIBLE);
                passView.getShapeDrawableBuilder()
                        .setStrokeColor(getResources().getColor(R.color.color_34DFFF))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))
                        .intoBackground();
                passView.setTextColor(getResources().getColor(R.color.color_34DFFF));
                passView.setText(getString(R.string.treasure_cave_new_pass));
                statusView.setVisibility(View.GONE);
            } else {
                passLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                // Online status 1 is the green normal text and 2 the red offline text. Anything
                // else, including 0, gets the grey unknown text.
                int onlineStatus = getItem(position).getOnlineStatus();
                if (onlineStatus == 1) {
                    statusView.setText(getString(R.string.world_domain_name_normal));
                    statusView.setTextColor(getResources().getColor(R.color.color_1EC235));
                } else if (onlineStatus == 2) {
                    statusView.setText(getString(R.string.treasure_cave_new_offline));
                    statusView.setTextColor(getResources().getColor(R.color.color_FF0003));
                } else {
                    statusView.setText(getString(R.string.treasure_cave_new_unknow));
                    statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.color_AAA9AD));
                }
            }
            codeView.setText(getItem(position).getCode());
            nameView.setText(getItem(position).getName());
        }
    }
}
