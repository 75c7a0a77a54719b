/*
 * Renders CateBean categories as single text cells, each row a CateHolder inflated from item_cate.
 * Binding reads the item's select flag to choose a highlighted or plain look, then sets the
 * category name.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class CateAdapter2 extends BaseListAdapter<CateBean> {
    public CateAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CateHolder();
    }

    public final class CateHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView cateView;
        public CateHolder() {
            super(R.layout.item_cate);
            cateView = findViewById(R.id.tv_cate);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // Selected rows get the mipmap background with cyan text, others the drawable
            // background with the white20 colour. Both branches set background and text colour, so
            // a holder bound again for another row never keeps the previous row's highlight.
            if (getItem(position).isSelect()) {
                cateView.setBackgroundResource(R.mipmap.icon_selected);
                cateView.setTextColor(getResources().getColor(R.color.color_34DFFF));
            } else {
                cateView.setBackgroundResource(R.drawable.bg_save2gallery);
                cateView.setTextColor(getResources().getColor(com.hjq.base.R.color.white20));
            }
            cateView.setText(getItem(position).getName());
        }
    }
}
