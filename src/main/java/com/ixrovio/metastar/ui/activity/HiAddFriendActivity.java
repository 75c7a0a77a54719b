/*
 * Add-friend screen with two panels: the first holds the scan and my-QR-code entries, the second
 * shows paged search results. Submitting a search switches to the results panel, resets paging to
 * page 1, and calls loadSearchResults. Pull-to-refresh and load-more use the same loader, with the
 * adapter's page number as the shared paging state. requestSeq keeps replies to superseded
 * requests from touching the list. In each row, the add button either agrees to a pending request
 * or sends a new friend application, depending on the row's flags.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiAddAgreeApi;
import com.ixrovio.metastar.api.HiAddFriendApi;
import com.ixrovio.metastar.api.HiSearchFriendApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.HiFriendAdapter2;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

/**
 * 添加好友
 */
public class HiAddFriendActivity extends BaseActivity implements StatusLayoutHost {

    //搜索框
    private EditText searchEdit;
    //删除搜索的图标
    private ImageView deleteIcon;
    //第一个界面的扫一扫，二维码布局
    private LinearLayout firstLayout,scanAddLayout,myQrCodeLayout;
    //搜索结果
    private LinearLayout secondLayout;

    //状态组件
    private StatusLayout statusLayout;
    //刷新组件
    private SmartRefreshLayout refreshLayout;
    /**
     * Besides the rows, holds the page number of the next page to fetch; loadSearchResults moves
     * it forward after each non-empty page.
     */
    private HiFriendAdapter2 adapter;

