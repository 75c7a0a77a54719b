// Stand-in for AndroidProject's com.hjq.base.BaseAdapter under its obfuscated name (e.k.b.e_2):
// a RecyclerView adapter whose holders (e_3) inflate their own layout and bind by position, with
// item / child click and long-click listeners. com.hjq.base.BaseAdapter is its real name (a subclass).
package e.k.b;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class e_2<VH extends e_2<?>.e_3> extends RecyclerView.Adapter<VH> {

    /** 条目点击（OnItemClickListener） */
    public interface c_2 {
        void a(RecyclerView recyclerView, View itemView, int position);
    }

    /** 子 View 点击（OnChildClickListener） */
    public interface a_2 {
        void a(RecyclerView recyclerView, View childView, int position);
    }

    /** 子 View 长按（OnChildLongClickListener） */
    public interface b_2 {
        boolean a(RecyclerView recyclerView, View childView, int position);
    }

    /** 条目长按（OnItemLongClickListener） */
    public interface d_2 {
        boolean a(RecyclerView recyclerView, View itemView, int position);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private c_2 itemClickListener;
    private d_2 itemLongClickListener;
    private final SparseArray<a_2> childClickListeners = new SparseArray<>();
    private final SparseArray<b_2> childLongClickListeners = new SparseArray<>();

    public e_2(Context context) {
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
        holder.c(position, payload);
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

    /** getColor（混淆名） */
    public int g(int id) {
        return getColor(id);
    }

    // ---- 监听（真名与混淆名指向同一份） ----

    public void s(c_2 listener) {
        itemClickListener = listener;
    }

    public void t(d_2 listener) {
        itemLongClickListener = listener;
    }

    public void q(int id, a_2 listener) {
        childClickListeners.put(id, listener);
    }

    public void r(int id, b_2 listener) {
        childLongClickListeners.put(id, listener);
    }

    public void setOnItemClickListener(c_2 listener) {
        s(listener);
    }

    public void setOnItemLongClickListener(d_2 listener) {
        t(listener);
    }

    public void setOnChildClickListener(int id, a_2 listener) {
        q(id, listener);
    }

    public void setOnChildLongClickListener(int id, b_2 listener) {
        r(id, listener);
    }

    /**
     * 条目 ViewHolder（混淆名 e_3）：由布局 id 或 View 构造，按位置绑定
     */
    public abstract class e_3 extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public e_3(int layoutId) {
            this(LayoutInflater.from(getContext()).inflate(layoutId,
                    recyclerView != null ? recyclerView : new android.widget.FrameLayout(getContext()), false));
        }

        public e_3(View itemView) {
            super(itemView);
        }

        /** 绑定数据（混淆名）；默认交给 onBindView */
        public void c(int position, Object payload) {
            onBindView(position, payload);
        }

        /** 绑定数据（真名） */
        public void onBindView(int position, Object payload) {
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        /** 在列表里的位置（去掉偏移） */
        public final int getViewHolderPosition() {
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
                    itemClickListener.a(recyclerView, view, position);
                }
                return;
            }
            a_2 listener = childClickListeners.get(view.getId());
            if (listener != null) {
                listener.a(recyclerView, view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            if (view == itemView) {
                return itemLongClickListener != null && itemLongClickListener.a(recyclerView, view, position);
            }
            b_2 listener = childLongClickListeners.get(view.getId());
            return listener != null && listener.a(recyclerView, view, position);
        }
    }
}
