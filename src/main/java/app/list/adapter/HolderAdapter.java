/*
 * Base for adapters that recycle row views through view holders. getView creates a holder for a
 * fresh row and stores it as the row's tag, or reads it back from a recycled row, and then asks
 * the subclass to bind it. Observers registered here are told of data changes through
 * notifyDataSetChanged.
 */
package app.list.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class HolderAdapter<VH extends ViewHolder> {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();
    public abstract void bindViewHolder(VH holder, int position);
    public abstract VH createViewHolder(ViewGroup parent, int viewType);

    public int getItemViewType(int position){
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        VH holder;
        int viewType = getItemViewType(position);
        if(convertView == null) {
            holder = createViewHolder(parent, viewType);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else{
            // A recycled row must have been built by this method, because its holder is read back
            // from the tag and cast.
            holder = (VH) convertView.getTag();
        }
        holder.setPosition(viewType);
        bindViewHolder(holder, position);
        return convertView;
    }

    public void notifyDataSetChanged(){
        observable.notifyChanged();
    }

    public void registerObserver(DataSetObserver observer){
        observable.registerObserver(observer);
    }
    public void unregisterObserver(DataSetObserver observer){
        observable.unregisterObserver(observer);
    }
}
