/*
 * Lists melting tables with a cover, a title and an optional text that summarises the table's
 * rules. Binding loads the cover with placeholder and error images. If AppUtils.isEmptyList
 * reports the rules as empty, it hides the rules text. Otherwise it builds a heading line followed
 * by each rule's title and work number, joined by plus signs.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MeltingTableBean;
import com.ixrovio.metastar.bean.MeltingTableRuleBean;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

/**
 * 描述：融化桌
 */
public class MeltingTableAdapter extends BaseListAdapter<MeltingTableBean> {

    public MeltingTableAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeltingTableViewHolder();
    }

    public final class MeltingTableViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView coverImage;
        private final TextView nameText, rulesText;

        public MeltingTableViewHolder() {
            super(R.layout.item_melting_table);
            coverImage = findViewById(R.id.iv_pic);
            nameText = findViewById(R.id.tv_name);
            rulesText = findViewById(R.id.tv_rules);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position, Object object) {
            nameText.setText(getItem(position).getTitle());
            ImageLoader.with(getContext()).load(getItem(position).getCover_image()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(coverImage);
            List<MeltingTableRuleBean> rules = getItem(position).getRules();
            // Visibility is set in both branches because holders are reused across items with and
            // without rules.
            if (AppUtils.isEmptyList(rules)) {
                rulesText.setVisibility(View.GONE);
            } else {
                rulesText.setVisibility(View.VISIBLE);
                StringBuilder str = new StringBuilder();
                str.append("合成规则说明：").append("\n");
                // Title and work number are appended with nothing between them, and each pair is
                // followed by "+". For example, rules (A, 3) and (B, 2) build "合成规则说明：\nA3+B2+"
                // before the trim.
                for (MeltingTableRuleBean item : rules) {
                    str.append(item.getTitle()).append(item.getWork_number()).append("+");
                }
                // 去掉末尾多余的 "+"
                rulesText.setText(str.toString().substring(0, str.toString().length() - 1));
            }
        }
    }
}
