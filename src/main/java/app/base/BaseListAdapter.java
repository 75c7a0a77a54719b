/*
 * Adds BaseViewHolder on top of AppAdapter. Its onBindView forwards to bind(position, payload),
 * which is empty by default, so a subclass holder can override either method.
 */
package app.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 *    desc   : App 列表适配器基类（数据、分页、点击监听都在 AppAdapter 及其父类），
 *             条目 ViewHolder 绑定在 onBindView 或 bind
 */
public abstract class BaseListAdapter<T> extends AppAdapter<T> {

    public BaseListAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 条目 ViewHolder：绑定时调用 onBindView，默认交给 bind
     */
    public abstract class BaseViewHolder extends ViewHolder {

        public BaseViewHolder(int layoutId) {
            super(layoutId);
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position, Object payload) {
            bind(position, payload);
        }

        public void bind(int position, Object payload) {
        }
    }
}
