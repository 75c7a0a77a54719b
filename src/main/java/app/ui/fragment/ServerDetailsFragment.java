/*
 * Shows the channel groups of one DAO in a pull-to-refresh list and sends each tapped channel to a
 * chat, web, commodity, treasure or game screen. The DAO bean comes in through the fragment
 * arguments. initView wires the adapter, refresh and RxBus listeners, and initData fills the
 * header and calls loadServerList. loadServerList reads the groups from ChannelCache or, when the
 * cache is empty, fetches them with EasyHttp and caches them; each path ends in addHomeEntry,
 * which puts a built home group first and hands serverList to the adapter. Joining a channel
 * chains checkChannelJoin into joinChannel, which clears the cache, reloads the list and then
 * opens the channel, with daoInfo and serverList shared by all these steps.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.chat.EMMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelHavePassApi;
import com.ixrovio.metastar.api.DaoExitDaoApi;
import com.ixrovio.metastar.api.DaoGetChannelApi;
import com.ixrovio.metastar.api.DaoJudgeChannelApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoAddBean;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoChatActivity;
import com.ixrovio.metastar.ui.activity.DaoH5GameActivity;
import com.ixrovio.metastar.ui.activity.DaoManagermentActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.OtherCommodityActivity;
import com.ixrovio.metastar.ui.activity.TreasureBowlActivity;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseFragment;
import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoAddGroupDialogs;
import app.ui.dialog.DaoMoreDialogs;
import app.ui.dialog.DaoShareDialogs2;
import app.util.AppUtils;
import app.util.ChannelCache;
import app.util.ChatMessageStore;
import app.viewer.CornerConfig;
import app.adapter.ServerDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServerDetailsFragment
        extends BaseFragment<MainActivity> {

    /**
     * Stores the DAO bean under the "leftBean" argument key, which initView reads back into
     * daoInfo; putSerializable requires the bean to be Serializable.
     */
    public static ServerDetailsFragment newInstance(DaoCommunityLeftBean item) {
        ServerDetailsFragment fragment = new ServerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("leftBean", item);
        fragment.setArguments(bundle);
        return  fragment;
    }


    private SmartRefreshLayout refreshLayout;
    private ImageView shareView;
    private ImageView moreView;
    private ImageView vipBadge;
    private TextView titleView;
    private ServerDetailsAdapter serverAdapter;
    /**
     * The DAO being shown. It is set from the arguments in initView and replaced by the bean that
     * the management screen returns in onActivityResult.
     */
    private DaoCommunityLeftBean daoInfo;
    /**
     * Backing list for the adapter. It is cleared and rebuilt on each load, and after addHomeEntry
     * the built home group sits at index 0.
     */
    private List<ServerDetailsBean> serverList;
    private ImageView backgroundImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_server_details;
    }

    @Override
    public void initView() {
        daoInfo = (DaoCommunityLeftBean) getArgument("leftBean");
        serverList = new ArrayList<>();
        titleView = findViewById(R.id.tv_dao_name);
        shareView = findViewById(R.id.iv_share);
        moreView = findViewById(R.id.iv_more);
        refreshLayout = findViewById(R.id.srf_server);
        vipBadge = findViewById(R.id.iv_vip);
        RecyclerView recyclerView = findViewById(R.id.rv_server_details);
        backgroundImage = findViewById(R.id.iv_bg);

        serverAdapter = new ServerDetailsAdapter(getAttachActivity());
        serverAdapter.setType(0);
        // Routes a tapped channel by its type. Type -1 is the home entry built in addHomeEntry and
        // opens the DAO details, type 1 is a chat channel that may need joining first, and every
        // other type goes straight to openServerItem. Taps are ignored when the channel or daoInfo
        // is null.
        serverAdapter.setListener(new ServerDetailsAdapter.OnServerSelectListener() {

            @Override
            public void onSelected(ServerDetailsSonBean bean) {
                if (bean == null) {
                    return;
                }
                if (daoInfo == null) {
                    return;
                }
                switch (bean.getType()) {
                    case -1:
                        AppUtils.openDaoDetails(getAttachActivity(), daoInfo.getDao_id());
                        break;
                    case 1:
                        // A channel not yet joined (is_join_channel 0) needs confirmation first.
                        // Confirming shows the progress dialog and starts checkChannelJoin, which
                        // on success calls joinChannel, which reloads the list and opens the chat.
                        // The return keeps the creator check below from running as well.
                        if (bean.getIs_join_channel() == 0) {
                            new ConfirmDialog.Builder(getAttachActivity())
                                    .setText(getString(R.string.common_tips), getString(R.string.chat_dao_join_channel),
                                            getString(R.string.common_cancel), getString(R.string.common_confirm))
                                    .setForceConfirm(true)
                                    .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                                    .setContentCentered(true)
                                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showDialog();
                                            checkChannelJoin(bean);
                                        }
                                    }).show();
                            return;
                        }
                        // For a joined channel, the creator (is_creater 1) opens it directly.
                        // Anyone else goes through joinChannel again, so a server call runs before
                        // each non-creator open.
                        if (daoInfo.getIs_creater() == 1) {
                            openServerItem(bean);
                        } else {
                            showDialog();
                            joinChannel(bean);
                        }
                        break;
                    default:
                        openServerItem(bean);
                        break;
                }

            }
        });

        // The group name and the change icon both toggle the same group's expanded state.
        serverAdapter.setOnChildClickListener(R.id.tv_name, new BaseAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                toggleServerExpand(position);
            }
        });

        serverAdapter.setOnChildClickListener(R.id.iv_change, new BaseAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                toggleServerExpand(position);
            }
        });

        // The add icon opens a dialog prefilled with the DAO id and this group's name and id. The
        // dialog's items come from AppUtils.buildDaoAddItems.
        serverAdapter.setOnChildClickListener(R.id.iv_add, new BaseAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                ServerDetailsBean parentBean = serverAdapter.getItem(position);
                if (parentBean == null) {
                    return;
                }
                if (daoInfo == null) {
                    return;
                }
                List<DaoAddBean> list = AppUtils.buildDaoAddItems();
                new DaoAddGroupDialogs.DaoAddGroupBuilder(getAttachActivity())
                        .setData(list)
                        .setDaoId(daoInfo.getDao_id())
                        .setGroupInfo(parentBean.getDao_groups_name(), parentBean.getDao_groups_id())
                        .show();
            }
        });

        // Pull-to-refresh drops the cached groups first, so loadServerList takes the network path,
        // whose callbacks end the refresh animation. With no DAO or a non-positive DAO id it
        // returns without loading.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (daoInfo == null) {
                    return;
                }
                if (daoInfo.getDao_id() <= 0) {
                    return;
                }
                ChannelCache.removeServerDetails(String.valueOf(daoInfo.getDao_id()));
                loadServerList(daoInfo.getDao_id());
            }
        });
        recyclerView.setAdapter(serverAdapter);
        // Both header icons are routed to onClick.
        setOnClickListener(shareView, moreView);

        // Subscribes to app-wide bus events keyed on this fragment, and onDestroy unregisters
        // them. Event 11 carries a notify type that is stored on daoInfo. Event 13 forces a fresh
        // reload the same way pull-to-refresh does.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {

            @Override
            public void onEvent(BusBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getType() == 11) {
                    int type = (int)bean.getMsg();
                    if (daoInfo != null) {
                        daoInfo.setNotify_type(type);
                    }
                } else if (bean.getType() == 13) {
                    if (daoInfo == null) {
                        return;
                    }
                    if (daoInfo.getDao_id() <= 0) {
                        return;
                    }
                    ChannelCache.removeServerDetails(String.valueOf(daoInfo.getDao_id()));
                    loadServerList(daoInfo.getDao_id());
                }
            }
        });
    }

    /**
     * viewId is the adapter position passed by the child click listeners. Flipping showList and
     * writing the item back through setItem hands the changed row to the adapter.
     */
    private void toggleServerExpand(int viewId) {
        ServerDetailsBean item = serverAdapter.getItem(viewId);
        if (item == null) {
            return;
        }
        item.setShowList(!item.isShowList());
        serverAdapter.setItem(viewId, item);
    }

    /**
     * Fills the header from daoInfo: the name, a badge shown only when is_puls_v is 1, and the
     * mammon background when is_mammon is true. It then loads the groups. daoInfo is expected to
     * be non-null here, as set from the arguments in initView.
     */
    @Override
    public void initData() {
        if (titleView != null) {
            titleView.setText(daoInfo.getDao_name());
        }
        if (vipBadge != null) {
            vipBadge.setVisibility(daoInfo.getIs_puls_v() == 1 ? View.VISIBLE : View.GONE);
        }

        if (refreshLayout != null) {
            if (daoInfo.isIs_mammon()) {
                refreshLayout.setBackgroundResource(R.mipmap.bg_dao_mammon);
            }
        }

        loadServerList(daoInfo.getDao_id());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1418 is the request code used when the more dialog starts DaoManagermentActivity. On
        // success the returned bean replaces daoInfo and the cover and title are redrawn; the
        // group list is not reloaded.
        if (requestCode == 1418 && resultCode == Activity.RESULT_OK && data != null) {
            daoInfo = (DaoCommunityLeftBean) data.getSerializableExtra("bean");
            refreshCoverImage();
            titleView.setText(daoInfo.getDao_name());
        }
    }

    @Override
    public void onClick(View view) {
        // Both header actions need the DAO, so a missing daoInfo shows a toast and stops here.
        if (daoInfo == null) {
            ToastUtils.show("当前dao数据异常");
            return;
        }
        if (view == shareView) {
            new DaoShareDialogs2.Builder(getAttachActivity()).bindBean(daoInfo).show();
        } else if (view == moreView) {
            new DaoMoreDialogs.DaoMoreDialog(getAttachActivity())
                    .bindBean(daoInfo)
                    .setListener(new ObjectCallback() {
                        @Override
                        public void onObject(Object o) {
                            long daoId = (long) o;
                            if (daoId == -1) {
                                Intent activity = new Intent(getAttachContext(), DaoManagermentActivity.class);
                                activity.putExtra("leftBean", daoInfo);
                                startActivityForResult(activity, 1418);
                            } else {
                                exitDao(daoId);
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Sends the exit request behind the progress dialog. Success only hides the dialog and posts
     * bus event 41 for its listeners; failure hides it and shows the error message.
     */
    private void exitDao(long daoId) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoExitDaoApi()
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        BusBean bean = new BusBean();
                        bean.setType(41);
                        RxBus.getDefault().post(bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Clears serverList, then looks up the cached groups for this DAO id. For example, with three
     * cached groups the list gets those three plus the home group, four rows in all, and no
     * network call is made. With no cache the groups are fetched, stored if the cache key is still
     * absent, and the home group is put first.
     */
    private void loadServerList(long daoId) {
        List<ServerDetailsBean> list = ChannelCache.getServerDetails(String.valueOf(daoId));
        serverList.clear();
        if (AppUtils.isEmptyList(list)) {
            EasyHttp.post(this)
                    .api(new DaoGetChannelApi()
                            .setDaoId(daoId))
                    .request(new OnHttpListener<HttpData<List<ServerDetailsBean>>>() {
                        @Override
                        public void onSucceed(HttpData<List<ServerDetailsBean>> result) {
                            // Ends the pull-to-refresh animation whether or not a pull started
                            // this load.
                            refreshLayout.finishRefresh();
                            // Cleared again because the response arrives later than the clear
                            // above, so it starts from an empty list.
                            serverList.clear();
                            if (result != null && !AppUtils.isEmptyList(result.getData())) {
                                // The add flag is set from is_creater only when groups came back;
                                // an empty response leaves just the home group.
                                serverAdapter.setAddFlag(daoInfo.getIs_creater());
                                serverList.addAll(result.getData());
                                ChannelCache.putServerDetailsIfAbsent(String.valueOf(daoInfo.getDao_id()), result.getData());
                            }
                            addHomeEntry();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure the list shows only the home group.
                            refreshLayout.finishRefresh();
                            serverList.clear();
                            addHomeEntry();
                        }
                    });
        } else {
            serverAdapter.setAddFlag(daoInfo.getIs_creater());
            serverList.addAll(list);
            addHomeEntry();
        }
    }

    /**
     * Builds an expanded group with an empty name whose single child is the home entry of type -1,
     * the type the select listener maps to AppUtils.openDaoDetails. Inserting it at index 0 keeps
     * it first; the adapter then gets the whole list and the cover image is reloaded.
     */
    private void addHomeEntry() {
        ServerDetailsBean homeChannel = new ServerDetailsBean();
        homeChannel.setDao_groups_name("");
        homeChannel.setShowList(true);
        List<ServerDetailsSonBean> homeChannelList = new ArrayList<>();
        ServerDetailsSonBean serverSon = new ServerDetailsSonBean();
        serverSon.setName("主页");
        serverSon.setType(-1);
        homeChannelList.add(serverSon);
        homeChannel.setList(homeChannelList);
        serverList.add(0, homeChannel);
        serverAdapter.setData(serverList);
        refreshCoverImage();
    }

    /**
     * Loads the DAO cover into the background view using Glide options: disk caching for all
     * variants, loading and error placeholders, ARGB_8888 decoding, and a CornerConfig transform
     * with a 20dp radius where only the first corner flag is set. It is skipped when the view was
     * not found.
     */
    private void refreshCoverImage() {
        if (backgroundImage != null) {
            CornerConfig corners = new CornerConfig(getContext(), getResources().getDimension(com.hjq.base.R.dimen.dp_20));
            corners.setCorners(true, false, false, false);
            RequestOptions aspectRatio = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888);
            RequestOptions options = aspectRatio.transform(corners);
            ImageLoader.with(getAttachActivity())
                    .load(daoInfo.getDao_cover_image())
                    .apply(options)
                    .into(backgroundImage);
        }
    }

    /**
     * Sends the channel's DAO id and Easemob channel id. On success it clears the cached groups,
     * reloads the list and opens the channel; on failure it shows the error. In both cases it
     * hides the progress dialog that the caller showed.
     */
    private void joinChannel(ServerDetailsSonBean bean) {
        EasyHttp.post(this)
                .api(new DaoChannelHavePassApi()
                        .setDaoId(bean.getDao_id())
                        .setEasemobChannelId(bean.getEasemob_channel_id()))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        ChannelCache.removeServerDetails(String.valueOf(daoInfo.getDao_id()));
                        loadServerList(daoInfo.getDao_id());
                        openServerItem(bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Asks the server whether the channel can be joined, using daoInfo's id rather than the
     * channel's own DAO id. Only success continues to joinChannel, which hides the progress dialog
     * itself, so the dialog is hidden here only on failure.
     */
    private void checkChannelJoin(ServerDetailsSonBean bean) {
        EasyHttp.post(this)
                .api(new DaoJudgeChannelApi()
                        .setDaoId(daoInfo.getDao_id())
                        .setEasemobChannelId(bean.getEasemob_channel_id()))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        joinChannel(bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Opens a channel by its type; types that are not matched here, such as 3, do nothing.
     */
    private void openServerItem(ServerDetailsSonBean bean) {
        if (bean.getType() == 1) {
            // For a chat channel, the DAO's creator flag, name and mammon flag are copied onto the
            // bean. The last stored message id is passed as endMsgId when one exists.
            EMMessage lastMsg = ChatMessageStore.getInstance().getLastMessage(bean.getEasemob_channel_id());
            bean.setIs_creater(daoInfo.getIs_creater());
            bean.setChatId(bean.getEasemob_channel_id());
            bean.setDao_name(daoInfo.getDao_name());
            bean.setIs_mammon(daoInfo.isIs_mammon());
            Intent intent = new Intent(getAttachActivity(), DaoChatActivity.class);
            intent.putExtra("detailsSonBean", bean);
            if (lastMsg != null) {
                intent.putExtra("endMsgId", lastMsg.getMsgId());
            }
            startActivity(intent);
            // After starting the chat, it posts bus event 12 with the DAO id, then clears the
            // message store and marks this channel read, in that order.
            BusBean drawerEvent = new BusBean();
            drawerEvent.setType(12);
            drawerEvent.setMsg(daoInfo.getDao_id());
            RxBus.getDefault().post(drawerEvent);
            ChatMessageStore.getInstance().clear();
            ChatMessageStore.getInstance().markRead(bean.getEasemob_channel_id());
        } else if(bean.getType() ==2){
            // The prohibit flags use 1 for on and are turned into booleans here.
            AppUtils.openBrowserWithOptions(getAttachActivity(),bean.getName(),bean.getUrl(),bean.getProhibit_copy()==1,bean.getProhibit_share()==1,5);
        }else if (bean.getType() == 4) {
            // Types 4 and 9 open the same commodity screen with the same DAO summary. They differ
            // only in polymerizeType and polymerize_alias: 2 with nft for type 4, and 0 with
            // passcard for type 9.
            Intent otherCommodityActivity = new Intent(getAttachActivity(), OtherCommodityActivity.class);
            otherCommodityActivity.putExtra("type", 1);
            DaoHomeBean daoHomeBean = new DaoHomeBean();
            daoHomeBean.setDomain_name(daoInfo.getDomain_name());
            daoHomeBean.setCover_image_url(daoInfo.getDao_cover_image());
            daoHomeBean.setName(daoInfo.getDao_name());
            daoHomeBean.setIcon_url(daoInfo.getDao_icon());
            daoHomeBean.setIs_puls_v(daoInfo.getIs_puls_v() == 1);
            daoHomeBean.setId(daoInfo.getDao_id());
            otherCommodityActivity.putExtra("bean", daoHomeBean);
            otherCommodityActivity.putExtra("polymerizeType", 2);
            otherCommodityActivity.putExtra("polymerize_alias", "nft");
            startActivity(otherCommodityActivity);
        } else if (bean.getType() == 7) {
            ToastUtils.show(getString(R.string.common_expect));
        } else if (bean.getType() == 5 || bean.getType() == 6) {
            // Types 5 and 6 both open the treasure screen for this DAO.
            Intent treasureIntent = new Intent(getAttachActivity(), TreasureBowlActivity.class);
            treasureIntent.putExtra("daoId", daoInfo.getDao_id());
            startActivity(treasureIntent);
        }else if(bean.getType()==8){
            // The game page gets the channel's URL and the DAO id.
            Intent h5 = new Intent(getAttachActivity(), DaoH5GameActivity.class);
            h5.putExtra("url", bean.getUrl());
            h5.putExtra("daoId",daoInfo.getDao_id());
            getAttachActivity().startActivity(h5);
        } else if (bean.getType() == 9) {
            Intent otherCommodityActivity = new Intent(getAttachActivity(), OtherCommodityActivity.class);
            otherCommodityActivity.putExtra("type", 1);
            DaoHomeBean daoHomeBean = new DaoHomeBean();
            daoHomeBean.setDomain_name(daoInfo.getDomain_name());
            daoHomeBean.setCover_image_url(daoInfo.getDao_cover_image());
            daoHomeBean.setName(daoInfo.getDao_name());
            daoHomeBean.setIcon_url(daoInfo.getDao_icon());
            daoHomeBean.setIs_puls_v(daoInfo.getIs_puls_v() == 1);
            daoHomeBean.setId(daoInfo.getDao_id());
            otherCommodityActivity.putExtra("bean", daoHomeBean);
            otherCommodityActivity.putExtra("polymerize_alias", "passcard");
            otherCommodityActivity.putExtra("polymerizeType", 0);
            startActivity(otherCommodityActivity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription made in initView, so bus events stop reaching this fragment
        // once it is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
