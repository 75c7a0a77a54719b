// Stand-in for AndroidProject's com.hjq.base.FragmentPagerAdapter:
// pages of Fragments with titles for a ViewPager (each page is added to the pager
// through the FragmentManager, the shown one resumed), and simple tab views (title + line) for a
// TabLayout.
package com.hjq.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class FragmentPagerAdapter<F extends Fragment> extends PagerAdapter {

    private final Context context;
    private final FragmentManager manager;
    private FragmentTransaction transaction;
    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private F showFragment;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.requireContext(), fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(Context context, FragmentManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        F fragment = getItem(position);
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            // The tag uses a "pager:" prefix. androidx's FragmentPagerAdapter tags pages as
            // "android:switcher:" plus the container id and item id, so the two tag formats never
            // match.
            transaction.add(container.getId(), fragment, "pager:" + container.getId() + ":" + position);
        }
        // This stub hides pages other than the current one only through menu visibility and the
        // deprecated user-visible hint. In resume-only mode, androidx's FragmentPagerAdapter
        // instead caps those pages at STARTED with setMaxLifecycle.
        if (fragment != showFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The stub only toggles menu visibility and the user-visible hint here. No page's
        // lifecycle state is changed, whereas androidx's resume-only mode moves the new primary
        // page to RESUMED and the old one back to STARTED.
        if (showFragment != object) {
            if (showFragment != null) {
                showFragment.setMenuVisibility(false);
                showFragment.setUserVisibleHint(false);
            }
            showFragment = (F) object;
            if (showFragment != null) {
                showFragment.setMenuVisibility(true);
                showFragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    /** 当前显示的 Fragment */
    public F getShowFragment() {
        return showFragment;
    }

    /** 某个类型的 Fragment 所在的位置，没有则 -1 */
    public int getFragmentIndex(Class<?> clazz) {
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (clazz.getName().equals(fragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 给 TabLayout 用的标签 View：根布局 ll_treasure，里面是标题 tv_title 和下划线 view_line
     */
    public View getTabView(int position, int style) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setId(com.hjq.base.R.id.ll_treasure);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setId(com.hjq.base.R.id.tv_title);
        title.setGravity(Gravity.CENTER);
        title.setText(position < titles.size() ? titles.get(position) : null);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setId(com.hjq.base.R.id.view_line);
        line.setVisibility(style == 0 ? View.INVISIBLE : View.VISIBLE);
        root.addView(line, new LinearLayout.LayoutParams((int) (20 * density), (int) (2 * density)));
        return root;
    }

    /** 第 position 页的标签 View（未选中样式） */
    public View getTabView(int position) {
        return getTabView(position, 0);
    }

    /** Member tab: the title in tv_level, an empty tv_count, root ll_member. */
    public View getMemberTabView(int position) {
        LinearLayout root = new LinearLayout(context);
        root.setId(com.hjq.base.R.id.ll_member);
        root.setGravity(Gravity.CENTER);
        TextView level = new TextView(context);
        level.setId(com.hjq.base.R.id.tv_level);
        level.setText(position < titles.size() ? titles.get(position) : null);
        root.addView(level);
        TextView count = new TextView(context);
        count.setId(com.hjq.base.R.id.tv_count);
        root.addView(count);
        return root;
    }
}
