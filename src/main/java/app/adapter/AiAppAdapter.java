/*
 * Binds CateBean items into item_ai_app rows. Each AiAppViewHolder looks up its four views once,
 * when it is built. onBindView then rewrites all four for the item at the given position, turning
 * the numeric status into a label and a text colour.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 * AI 应用（模式）列表：图标、名称、简介和开通状态。status 0 未开通，1 已开通，2 已过期。
 */
public class AiAppAdapter extends BaseListAdapter<CateBean> {

    public AiAppAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiAppViewHolder();
    }

    public final class AiAppViewHolder extends BaseViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView contentView;
        private final TextView statusView;

        public AiAppViewHolder() {
            super(R.layout.item_ai_app);
            iconView = findViewById(R.id.iv_icon);
            nameView = findViewById(R.id.tv_name);
            contentView = findViewById(R.id.tv_content);
            statusView = findViewById(R.id.tv_status);
        }

        @Override
        public void onBindView(int position, Object data) {
            CateBean bean = getItem(position);
            ImageLoader.with(getContext()).load(bean.getIcon()).into(iconView);
            nameView.setText(bean.getName());
            contentView.setText(bean.getIntro());
            // Status 1 and status 2 each get their own label and colour. Every other value,
            // including 0 and any unknown code, falls to the last branch and shows as not opened,
            // in white. Text and colour are set in every branch, so a recycled holder never keeps
            // the previous row's status.
            int status = bean.getStatus();
            if (status == 1) {
                statusView.setText("已开通");
                statusView.setTextColor(getResources().getColor(R.color.color_36DEFF));
            } else if (status == 2) {
                statusView.setText("已过期");
                statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
            } else {
                statusView.setText("未开通");
                statusView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }
        }
    }
}
