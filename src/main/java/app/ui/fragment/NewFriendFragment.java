/*
 * Shows a friends screen with three paged tabs and a "new friends" row whose badge count is
 * fetched from the server each time the fragment resumes. The tabs are two AiSubscriptionFragment
 * pages built with arguments 0 and 1, plus a GroupFriendListFragment page. initData uses the views
 * that initView binds. It builds the pager adapter, gives every tab a custom view, and installs a
 * listener that restyles tabs and shows the new-friends row only while the first tab is selected.
 * Tapping that row opens HiNewFriendActivity.
 */
package app.ui.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiGetNewFriendApi;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.HiNewFriendActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;

import app.base.BaseFragment;

public class NewFriendFragment
        extends BaseFragment<MainActivity> {

    private TabLayout friendTabLayout;
    private NoScrollViewPager friendPager;
    private LinearLayout newFriendsLayout;
    private ShapeTextView newFriendCount;

    // 加载新的朋友数量
    private void loadNewFriendNum() {

        EasyHttp.post(this)
                .api(new HiGetNewFriendApi())
                .request(new OnHttpListener<HttpData<AiTagBean>>() {

                    @Override
                    public void onSucceed(HttpData<AiTagBean> result) {

                        // A null result or null data leaves the badge exactly as it was.
                        if (result != null) {

                            if (result.getData() != null) {

                                int newFriendNum = result.getData().getNew_friend_num();
                                // Zero or a negative count hides the badge. A count of 3 shows it
                                // with the text "3".
                                if (newFriendNum > 0) {
                                    newFriendCount.setVisibility(View.VISIBLE);
                                    newFriendCount.setText(String.valueOf(newFriendNum));
                                } else {
                                    newFriendCount.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the badge keeps whatever state the last successful
                    // response gave it.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    public static NewFriendFragment newInstance() {
        return new NewFriendFragment();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_hi_friend;
    }

    @Override
    public void initView() {

        newFriendsLayout = (LinearLayout) findViewById(R.id.ll_new_friends);
        newFriendCount = (ShapeTextView) findViewById(R.id.stv_count);
        friendTabLayout = (TabLayout) findViewById(R.id.tab_friend);
        friendPager = (NoScrollViewPager) findViewById(R.id.vp_friend);

        setOnClickListener(newFriendsLayout);
    }

    @Override
    public void initData() {

        FragmentPagerAdapter helper = new FragmentPagerAdapter<>(this);

        helper.addFragment(AiSubscriptionFragment.newInstance(0), getString(R.string.hi_friends));
        helper.addFragment(AiSubscriptionFragment.newInstance(1), getString(R.string.ai_yuanren));
        helper.addFragment(GroupFriendListFragment.newInstance(), getString(R.string.hi_grouping));

        friendPager.setAdapter(helper);
        friendTabLayout.setupWithViewPager(friendPager);

        // Each tab receives helper.getTabView(i) for its own index; null tabs are skipped.
        for (int i = 0; i < friendTabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = friendTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(helper.getTabView(i));
            }
        }

        // setupWithViewPager has already selected the first tab before the listener below is
        // added, so that tab gets its selected style here instead of through onTabSelected.
        updateTabStyle(friendTabLayout.getTabAt(0), true);
        friendTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                updateTabStyle(tab, false);
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                updateTabStyle(tab, true);

                // Only a tab selection changes this row's visibility; before the first selection
                // it keeps its layout default.
                newFriendsLayout.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        friendPager.setCurrentItem(0);
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {

        // getTabAt can return null, and tabs without a custom view are left unstyled.
        if (tab == null) return;

        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tvTitle = tabView.findViewById(R.id.tv_title);
            View viewLine = tabView.findViewById(com.hjq.base.R.id.view_line);

            // Selected tabs get the 37E0FD color, a visible underline and a bold title; unselected
            // tabs get the 7B7883 color, an INVISIBLE underline that still takes space, and a
            // normal title.
            int color = selected
                    ? ContextCompat.getColor(getAttachActivity(), R.color.color_37E0FD)
                    : ContextCompat.getColor(getAttachActivity(), R.color.color_7B7883);

            tvTitle.setTextColor(color);
            viewLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            tvTitle.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override

    public void onResume() {

        super.onResume();
        // Calling this on every resume refreshes the badge after the user returns from
        // HiNewFriendActivity.
        loadNewFriendNum();
    }

    @Override
    public void onClick(View v) {

        if (v == newFriendsLayout) {
            startActivity(HiNewFriendActivity.class);
        }
    }
}
