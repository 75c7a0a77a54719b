package common.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.base.FragmentPagerAdapter;

/**
 *    desc   : 带标题的 Fragment 页面适配器，给 TabLayout 生成标签 View
 */
public class TabFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter<F> {

    public TabFragmentAdapter(FragmentActivity activity) {
        super(activity);
    }

    public TabFragmentAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * 第 position 页的标签 View（未选中样式）
     */
    public View getTabView(int position) {
        return getTabView(position, 0);
    }
}
