/*
 * Lets the user pick people from either a friend list or a channel's member list, and returns the
 * choice to the caller or acts on it; the integer "type" extra decides which. initView reads the
 * launch extras and wires up the refresh layout, the search box and the adapter. Refresh,
 * load-more, search, clearing the box and retry all end in loadMembers. loadMembers sends types 2
 * and 3 to the friend-list API and every other type to the paged channel-member API. The adapter's
 * page number is the shared paging state: these triggers reset it to 1, and only a non-empty
 * member page advances it.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelMemberApi;
import com.ixrovio.metastar.api.HiFriendListApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.HiFriendAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DaoFriendsActivity extends BaseActivity implements StatusLayoutHost {

    private EditText searchEdit;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private HiFriendAdapter adapter;
    /**
     * Keyword sent with every list request. It starts as null, is set by an IME search action and
     * becomes an empty string when the box is emptied.
     */
    private String searchKeyword;
    /** Sequence of the latest member page request; replies to earlier ones only end a load-more. */
    private int requestSeq;

    /**
     * Mode read from the "type" extra, default 0. Types 2 and 3 list friends and the rest list
     * channel members; 3 and 4 are multi-select with a confirm button; only 0 can load more pages.
     */
    private int type;
    private long daoId;
    private long channelsId;
    /**
     * The string channel id goes to the member API, while the numeric channelsId below is only
     * used inside invitation messages.
     */
    private String channelId;
    private String channelName;
    private String channelIcon;
    /**
     * Comma-separated uids; in type 4, members whose uid appears here arrive already selected.
     */
    private String administrators;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_friends;
    }

    @Override
    public void initView() {
        type = getInt("type", 0);
        daoId = PARAM_LONG("dao_id");
        channelId = PARAM_STRING("channel_id");
        channelName = PARAM_STRING("channel_name");
        channelsId = PARAM_LONG("channels_id");
        // The key is spelled "channel_iocn", so the launching code must put the icon under that
        // exact spelling.
        channelIcon = PARAM_STRING("channel_iocn");
        administrators = PARAM_STRING("administrators");

        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_delete);
        recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        // With load-more off, the other types only ever request one page through refresh, search
        // or retry.
        refreshLayout.setEnableLoadMore(type == 0);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1); // 重置为第一页
                loadMembers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMembers();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every search action, including the empty-keyword case,
                // consumes it so the keyboard does not act on it further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEdit.getText().toString();
                    if (AppUtils.isEmptyString(searchKeyword)) {
                        ToastUtils.show(getString(R.string.hi_serach_phone_hint));
                    } else {
                        hideKeyboard(searchEdit);
                        adapter.setPageNumber(1);
                        loadMembers();
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
                // Emptying the box, by typing or by the clear button, drops the filter and reloads
                // page 1 so the full list comes back.
                if(AppUtils.isEmptyString(s.toString())){
                    searchKeyword = "";
                    adapter.setPageNumber(1);
                    loadMembers();
                }
            }
        });
        adapter = new HiFriendAdapter(this, type);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiSubscriptionBean item = adapter.getItem(position);
                if(item == null){
                    return;
                }
                // Multi-select modes only flip the row's flag and redraw that single row; the
                // selection is read later by the confirm button.
                if(type == 3 || type == 4){
                    item.setSelect(!item.isSelect());
                    adapter.notifyItemChanged(position);
                    return;
                }
                // Friend-list rows identify the person by friend_id and nickname, member rows by
                // uid and name, so both the id and the display name follow the type.
                long user_id = type == 2 ? item.getFriend_id() : item.getUid();
                // Stops the picker returning the current user, whose id comes from
                // AppUtils.getUserId().
                if(user_id == AppUtils.getUserId()){
                    ToastUtils.show("自己不能赠送礼物给自己");
                    return;
                }
                // The caller receives accept_uid, name and avatar with RESULT_OK, and the screen
                // closes.
                Intent intent = new Intent();
                intent.putExtra("accept_uid", user_id);
                intent.putExtra("name", type == 2 ? item.getNickname() : item.getName());
                intent.putExtra("avatar", item.getAvatar());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // Routes taps on the clear button to onClick below.
        setOnClickListener(clearButton);
        if(getTitleBar() != null){
            // Types 3 and 4 get a confirm button that triggers onRightClick; only type 3 also gets
            // the invite-friends title.
            if(type > 2){
                getTitleBar().setRightTitle(R.string.common_confirm);
            }
            if(type == 3){
                getTitleBar().setTitle(getString(R.string.community_share_invite_friends));
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            // Setting empty text fires afterTextChanged, which performs the reload, so no load is
            // started here.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used as the retry action for the empty and loading status views; it always restarts from
     * page 1.
     */
    @Override
    public void reloadData() {
        adapter.setPageNumber(1);
        loadMembers();
    }

    /**
     * Fetches the list for the current mode and keyword and updates the adapter and the refresh
     * indicators. Only the member branch pages and guards against stale replies.
     */
    private void loadMembers() {
        if(type == 2 || type == 3){
            // Friend requests carry only the keyword, with no page or row count, and each reply
            // replaces the whole list.
            EasyHttp.post(this).api(new HiFriendListApi().setKeywords(searchKeyword))
                    .request(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {
                            // The untyped callback casts the result and forwards it to the typed
                            // overload below, which holds the handling.
                            onSucceed((HttpListData<AiSubscriptionBean>) result);
                        }

                        public void onSucceed(HttpListData<AiSubscriptionBean> data) {
                            refreshLayout.finishRefresh();
                            if (data == null || data.getData() == null) {
                                // When the body is missing, the empty view appears only on page 1;
                                // otherwise the reply is just ignored after the refresh stops.
                                if (adapter.getPageNumber() == 1){
                                    showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                                        @Override
                                        public void onRetry(StatusLayout statusLayout) {
                                            reloadData();
                                        }
                                    });
                                }
                                return;
                            }
                            if(!AppUtils.isEmptyList(data.getData().getItems())) {
                                hideStatusLayout();
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout statusLayout) {
                                        reloadData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Only a page-1 failure stops the refresh and shows a loading status
                            // whose retry calls reloadData.
                            if (adapter.getPageNumber() == 1) {
                                refreshLayout.finishRefresh();
                                showLoadingStatus(layout -> reloadData());
                            }
                        }
                    });
        } else {
            // Capturing the incremented counter lets each callback tell whether a newer request
            // was issued after it.
            final int seq = ++requestSeq;
            EasyHttp.post(this).api(new DaoChannelMemberApi()
                    .setPage(adapter.getPageNumber()).setRows(15)
                    .setKeywords(searchKeyword)
                    .setDaoId(daoId)
                    .setChannelId(channelId)
                    .setIsFilterAi(type == 4 ? 1 : 0))
                    .request(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {
                            onSucceed((HttpListData<AiSubscriptionBean>) result);
                        }

                        public void onSucceed(HttpListData<AiSubscriptionBean> data) {
                            if (seq != requestSeq) {
                                refreshLayout.finishLoadMore();
                                return;
                            }
                            // The page number still holds the page this request asked for, because
                            // it is only advanced at the end of a success, so it decides which
                            // indicator to stop.
                            if (adapter.getPageNumber() == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // An empty page 1 clears the list and shows the content view, while an
                            // empty later page ends loading more.
                            if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                                if (adapter.getPageNumber() == 1) {
                                    adapter.clearData();
                                    showContent();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                return;
                            }
                            hideStatusLayout();
                            List<AiSubscriptionBean> datas = new ArrayList<>();
                            // In type 4 each member is checked against the administrators list
                            // before display, so existing administrators show as selected.
                            if(type == 4){
                                for (AiSubscriptionBean item : data.getData().getItems()){
                                    if(containsUid(item.getUid(), administrators)){
                                        item.setSelect(true);
                                    }
                                    datas.add(item);
                                }
                            } else {
                                datas.addAll(data.getData().getItems());
                            }
                            // Page 1 replaces the list, for example after a refresh or a new
                            // keyword, while later pages are appended.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                            // Example: after page 1 succeeds the number becomes 2, so the next
                            // load-more requests rows 16 to 30; a refresh sets it back to 1.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (seq != requestSeq) {
                                refreshLayout.finishLoadMore();
                                return;
                            }
                            if (adapter.getPageNumber() == 1) {
                                refreshLayout.finishRefresh();
                                showLoadingStatus(layout -> reloadData());
                            } else {
                                // Passing false reports the failed load-more, and because the page
                                // number was not advanced the next attempt asks for the same page.
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    });
        }
    }

    /**
     * Confirm action for the multi-select modes: it checks that the list is not empty and that
     * something is selected, then acts according to the type.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        if(AppUtils.isEmptyList(adapter.getData())) {
            ToastUtils.show("请先添加好友");
            return;
        }
        String ids = getSelectedIds();
        if(AppUtils.isEmptyString(ids)) {
            ToastUtils.show("请选择用户");
            return;
        }
        if(type == 3){
            // Type 3 builds one channel-invitation chat message per selected friend, addressed by
            // friend_id and carrying the DAO id, channel id, name and icon, and sends it through
            // the chat client.
            for (AiSubscriptionBean item : adapter.getData()) {
                if(item.isSelect()){
                    EMMessage message = AppUtils.createChannelMessage(String.valueOf(daoId),
                            String.valueOf(channelsId), channelName, channelIcon,
                            String.valueOf(item.getFriend_id()));
                    EMClient.getInstance().chatManager().sendMessage(message);
                    ToastUtils.show("邀请信息已发送");
                    finish();
                }
            }
        } else if(type == 4){
            // Type 4 hands the selected uids back to the caller as one comma-separated "ids"
            // extra.
            Intent intent = new Intent();
            intent.putExtra("ids", ids);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Joins the ids of the selected rows with commas: friend_id in type 3, uid otherwise. Example:
     * selected uids 5 and 9 build "5,9,", and the trailing comma is cut to give "5,9"; no
     * selection gives "".
     */
    private String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (AiSubscriptionBean item : adapter.getData()) {
            if(item.isSelect()){
                ids.append(type == 3 ? item.getFriend_id() : item.getUid()).append(",");
            }
        }
        return  AppUtils.isEmptyString(ids.toString()) ? "" : ids.substring(0, ids.length()-1);
    }

    /**
     * Splits the comma-separated list and compares each part, parsed with parseLongSafe, to the
     * uid. Example: "12,34" with uid 34 returns true; a null or empty list returns false without
     * parsing.
     */
    private boolean containsUid(long uid, String administrators) {
        if (!AppUtils.isEmptyString(administrators)) {
            String[] parts = administrators.split(",");
            for (String part : parts) {
                if (NumberUtils.parseLongSafe(part) == uid) {
                    return true;
                }
            }
        }
        return false;
    }
}
