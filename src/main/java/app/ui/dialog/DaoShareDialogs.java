/*
 * Lets the user pick a chat channel from the groups they belong to, then acts on it according to
 * the mode set with setType. The constructor requests the user's groups through DaoMyApi and fills
 * a ServerDetailsAdapter with one collapsed row per group. Tapping a row's name or arrow fetches
 * that group's channels with DaoGetChannelApi the first time, and after that only shows or hides
 * them. Picking a joined channel does one of four things: it hands the channel back to the host
 * activity or callback, sends it an image or text message through the Easemob chat client, or
 * opens DaoChatActivity with the share payload. The setters take effect even though loading starts
 * in the constructor, because the fields they set are read only when the group response or a tap
 * arrives.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoGetChannelApi;
import com.ixrovio.metastar.api.DaoMyApi;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoChatActivity;
import com.ixrovio.metastar.ui.activity.YDataCastOrderDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataCreatOrderActivity;

import app.adapter.ServerDetailsAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DaoShareDialogs {

    public static final class DaoShareDialog extends com.hjq.base.BaseDialog.Builder<DaoShareDialog> {

        private final ServerDetailsAdapter adapter;
        private int type;//1:选择频道  2：发送图片到频道  3:发送文本到频道  4:回传频道id
        /**
         * Narrows the group list when its type is 2 and share_dao_id is positive. In the default
         * branch it is also forwarded to DaoChatActivity.
         */
        private DaoShareBean shareBean;
        /**
         * Used only when type is 4: only the group whose dao_id equals this value is kept.
         */
        private long filterDaoId;
        private Uri imageUri;
        private ObjectCallback callback;
        private String text;

        public DaoShareDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_add);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            RecyclerView rvAdd = findViewById(R.id.rv_add);
            adapter = new ServerDetailsAdapter(activity);
            adapter.setType(2);
            adapter.setListener(new ServerDetailsAdapter.OnServerSelectListener() {
                @Override
                public void onSelected(ServerDetailsSonBean bean) {
                    // Only joined channels can be used. Tapping any other channel only shows a
                    // join-channel prompt and leaves the dialog open.
                    if(bean.getIs_join_channel()==1){
                        // In type 1 the channel goes back to the host. YDataCreatOrderActivity
                        // receives the group id, channel id and name directly. DaoChatActivity and
                        // YDataCastOrderDetailsActivity receive only the channel id, through the
                        // callback. With any other host nothing happens and the dialog stays open.
                        if(type==1){
                            if(activity instanceof YDataCreatOrderActivity){
                                ((YDataCreatOrderActivity)activity).setChannel(bean.getDao_id(),bean.getEasemob_channel_id(),bean.getName());
                                dismiss();
                            }else if(activity instanceof DaoChatActivity
                                    || activity instanceof YDataCastOrderDetailsActivity){
                                if(callback!=null)callback.onObject(bean.getEasemob_channel_id());
                                dismiss();
                            }
                        }else if(type==2&&imageUri!=null){
                            // The message is addressed to the channel's Easemob id and marked as a
                            // group chat. The toast appears straight after sendMessage and does
                            // not wait for the send result.
                            EMMessage imageSendMessage = EMMessage.createImageSendMessage(imageUri, true, bean.getEasemob_channel_id());
                            imageSendMessage.setChatType(EMMessage.ChatType.GroupChat);
                            EMClient.getInstance().chatManager().sendMessage(imageSendMessage);
                            ToastUtils.show("已发送到对应频道");
                            dismiss();
                        }else if(type==3&&!AppUtils.isEmptyString(text)){
                            EMMessage imageSendMessage = EMMessage.createTextSendMessage(text, bean.getEasemob_channel_id());
                            imageSendMessage.setChatType(EMMessage.ChatType.GroupChat);
                            EMClient.getInstance().chatManager().sendMessage(imageSendMessage);
                            ToastUtils.show("已发送到对应频道");
                            dismiss();
                        }else if(type==4){
                            // Type 4 returns the bean's own id, not the Easemob channel id that
                            // type 1 returns.
                            if(callback!=null)callback.onObject(bean.getId());
                            dismiss();
                        }else{
                            // The default branch, including the unset type 0, copies the Easemob
                            // channel id into chatId. It then opens DaoChatActivity with the bean,
                            // the share payload and type 1.
                            bean.setChatId(bean.getEasemob_channel_id());
                            Intent intent = new Intent(getContext(), DaoChatActivity.class);
                            intent.putExtra("detailsSonBean", bean);
                            intent.putExtra("shareBean", shareBean);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            dismiss();
                        }
                    }else{
                        ToastUtils.show(getString(R.string.chat_dao_join_channel));
                    }

                }
            });
            // The name handler and the arrow handler below run the same logic, so a change to one
            // must be made to both. If the row has no cached channels it fetches them; otherwise
            // it only flips showList and redraws that row.
            adapter.setOnChildClickListener(R.id.tv_name, new com.hjq.base.BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    ServerDetailsBean bean = adapter.getItem(position);
                    if (bean == null) return;
                    if (AppUtils.isEmptyList(bean.getList())) {
                        fetchChannels(activity, position, bean);
                    } else {
                        bean.setShowList(!bean.isShowList());
                        adapter.setItem(position, bean);
                    }
                }
            });
            adapter.setOnChildClickListener(R.id.iv_change, new com.hjq.base.BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    ServerDetailsBean bean = adapter.getItem(position);
                    if (bean == null) return;
                    if (AppUtils.isEmptyList(bean.getList())) {
                        fetchChannels(activity, position, bean);
                    } else {
                        bean.setShowList(!bean.isShowList());
                        adapter.setItem(position, bean);
                    }
                }
            });
            rvAdd.setAdapter(adapter);
            loadMyDaos(activity);
        }

        /**
         * Requests the channels of one group. With a host that is not a BaseActivity it returns at
         * once, so the tap does nothing. The join-channel flag sent is 0 for any nonzero type and
         * 1 only when type is 0.
         */
        private void fetchChannels(Activity activity, int position, ServerDetailsBean bean) {
            if (!(activity instanceof BaseActivity)) return;
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showLoading();
            EasyHttp.post(baseActivity)
                    .api(new DaoGetChannelApi().setDaoId(bean.getDao_groups_id()).setType(1).setIsJoinChannel(type!=0?0:1))
                    .request(new OnHttpListener<HttpData<List<ServerDetailsBean>>>() {
                        @Override
                        public void onSucceed(HttpData<List<ServerDetailsBean>> result) {
                            baseActivity.hideLoading();
                            if (result != null && !AppUtils.isEmptyList(result.getData())) {
                                // The response holds several servers, each with its own channel
                                // list, and these are merged into one list on the tapped group.
                                // For example, two servers with 2 and 3 channels give the row 5
                                // channels.
                                List<ServerDetailsSonBean> list = new ArrayList<>();
                                for (ServerDetailsBean server : result.getData()) {
                                    if (!AppUtils.isEmptyList(server.getList())) {
                                        list.addAll(server.getList());
                                    }
                                }
                                bean.setList(list);
                            }
                            // The row is toggled even when no channels come back. Its list then
                            // stays empty, so the next tap fetches again and toggles showList
                            // back.
                            bean.setShowList(!bean.isShowList());
                            adapter.setItem(position, bean);
                        }

                        @Override
                        public void onFail(Exception e) {
                            baseActivity.hideLoading();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        /**
         * Asks for page 1 with 10000 rows so the whole membership arrives in one call. With a host
         * that is not a BaseActivity it returns at once and the list stays empty.
         */
        private void loadMyDaos(Activity activity) {
            if (!(activity instanceof BaseActivity)) return;
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showLoading();
            EasyHttp.post(baseActivity)
                    .api(new DaoMyApi().setPage(1).setRows(10000))
                    .request(new OnHttpListener<HttpListData<DaoCommunityLeftBean>>() {
                        @Override
                        public void onSucceed(HttpListData<DaoCommunityLeftBean> result) {
                            baseActivity.hideLoading();
                            // A missing or empty result leaves the existing rows as they are,
                            // because clear runs only after this check.
                            if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                                return;
                            }
                            adapter.clear();
                            List<ServerDetailsBean> list = new ArrayList<>();
                            // A group share takes precedence over type 4: the shared group id is
                            // matched against each dao_id. If no group matches, the adapter ends
                            // up empty.
                            if(shareBean!=null
                            &&shareBean.getType()==2
                                    &&shareBean.getShare_dao_id()>0){
                                for(DaoCommunityLeftBean leftBean:result.getData().getList()){
                                    if(leftBean.getDao_id()==shareBean.getShare_dao_id()){
                                        ServerDetailsBean bean = new ServerDetailsBean();
                                        bean.setDao_groups_name(leftBean.getDao_name());
                                        bean.setDao_groups_id(leftBean.getDao_id());
                                        bean.setType(0);
                                        bean.setShowList(false);
                                        list.add(bean);
                                    }
                                }
                            }else if(type==4){
                                for(DaoCommunityLeftBean leftBean:result.getData().getList()){
                                    if(leftBean.getDao_id()==filterDaoId){
                                        ServerDetailsBean bean = new ServerDetailsBean();
                                        bean.setDao_groups_name(leftBean.getDao_name());
                                        bean.setDao_groups_id(leftBean.getDao_id());
                                        bean.setType(0);
                                        bean.setShowList(false);
                                        list.add(bean);
                                    }
                                }
                            }else{
                                for(DaoCommunityLeftBean leftBean:result.getData().getList()){
                                    ServerDetailsBean bean = new ServerDetailsBean();
                                    bean.setDao_groups_name(leftBean.getDao_name());
                                    bean.setDao_groups_id(leftBean.getDao_id());
                                    bean.setType(0);
                                    bean.setShowList(false);
                                    list.add(bean);
                                }
                            }
                            adapter.setData(list);
                        }

                        @Override
                        public void onFail(Exception e) {
                            baseActivity.hideLoading();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        public DaoShareDialog setType(int type) {
            this.type = type;
            return this;
        }

        public DaoShareDialog setShareBean(DaoShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        public DaoShareDialog setFilterDaoId(long filterDaoId) {
            this.filterDaoId = filterDaoId;
            return this;
        }

        public DaoShareDialog setCallback(ObjectCallback callback) {
            this.callback = callback;
            return this;
        }

        public DaoShareDialog setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public DaoShareDialog setText(String text) {
            this.text = text;
            return this;
        }
    }
}
