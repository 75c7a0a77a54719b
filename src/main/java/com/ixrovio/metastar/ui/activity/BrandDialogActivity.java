/*
 * Shows one brand's details in a full-screen window. initView wires the views, the four list
 * adapters and their click handlers, and loadBrandData posts the build_id read at startup to
 * BrandApi. On success, bindBrand fills the logo, name, domain name and lists, hiding any section
 * whose list is empty, then setupPager builds a two-page pager. The reality fragment made there is
 * kept in infoFragment, so the scroll listener from initView can pause its video or show its play
 * button. Tapping an assist item's button fetches minerals and opens a selection dialog for that
 * item.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.BrandApi;
import com.ixrovio.metastar.api.MineralApi;
import com.ixrovio.metastar.bean.ActivityBean;
import com.ixrovio.metastar.bean.AssistBean;
import com.ixrovio.metastar.bean.BrandBean;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.bean.MineralBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;
import app.adapter.AssistAdapter;
import app.adapter.PreviousWorksAdapter;
import app.adapter.MediaCoverageAdapter;
import app.adapter.ActivityAdapter;
import app.ui.dialog.MineralSelectDialogs;
import app.ui.fragment.BrandRealityFragment;
import app.ui.fragment.BrandVirtualFragment;
import app.util.AppUtils;
import app.image.ImageLoader;
import app.base.BaseActivity;

import java.util.List;

public class BrandDialogActivity extends BaseActivity {

    private ImageView closeButton;
    private ImageView logoView;
    private ViewPager detailsPager;
    private ImageView tab1View;
    private ImageView tab2View;

    private TextView nameView;
    private TextView domainNameView;

    private ShapeLinearLayout assistLayout;
    private ShapeLinearLayout activityLayout;
    private ShapeLinearLayout previousWorksLayout;
    private ShapeLinearLayout mediaCoverageLayout;
    private AssistAdapter assistAdapter;
    private PreviousWorksAdapter previousWorksAdapter;
    private ActivityAdapter activityAdapter;
    private MediaCoverageAdapter mediaCoverageAdapter;

    /**
     * Set only by setupPager, so it stays null until brand data has loaded; until then the scroll
     * listener does no video handling.
     */
    private BrandRealityFragment infoFragment;
    /**
     * Brand build id read under the key build_id in initView and sent as the BrandApi parameter.
     */
    private long build_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_dialog;
    }

    @Override
    public void initView() {
        // Stretches the activity window to fill both width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        build_id = getLong("build_id");

        closeButton = (ImageView) findViewById(R.id.iv_close);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        domainNameView = (TextView) findViewById(R.id.tv_domian_name);

        detailsPager = (ViewPager) findViewById(R.id.vp_details);
        tab1View = (ImageView) findViewById(R.id.iv_tab1);
        tab2View = (ImageView) findViewById(R.id.iv_tab2);

        assistLayout = (ShapeLinearLayout) findViewById(R.id.sll_assert);
        NestedScrollView nestedScrollView = findViewById(R.id.nesv_top);
        RecyclerView assistRV = findViewById(R.id.rv_assist);
        RecyclerView activityRV = findViewById(R.id.rv_activity);
        RecyclerView previousWorksRV = findViewById(R.id.rv_previous_works);
        RecyclerView mediaCoverageRV = findViewById(R.id.rv_media_coverage);

        activityLayout = (ShapeLinearLayout) findViewById(R.id.sll_activity);
        previousWorksLayout = (ShapeLinearLayout) findViewById(R.id.sll_previous_works);
        mediaCoverageLayout = (ShapeLinearLayout) findViewById(R.id.sll_media_coverage);

        LinearLayoutManager assistLayoutManager = new LinearLayoutManager(this);
        assistLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        assistRV.setLayoutManager(assistLayoutManager);
        assistAdapter = new AssistAdapter(this);
        // A tap on an assist item opens BrandDetailsActivity, passing the item's id and type as
        // the id and file_type extras; a null item is ignored.
        assistAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                AssistBean assistBean = assistAdapter.getItem(position);
                if (assistBean == null) return;
                Intent intent = new Intent(BrandDialogActivity.this, BrandDetailsActivity.class);
                intent.putExtra("id", assistBean.getId());
                intent.putExtra("file_type", assistBean.getType());
                startActivity(intent);
            }
        });
        // Only a tap on the tv_assist child view starts the mineral request, which gets the item's
        // id and its adapter position.
        assistAdapter.setOnChildClickListener(R.id.tv_assist, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                //打开矿石弹框
                AssistBean assistBean = assistAdapter.getItem(position);
                if (assistBean == null) return;
                requestMinerals(assistBean.getId(), position);
            }
        });
        assistRV.setAdapter(assistAdapter);

        //以往影迹
        LinearLayoutManager exposeLayoutManager = new LinearLayoutManager(this);
        exposeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        previousWorksRV.setLayoutManager(exposeLayoutManager);
        previousWorksAdapter = new PreviousWorksAdapter(this);
        // Previous works are also AssistBean items, but they open through AppUtils.openWorkDetails
        // with the item's id and type instead of BrandDetailsActivity.
        previousWorksAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                AssistBean assistBean = previousWorksAdapter.getItem(position);
                if (assistBean == null) return;
                AppUtils.openWorkDetails(BrandDialogActivity.this, assistBean.getId(), assistBean.getType());
            }
        });
        previousWorksRV.setAdapter(previousWorksAdapter);

        LinearLayoutManager activityLayoutManager = new LinearLayoutManager(this);
        activityLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        activityRV.setLayoutManager(activityLayoutManager);
        activityAdapter = new ActivityAdapter(this, 0);
        activityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                ActivityBean activityBean = activityAdapter.getItem(position);
                if (activityBean == null) return;
                // Icon types 1, 2 and 3 are each passed unchanged as the third argument; any other
                // icon type makes the tap do nothing.
                if (activityBean.getIcon_type() == 1) {
                    AppUtils.openActivityDetails(BrandDialogActivity.this, activityBean.getId(), 1);
                } else if (activityBean.getIcon_type() == 2) {
                    AppUtils.openActivityDetails(BrandDialogActivity.this, activityBean.getId(), 2);
                } else if (activityBean.getIcon_type() == 3) {
                    AppUtils.openActivityDetails(BrandDialogActivity.this, activityBean.getId(), 3);
                }
            }
        });
        activityRV.setAdapter(activityAdapter);

        mediaCoverageAdapter = new MediaCoverageAdapter(this);
        mediaCoverageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                GuestBean guestBean = mediaCoverageAdapter.getItem(position);
                // Items with an empty media URL are ignored, so no page opens without an address.
                if (guestBean == null || AppUtils.isEmpty(guestBean.getMedia_url())) return;
                AppUtils.openMediaPage(BrandDialogActivity.this, guestBean.getTitle(), guestBean.getMedia_url(), 4);
            }
        });
        mediaCoverageRV.setAdapter(mediaCoverageAdapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (infoFragment != null) {
                    //滚动超过阈值时暂停视频
                    if (scrollY >= 119 * 4) {
                        infoFragment.pauseVideo();
                    } else {
                        infoFragment.showPlayButton();
                    }
                }
            }
        });
        // 设置点击监听
        setOnClickListener(closeButton);

    }

    @Override
    public void loadBrandData() {
        // Posts the build id and, on success, hands the brand to bindBrand. hideDialog runs first
        // in both callbacks so the loading dialog closes on either outcome.
        EasyHttp.post(this).api(new BrandApi()
                .setBuildId(build_id))
                .request(new OnHttpListener<HttpData<BrandBean>>() {
                    @Override
                    public void onSucceed(HttpData<BrandBean> result) {
                        hideDialog();
                        // A null response or null data is treated as a failed response and shows
                        // the generic error text instead of binding.
                        if (result != null && result.getData() != null) {
                            bindBrand(result.getData());
                        } else {
                            ToastUtils.show(R.string.http_response_error);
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
     * Binds in a fixed order: header fields, then the assist, previous works, activity and media
     * coverage lists, and the pager last. Each list section is hidden when its list is empty;
     * otherwise it is shown and filled.
     */
    private void bindBrand(BrandBean brandBean) {
        ImageLoader.with(getContext())
                .load(brandBean.getBrand_logo())
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .into(logoView);
        nameView.setText(brandBean.getBrand_name());
        // The domain name row is hidden when there is no domain name, so an empty label takes no
        // space.
        if (AppUtils.isEmpty(brandBean.getDomain_name())) {
            domainNameView.setVisibility(View.GONE);
        } else {
            domainNameView.setVisibility(View.VISIBLE);
            domainNameView.setText(brandBean.getDomain_name());
        }
        if (AppUtils.isEmptyList(brandBean.getIssueRecordData())) {
            assistLayout.setVisibility(View.GONE);
        } else {
            assistLayout.setVisibility(View.VISIBLE);
            // Clearing before adding makes a second bind replace the assist items instead of
            // appending to them.
            assistAdapter.clearData();
            assistAdapter.addData(brandBean.getIssueRecordData());
        }


        //以往影迹
        if (AppUtils.isEmptyList(brandBean.getOnlineIssueRecordData())) {
            previousWorksLayout.setVisibility(View.GONE);
        } else {
            previousWorksLayout.setVisibility(View.VISIBLE);
            previousWorksAdapter.clearData();
            previousWorksAdapter.addData(brandBean.getOnlineIssueRecordData());
        }

        if (AppUtils.isEmptyList(brandBean.getActivityList())) {
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            activityAdapter.clearData();
            activityAdapter.addData(brandBean.getActivityList());
        }


        if (AppUtils.isEmptyList(brandBean.getNews())) {
            mediaCoverageLayout.setVisibility(View.GONE);
        } else {
            mediaCoverageLayout.setVisibility(View.VISIBLE);
            mediaCoverageAdapter.clearData();
            mediaCoverageAdapter.addData(brandBean.getNews());
        }
        // The pager is built after the lists. It creates infoFragment, which the scroll listener
        // needs.
        setupPager(brandBean);
    }

    private void setupPager(BrandBean brandBean) {
        // 创建适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        BrandVirtualFragment vitualFragment = BrandVirtualFragment.newInstance(brandBean);
        // Keeping this reference lets the scroll listener reach the fragment's pauseVideo and
        // showPlayButton.
        infoFragment = BrandRealityFragment.newInstance(brandBean);
        adapter.addFragment(vitualFragment);
        adapter.addFragment(infoFragment);
        // 设置适配器
        detailsPager.setAdapter(adapter);
        detailsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The two tab images swap, so the tab for the selected page shows tab01 and the
                // other shows tab02. For example, selecting page 1 puts tab01 on tab2View.
                if (position == 0) {
                    tab1View.setImageResource(R.mipmap.tab01);
                    tab2View.setImageResource(R.mipmap.tab02);
                } else {
                    tab1View.setImageResource(R.mipmap.tab02);
                    tab2View.setImageResource(R.mipmap.tab01);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 申请矿石界面
     */
    private void requestMinerals(long targetId, int position) {
        // Requests the mineral list with item type id 10. An empty or null result shows the
        // treasure_cave_mineral_enough_no message and opens nothing. Otherwise
        // MineralSelectDialogs opens with the list, the assist item's id as target, and the item's
        // list position passed as its type.
        EasyHttp.post(this)
                .api(new MineralApi()
                        .setItemTypeId(10))
                .request(new OnHttpListener<HttpData<List<MineralBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<MineralBean>> result) {
                        hideDialog();
                        if (result == null || AppUtils.isEmptyList(result.getData())) {
                            ToastUtils.show(R.string.treasure_cave_mineral_enough_no);
                            return;
                        }
                        new MineralSelectDialogs.MineralSelectBuilder(BrandDialogActivity.this)
                                .setData(result.getData())
                                .setTargetId(targetId)
                                .setType(position)
                                .show();

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });
    }


    @Override
    public void onClick(View view) {
        // The close button is the only view registered in initView, so finishing here is the one
        // click action.
        if (view == closeButton) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailsPager != null) {
            // Detaching the adapter on destroy means the pager no longer holds the adapter or the
            // fragments it created.
            detailsPager.setAdapter(null);
        }
    }

    /**
     * Changes the hot value of the assist item at the given position and writes the bean back with
     * setItem. The position must refer to an existing item, because the bean from getItem is used
     * without a null check.
     */
    public void updateHotValue(int position, int hotValue) {
        if (assistAdapter != null) {
            AssistBean bean = assistAdapter.getItem(position);
            bean.setHot_value(hotValue);
            assistAdapter.setItem(position, bean);
        }
    }
}
