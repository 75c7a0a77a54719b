/*
 * Shows the works pledged against one source record and lets the user add collections, reset the
 * pledge, exchange it, or see which works are supported. initView reads the source id, wires the
 * views and the three-column grid, and initData runs loadPledgeWorks, which fills the grid, the
 * total and pledgeId from the server. pledgeId is the shared state: reset and exchange are refused
 * while it is 0 or less, a successful load sets it, and a successful reset sets it back to 0.
 * Child screens started with request codes 1044 and 1118 trigger a reload when they return
 * RESULT_OK. The tips text scrolls itself, and its touch listener decides when the scrolling
 * parent may take the gesture.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.PledgeExchangeApi;
import com.ixrovio.metastar.api.PledgeLimitApi;
import com.ixrovio.metastar.api.PledgeResetApi;
import com.ixrovio.metastar.api.PledgeWorkListApi;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.bean.SupportPledgeBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import app.adapter.PledgeAdapter;
import app.base.BaseActivity;
import app.ui.dialog.PledgeDialog;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.util.List;

// 质押
public class PledgeActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Y of the last ACTION_DOWN on the tips view, in that view's coordinates; onTouch measures
     * drag distance from it.
     */
    private float mLastY_slide = 0.0f;

    private ShapeTextView resetButton;
    private ShapeTextView selectCollectionButton;

    private RecyclerView recyclerView;

    private TextView noView;
    private TextView priceView;

    private TextView buyNowView;
    private TextView seeAllView;

    private PledgeAdapter adapter;

    /**
     * Taken from the "id" extra; sent as the issue record id for the work list, as the id for the
     * supported-works query, and passed to the collection picker.
     */
    private long sourceId;
    /**
     * Set only by a successful non-empty loadPledgeWorks and cleared by a successful reset; a
     * failed or empty load leaves it unchanged.
     */
    private long pledgeId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pledge;
    }

    @Override
    public void initView() {
        sourceId = getLong("id");

        resetButton = findViewById(R.id.stv_reset);
        selectCollectionButton = findViewById(R.id.stv_select_collection);

        recyclerView = findViewById(R.id.rv_pledge);

        noView = findViewById(R.id.tv_no);

        priceView = findViewById(R.id.tv_price);
        buyNowView = findViewById(R.id.tv_buynow);

        seeAllView = findViewById(R.id.tv_seeall);

        TextView tips = findViewById(R.id.tv_tips);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setOnTouchListener(this);

        adapter = new PledgeAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                OrderBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Opens the item's work with type 4 and the current pledgeId; request code 1118
                // makes a RESULT_OK return reload the pledged works.
                Intent intent = new Intent(PledgeActivity.this, MyTreasureCaveExtendActivity.class);
                intent.putExtra("works_id", bean.getWorks_id());
                intent.putExtra("pledge_id", pledgeId);
                intent.putExtra("title", bean.getWorks_title());
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1118);

            }

        });
        recyclerView.setAdapter(adapter);

        setOnClickListener(resetButton, selectCollectionButton, buyNowView, seeAllView);

    }

    @Override
    public void initData() {

        loadPledgeWorks();

    }

    /**
     * Returning false lets the TextView's own touch handling and LinkMovementMethod still run, so
     * links and scrolling keep working.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY_slide = motionEvent.getY();
            // Blocks the parent from intercepting at the start of a gesture so the text, not the
            // page, scrolls first.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Finger moved up more than 50 px: the parent stays blocked until the text is scrolled
            // to its bottom, where checkScrollEdge returns false and hands the gesture back.
            if (mLastY_slide - motionEvent.getY() > 50) {
                view.getParent().requestDisallowInterceptTouchEvent(checkScrollEdge((TextView) view, true));
            } else if (motionEvent.getY() - mLastY_slide > 380) {
                view.getParent().requestDisallowInterceptTouchEvent(checkScrollEdge((TextView) view, false));
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Each gesture ends by releasing the block so later touches start from the default.
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * moveHeight is the text layout height minus the visible content height, i.e. the largest
     * possible scrollY. Example: layout 600, view 220, paddings 10 and 10 give visible 200 and
     * moveHeight 400; with top_bottom true and scrollY 400 the result is false. Text shorter than
     * the view gives a negative moveHeight, so the false branch returns false.
     */
    public boolean checkScrollEdge(TextView tv, boolean top_bottom) {
        //获取滚动控件滚动的y
        int scrolly = tv.getScrollY();
        int moveHeight = tv.getLayout().getHeight() - (tv.getHeight() - tv.getCompoundPaddingTop() - tv.getCompoundPaddingBottom());
        if (top_bottom) {
            //滑动控件滚动到底部时，父控件拦截触摸事件
            return moveHeight == scrolly ? false : true;
        } else {
            return moveHeight != 0 ? false : true;
        }
    }

    @Override
    public void onClick(View view) {

        if (view == resetButton) {

            // A reset needs a pledge loaded by loadPledgeWorks; otherwise only a toast is shown.
            if (pledgeId <= 0) {
                ToastUtils.show(getString(R.string.pledge_no_reset));
            } else {
                resetPledge();
            }

        } else if (view == selectCollectionButton) {

            // Opens the collection picker with type 3 for this source; request code 1044 reloads
            // the list when it returns RESULT_OK.
            Intent intent = new Intent(this, MyTreasureCaveActivity.class);
            intent.putExtra("id", sourceId);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 1044);

        } else if (view == buyNowView) {

            if (pledgeId <= 0) {
                ToastUtils.show(getString(R.string.pledge_collection_no));
            } else {
                exchangePledge();
            }

        } else if (view == seeAllView) {

            loadSupportPledges();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens can change what is pledged, so either returning RESULT_OK refetches
        // the whole list.
        if ((requestCode == 1044 || requestCode == 1118) && resultCode == RESULT_OK) {
            loadPledgeWorks();
        }
    }

    /**
     * 加载当前相关质押品类
     */
    private void loadPledgeWorks() {

        // Asks for page 1 with a limit of 10000 so every pledged work arrives in one request and
        // no paging is done.
        EasyHttp.post(this)
                .api(new PledgeWorkListApi().setPage(1).setLimit(10000).setIssueRecordId(sourceId))
                .request(new OnHttpListener<HttpListData<OrderBean>>() {

                    @Override
                    public void onSucceed(HttpListData<OrderBean> data) {
                        hideDialog();
                        // With items, the total is formatted into the price text, pledgeId is
                        // taken from the response, and clearData then setData replaces the grid
                        // contents. With a null body or no items, the grid is hidden and the total
                        // shows "0".
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                            priceView.setText(String.format(getString(R.string.world_domain_name_total1), data.getData().getTotal()));
                            pledgeId = data.getData().getPledgeId();
                            recyclerView.setVisibility(View.VISIBLE);
                            noView.setVisibility(View.GONE);
                            adapter.clearData();
                            adapter.setData(data.getData().getItems());
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noView.setVisibility(View.VISIBLE);
                            priceView.setText(String.format(getString(R.string.world_domain_name_total1), "0"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        recyclerView.setVisibility(View.GONE);
                        noView.setVisibility(View.VISIBLE);
                        priceView.setText(String.format(getString(R.string.world_domain_name_total1), "0"));
                    }

                });

    }


    /**
     * 查看支持质押品类
     */
    private void loadSupportPledges() {

        showDialog();

        EasyHttp.post(this)
                .api(new PledgeLimitApi().setId(sourceId))
                .request(new OnHttpListener<HttpData<List<SupportPledgeBean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<SupportPledgeBean>> httpData) {
                        hideDialog();
                        // A non-empty list opens the dialog listing supported works; a null or
                        // empty list only shows a toast.
                        if (httpData != null && !AppUtils.isEmptyList(httpData.getData())) {
                            new PledgeDialog.PledgeBuilder(PledgeActivity.this)
                                    .setPledges(httpData.getData())
                                    .show();
                        } else {
                            ToastUtils.show(getString(R.string.pledge_no_support_works));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });

    }

    /**
     * 重置质押
     */
    private void resetPledge() {

        showDialog();

        EasyHttp.post(this)
                .api(new PledgeResetApi().setPledgeId(pledgeId))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.pledge_reset_success));
                        // The pledge is cleared locally without reloading; the adapter keeps its
                        // items but the grid is hidden until the next load replaces them.
                        pledgeId = 0;
                        recyclerView.setVisibility(View.GONE);
                        noView.setVisibility(View.VISIBLE);
                        priceView.setText(String.format(getString(R.string.world_domain_name_total1), "0"));
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });

    }

    /**
     * 兑换
     */
    private void exchangePledge() {

        showDialog();

        EasyHttp.post(this)
                .api(new PledgeExchangeApi().setPledgeId(pledgeId))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.pledge_exahange_success));
                        // A successful exchange closes the screen.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });

    }

}
