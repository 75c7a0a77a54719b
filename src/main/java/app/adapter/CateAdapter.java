package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import e.k.b.e_2;

//分类
public class CateAdapter extends BaseListAdapter<CateBean> {

    public CateAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public e_2<?>.e_3 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuffixViewHolder();
    }

    public final class SuffixViewHolder extends e_2<e_2<?>.e_3>.e_3 {

        private final ImageView checkView;
        private final TextView nameView;

        public SuffixViewHolder() {
            super(R.layout.item_dao_suffix);
            checkView = findViewById(R.id.iv_check);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void c(int position, Object o) {
            nameView.setText(getItem(position).getName());
            // The icon is set in both states so a reused row does not keep the previous selection.
            checkView.setImageResource(getItem(position).isSelect()?R.mipmap.dao_select_check: R.mipmap.dao_select_normal);
        }
    }

}
