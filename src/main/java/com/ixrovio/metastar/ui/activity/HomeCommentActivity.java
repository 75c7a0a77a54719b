/*
 * Shows a paged comment list for one dataCastId and lets the user post a comment or a reply to a
 * tapped comment. The adapter's page number is the shared cursor: refresh and initData reset it to
 * 1, and loadComments requests 15 rows for that page. Page 1 replaces the data and later pages are
 * appended, and the cursor advances only after a non-empty result. Tapping a comment's text makes
 * it the reply target and opens the keyboard. A KeyboardWatcher raises the reply bar by the
 * keyboard height. Leaving always goes through finishWithResult, which hands the caller's
 * positions and the latest comment total back.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import app.ui.common.StatusLayoutHost;
import app.adapter.HomeCommentAdapter;
import com.ixrovio.metastar.api.HomeCommentApi;
import com.ixrovio.metastar.api.HomeCommentSaveApi;
import com.ixrovio.metastar.app.MyActivity;
import com.ixrovio.metastar.bean.HomeCommentBean;
import com.ixrovio.metastar.helper.KeyboardWatcher;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import app.util.AppUtils;
import com.ixrovio.metastar.views.StatusLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class HomeCommentActivity extends MyActivity implements StatusLayoutHost, KeyboardWatcher.KeyboardListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout replyLayout;
    private ShapeEditText replyInput;
    private ShapeTextView saveView;
    private HomeCommentAdapter adapter;
    private long dataCastId;
    private int parPosition;
    private int sonPosition;
    /**
     * Starts from the count passed in by the caller and is overwritten with the server total after
     * each non-empty load, so the result reflects the newest total seen.
     */
    private int commentNumber;
    /**
     * Set when a comment's text is tapped and not cleared afterwards. While it is null,
     * submitReply sends 0 for both the comment id and the target user id.
     */
    private HomeCommentBean replyTarget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_comment;
    }

    @Override
    public void initView() {
        // Sets a transparent status bar, with keyboard handling enabled in ImmersionBar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent).keyboardEnable(true).init();
        dataCastId=getLong("dataCastId");
        parPosition = getInt("parPosition");
        sonPosition = getInt("sonPosition");
        // The extra key is spelled "comentNumber", and finishWithResult writes the count back
        // under the same spelling.
        commentNumber=getInt("comentNumber");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        replyInput=findViewById(R.id.set_reply);
        saveView=findViewById(R.id.stv_save);
        replyLayout=findViewById(R.id.ll_replay);

        RecyclerView recyclerView=findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {// 从第一页重新加载
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadComments replace the list instead of appending to
                // it.
                adapter.setPageNumber(1);
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {// 加载下一页
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the page number was already advanced by the previous successful
                // load, so this fetches the next page.
                loadComments();
            }
        });
        this.adapter = new HomeCommentAdapter(this);
        adapter.setOnChildClickListener(R.id.tv_content, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                HomeCommentBean dataBean = adapter.getItem(position);
                if (dataBean == null) {
                    return;
                }
                replyTarget=dataBean;
                String text="回复"+replyTarget.getNickname()+":";
                replyInput.setHint(text);
                // The field is made focusable and focused first. Showing the soft input 300 ms
                // later lets the focus change take effect before the input method is asked to
                // attach to the field.
                replyInput.setFocusable(true);
                replyInput.setFocusableInTouchMode(true);
                replyInput.requestFocus();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //显示输入法
                        InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(replyInput, 0);
                    }
                },300);
            }
        });
        recyclerView.setAdapter(adapter);
        setOnClickListener(saveView);
        // The keyboard listener is registered 500 ms after setup, so keyboard changes before then
        // do not move the reply bar.
        postDelayed(()-> registerKeyboardListener(),500);
        replyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is hidden while the input is empty, so only non-empty text can
                // be submitted from it.
                saveView.setVisibility(AppUtils.isEmptyString(editable.toString())?View.GONE:View.VISIBLE);
            }
        });
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        finishWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finishWithResult();
            // Back is handled without super so the result is set before the activity closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(){
        // The launching intent is reused as the result data. It gets the unchanged positions plus
        // the current commentNumber.
        Intent intent=getIntent();
        intent.putExtra("parPosition",parPosition);
        intent.putExtra("sonPosition",sonPosition);
        intent.putExtra("comentNumber",commentNumber);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void submitReply(){
        showDialog();
        EasyHttp.post(this)
                .api(new HomeCommentSaveApi()
                        .setCommentId(replyTarget==null?0:replyTarget.getId())
                        .setDataCastId(dataCastId)
                        .setContent(replyInput.getText().toString())
                        .setToUid(replyTarget==null?0:replyTarget.getFrom_uid()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        replyInput.setText("");
                        saveView.setVisibility(View.GONE);
                        // After a successful post the list reloads from page 1, so the server's
                        // first page, which may include the new comment, replaces the current
                        // rows.
                        adapter.setPageNumber(1);
                        loadComments();
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void loadComments(){
        EasyHttp.post(this)
                .api(new HomeCommentApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setDataCastId(dataCastId))
                .request(new OnHttpListener<HttpListData<HomeCommentBean>>() {
                    @Override
                    public void onSucceed(HttpListData<HomeCommentBean> result) {
                        // The page number here is still the one requested, because it is only
                        // advanced at the end of a successful load. That tells a refresh apart
                        // from a load-more.
                        if(adapter.getPageNumber()==1){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty first page shows the error state, with a retry that goes
                        // through initData and so starts again at page 1. An empty later page only
                        // marks the end of the data.
                        if(result==null||result.getData()==null||AppUtils.isEmptyList(result.getData().getList())){
                            if(adapter.getPageNumber()==1) {
                                showErrorStatus(new StatusLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout layout) {
                                        initData();
                                    }
                                });
                            }else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.setNoMoreData(true);
                            }
                            return;
                        }
                        // The title shows the server total, so a total of 23 gives "23条评论".
                        setTitle(result.getData().getTotal()+"条评论");
                        commentNumber=result.getData().getTotal();
                        refreshLayout.setNoMoreData(false);
                        hideStatusLayout();
                        if (adapter.getPageNumber()==1){
                            adapter.clearData();
                            adapter.setData(result.getData().getList());
                        }else {
                            adapter.addData(result.getData().getList());
                        }
                        // A first page of 15 rows leaves the cursor at 2, so the next load-more
                        // requests page 2.
                        adapter.setPageNumber(adapter.getPageNumber()+1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // The cursor did not move, so a retry asks for the same page again. On
                        // page 1 the retry goes through initData; on later pages the load-more is
                        // marked as failed.
                        if(adapter.getPageNumber()==1){
                            refreshLayout.finishRefresh();
                            showLoadingStatus(layout -> initData());
                        }else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 注册键盘监听
     */
    private void registerKeyboardListener() {
        // 注册一个键盘监听
        KeyboardWatcher.with(this).setListener(this);
    }

    /**
     *  当键盘显示的时候调用
     * @param keyboardHeight    返回键盘高度
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The reply bar's bottom margin is set to the keyboard height so the bar sits above the
        // keyboard.
        setReplyLayoutBottomMargin(keyboardHeight);
    }

    /**
     *  当键盘隐藏的时候调用
     */
    @Override
    public void onKeyboardHidden() {
        // The margin goes back to 0 when the keyboard closes.
        setReplyLayoutBottomMargin(0);
    }

    /**
     * 设置输入框外部父布局的底部边距
     */
    private void setReplyLayoutBottomMargin(int bottomMargin) {
        // This cast assumes the reply bar's parent gives it margin-capable layout params; any
        // other type throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) replyLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        replyLayout.setLayoutParams(layoutParams);

    }

    @Override
    public void initData() {
        // Also used as the retry action of the status layout, which is why it resets to the first
        // page before loading.
        adapter.setPageNumber(1);
        loadComments();
    }

    @Override
    public void onClick(View view) {
        if(view==saveView){
            submitReply();
        }
    }
}
