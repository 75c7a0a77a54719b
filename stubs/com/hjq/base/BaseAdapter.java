// Stand-in for AndroidProject's com.hjq.base.BaseAdapter: the real name of e.k.b.e_2, with the
// real-named listeners and holders as thin aliases of the obfuscated ones. A listener may override
// either the real-named method or the obfuscated a(..): the adapter calls a(..), whose default hands
// on to the real-named one (a no-op when neither is overridden).
package com.hjq.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e.k.b.e_2;

public abstract class BaseAdapter<VH extends e_2<?>.e_3> extends e_2<VH> {

    public interface OnItemClickListener extends e_2.c_2 {
        default void onItemClick(RecyclerView recyclerView, View itemView, int position) {}

        @Override
        default void a(RecyclerView recyclerView, View itemView, int position) {
            onItemClick(recyclerView, itemView, position);
        }
    }

    public interface OnChildClickListener extends e_2.a_2 {
        default void onChildClick(RecyclerView recyclerView, View childView, int position) {}

        @Override
        default void a(RecyclerView recyclerView, View childView, int position) {
            onChildClick(recyclerView, childView, position);
        }
    }

    public interface OnItemLongClickListener extends e_2.d_2 {
        default boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
            return false;
        }

        @Override
        default boolean a(RecyclerView recyclerView, View itemView, int position) {
            return onItemLongClick(recyclerView, itemView, position);
        }
    }

    public interface OnChildLongClickListener extends e_2.b_2 {
        default boolean onChildLongClick(RecyclerView recyclerView, View childView, int position) {
            return false;
        }

        @Override
        default boolean a(RecyclerView recyclerView, View childView, int position) {
            return onChildLongClick(recyclerView, childView, position);
        }
    }

    public BaseAdapter(Context context) {
        super(context);
    }

    /** 条目 ViewHolder（真名） */
    public abstract class ViewHolder extends e_3 {

        public ViewHolder(int layoutId) {
            super(layoutId);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** 条目 ViewHolder（另一个真名，绑定在 onBindView） */
    public abstract class BaseViewHolder extends e_3 {

        public BaseViewHolder(int layoutId) {
            super(layoutId);
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
