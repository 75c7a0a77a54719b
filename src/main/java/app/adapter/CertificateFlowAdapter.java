/*
 * Lists mint exchange records, each with a bound name, creation time and formatted price. A mode
 * value set from outside decides which name field fills the row and which title is shown.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;

import app.base.BaseListAdapter;

public class CertificateFlowAdapter extends BaseListAdapter<WorldMintExchangeBean> {

    /**
     * Mode 0, the default, shows bind_name under the work title; any other value shows
     * user_domain_name under the domain-name title.
     */
    private int bindMode;

    public CertificateFlowAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FlowHolder();
    }

    /**
     * Only rows bound after this call see the new mode; the method triggers no refresh itself.
     */
    public void setBindMode(int bindMode){
        this.bindMode = bindMode;
    }

    public final class FlowHolder extends BaseViewHolder{
        private final View topLine;
        private final TextView tradingHours;
        private final TextView price;
        private final TextView bindDomain;
        private final TextView title;

        public FlowHolder() {
            super(R.layout.item_certificate_flow_information);
            topLine = findViewById(R.id.view_top);
            tradingHours = findViewById(R.id.tv_trading_hours);
            price = findViewById(R.id.tv_price);
            bindDomain = findViewById(R.id.tv_bind_domainname);
            title = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position, Object payload) {
            if(bindMode == 0){
                bindDomain.setText(getItem(position).getBind_name());
            }else {
                bindDomain.setText(getItem(position).getUser_domain_name());
            }
            tradingHours.setText(getItem(position).getCreate_time());
            price.setText(String.format(getString(R.string.world_domain_name_total1), getItem(position).getPrice()));
            // The first row's top line is made INVISIBLE, not GONE, so its space stays in the
            // layout and rows keep the same height.
            topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            title.setText(bindMode == 0 ? getString(R.string.mint_bind_work) : getString(R.string.mint_bind_domainname));
        }
    }
}
