/*
 * Shows server groups, each with a title row, a collapse arrow, an optional action icon and a
 * nested list of channels. Each holder owns a child adapter created with the type value current
 * when the holder is created, while the action icon reads type and addFlag at bind time, so
 * setType and setAddFlag need to come before the list is shown. A tap on a channel marks its chat
 * conversation as read and then passes the channel bean to the OnServerSelectListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class ServerDetailsAdapter extends BaseListAdapter<ServerDetailsBean> {
    /**
     * Read when a holder is created, to build its child adapter, and on every bind, to pick the
     * action icon.
     */
    private int type;
    private OnServerSelectListener listener;

    /**
     * Only consulted when type is 0.
     */
    private int addFlag;       // 加号 1表示显示 默认0

    public ServerDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServerDetailsHolder();
    }

    public class ServerDetailsHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final LinearLayout titleLayout;
        private final ImageView changeView;  // 箭头
        private final TextView nameView;
        private final ImageView addView;       // +加号
        private final RecyclerView childRecycler;

        private final ServerDetailsSonAdapter childAdapter;

        public ServerDetailsHolder() {
            super(R.layout.item_server_details);
            titleLayout = findViewById(R.id.ll_title);
            changeView = findViewById(R.id.iv_change);
            nameView = findViewById(R.id.tv_name);
            addView = findViewById(R.id.iv_add);
            childRecycler = findViewById(R.id.rv_container);
            // The child adapter keeps the type from this moment; a later setType changes only the
            // action icon, not the children in holders already created.
            childAdapter = new ServerDetailsSonAdapter(getContext(), type);
            childAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int positions) {
                    // With no listener set, a tap does nothing, not even marking messages read.
                    if (listener != null) {
                        final ServerDetailsSonBean childBean = childAdapter.getItem(positions);
                        if (childBean != null) {
                           // The conversation is looked up by the channel's chat id and may be
                           // null, in which case only the listener call follows.
                           EMConversation conversation= EMClient.getInstance().chatManager().getConversation(childBean.getEasemob_channel_id());
                            if(conversation!=null)
                                conversation.markAllMessagesAsRead();

                            // The same bean is put back at the clicked index before the listener
                            // runs.
                            childAdapter.setItem(positions,childBean);
                            listener.onSelected(childBean);
                        }
                    }
                }
            });
            childRecycler.setAdapter(childAdapter);
        }


        @Override
        public void onBindView(int position,Object obj){
            final ServerDetailsBean serverDetailsBean = getItem(position);
            // A null group leaves the holder's views as they were last bound.
            if (serverDetailsBean == null) {
                return;
            }
            // The title shows only when the group asks for it and has a non-empty name.
            titleLayout.setVisibility(serverDetailsBean.isShowTitle()
                    && !AppUtils.isEmptyString(serverDetailsBean.getDao_groups_name()) ? View.VISIBLE : View.GONE);
            nameView.setText(serverDetailsBean.getDao_groups_name());
            // An expanded group with an empty list still shows the expanded arrow but hides the
            // child list without replacing its data.
            if (serverDetailsBean.isShowList()) {
                if (!AppUtils.isEmptyList(serverDetailsBean.getList())) {
                    childRecycler.setVisibility(View.VISIBLE);
                    childAdapter.setData(serverDetailsBean.getList());
                } else {
                    childRecycler.setVisibility(View.GONE);
                }
                changeView.setImageResource(R.mipmap.dao_crowd_jiantou);
            } else {
                childRecycler.setVisibility(View.GONE);
                changeView.setImageResource(R.mipmap.dao_crowd_jiantou2);
            }
            // Type 1 always shows icon_gd, type 0 shows the add icon only when addFlag is 1, and
            // any other type hides it.
            if (type == 1) {
                addView.setVisibility(View.VISIBLE);
                addView.setImageResource(R.mipmap.icon_gd);
            } else if (type == 0)  {
                if(addFlag==1){
                    addView.setVisibility(View.VISIBLE);
                    addView.setImageResource(R.mipmap.dao_crowd_add);
                }else {
                    addView.setVisibility(View.GONE);
                }

            } else {
                addView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnServerSelectListener {
        void onSelected(ServerDetailsSonBean bean);
    }


    public void setListener(OnServerSelectListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddFlag(int addFlag) {
        this.addFlag = addFlag;
    }
}
