/*
 * Hands item binding to an optional listener and can mark the last data item as a footer row.
 * Layouts are registered per view type through addItemType. Without enableFooter every row has
 * type 0; with it the last position has type 1, so type 1 needs its own layout.
 */
package app.list.adapter;

import androidx.annotation.LayoutRes;

import java.util.List;

public class FooterAdapter<T, VH extends ViewHolder> extends InflatingAdapter<T, VH> {
    private OnItemBindListener<T> listener;
    private boolean footerEnabled = false;

    public FooterAdapter(List<T> data) {
        super();
        setData(data);
    }
    public FooterAdapter(){
        super();
    }
    public interface OnItemBindListener<V>{
        void onItemBind(int position, V item, ViewHolder holder);
    }
    public void setListener(OnItemBindListener<T> listener) {
        this.listener = listener;
    }
    /**
     * 为某个 viewType 登记布局，同 setLayoutId。
     */
    public void addItemType(int viewType, @LayoutRes int layoutId) {
        setLayoutId(viewType, layoutId);
    }
    public void enableFooter(){
        footerEnabled = true;
    }
    public void appendItem(T data){
        addItem(data);
    }
    @Override
    public void bindData(VH holder, int position, T item) {
        if(listener != null){
            listener.onItemBind(position, item, holder);
        }
    }

    @Override
    public int getViewType(int position) {
        int viewType = 0;
        // With three items and the footer enabled, position 2 gets type 1 and positions 0 and 1
        // get type 0. An empty list has no footer position.
        if(footerEnabled && position == getData().size()-1){
            viewType = 1;
        }
        return viewType;
    }
}
