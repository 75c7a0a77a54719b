/*
 * Builds an expandable list of HiGroupBean groups, and each row owns a nested RecyclerView with
 * its own HiFriendAdapter. The outer holder creates that inner list once. Every bind swaps the
 * group's friends into it and shows or hides it according to the group's showList flag. A click
 * inside any inner list resolves the friend from that inner adapter and hands it to the callback
 * given to GroupListAdapter.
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

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.HiGroupBean;

import java.util.ArrayList;

import app.base.BaseListAdapter;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;

/**
 * 好友分组列表：标题行（ll_title，名称和人数）下是可展开的好友列表。
 * 点某个好友时把它的 AiSubscriptionBean 交给构造时的回调。
 */
public class GroupListAdapter extends BaseListAdapter<HiGroupBean> {

    /**
     * This callback may be null, in which case friend clicks do nothing.
     */
    private final ObjectCallback friendCallback;

    public GroupListAdapter(@NonNull Context context, ObjectCallback friendCallback) {
        super(context);
        this.friendCallback = friendCallback;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder();
    }

    public final class GroupViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final ImageView arrowView;
        private final RecyclerView friendView;
        private final HiFriendAdapter friendAdapter;

        public GroupViewHolder() {
            super(R.layout.item_group_list);
            nameView = findViewById(R.id.tv_name);
            countView = findViewById(R.id.tv_count);
            arrowView = findViewById(R.id.iv_arrow);
            friendView = findViewById(R.id.rv_friend);
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer list.
            friendView.setNestedScrollingEnabled(false);
            friendView.setLayoutManager(new LinearLayoutManager(getContext()));
            friendAdapter = new HiFriendAdapter(getContext(), 1);
            // The listener reads the inner adapter's data at click time, so it reports a friend of
            // whichever group was most recently bound to this holder.
            friendAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                AiSubscriptionBean friend = friendAdapter.getItem(position);
                if (friend != null && friendCallback != null) {
                    friendCallback.onObject(friend);
                }
            });
            friendView.setAdapter(friendAdapter);
        }

        @Override
        public void onBindView(int position, Object data) {
            HiGroupBean bean = getItem(position);
            nameView.setText(bean.getGroupName());
            int count = AppUtils.isEmptyList(bean.getList()) ? 0 : bean.getList().size();
            countView.setText(String.valueOf(count));
            arrowView.setRotation(bean.isShowList() ? 90 : 0);
            friendView.setVisibility(bean.isShowList() ? View.VISIBLE : View.GONE);
            // Clearing first means a reused holder does not keep the previous group's friends when
            // the new group has none. The list is copied into a new ArrayList, so the inner
            // adapter does not hold the bean's own list instance.
            friendAdapter.clearData();
            if (count > 0) {
                friendAdapter.setData(new ArrayList<>(bean.getList()));
            }
        }
    }
}
