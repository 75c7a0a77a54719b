package base.adapter;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseAdapter;

import e.k.b.e_2;

/**
 *    desc   : 列表适配器基类（BaseAdapter 的另一个名字），条目 ViewHolder 绑定在 onBind / bindData
 */
public abstract class BaseRecyclerAdapter<VH extends e_2<?>.e_3> extends BaseAdapter<VH> {

    public BaseRecyclerAdapter(Context context) {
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
    public interface OnChildClickListener extends BaseAdapter.OnChildClickListener {
    }

    /**
     * 条目 ViewHolder，绑定在 onBind
     */
    public abstract class BaseViewHolder extends e_3 {

        public BaseViewHolder(int layoutId) {
            super(layoutId);
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position, Object payload) {
            onBind(position, payload);
        }

        public void onBind(int position, Object payload) {
        }
    }

    /**
     * 条目 ViewHolder，绑定在 bindData
     */
    public abstract class ViewHolder extends e_3 {

        public ViewHolder(int layoutId) {
            super(layoutId);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position, Object payload) {
            bindData(position, payload);
        }

        public void bindData(int position, Object payload) {
        }
    }
}
