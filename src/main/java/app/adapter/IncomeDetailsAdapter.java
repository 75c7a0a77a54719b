/*
 * Binds IncomeRecordDetailsBean rows into item_income_details, showing avatar, name, category
 * name, date name and value. The holder caches its five views. Each bind sets all of them straight
 * from the bean's display strings, with no formatting of its own.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.IncomeRecordDetailsBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

/**
 * 收益明细：头像、名称、类别、日期和金额。
 */
public class IncomeDetailsAdapter extends BaseListAdapter<IncomeRecordDetailsBean> {

    public IncomeDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeViewHolder();
    }

    public final class IncomeViewHolder extends BaseViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView categoryView;
        private final TextView timeView;
        private final TextView priceView;

        public IncomeViewHolder() {
            super(R.layout.item_income_details);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            categoryView = findViewById(R.id.tv_category);
            timeView = findViewById(R.id.tv_time);
            priceView = findViewById(R.id.tv_price);
        }

        @Override
        public void onBindView(int position, Object data) {
            IncomeRecordDetailsBean bean = getItem(position);
            // An empty avatar skips the loader and shows the default drawable directly. A
            // non-empty avatar is loaded with that same drawable as its error fallback, so a
            // failed download also ends on the default avatar.
            if (AppUtils.isEmptyString(bean.getAvatar())) {
                avatarView.setImageResource(R.drawable.icon_default_avator);
            } else {
                ImageLoader.with(getContext()).load(bean.getAvatar())
                        .error(R.drawable.icon_default_avator).into(avatarView);
            }
            nameView.setText(bean.getName());
            categoryView.setText(bean.getCategory_name());
            timeView.setText(bean.getDate_name());
            // The value is shown exactly as the bean supplies it.
            priceView.setText(bean.getVal());
        }
    }
}
