package com.library.base;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseAdapter;

import base.adapter.BaseRecyclerAdapter;
import e.k.b.e_2;

/**
 *    desc   : 列表适配器基类（BaseAdapter 的又一个名字），条目 ViewHolder 绑定在 onBind
 */
public abstract class BaseQuickAdapter<VH extends e_2<?>.e_3> extends BaseRecyclerAdapter<VH> {

    public BaseQuickAdapter(Context context) {
        super(context);
    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener extends BaseAdapter.OnItemClickListener {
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
}
