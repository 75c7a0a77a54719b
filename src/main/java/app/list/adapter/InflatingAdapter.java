/*
 * Extends the holder adapter with a data list, a map from view type to layout id, and reflective
 * holder creation. When a row is needed, its view type picks a layout, which is inflated with the
 * parent's inflater. The holder class comes from the generic type arguments of the concrete
 * adapter or one of its superclasses and is built by reflection. The plain ViewHolder is used when
 * no class is found or construction fails.
 */
package app.list.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class InflatingAdapter<T, VH extends ViewHolder> extends HolderAdapter<VH>{
    /**
     * Default returned for view types with no registered layout; inflateLayout returns null for
     * it.
     */
    private static final int NO_LAYOUT_RES = -404;
    private LayoutInflater inflater;
    private SparseIntArray layoutIds;
    public List<T> data;

    public abstract void bindData(VH holder, int position, T item);

    public abstract int getViewType(int position);

    private VH instantiateHolder(Class clazz, View view) {
        try {
            // A non-static inner class takes its enclosing instance as a hidden first constructor
            // parameter. So the constructor is looked up with this adapter's runtime class and
            // called with this adapter.
            if (clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
                Constructor constructor = clazz.getDeclaredConstructor(InflatingAdapter.this.getClass(), View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(InflatingAdapter.this, view);
            }
            Constructor constructor = clazz.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
        // Each reflective failure is printed and turned into null, which createHolder replaces
        // with a plain ViewHolder.
        return null;
    }

    /**
     * Looks only at the direct generic superclass of clazz. A class declared as extending
     * FooterAdapter<String, MyHolder> yields MyHolder, a type argument such as MyHolder<X> yields
     * its raw class, and the first match wins.
     */
    private Class findHolderClass(Class clazz) {
        Class holder = null;
        Type genericSuperclass = clazz.getGenericSuperclass();
        if (!(genericSuperclass instanceof ParameterizedType)) {
            return null;
        }
        //noinspection unchecked
        for (Type type : ((ParameterizedType) genericSuperclass).getActualTypeArguments()) {
            if (type instanceof Class && ViewHolder.class.isAssignableFrom((Class) type)) {
                holder = (Class) type;
                break;
            } else if (type instanceof ParameterizedType) {
                Type rawType = ((ParameterizedType) type).getRawType();
                if (rawType instanceof Class && ViewHolder.class.isAssignableFrom((Class) rawType)) {
                    holder = (Class) rawType;
                    break;
                }
            }
        }
        return holder;
    }

    private int getLayoutId(int layoutType) {
        return layoutIds.get(layoutType, NO_LAYOUT_RES);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public void bindViewHolder(VH holder, int position) {
        bindData(holder, position, data.get(position));
    }


    public void addItem(T entity){
        data.add(entity);
    }

    public void setLayoutId(int viewType, @LayoutRes int layoutId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(viewType, layoutId);
    }

    public VH createHolder(View view) {
        VH holder = null;
        Class clazz = getClass();
        Class holderClass = null;
        // Walks up from the runtime class until some level declares a ViewHolder type argument, so
        // a subclass without its own generics inherits an ancestor's holder.
        while (holderClass == null && clazz != null) {
            holderClass = findHolderClass(clazz);
            clazz = clazz.getSuperclass();
        }
        if (holderClass == null) {
            holder = (VH) new ViewHolder(view);
        } else {
            holder = instantiateHolder(holderClass, view);
        }
        if (holder == null) {
            holder = (VH) new ViewHolder(view);
        }
        return holder;
    }

    public List<T> getData() {
        return data;
    }

    public View inflateLayout(int viewType, ViewGroup parent) {
        if (viewType != NO_LAYOUT_RES) {
            return inflater.inflate(viewType, parent, false);
        }
        return null;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public VH createViewHolder(ViewGroup parent, int layoutType) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if(inflater == null){
            inflater = LayoutInflater.from(parent.getContext());
        }
        return createHolder(inflateLayout(getLayoutId(layoutType), parent));
    }
}
