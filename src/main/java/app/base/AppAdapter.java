/*
 * Keeps the item list behind a list adapter built on BaseAdapter, along with paging state and a
 * free tag object. The paging state is a page number starting at 1 and a last-page flag. Each
 * method that changes the list then sends the matching notify call, so row positions stay in step
 * with the data. Many public names are aliases that forward to a few implementations: setData,
 * addData, prependData, setItem and the page getters and setters. The list may stay null until
 * first use; reads treat null as empty, and writers create an ArrayList when they need one.
 */
package app.base;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.hjq.base.BaseAdapter;

/**
 *    desc   : 带数据列表与分页页码的适配器基类
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> data;
    /** 当前列表的页码，默认为 1，用于分页 */
    private int pageNumber = 1;
    /** 是否是最后一页，默认为 false，用于分页 */
    private boolean lastPage;
    /** 标记对象 */
    private Object tag;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The view's row count comes from getCount, so a null list shows zero rows.
        return getCount();
    }

    /**
     * 数据总数
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public int getTotalCount() {
        return getCount();
    }

    /**
     * 设置新的数据（替换原有数据）
     */
    public void setData(List<T> data) {
        // The caller's list object is kept without copying, so later addData or addItem calls
        // change that same object. Passing null is allowed and counts as empty.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        setData(data);
    }

    public void setList(List<T> data) {
        setData(data);
    }

    /**
     * 获取当前数据（还没有数据时给一个空列表，之后添加的数据就在其中）
     */
    public List<T> getData() {
        // Creates the list on first access so callers can fill it. Items added straight into the
        // returned list trigger no notify call, so the view only sees them at the next notify.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * 追加一些数据
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // With no list yet, the incoming items are copied into a new ArrayList, and a full refresh
        // replaces a range insert. Later appends then never touch the caller's list.
        if (this.data == null) {
            setData(new ArrayList<>(data));
            return;
        }
        // The insert starts at the old size. For example, 20 existing rows plus 10 new items gives
        // notifyItemRangeInserted(20, 10), which covers rows 20 to 29.
        int start = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * 追加一些数据（同 addData(List)）：调用方都用它把下一页（更早的数据）接在列表末尾，
     * 下一页再以最后一条为锚点，所以 position 不决定位置
     */
    public void addData(List<T> data, int position) {
        addData(data);
    }

    public void addList(List<T> data) {
        addData(data);
    }

    public void appendData(List<T> data) {
        addData(data);
    }

    public void addExtraData(List<T> data) {
        addData(data);
    }

    public void insertData(List<T> data) {
        addData(data);
    }

    /**
     * 追加一些数据（同 addData(List)）：调用方都用它把下一页（更早的数据）接在列表末尾，
     * 下一页再以最后一条为锚点，所以 position 不决定位置；插到开头用 prependData
     */
    public void insertData(List<T> data, int position) {
        addData(data);
    }

    /**
     * 在开头插入一些数据
     */
    public void prependData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // For example, [C, D] with [A, B] prepended becomes [A, B, C, D], and
        // notifyItemRangeInserted(0, 2) shifts the old rows to 2 and 3.
        this.data.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    public void addDataToTop(List<T> data) {
        prependData(data);
    }

    public void addDataAtFront(List<T> data) {
        prependData(data);
    }

    /**
     * 清空当前数据
     */
    public void clearData() {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Clears in place, so a list given to setData is emptied as well. A null or already empty
        // list returns early with no notify.
        data.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    /**
     * 获取某个位置上的数据（越界时为 null）
     */
    public T getItem(int position) {
        // An out-of-range position returns null, the same result as a stored null element.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * 更新某个位置上的数据
     */
    public void setItem(int position, T item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // ArrayList.set needs an existing index and throws IndexOutOfBoundsException when position
        // is not below the size, including on the empty list created just above.
        data.set(position, item);
        notifyItemChanged(position);
    }

    public void setData(int position, T item) {
        setItem(position, item);
    }

    public void updateItem(int position, T item) {
        setItem(position, item);
    }

    /**
     * 添加单条数据
     */
    public void addItem(T item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        addItem(data.size(), item);
    }

    public void addItem(int position, T item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // A position at or past the end appends and reports the real index. For example, with size
        // 3, position 10 adds at 3 and notifies 3.
        if (position < data.size()) {
            data.add(position, item);
        } else {
            data.add(item);
            position = data.size() - 1;
        }
        notifyItemInserted(position);
    }

    /**
     * 删除单条数据
     */
    public void removeItem(T item) {
        // indexOf compares with equals, so only the first equal element is removed. Nothing
        // happens when no element matches.
        int index = data == null ? -1 : data.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }

    public void removeItem(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 移动单条数据
     */
    public void moveItem(int from, int to) {
        if (data == null || from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        // The item is removed first, then inserted at the target. For example, [A, B, C] moved
        // from 0 to 2 gives [B, C] and then [B, C, A], matching notifyItemMoved(0, 2).
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
    }

    /**
     * 分页页码
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int number) {
        pageNumber = number;
    }

    public int getPage() {
        return getPageNumber();
    }

    public void setPage(int number) {
        setPageNumber(number);
    }

    public int getPageIndex() {
        return getPageNumber();
    }

    public void setPageIndex(int number) {
        setPageNumber(number);
    }

    /**
     * 是否最后一页
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean last) {
        lastPage = last;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
