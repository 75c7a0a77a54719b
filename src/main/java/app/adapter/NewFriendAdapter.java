package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import c.b.k0;
import com.hjq.base.BaseAdapter;

/**
 * Friend-request rows with an agree button whose style depends on status.
 */
public class NewFriendAdapter extends BaseListAdapter<AiSubscriptionBean> {
    public NewFriendAdapter(@k0 Context context) {
        super(context);
    }

    @k0
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
        return new NewFriendHolder();
    }

    public final class NewFriendHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView talkView;
        private final ShapeTextView agreeView;

        public NewFriendHolder() {
            super(R.layout.item_hi_new_friend);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            talkView = findViewById(R.id.tv_talk);
            agreeView = findViewById(R.id.stv_agree);
        }

        @Override
        public void onBindView(int position,Object obj) {
            nameView.setText(getItem(position).getNickname());
            ImageLoader.with(getContext())
                    .r(getItem(position).getAvatar())
                    .w0(R.drawable.icon_default_avator)
                    .x(R.drawable.icon_default_avator)
                    .J0(new e.d.a.r.h_2<>( new e.d.a.r.r.d.l_2(),new e.d.a.r.r.d.e0((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_80)))))
                    .k1(avatarView);

            // A null description is handed straight to setText, and a TextView shows null as empty
            // text.
            String describe = getItem(position).getDescribe();
            talkView.setText(describe);

            // Status 2 shows the request as already added. Every other status, including unknown
            // values, gets the agree style. Both branches set colours and label because holders
            // are reused.
            if (getItem(position).getStatus() ==2) {
                agreeView.e().r0(c.k.d.d_2.f(getContext(), R.color.color_161324)).P();
                agreeView.setTextColor(c.k.d.d_2.f(getContext(), R.color.color_34DFFF));
                agreeView.setText(R.string.cpmmom_app_added);
            } else {
                agreeView.e().r0(c.k.d.d_2.f(getContext(), R.color.color_34DFFF)).P();
                agreeView.setTextColor(c.k.d.d_2.f(getContext(), R.color.color_1C182A));
                agreeView.setText(R.string.vote_details_agree);
            }
        }
    }
}
