/*
 * Lists guide conversation tags. An item flagged as the add entry is drawn as an add prompt
 * instead of a removable tag.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiTagBean;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : AI适配器
 */
public class AiGuideAdapter extends BaseListAdapter<AiTagBean> {

    public AiGuideAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiGuideViewHolder();
    }


    public final class AiGuideViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final ImageView closeView;
        public AiGuideViewHolder() {
            super(R.layout.item_ai_guide);
            nameView = findViewById(R.id.tv_name);
            closeView = findViewById(R.id.iv_close);
        }

        @Override
        public void onBindView(int position, Object item) {
            // The add entry shows a fixed prompt in the accent colour with the close icon hidden;
            // every other item shows its own name in white with the close icon visible. Both
            // branches set text, colour and visibility, since a reused holder may have shown the
            // other kind of item.
            if(getItem(position).isAdd()){
                nameView.setText("+  添加入门对话");
                nameView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                closeView.setVisibility(View.GONE);
            }else {
                nameView.setText(getItem(position).getName());
                nameView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
