package shared.framework.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import e.k.b.k_2;

/**
 *    desc   : 把 RecyclerView 的适配器包成 ViewPager 的适配器（即 com.hjq.base 的 RecyclerPagerAdapter，混淆名 k_2）
 */
public class PagerAdapterWrapper extends k_2 {

    public PagerAdapterWrapper(@NonNull RecyclerView.Adapter<?> adapter) {
        super(adapter);
    }
}
