/*
 * Runs the screen for filing a lord request, with a personal form and a company form in a pager,
 * switched by two tab TextViews. initView reads the "type" extra. For type 1 it reads an id, and
 * initData then fetches the existing request, converts it into a CateBean and builds the pages in
 * edit mode. For any other type it reads a serialized cateBean and builds the pages with no
 * request. setupPages chooses the starting tab and tags each tab. onClick reads those tags to
 * block switching to a locked tab. initData depends on the extras and views that initView stores.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.ui.fragment.CompanyLordRequestFragment;
import app.ui.fragment.LordRequestFragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.LordRequestDetailsApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.LordRequestBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;

public class RequestLordActivity extends BaseActivity {

    private TextView personalTab;
    private TextView companyTab;
    private NoScrollViewPager pager;
    /**
     * Tab number counted from 1: 1 is the personal page and 2 is the company page. updateTabs
     * subtracts 1 to get the pager index.
     */
    private int selectedTab = 1;
    private long lordId;
    private int requestType;
    private CateBean cateBean;

    /**
     * Static entry point that the details callback uses to build the pages from the fetched
     * request.
     */
    public static void setupWith(final RequestLordActivity activity,
                                  final LordRequestBean requestBean, final CateBean bean) {
        activity.setupPages(requestBean, bean);
    }

    /**
     * Gives the selected tab the highlighted background and the other tab the default one, then
     * moves the pager. For example, selectedTab 2 shows pager item 1.
     */
    private void updateTabs() {
        personalTab.setBackgroundResource(selectedTab == 1 ? R.mipmap.icon_selected :R.drawable.bg_save2gallery);
        companyTab.setBackgroundResource(selectedTab == 2 ? R.mipmap.icon_selected : R.drawable.bg_save2gallery);
        pager.setCurrentItem(selectedTab - 1);
    }

    /**
     * Shows the loading dialog and posts the details request for lordId. On success it copies
     * category value, price, margin and category name into a new CateBean and builds the pages. A
     * null result or null data shows a generic error toast, and a failure shows the exception
     * message. In both of those cases no pager adapter is ever set.
     */
    private void loadRequestDetails() {
        showDialog();
        EasyHttp.post(this).api(new LordRequestDetailsApi()
                .setId(lordId))
                .request(new OnHttpListener<HttpData<LordRequestBean>>() {
                    @Override
                    public void onSucceed(HttpData<LordRequestBean> result) {
                        hideDialog();
                        if (result != null && result.getData() != null) {
                            CateBean bean = new CateBean();
                            bean.setValue(result.getData().getYuan_cate());
                            bean.setPrice(result.getData().getPrice());
                            bean.setMargin(result.getData().getMargin_price());
                            bean.setName(result.getData().getYuan_cate_name());
                            setupWith(RequestLordActivity.this, result.getData(), bean);
                            return;
                        }
                        ToastUtils.show(R.string.http_response_error);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void setupPages(LordRequestBean requestBean, CateBean bean) {
        // The personal fragment is added first and the company fragment second. updateTabs relies
        // on this order through selectedTab - 1.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        adapter.addFragment(LordRequestFragment.newInstance(requestBean, bean));
        adapter.addFragment(CompanyLordRequestFragment.newInstance(requestBean, bean));

        pager.setAdapter(adapter);

        // A new request (null) starts on the personal tab. An existing request starts on personal
        // when its identity type is 4 and on company for any other value. For example, identity
        // type 2 gives tab 2.
        selectedTab = (requestBean == null || requestBean.getIdentity_type() == 4) ? 1 : 2;

        // -1 marks a tab that cannot be selected in edit mode
        if (requestBean != null) {
            // In edit mode the tab that was not chosen is tagged -1, so onClick refuses to switch
            // to it.
            if (requestBean.getIdentity_type() == 4) {
                personalTab.setTag(0);
                companyTab.setTag(-1);
            } else {
                companyTab.setTag(0);
                personalTab.setTag(-1);
            }
        } else {
            // For a new request both tabs are tagged 0, so the user can switch freely.
            personalTab.setTag(0);
            companyTab.setTag(0);
        }
        updateTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_lord;
    }

    @Override
    public void initView() {
        // Type 1 means editing an existing request by id. Otherwise the category comes from the
        // serialized extra, and cateBean is read only in this branch.
        requestType = getInt("type");
        if (requestType == 1) {
            lordId = getLong("id");
        } else {
            cateBean = (CateBean) getSerializable("cateBean");
        }
        personalTab = findViewById(R.id.stv_personal);
        companyTab = findViewById(R.id.stv_company);

        pager = findViewById(R.id.nsp_request_lord);
        setOnClickListener(personalTab, companyTab);
    }

    @Override
    public void initData() {

        // Needs a positive id. Type 1 with id 0 falls through to setupPages with a null request
        // and a null cateBean, because cateBean was never read for type 1.
        if (requestType == 1 && lordId > 0) {
            loadRequestDetails();
        } else {
            setupPages(null, cateBean);
        }

    }

    @Override
    public void onClick(View view) {
        // Tags are set only in setupPages. While the details request is still pending, the tags
        // are null and clicks are ignored.
        if (view.getTag() == null) {
            return;
        }
        if (view == personalTab) {
            if ((int)personalTab.getTag() == -1) {
                ToastUtils.show("当前是编辑模式，暂时无法选择");
                return;
            }
            selectedTab = 1;
            updateTabs();
        } else if (view == companyTab) {
            if ((int)companyTab.getTag() == -1) {
                ToastUtils.show("当前是编辑模式，暂时无法选择");
                return;
            }
            selectedTab = 2;
            updateTabs();
        }
    }
}
