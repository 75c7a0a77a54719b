package common.kit.base;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import e.k.b.e_2;
import lib.base.BaseItemAdapter;

/**
 *    desc   : 列表适配器基类（子 View 点击监听的又一个名字）
 */
public abstract class RecyclerAdapter<VH extends e_2<?>.e_3> extends BaseItemAdapter<VH> {

    public RecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * 子 View 点击
     */
    public interface OnChildClickListener extends BaseAdapter.OnChildClickListener {
    }
}
