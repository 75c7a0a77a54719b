/*
 * Lists the posts the user has published, filtered by goods status, and lets each row be edited,
 * taken offline or deleted through two control buttons. Each button reads a status code from its
 * view's tag to choose the action, and both offline and delete confirm in a dialog before calling
 * operateOrder. requestPosts keeps its page number in the adapter, starting over at page 1 and
 * advancing after each non-empty page. After a successful operation, a RESULT_OK from the details
 * screen or bus event 15, onRefresh reloads from page 1. The bus subscription made in initView is
 * released in onDestroy.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoGoodOrderApi;
import com.ixrovio.metastar.api.DaoPostOrderApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoPostBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoCreatGoodsActivity;
import com.ixrovio.metastar.ui.activity.DaoGoodsDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoIPostedActivity;
import com.ixrovio.metastar.ui.activity.YDataCastOrderDetailsActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.DaoPostAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

/**
 * 已发布的帖子
 */
public class PostedGoodsFragment extends BaseFragment<DaoIPostedActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private DaoPostAdapter adapter;
    /**
     * Status filter from the "goodStatus" argument, sent with every list request.
     */
    private int goodStatus;
    /**
     * Stores the status in a Bundle so the system keeps it when it recreates the fragment;
     * initView reads it back.
     */
    public static PostedGoodsFragment newInstance(int goodStatus) {
        PostedGoodsFragment fragment = new PostedGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodStatus", goodStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        goodStatus = getIntArg("goodStatus");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down resets to page 1 so the success handler replaces the list instead of
                // adding to it.
                adapter.setPageNumber(1);
                requestPosts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more uses the page number the last successful response left in the adapter.
                requestPosts();
            }
        });
        adapter = new DaoPostAdapter(getHostActivity());
        adapter.setOnChildClickListener(R.id.stv_ctrl1, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView rv, View view, int position) {
                DaoPostBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The code comes from the button's tag, cast to Integer; codes 0 and 1 open the
                // editor, 2 takes the post offline and 3 deletes it.
                int status = (Integer) view.getTag();
                if (status == 0 || status == 1) {
                    //修改
                    Intent intent = new Intent(getHostActivity(), DaoCreatGoodsActivity.class);
                    // Type 1 and the "postbean" extra hand the selected post to the create screen
                    // for editing.
                    intent.putExtra("type", 1);
                    intent.putExtra("postbean", item);
                    startActivity(intent);
                } else if (status == 2) {
                    //下架
                    new ConfirmDialog.Builder(getHostActivity())
                            .setText(getString(R.string.common_tips),"确定下架该订单？",getString(R.string.common_cancel),getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313))
                            .setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Operation 0 sends is-online 0 for this goods id.
                                    operateOrder(item.getId(), 0);
                                }
                            })
                            .show();
                } else if (status == 3) {
                    //删除
                    new ConfirmDialog.Builder(getHostActivity())
                            .setText(getString(R.string.common_tips),getString(R.string.dao_post_delete_order),getString(R.string.common_cancel),getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313))
                            .setForceConfirm(true)
                            .setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Operation 1 sends is-delete 1; this delete dialog is also
                                    // built with setForceConfirm(true), unlike the others.
                                    operateOrder(item.getId(), 1);
                                }
                            })
                            .show();
                }
            }
        });
        adapter.setOnChildClickListener(R.id.stv_ctrl2, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView rv, View view, int position) {
                DaoPostBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // For the second button the codes differ: 0 takes the post offline and 1 deletes
                // it, and any other code does nothing.
                int status = (Integer) view.getTag();
                if (status == 0) {
                    //下架
                    new ConfirmDialog.Builder(getHostActivity())
                            .setText(getString(R.string.common_tips),"确定下架该订单？",getString(R.string.common_cancel),getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313))
                            .setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    operateOrder(item.getId(), 0);
                                }
                            })
                            .show();
                } else if (status == 1) {
                    //删除
                    new ConfirmDialog.Builder(getHostActivity())
                            .setText(getString(R.string.common_tips),getString(R.string.dao_post_delete_order),getString(R.string.common_cancel),getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313))
                            .setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    operateOrder(item.getId(), 1);
                                }
                            })
                            .show();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View view, int position) {
                DaoPostBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Goods order type 2 opens the cast order details screen, which receives the cast
                // id, the goods id and the price; any other type opens the goods details screen
                // for a result.
                if (bean.getGoods_order_type() == 2) {
                    //y数据铸币
                    Intent intent = new Intent(getHostActivity(), YDataCastOrderDetailsActivity.class);
                    intent.putExtra("id", String.valueOf(bean.getUser_data_cast_id()));
                    intent.putExtra("goodsId", String.valueOf(bean.getId()));
                    intent.putExtra("price", bean.getPrice());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getHostActivity(), DaoGoodsDetailsActivity.class);
                    intent.putExtra("goodsId", String.valueOf(bean.getId()));
                    intent.putExtra("goods_status", bean.getGoods_status());
                    intent.putExtra("postBean", bean);
                    intent.putExtra("type", 1);
                    // Request code 1644 is the one onActivityResult checks, so only a RESULT_OK
                    // from this screen refreshes the list.
                    startActivityForResult(intent, 1644);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    // Only event 15 reloads the list; other event types are ignored.
                    if (busBean.getType() == 15) {
                        onRefresh();
                    }
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1644 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription keyed on this fragment so bus events no longer reach it after it
        // is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        adapter.setPageNumber(1);
        requestPosts();
    }

    /**
     * 查询、刷新数据
     */
    private void requestPosts() {
        // Asks for 15 rows of the adapter's current page under the goodStatus filter.
        EasyHttp.post(this)
                .api(new DaoPostOrderApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setGoodsStatus(goodStatus))
                .request(new OnHttpListener<HttpListData<DaoPostBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        // Closes any wait dialog still showing before the failure is handled.
                        hideWaitDialog();
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            // A failed first page ends the refresh and shows the loading status,
                            // whose listener runs onRefresh.
                            showLoadingStatus(layout -> onRefresh());
                        } else {
                            // The page number is left unchanged, so the next load-more asks for
                            // the same page again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<DaoPostBean> result) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A non-empty list hides the status view. Page 1 replaces the rows and
                        // later pages are appended.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clear();
                                adapter.setList(result.getData().getList());
                            } else {
                                adapter.addList(result.getData().getList());
                            }
                            // Example: page 1 returns items and the number becomes 2; the next
                            // load-more asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            //  已经加载全部数据
                            if (adapter.getPageNumber() == 1) {
                                // An empty first page clears the old rows and shows the empty list
                                // itself, with no no-data image, because filtering or deleting can
                                // leave none.
                                adapter.clear();
                                showContent();
                            } else {
                                // 设置为没有更多数据
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

    /**
     * 下架、删除订单
     */
    private void operateOrder(long goodsId, int type) {
        // The wait dialog stays up until the request succeeds or fails; each result handler closes
        // it.
        showWaitDialog();
        DaoGoodOrderApi baseApi = null;
        // Type 0 builds an offline request and type 1 a delete request, both for the same goods
        // id.
        if (type == 0) {
            baseApi = new DaoGoodOrderApi()
                    .setGoodsId(goodsId)
                    .setIsOnline(0);
        } else if (type == 1) {
            baseApi = new DaoGoodOrderApi()
                    .setGoodsId(goodsId)
                    .setIsDelete(1);
        }
        EasyHttp.post(this)
                .api(baseApi)
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideWaitDialog();
                        // Failure only shows the exception message, and the list is left as it
                        // was.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideWaitDialog();
                        // On success the list reloads from page 1, so the changed or removed post
                        // is shown in its new state.
                        onRefresh();
                    }
                });
    }
}
