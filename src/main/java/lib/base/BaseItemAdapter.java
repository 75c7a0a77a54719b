package lib.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.library.base.BaseQuickAdapter;

import e.k.b.e_2;

/**
 *    desc   : 列表适配器基类，带条目 / 子 View 的点击与长按监听（onItemChildClick 命名）
 */
public abstract class BaseItemAdapter<VH extends e_2<?>.e_3> extends BaseQuickAdapter<VH> {

    public BaseItemAdapter(Context context) {
        super(context);
    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener extends BaseAdapter.OnItemClickListener {
    }

    /**
     * 子 View 点击
     */
    public interface OnItemChildClickListener extends e_2.a_2 {

        void onItemChildClick(RecyclerView recyclerView, View view, int position);

        @Override
        default void a(RecyclerView recyclerView, View view, int position) {
            onItemChildClick(recyclerView, view, position);
        }
    }

    /**
     * 子 View 长按
     */
    public interface OnItemChildLongClickListener extends e_2.b_2 {

        boolean onItemChildLongClick(RecyclerView recyclerView, View view, int position);

        @Override
        default boolean a(RecyclerView recyclerView, View view, int position) {
            return onItemChildLongClick(recyclerView, view, position);
        }
    }

    public void setOnItemChildClickListener(int id, e_2.a_2 listener) {
        setOnChildClickListener(id, listener);
    }

    public void addOnItemChildClickListener(int id, e_2.a_2 listener) {
        setOnChildClickListener(id, listener);
    }

    public void setOnItemChildLongClickListener(int id, e_2.b_2 listener) {
        setOnChildLongClickListener(id, listener);
    }
}
