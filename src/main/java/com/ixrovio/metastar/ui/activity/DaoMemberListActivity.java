/*
 * Hosts a DAO member list split into tabs, one DaoMemberListFragment per member category, plus a
 * search box that reaches those lists through RxBus events. initData calls loadChannels, which
 * requests the DAO's channels with type 1 and flattens their sub-lists behind a leading "所有人"
 * entry with id 0; an empty or failed reply falls back to that single entry. setupTabs then
 * rebuilds the pager, the custom tab views and the selection styling, and opens the tab whose id
 * matches identityId. A successful result for request code 1139 runs loadChannels again, so
 * setupTabs must stay correct when called more than once.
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

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoGetChannelApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.fragment.DaoMemberListFragment;
import app.util.AppUtils;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

// 成员列表页：加载频道、分发搜索事件并切换成员分类。
public class DaoMemberListActivity extends BaseActivity {

    private EditText searchEdit;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView clearButton;
    /**
     * DAO id from the "daoId" extra, passed to the channel request and to every fragment.
     */
    private long daoId;
    /**
     * Category id of the tab to open first; it is looked up in the tab list only when above 0.
     */
    private long identityId;
    /**
     * type and isCreator are read from extras with a default of 0 and forwarded unchanged to each
     * fragment.
     */
    private int type;
    private int isCreator;
    /**
     * Set once the tab selection listener is attached, so a later setupTabs after a channel reload
     * does not add a second listener.
     */
    private boolean tabListenerAdded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_member_list;
    }

    @Override
    public void initView() {
        daoId=getLong("daoId");
        identityId=getLong("identity_id");
        type=getInt("type",0);
        isCreator=getInt("is_creater",0);
        searchEdit=findViewById(R.id.et_search);
        tabLayout=findViewById(R.id.tab_member_list);
        viewPager=findViewById(R.id.vp_member_list);
        clearButton=findViewById(R.id.iv_delete);

        // 搜索框：回车提交关键字，输入清空时通知成员列表重置搜索。
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is handled. True is returned even for an empty
                // keyword, which just shows a toast, so the action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                    } else {
                        hideKeyboard(searchEdit);
                        postSearchEvent(keyword);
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
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while text is present. An empty field posts an
                // empty keyword, so clearing by backspace or by the clear button both reset the
                // search.
                clearButton.setVisibility(AppUtils.isEmptyString(editable.toString()) ? View.GONE : View.VISIBLE);
                if (AppUtils.isEmptyString(editable.toString())) {
                    postSearchEvent("");
                }
            }
        });

        setOnClickListener(clearButton);
    }

    @Override
    public void initData() {
        loadChannels();
    }

    // 频道接口决定最终展示哪些成员分类 tab。
    private void loadChannels() {
        EasyHttp.post(this).api(new DaoGetChannelApi().setDaoId(daoId).setType(1)).request(new OnHttpListener<HttpData<List<ServerDetailsBean>>>() {
            @Override
            public void onSucceed(HttpData<List<ServerDetailsBean>> data) {
                // A null body or an empty channel list falls back to the single default tab rather
                // than leaving the pager empty.
                if (data == null || AppUtils.isEmptyList(data.getData())) {
                    showDefaultTab();
                    return;
                }
                List<ServerDetailsSonBean> list = new ArrayList<>();
                ServerDetailsSonBean defaultBean = new ServerDetailsSonBean();
                defaultBean.setName("所有人");
                defaultBean.setId(0L);
                list.add(defaultBean);
                // Channels themselves do not become tabs; each channel's non-empty sub-list is
                // appended in order after the default entry, e.g. channels holding [A, B] and [C]
                // give the tabs 所有人, A, B, C.
                for (ServerDetailsBean bean : data.getData()) {
                    if (!AppUtils.isEmptyList(bean.getList())) {
                        list.addAll(bean.getList());
                    }
                }
                setupTabs(list);
            }

            @Override
            public void onFail(Exception e) {
                showDefaultTab();
            }

            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(HttpData<List<ServerDetailsBean>> data, boolean cache) {
                OnHttpListener.super.onSucceed(data, cache);
            }
        });
    }

    private void showDefaultTab() {
        List<ServerDetailsSonBean> list = new ArrayList<>();
        ServerDetailsSonBean defaultBean = new ServerDetailsSonBean();
        defaultBean.setName("所有人");
        defaultBean.setId(0L);
        list.add(defaultBean);
        setupTabs(list);
    }

    private void setupTabs(List<ServerDetailsSonBean> list) {
        // A new adapter is built on each call and replaces the pager's previous fragments, one
        // fragment per list entry with its name as the title.
        FragmentPagerAdapter fragmentPagerHelper = new FragmentPagerAdapter<>(this);
        for (ServerDetailsSonBean bean : list) {
            fragmentPagerHelper.addFragment(DaoMemberListFragment.newInstance(bean.getId(), daoId, type, isCreator), bean.getName());
        }
        viewPager.setAdapter(fragmentPagerHelper);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // Custom views come from the adapter by position and must be set before applyTabStyle
            // runs, because applyTabStyle does nothing on a null tab or a null custom view.
            tab.setCustomView(fragmentPagerHelper.getMemberTabView(i));
        }

        // The first tab is styled as selected directly; the selection listener is added only once.
        applyTabStyle(tabLayout.getTabAt(0), true);
        // On the first call the listener is attached after setupWithViewPager has already selected
        // tab 0, so no selection callback reaches tab 0; that is why it is styled by hand just
        // above.
        if (!tabListenerAdded) {
        tabListenerAdded = true;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabStyle(tab, false);
            }
        });
        }

        // Moving to a non-zero index fires the listener, which unstyles tab 0 and styles the
        // target tab.
        viewPager.setCurrentItem(findSelectedIndex(list));
    }

    /**
     * Returns the first position after 0 whose id equals identityId, or 0 when identityId is not
     * positive or has no match. Example: ids [0, 5, 7] with identityId 7 give 2; identityId 9
     * gives 0.
     */
    private int findSelectedIndex(List<ServerDetailsSonBean> list) {
        int index = 0;
        if (identityId > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == identityId) {
                    index = i;
                }
                if (index > 0) {
                    break;
                }
            }
        }
        return index;
    }

    // tab 自定义视图需要跟着选中态切换颜色和背景。
    private void applyTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView levelText = customView.findViewById(R.id.tv_level);
        TextView countText = customView.findViewById(R.id.tv_count);
        LinearLayout root = customView.findViewById(R.id.ll_member);
        // Selected tabs use color_37E0FD text and the bg_treasure_tab background; unselected tabs
        // use color_AAA9AD and bg_treasure_tab_normal.
        levelText.setTextColor(selected ? getResources().getColor(R.color.color_37E0FD) : getResources().getColor(R.color.color_AAA9AD));
        countText.setTextColor(selected ? getResources().getColor(R.color.color_37E0FD) : getResources().getColor(R.color.color_AAA9AD));
        root.setBackgroundResource(selected ? R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
    }

    /**
     * Posts a type 8 BusBean carrying the keyword on the default RxBus; the empty string is posted
     * whenever the field becomes empty.
     */
    private void postSearchEvent(String keyword) {
        BusBean busBean = new BusBean();
        busBean.setType(8);
        busBean.setCode(keyword);
        RxBus.getDefault().post(busBean);
    }

    /**
     * Posts a type 10 BusBean with no code on the default RxBus.
     */
    public void refreshMembers() {
        BusBean busBean = new BusBean();
        busBean.setType(10);
        RxBus.getDefault().post(busBean);
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            clearButton.setVisibility(View.GONE);
            // Setting empty text triggers afterTextChanged, which posts the empty search event.
            searchEdit.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Channels are reloaded and the tabs rebuilt only for a successful result with this
        // request code.
        if (requestCode == 1139 && resultCode == RESULT_OK) {
            loadChannels();
        }
    }
}
