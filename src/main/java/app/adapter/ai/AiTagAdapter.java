/*
 * Binds AiTagBean items into item_ai_tag chips and styles each one from its flags. The fill,
 * stroke and text color mark a chip as an add entry, a selected tag or a plain tag, and a close
 * icon appears on deletable ones.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiTagBean;

import app.base.BaseListAdapter;

public class AiTagAdapter extends BaseListAdapter<AiTagBean> {
    public AiTagAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiTagViewHolder();
    }

    public final class AiTagViewHolder extends BaseViewHolder {

        private final ShapeTextView tagName;
        private final ImageView closeIcon;

        public AiTagViewHolder() {
            super(R.layout.item_ai_tag);
            tagName = findViewById(R.id.stv_name);
            closeIcon = findViewById(R.id.iv_close);
        }

        @Override
        public void onBindView(int position, Object data) {
            AiTagBean aiTagBean = getItem(position);
            if (aiTagBean == null) return;

            tagName.setText(aiTagBean.getName());
            // isAdd is checked before isSelect, so a bean with both flags gets the add styling.
            // Add chips and plain chips use the same color for fill and stroke, which leaves no
            // visible border, and they differ only in text color.
            if (aiTagBean.isAdd()) {
                tagName.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_161324))
                        .setStrokeColor(getResources().getColor(R.color.color_161324))
                        .intoBackground();
                tagName.setTextColor(getResources().getColor(R.color.color_36DEFF));
            } else if (aiTagBean.isSelect()) {
                tagName.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30))
                        .setStrokeColor(getResources().getColor(R.color.color_36DEFF))
                        .intoBackground();
                tagName.setTextColor(getResources().getColor(R.color.color_36DEFF));
            } else {
                tagName.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_161324))
                        .setStrokeColor(getResources().getColor(R.color.color_161324))
                        .intoBackground();
                tagName.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
            }

            // The close icon is set on every bind, independent of the style branch above.
            closeIcon.setVisibility(aiTagBean.isDelete() ? View.VISIBLE : View.GONE);
        }
    }
}
