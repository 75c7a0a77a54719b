package shared.framework.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 *    desc   : 把 RecyclerView 的适配器包成 ViewPager 的适配器：每页由原适配器创建并绑定一个条目，
 *             原适配器数据变化时页面跟着刷新
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PagerAdapterWrapper extends PagerAdapter {

    private final RecyclerView.Adapter adapter;

    public PagerAdapterWrapper(@NonNull RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object instanceof RecyclerView.ViewHolder && ((RecyclerView.ViewHolder) object).itemView == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(container, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((RecyclerView.ViewHolder) object).itemView);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 数据变化后所有页面重新创建
        return POSITION_NONE;
    }
}
