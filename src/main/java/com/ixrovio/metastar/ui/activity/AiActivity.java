/*
 * Shows the user's AI bots as a horizontal gallery and swaps in a detail fragment for whichever
 * bot is centred. The bot list is fetched once in initData; each bot becomes both an adapter row
 * and an AiDetailsFragment, built in the same loop, so row i and fragment i always match. Bus
 * events of type -1 fade the gallery and title as an offset grows. If the request fails or returns
 * no bots, a dialog that cannot be dismissed sends the user to the creation screen through the add
 * button.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiMyHaveApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.MyBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.galleryView.CircleRecyclerView;

import com.hjq.base.BaseAdapter;
import app.ui.common.ObjectCallback;
import app.adapter.MyNewAdapter;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.AiDetailsFragment;
import app.util.AppUtils;
import shared.client.app.widget.gallery.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class AiActivity extends BaseActivity {
    private CircleRecyclerView myList;
    private ImageView backButton;
    private ImageView addButton;
    private View bgView;
    private TextView titleView;
    private MyNewAdapter adapter;
    private List<BaseFragment> items;

    @Override
    public void initView() {
        items = new ArrayList<>();
        myList = findViewById(R.id.crv_my);
        bgView = findViewById(R.id.bg_view);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        addButton = findViewById(R.id.iv_add);
        GalleryAdapter galleryAdapter = new GalleryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myList.setLayoutManager(linearLayoutManager);
        myList.setGalleryMode(galleryAdapter);
        myList.setCenterForce(true);
        myList.setLoop(false);
        // The callback hands over the centred position as an Object, and it is used as an index
        // into items, which runs parallel to the adapter data.
        myList.setOnCenterItemCallback(new ObjectCallback() {
            @Override
            public void onObject(Object o) {
                int position = (int) o;
                openItemFragment(position);
            }
        });
        adapter = new MyNewAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A tap does not open the fragment directly; it turns centering off and then
                // smoothly scrolls the tapped view.
                myList.setCentering(false);
                myList.smoothScrollToView(itemView);
            }
        });
        myList.setAdapter(adapter);
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                // For type -1 the message carries an int offset. If dp_80 resolves to 240 px, an
                // offset of 60 gives alpha 1 - 60/240 = 0.75, and an offset of 300 is clamped to
                // 240, giving alpha 0. An offset of 0 hides bgView and leaves alpha at 1.
                if (busBean != null && busBean.getType() == -1) {
                    int offset = (int) busBean.getMsg();
                    bgView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
                    float v = (float) getResources().getDimensionPixelSize(R.dimen.dp_80);
                    // The clamp keeps alpha from going below 0. The division divides by a float,
                    // so the fade is not truncated to 0 or 1.
                    offset = offset > v ? (int) v : offset;
                    float alpha = 1.0f - offset / v;
                    myList.setAlpha(alpha);
                    titleView.setAlpha(alpha);
                }
            }
        });
        setOnClickListener(backButton, addButton);
    }

    @Override
    public void initData() {
        loadAiBots();
    }

    private void loadAiBots() {
        showLoading();
        // A page size of 10000 asks for up to 10000 bots in a single request, so the whole gallery
        // comes from one page.
        EasyHttp.post(this).api(new AiMyHaveApi().setPage(adapter.getPageNumber()).setPageSize(10000)).request(new OnHttpListener<HttpListData<AiBotBean>>() {
            @Override
            public void onSucceed(HttpListData<AiBotBean> listData) {
                hideLoading();
                if (listData != null && listData.getData() != null && !AppUtils.isEmptyList(listData.getData().getItems())) {
                    // The old rows are cleared before the new list is built, so rows are not shown
                    // twice.
                    adapter.clearData();
                    List<MyBean> myList = new ArrayList<>();
                    for (AiBotBean item : listData.getData().getItems()) {
                        MyBean myBean = new MyBean();
                        myBean.setAvatar(item.getIcon());
                        myBean.setId(item.getYuan_user_id());
                        // Each bot becomes a type 1 entry flagged as AI, with its id taken from
                        // yuan_user_id.
                        myBean.setType(1);
                        myBean.setIsAi(true);
                        myList.add(myBean);
                        // The fragment is added in the same order as the row, which keeps
                        // positions in items aligned with the adapter.
                        items.add(AiDetailsFragment.newInstance(myBean.getId()));
                    }
                    adapter.setData(myList);
                    // The first bot's details are shown at once, before the user scrolls.
                    openItemFragment(0);
                } else {
                    // A null or empty result is handled the same way as a failed request.
                    showCreateTipsDialog();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                showCreateTipsDialog();
            }
        });

    }


    /**
     * The position must be a valid index into items. The fragment is placed in fl_contain under
     * the tag "ai", and null entries are skipped.
     */
    private void openItemFragment(int position) {
        BaseFragment fragment = items.get(position);
        if (fragment != null) {
            replaceFragment(fragment, R.id.fl_contain, "ai");
        }

    }


    private void showCreateTipsDialog() {
        // The cancel text is empty, and the dialog is neither cancelable nor optional, so
        // confirming is the only way out. Confirming replays the add button click, which follows
        // the same path as onClick.
        new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.ai_create_tips1), "", getString(R.string.ai_create_yes)).setCancelable(false).setForceConfirm(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                addButton.performClick();
            }
        }).show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ai;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == addButton) {
            openActivity(AiApplicationScenarioActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the bus subscription made in initView, so events no longer reach the views
        // of a destroyed activity.
        RxBus.getDefault().unregister(this);
    }
}
