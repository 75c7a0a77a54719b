/*
 * Renders DaoMemberTabBean rows in item_dao_funds_apply as a name plus a check icon, both driven
 * by each bean's select flag. onBindView only reads that flag. Whether one row or several can be
 * selected depends on what the caller writes into the beans before refreshing.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberTabBean;

import app.base.BaseListAdapter;

/**
 * 身份组选择列表：名称，选中的行显示勾选图标并高亮。选择逻辑由调用方改 bean 的 select。
 */
public class FundsApplyAdapter2 extends BaseListAdapter<DaoMemberTabBean> {

    public FundsApplyAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder();
    }

    public final class GroupViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final ImageView checkView;

        public GroupViewHolder() {
            super(R.layout.item_dao_funds_apply);
            nameView = findViewById(R.id.tv_name);
            checkView = findViewById(R.id.iv_check);
        }

        @Override
        public void onBindView(int position, Object data) {
            DaoMemberTabBean bean = getItem(position);
            nameView.setText(bean.getName());
            // Text colour and check icon are set on every bind. The icon uses GONE, so an
            // unselected row collapses that space instead of reserving it.
            nameView.setTextColor(bean.isSelect() ? getResources().getColor(R.color.color_36DEFF)
                    : getResources().getColor(com.hjq.base.R.color.white));
            checkView.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        }
    }
}
