/*
 * Lists DaoVoteListBean votes with an avatar, the nickname, a "type | time" subtitle, the
 * description and a status label. Status 1 maps to in-progress in color_36DEFF and 2 to ended in
 * white30. Any other value maps to not-started in white.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoVoteListBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import com.hjq.base.BaseAdapter;

public class VoteAdapter extends BaseListAdapter<DaoVoteListBean> {


    public VoteAdapter(@NonNull Context context) {
        super(context);

    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoteViewHolder();
    }

    public final class VoteViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final PolygonImageView avatarView;
        private final TextView titleView, subtitleView, statusView, contentView;

        public VoteViewHolder() {
            super(R.layout.item_dao_server_vote);
            avatarView = findViewById(R.id.piv_pic);
            titleView = findViewById(R.id.tv_name);
            subtitleView = findViewById(R.id.tv_sub_title);
            statusView = findViewById(R.id.tv_status);
            contentView = findViewById(R.id.tv_content);

        }

        @Override
        public void onBindView(int position, Object payload) {
            DaoVoteListBean bean = getItem(position);
            // A null item returns before any view is set, so a recycled holder keeps showing its
            // earlier content.
            if (bean == null) return;
            titleView.setText(bean.getNickname());
            // The same default drawable is used while loading and on failure, so a missing avatar
            // looks like a default one.
            ImageLoader.with(getContext())
                    .load(bean.getUserAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .into(avatarView);
            // The type name and create time are joined with " | ", for example "A | B" for a type
            // of A and a time of B.
            subtitleView.setText( String.format("%s | %s", bean.getTypeName(), bean.getCreateTime()));
            contentView.setText(bean.getDescribe());
            // Status is compared as an int, and the else branch covers 0 and any code other than 1
            // or 2.
            int status = bean.getStatus();
            if (status == 1) {
                statusView.setText(getString(R.string.sever_vote_in_progress));
                statusView.setTextColor( getResources().getColor(R.color.color_36DEFF));
            } else if (status == 2) {
                statusView.setText(getString(R.string.star_code_end));
                statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));

            } else {
                statusView.setText(getString(R.string.star_code_no_start));
                statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }

        }
    }

}
