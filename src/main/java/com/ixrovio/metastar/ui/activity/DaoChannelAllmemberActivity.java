/*
 * Shows a channel's members in a five-column grid, with one entry item of type 1 always added
 * after them. The list is loaded by one POST request at start, on pull-to-refresh and on a
 * keyboard search, and each load replaces the whole grid. Tapping the entry item opens
 * DaoFriendsActivity with the channel's ids, name and icon. Tapping a member opens the AI details
 * screen or the person screen, depending on isAi. The search keyword is shared between the search
 * box listeners and requestMembers, and serverDetails must be set before any request or tap.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import app.ui.common.StatusLayoutHost;
import app.adapter.DaoChannelMemberAdapter;
import com.ixrovio.metastar.api.DaoChannelUserApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.DaoChannelMemberBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpListData;
import app.util.AppUtils;
import com.ixrovio.metastar.views.StatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 频道全部成员
 */
public class DaoChannelAllmemberActivity extends BaseActivity implements StatusLayoutHost {
    private EditText searchEdit;
    private ImageView deleteButton;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private DaoChannelMemberAdapter memberAdapter;
    private ServerDetailsSonBean serverDetails;
    /**
     * Keyword sent with every request. It is set only when the keyboard search action fires and is
     * reset to empty when the box is cleared, so typing alone never changes what is requested.
     */
    private String searchKeyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_channel_all_member;
    }

    @Override
    public void initView() {
        // The channel details from the "bean" extra are read later without a null check, by both
        // the request and the click handlers.
        serverDetails = (ServerDetailsSonBean) getSerializable("bean");

        searchEdit = findViewById(R.id.et_search);
        deleteButton = findViewById(R.id.iv_delete);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        // 关闭加载更多
        refreshLayout.setEnableLoadMore(false);
        memberAdapter = new DaoChannelMemberAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        memberAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Skips a tap on a position that has no item before its type is read.
                DaoChannelMemberBean bean = memberAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Type 1 marks the entry item that showMemberList appends after the members.
                if (bean.getType() == 1) {
                    Intent intent = new Intent(DaoChannelAllmemberActivity.this, DaoFriendsActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("dao_id", serverDetails.getDao_id());
                    intent.putExtra("channels_id", serverDetails.getId());
                    intent.putExtra("channel_name", serverDetails.getName());
                    intent.putExtra("channel_iocn", serverDetails.getIcon());
                    // Started for a result with request code 1515.
                    startActivityForResult(intent, 1515);
                } else {
                    if (bean.isAi()) {
                        Intent intent = new Intent(DaoChannelAllmemberActivity.this, AiDetailsActivity.class);
                        intent.putExtra("yuanUserId", bean.getUserId());
                        startActivity(intent);
                    } else {
                        // For a member who is not an AI, every extra except friend_id comes from
                        // the channel details and not from the tapped member.
                        Intent intent = new Intent(DaoChannelAllmemberActivity.this, HiPersonActivity.class);
                        intent.putExtra("friend_id", bean.getUserId());
                        intent.putExtra("daoId", serverDetails.getDao_id());
                        intent.putExtra("nickname", serverDetails.getName());
                        intent.putExtra("iscreater", serverDetails.getIs_creater());
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(memberAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the page to 1 and reloads the whole list.
                memberAdapter.setPageNumber(1);
                requestMembers();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEdit.getText().toString();
                    // An empty keyword only shows a hint toast, and the current list stays as it
                    // is.
                    if (AppUtils.isEmptyString(searchKeyword)) {
                        ToastUtils.show(getString(R.string.hi_serach_phone_hint));
                    } else {
                        hideKeyboard(searchEdit);
                        memberAdapter.setPageNumber(1);
                        requestMembers();
                    }
                    // Returning true consumes the search action, and any other action falls
                    // through to the default handling.
                    return true;
                }
                return false;
            }
        });
        // 监听搜索框变化
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
                // Clearing the text resets the keyword and empties the grid without sending a
                // request, so the grid fills again only after a refresh or a search.
                if (AppUtils.isEmptyString(s.toString())) {
                    searchKeyword = "";
                    memberAdapter.clearData();
                    showComplete();
                }
            }
        });
        // Routes taps on the delete button to onClick.
        setOnClickListener(deleteButton);
    }

    @Override
    public void initData() {
        memberAdapter.setPageNumber(1);
        requestMembers();
    }

    private void requestMembers() {
        // A new list is made for each call and captured by both callbacks, so a failed request
        // still shows a grid that holds only the entry item.
        List<DaoChannelMemberBean> friendsList = new ArrayList<>();
        // Sends the adapter's page number, a limit of 10000, the channel's dao and channel ids,
        // and the current keyword.
        EasyHttp.post(this)
                .api(new DaoChannelUserApi().setPage(memberAdapter.getPageNumber()).setLimit(10000)
                        .setDaoId(serverDetails.getDao_id())
                        .setChannelsId(serverDetails.getId())
                        .setKeywords(searchKeyword)
                )
                .request(new OnHttpListener<HttpListData<DaoChannelMemberBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoChannelMemberBean> result) {
                        refreshLayout.finishRefresh();
                        // A null result, null data or empty item list adds nothing, so only the
                        // entry item is shown.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getItems())) {
                            friendsList.addAll(result.getData().getItems());
                        }
                        showMemberList(friendsList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        showMemberList(friendsList);
                    }
                });
    }

    private void showMemberList(List<DaoChannelMemberBean> friendList) {
        // 列表末尾追加一个类型为 1 的入口项
        DaoChannelMemberBean addMember = new DaoChannelMemberBean();
        // The entry item always goes last: with 3 members the grid has 4 items and the entry item
        // is at position 3.
        addMember.setType(1);
        friendList.add(addMember);
        // Clearing before setting makes each load replace the grid rather than add to it.
        memberAdapter.clearData();
        memberAdapter.setData(friendList);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == deleteButton) {
            // Setting empty text runs afterTextChanged, which also resets the keyword and clears
            // the grid.
            searchEdit.setText("");
            deleteButton.setVisibility(View.GONE);
        }
    }
}
