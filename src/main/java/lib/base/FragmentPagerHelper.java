package lib.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.base.FragmentPagerAdapter;

/**
 *    desc   : ViewPager 的 Fragment 适配器（addFragment 添加页面，getTabView 生成 TabLayout 标签）
 */
public class FragmentPagerHelper<F extends Fragment> extends FragmentPagerAdapter<F> {

    public FragmentPagerHelper(FragmentActivity activity) {
        super(activity);
    }

    public FragmentPagerHelper(Fragment fragment) {
        super(fragment);
    }
}
