// Stand-in for AndroidProject's com.hjq.base.BaseAdapter:
// a RecyclerView adapter whose holders (ViewHolder) inflate their own layout and bind by position, with
// item / child click and long-click listeners.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 条目点击 */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** 子 View 点击 */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }

    /** 子 View 长按 */
    public interface OnChildLongClickListener {
        boolean onChildLongClick(RecyclerView recyclerView, View childView, int position);
    }

    /** 条目长按 */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();
    private final SparseArray<OnChildLongClickListener> childLongClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bind(holder, position, null);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        bind(holder, position, payloads == null || payloads.isEmpty() ? null : payloads.get(0));
    }

    private void bind(VH holder, int position, Object payload) {
        holder.wireListeners();
        holder.onBindView(position, payload);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public String getString(int id, Object... args) {
        return context.getString(id, args);
    }

    public Drawable getDrawable(int id) {
        return context.getDrawable(id);
    }

    public int getColor(int id) {
        return context.getColor(id);
    }

    // ---- 监听 ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        childClickListeners.put(id, listener);
    }

    public void setOnChildLongClickListener(int id, OnChildLongClickListener listener) {
        childLongClickListeners.put(id, listener);
    }

    /**
     * 条目 ViewHolder：由布局 id 或 View 构造，按位置绑定
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(int layoutId) {
            this(LayoutInflater.from(getContext()).inflate(layoutId,
                    recyclerView != null ? recyclerView : new android.widget.FrameLayout(getContext()), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** 绑定数据 */
        public void onBindView(int position, Object payload) {
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        /** 在列表里的位置（去掉偏移） */
        public final int getViewHolderPosition() {
            // Unlike the library's ViewHolder, which adds the offset between the bound position
            // and the adapter position (so added header rows are taken out), this stub returns the
            // raw layout position. Clicks therefore report positions counted from the top of the
            // RecyclerView, headers included.
            return getLayoutPosition();
        }

        void wireListeners() {
            if (itemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (itemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            for (int i = 0; i < childClickListeners.size(); i++) {
                View child = findViewById(childClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(this);
                }
            }
            for (int i = 0; i < childLongClickListeners.size(); i++) {
                View child = findViewById(childLongClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnLongClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
                return;
            }
            OnChildClickListener listener = childClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(recyclerView, view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            if (view == itemView) {
                return itemLongClickListener != null && itemLongClickListener.onItemLongClick(recyclerView, view, position);
            }
            OnChildLongClickListener listener = childLongClickListeners.get(view.getId());
            return listener != null && listener.onChildLongClick(recyclerView, view, position);
        }
    }
}
