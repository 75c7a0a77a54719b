/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page is added to the pager when
 * instantiated and removed when destroyed, and the view itself is returned as the page key.
 */
package app.emoji.ui;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
    private List<View> pages;

    public ViewPagerAdapter(List<View> pages){
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(pages.get(position));
        return pages.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
