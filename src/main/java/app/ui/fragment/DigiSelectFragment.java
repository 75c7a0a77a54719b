/*
 * Shows a paged list of the user's assets of one type, lets the user tick items and returns the
 * ticked ones to the hosting activity as its result. refreshData fetches pages of 15, using the
 * adapter's page number as a shared cursor: pull-to-refresh resets it to 1, each successful load
 * advances it, and load-more fetches the current value. Row taps open a detail screen chosen by
 * asset type and status, and child taps preview the certificate, open rent details or toggle
 * selection. The confirm button returns the selected beans under "list" and finishes the activity.
 * The StatusLayoutHost methods forward to StatusLayoutUtils.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DigiAssetsApi;
import com.ixrovio.metastar.bean.NewDigiBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.CollectionDetailsActivity;
import com.ixrovio.metastar.ui.activity.DigiNewActivity;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNameDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataCastDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataRentDetailsActivity;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.StatusLayout.OnRetryListener;

import app.ui.common.StatusLayoutUtils;
import app.ui.common.StatusLayoutHost;
import app.adapter.AssetListAdapter;
import app.base.BaseFragment;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DigiSelectFragment extends BaseFragment<DigiNewActivity> implements StatusLayoutHost {
    /**
     * Asset filter sent with every page request. The value "9" also keeps the bottom selection bar
     * hidden.
     */
    private String type;
    /**
     * Display mode passed to the adapter. Only 1 can show the bottom selection bar; it defaults to
     * 0 when the argument is missing.
     */
    private int showType;
    private SmartRefreshLayout refreshLayout;
    private AssetListAdapter adapter;
    private StatusLayout statusLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText, sureText;
    private LinearLayout bottomLayout;

    /**
     * Stores both values in the argument Bundle so initView can read them back after the fragment
     * is recreated.
     */
    public static DigiSelectFragment newInstance(String type, int showType) {
        DigiSelectFragment fragment = new DigiSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("showType", showType);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_digi;
    }

    @Override
    public void initView() {
        type = getString("type");
        showType = getInt("showType", 0);
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        selectAllIcon = (ImageView) findViewById(R.id.iv_choose_all);
        selectAllText = (TextView) findViewById(R.id.tv_choose_all);
        sureText = (TextView) findViewById(R.id.tv_sure);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        RecyclerView rv_common = (RecyclerView) findViewById(R.id.rv_common);
        // Refresh resets the page to 1, so onSucceed replaces the list. Load-more fetches whatever
        // page the last success advanced to.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // The adapter is created here and used by every listener, by refreshData and by onClick,
        // so initData depends on initView having run first.
        adapter = new AssetListAdapter(getAttachActivity(),showType);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                NewDigiBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Asset types 2 and 3 open their own screens whatever their status, and only other
                // types look at status. Status 2 opens collection details, 1 and 3 show warnings,
                // and anything else shows an error tip. For example, type 3 with status 1 still
                // opens the cast details.
                int assets_type = bean.getAssets_type();
                if (assets_type == 2) {
                    // The domain-name screen expects its own bean type, so the row bean is
                    // converted through AppUtils first.
                    WorldDomainNameMyBean myBean = AppUtils.toWorldDomainBean(bean);
                    Intent intent = new Intent(getAttachActivity(), WorldDomainNameDetailsActivity.class);
                    intent.putExtra("bean", myBean);
                    startActivity(intent);
                    return;
                }
                if (assets_type == 3) {
                    Intent intent = new Intent(getAttachActivity(), YDataCastDetailsActivity.class);
                    // This screen gets the id as a String, while the collection and rent screens
                    // get getId() unconverted.
                    intent.putExtra("id", String.valueOf(bean.getId()));
                    startActivity(intent);
                    return;
                }
                int status = bean.getStatus();
                if (status == 1) {
                    AppUtils.showWarningTip(getAttachActivity(), getString(R.string.my_treasure_generating));
                } else if (status == 2) {
                    Intent intent = new Intent(getAttachActivity(), CollectionDetailsActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("file_type", bean.getType());
                    startActivity(intent);
                } else if (status == 3) {
                    AppUtils.showWarningTip(getAttachActivity(), getString(R.string.my_treasure_transferred));
                } else {
                    AppUtils.showWarningTip(getAttachActivity(), getString(R.string.my_treasure_error));
                }
            }
        });
        adapter.setOnChildClickListener(R.id.iv_cerimg, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                NewDigiBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // An empty certificate URL shows a toast instead of a preview. Otherwise a
                // one-item preview list opens at index 0.
                if (AppUtils.isEmptyString(bean.getCer_img())) {
                    ToastUtils.show("证书生成中");
                    return;
                }
                ArrayList<PreviewBean> list = new ArrayList<>();
                PreviewBean data = new PreviewBean();
                data.setType(0);
                data.setUrl(bean.getCer_img());
                list.add(data);
                ImagePreviewActivity.launch(getAttachActivity(), list, 0);
            }
        });
        adapter.setOnChildClickListener(R.id.tv_rent_count, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                NewDigiBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getAttachActivity(), YDataRentDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });

        adapter.setOnChildClickListener(R.id.iv_select, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                NewDigiBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Flips the flag on the bean in place, redraws the row through setItem and then
                // recomputes the select-all icon over all loaded rows.
                bean.setSelect(!bean.isSelect());
                adapter.setItem(position, bean);
                updateSelectAllIcon(adapter.getData());
            }
        });
        rv_common.setAdapter(adapter);
        setOnClickListener(selectAllIcon, selectAllText, sureText);

    }

    @Override
    public void initData() {
        // Starts from page 1. The retry handler on the error status calls this again.
        adapter.setPageNumber(1);
        refreshData();
    }

    public void refreshData() {
        EasyHttp.post(this)
                .api(new DigiAssetsApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setType(type))
                .request(new OnHttpListener<HttpListData<NewDigiBean>>() {

                    @Override
                    public void onSucceed(HttpListData<NewDigiBean> data) {
                        // Stops whichever animation started the request: refresh on page 1,
                        // load-more otherwise. This happens before the data is checked.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // Empty results: on page 1 this shows the no-data status and hides the
                        // bottom bar. On a later page it marks the footer as having no more data.
                        // The page number is not advanced.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                showNoDataStatus();
                                bottomLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        // The bar is shown only when showType is 1 and type is not "9". For
                        // example, showType 1 with type "9" keeps it hidden.
                        boolean isShow = showType == 1 && !"9".equals(type);
                        bottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        // Page 1 replaces the adapter contents and later pages append to them.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(data.getData().getItems());
                        } else {
                            adapter.addData(data.getData().getItems());
                        }

                        // Advances only after a non-empty success. For example, the first load
                        // fetches page 1 and sets 2, so the next load-more requests page 2.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page closes the refresh and shows an error status whose
                        // retry reloads from page 1. A failed later page marks load-more as failed
                        // and keeps the page number, so the next attempt asks for the same page.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkOrErrorStatus(new OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    initData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                });
    }

    /**
     * Shows the full icon only when at least one row is selected and the selected count equals
     * adapter.getCount(). For example, 15 of 15 rows selected gives icon_choice02, and 14 gives
     * icon_choice01.
     */
    private void updateSelectAllIcon(List<NewDigiBean> list) {
        List<NewDigiBean> selectList = filterSelected(list);
        selectAllIcon.setImageResource(!AppUtils.isEmptyList(selectList) && selectList.size() == adapter.getCount() ? R.mipmap.icon_choice02 : R.mipmap.icon_choice01);

    }

    @Override
    public void onClick(View v) {
        List<NewDigiBean> list = adapter.getData();
        // Select-all only sets flags to true and skips asset type 2. It never clears selections,
        // then redraws the whole list.
        if (v == selectAllText || v == selectAllIcon) {
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            for (NewDigiBean bean : list) {
                if (bean.getAssets_type() != 2) {
                    bean.setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateSelectAllIcon(list);
        } else if (v == sureText) {
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            // The selected beans come from a new ArrayList, so the cast to Serializable holds for
            // the list itself. The result is set with RESULT_OK under "list" before the activity
            // finishes.
            List<NewDigiBean> selectList = filterSelected(list);
            if (AppUtils.isEmptyList(selectList)) {
                ToastUtils.show("请选择数据资产");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) selectList);
            getAttachActivity().setResult(Activity.RESULT_OK, intent);
            getAttachActivity().finish();

        }
    }

    /**
     * Builds a new list in adapter order from the loaded rows, leaving the input untouched. Rows
     * on pages not yet loaded are not included.
     */
    private List<NewDigiBean> filterSelected(List<NewDigiBean> list) {
        List<NewDigiBean> selectList = new ArrayList<>();
        for (NewDigiBean bean : list) {
            if (bean.isSelect()) {
                selectList.add(bean);
            }
        }
        return selectList;

    }

    /**
     * This and the following host methods pass this fragment to StatusLayoutUtils. getStatusLayout
     * supplies the view they act on.
     */
    @Override
    public void showNetworkStatusWithCode(int code, OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, code, listener);
    }

    @Override
    public void showStatusWithImageAndText(int icon, String text, int iconSize, OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, icon, text, iconSize, listener);
    }

    @Override
    public void showStatusWithImageAndTextRes(int icon, int text, OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndTextRes(this, icon, text, listener);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // The view bound in initView, which is null until then.
        return statusLayout;
    }

    @Override
    public void showNetworkOrErrorStatus(OnRetryListener listener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showEmptyStatus(OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void showStatusWithIconAndCode(Drawable icon, CharSequence text, OnRetryListener listener, int iconSize) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, icon, text, listener, iconSize);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence text, OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, text, listener);
    }

    @Override
    public void showErrorStatusWithMessage(String text, OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, text, listener);
    }

    @Override
    public void showStatusImage(int icon) {
        StatusLayoutUtils.showStatusImage(this, icon);
    }

    @Override
    public void showNoDataStatus() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithTextColor(int icon, String text, int textColorResId) {
        StatusLayoutUtils.showStatusWithTextColor(this, icon, text, textColorResId);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showEmptyStatusWithCode(int code, OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, code, listener);
    }

    @Override
    public void showLoadingAnimation() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }
}