    /**
     * Set when a search is submitted and cleared when the box is emptied; refresh and load-more
     * reuse the last submitted value.
     */
    private String keyword;
    /** Sequence of the latest list request; replies to earlier ones only end a load-more. */
    private int requestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_addfriend;
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);
        deleteIcon = findViewById(R.id.iv_delete);
        firstLayout = findViewById(R.id.ll_first);
        scanAddLayout = findViewById(R.id.ll_scan_add_friends);
        myQrCodeLayout = findViewById(R.id.ll_my_qr_code);

        secondLayout = findViewById(R.id.ll_second);

        //内容组件
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new HiFriendAdapter2(this);
        // Opens the profile screen with the row's id as "friend_id"; rows without a positive id do
        // nothing.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiSubscriptionBean temp = adapter.getItem(position);
                if(temp != null && temp.getId() > 0){
                    Intent intent = new Intent(HiAddFriendActivity.this,HiPersonActivity.class);
                    intent.putExtra("friend_id",temp.getId());
                    startActivity(intent);
                }
            }
        });

        // Rows already marked as friends ignore the button. Otherwise a row flagged
        // isIs_friend_add is accepted, and any other row gets a new application.
        adapter.setOnChildClickListener(R.id.stv_add, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                AiSubscriptionBean temp = adapter.getItem(position);
                if(temp != null && temp.getId() > 0){
                    //还没有成为好友
                    if(!temp.isIs_friend()){
                        if(temp.isIs_friend_add()){
                            agreeFriendRequest(position);
                        }else {
                            sendFriendApply(temp.getId());
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                loadSearchResults();
            }
        });

        // No reset here: the page number already points at the page after the last one loaded.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSearchResults();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed (returns true); other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    // With an empty keyword, only a hint toast appears and the first panel stays
                    // visible.
                    if(AppUtils.isEmpty(keyword)){
                        ToastUtils.show(getString(R.string.hi_serach_phone_hint));
                    }else {
                        hideKeyboard(searchEdit);
                        //进入加载结果页面
                        firstLayout.setVisibility(View.GONE);
                        secondLayout.setVisibility(View.VISIBLE);
                        adapter.setPageNumber(1);
                        loadSearchResults();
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

            // Fires for typing and for the delete button's setText(""). On empty text it drops the
            // keyword and rows but leaves the panels as they are; onClick switches them back.
            @Override
            public void afterTextChanged(Editable s) {
                //如果为空，就不需要显示删除图标
                deleteIcon.setVisibility(AppUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                if(AppUtils.isEmpty(s.toString())){
                    //清空数据
                    keyword = "";
                    adapter.clearData();
                    showContent();
                }
            }
        });

        setOnClickListener(deleteIcon,
                scanAddLayout,myQrCodeLayout);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        // setText("") runs afterTextChanged first, which clears the list. This branch then
        // restores the first panel.
        if(view == deleteIcon){
            searchEdit.setText("");
            deleteIcon.setVisibility(View.GONE);
            //回到第一个界面
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        }else if(view == scanAddLayout){
            // Without camera permission a dialog is shown, and confirming it opens
            // CaptureActivity.
            if(com.hjq.permissions.XXPermissions.isGranted(this,"android.permission.CAMERA")){
                startActivity(CaptureActivity.class);
            }else {
                new ConfirmDialog.Builder(this)
                        .setContent(getString(R.string.common_tips),
                                getString(R.string.common_capture_permission),
                                getString(R.string.vote_details_reject),
                                getString(R.string.vote_details_agree))
                        .setHighlightColor(getResources().getColor(R.color.color_36DEFF))
                        .setCancelable(true)
                        .setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(CaptureActivity.class);
                            }
                        })
                        .show();
            }

        }else if(view == myQrCodeLayout){
            startActivity(HiMyQrcodeActivity.class);
        }
    }

    /**
     * Nothing loads on entry; results appear only after a search is submitted.
     */
    @Override
    public void initData() {
    }

    /**
     * 加载好友的搜索结果
     */
    private void loadSearchResults(){
        // Each call takes a new sequence number. Example: a search sends seq 1 and a refresh then
        // sends seq 2. When the reply to seq 1 arrives, 1 != 2, so it only ends a load-more and
        // leaves the list alone.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new HiSearchFriendApi().setPage(adapter.getPageNumber())
                        .setLimit(15).setKeyword(keyword))
                .request(
                        new OnHttpListener<
                                HttpListData<AiSubscriptionBean>>() {

                            @Override
                            public void onSucceed(HttpListData<AiSubscriptionBean> result) {
                                if(seq != requestSeq){
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                // Page 1 means a new search or a refresh, so the refresh indicator
                                // is the one to close.
                                if(adapter.getPageNumber() == 1){
                                    refreshLayout.finishRefresh();
                                }else {
                                    refreshLayout.finishLoadMore();
                                }

                                if(result != null && result.getData() != null && !AppUtils.isEmptyList(
                                        result.getData().getList())){
                                    hideStatusLayout();
                                    // Page 1 replaces the rows and later pages append; the page
                                    // then advances. Example: page 1 returns 15 rows, the page
                                    // becomes 2, and the next load-more asks for page 2.
                                    if(adapter.getPageNumber() == 1){
                                        adapter.clearData();
                                        adapter.setData(result.getData().getList());
                                    }else {
                                        adapter.addData(result.getData().getList());
                                    }
                                    adapter.setPageNumber(adapter.getPageNumber()+1);
                                }else {
                                    // An empty first page clears the list and shows the content
                                    // state. An empty later page marks the footer as having no
                                    // more data, and the page number stays put.
                                    if(adapter.getPageNumber() == 1){
                                        adapter.clearData();
                                        showContent();
                                    }else {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                if(seq != requestSeq){
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                // A failed first page ends the refresh and shows the status layout
                                // with a retry callback. A failed later page ends load-more as
                                // unsuccessful without advancing the page, so the next load-more
                                // asks for the same page again.
                                if(adapter.getPageNumber() == 1){
                                    refreshLayout.finishRefresh();
                                    showLoadingStatus(layout -> retry(layout));
                                }else {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }

                            private void retry(StatusLayout layout) {
                                initData();
                            }
                        });
    }

    /**
     * 同意好友请求
     */
    private void agreeFriendRequest(int index){
        // The row is captured by position when the call starts. On success it is marked as a
        // friend and written back at that position, so its button no longer acts.
        AiSubscriptionBean temp = adapter.getItem(index);
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new HiAddAgreeApi().setId(temp.getId()))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoadingDialog();
                        temp.setIs_friend(true);
                        adapter.setItem(index,temp);
                        BusBean bean = new BusBean();
                        // Bus event type 37 tells listeners that a friend request was accepted.
                        bean.setType(37);
                        RxBus.getDefault().post(bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 发送好友请求
     */
    private void sendFriendApply(long friendId){
        // Success only shows a toast; the row is not changed, so tapping add again sends another
        // application.
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new HiAddFriendApi().setFriendId(friendId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoadingDialog();
                        ToastUtils.show(R.string.hi_send_apply);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
