/*
 * Binds home cards from DaoHomeBean items. Each card gets a name, a cover with selectively rounded
 * corners, an icon, an introduction and a horizontal strip of member avatars. Each holder owns a
 * nested AvatarAdapter, which it creates once and refills on every bind from the item's avatar URL
 * list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.CornerConfig;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.DaoUserBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import java.util.ArrayList;
import java.util.List;

import com.hjq.base.BaseAdapter;

/**
 *    desc   : 首页 Adapter
 */
public class HomeAdapter5 extends BaseListAdapter<DaoHomeBean> {

    public HomeAdapter5(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeViewHolder();
    }

    public final class HomeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final PolygonImageView avatarView;
        private final TextView nameView;
        private final TextView descView;

        private final RecyclerView peopleList;
        /**
         * Created once per holder and reused as the holder is recycled. Only its data is replaced
         * in onBindView.
         */
        private final AvatarAdapter peopleAdapter;

        public HomeViewHolder() {
            super(R.layout.item_hi_dao);

            picView = findViewById(R.id.iv_pic);
            avatarView = findViewById(R.id.iv_avator);
            nameView = findViewById(R.id.tv_name);
            descView = findViewById(R.id.tv_descrition);
            peopleList = findViewById(R.id.rv_people);

            // Horizontal and not reversed, so the avatars run left to right in list order.
            peopleList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            peopleAdapter = new AvatarAdapter(getContext());
            peopleList.setAdapter(peopleAdapter);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getName());

            // Corner radius is dp_10. Only the corners selected by the first two flags of
            // setCorners are rounded, and the last two stay square.
            CornerConfig cornerConfig = new CornerConfig(getContext(),
                    getResources().getDimension(com.hjq.base.R.dimen.dp_10));
            cornerConfig.setCorners(true, true, false, false);

            // The corner transform travels inside options0, which is applied last in the chain,
            // after the placeholder, error and ARGB_8888 settings.
            RequestOptions options0 = new RequestOptions()
                    .placeholder(R.drawable.image_error_ic);
            options0 = options0.transform(cornerConfig);
            ImageLoader.with(getContext())
                    .load(getItem(position).getCover_image_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .apply(options0)
                    .into(picView);

            // The icon is loaded with no placeholder, error image or transform. Its shape comes
            // from the PolygonImageView itself.
            ImageLoader.with(getContext())
                    .load(getItem(position).getIcon_url())
                    .into(avatarView);

            descView.setText(getItem(position).getIntroduce());

            // A null or empty list hides the strip. Otherwise each URL is wrapped in a DaoUserBean
            // with only its avatar set, because AvatarAdapter takes DaoUserBean items. For
            // example, three URLs give three beans in the same order.
            List<String> list = getItem(position).getPeople_avatar();
            if (AppUtils.isEmptyList(list)) {
                peopleList.setVisibility(View.GONE);
            } else {
                peopleList.setVisibility(View.VISIBLE);

                List<DaoUserBean> userList = new ArrayList<>();
                for (String s : list) {
                    DaoUserBean bean = new DaoUserBean();
                    bean.setAvatar(s);
                    userList.add(bean);
                }

                // This replaces the nested adapter's data on every bind, so a recycled holder does
                // not keep the previous card's avatars.
                peopleAdapter.setData(userList);
            }
        }
    }
}
