/*
 * Shows domain name query results in two row kinds chosen by each bean's getType. Type 1 uses
 * RecommendDomainHolder, which has its own layout and binds no data; any other type uses
 * DomainNameHolder. DomainNameHolder switches its views by getStatus between three states. Status
 * 1 shows a status text and hides the price and cart button. Status 0 shows a status text, the
 * price and an add-to-cart button. Any other value shows an on-sale label, the price and a buy-now
 * button.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameQueryBean;

import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;

public class DomainNameAdapter extends BaseListAdapter<WorldDomainNameQueryBean> {

    public DomainNameAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the value 1 selects the recommendation holder; 0, 2 or any other type falls through
        // to DomainNameHolder.
        if(viewType==1){
            return new RecommendDomainHolder();
        }
        return new DomainNameHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the RecyclerView view type, so the two row kinds are recycled
        // separately and a holder of one kind is never bound to an item of the other.
        return getItem(position).getType();
    }

    public final class RecommendDomainHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{
        public RecommendDomainHolder() {
            super(R.layout.item_recommand_domainname);
        }

        @Override
        public void onBindView(int position, Object payload) {

        }
    }
    public final class DomainNameHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView typeIcon;
        private final TextView nameView, statusView, saleView, priceView;
        private final ShapeTextView addToCartView;
        private final LinearLayout priceLayout;
        public DomainNameHolder() {
            super(R.layout.item_world_domain_name_query);
            typeIcon = (ImageView) findViewById(R.id.iv_type);
            nameView = (TextView) findViewById(R.id.tv_name);
            statusView = (TextView) findViewById(R.id.tv_status);
            saleView = (TextView) findViewById(R.id.tv_sale);
            priceView = (TextView) findViewById(R.id.tv_price);
            addToCartView = (ShapeTextView) findViewById(R.id.stv_add_tocart);
            priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getDomain_name());
            int status = getItem(position).getStatus();
            // Holders are reused across rows, so each branch sets the visibility of the views it
            // depends on explicitly instead of relying on the layout defaults.
            if(status==1){
                priceLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.world_domain_name_registered));
                addToCartView.setVisibility(View.GONE);
                typeIcon.setImageResource(R.mipmap.icon_register02);
            }else if(status==0){
                priceLayout.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.world_domain_name_registrable));
                saleView.setVisibility(View.GONE);
                // The price is inserted into the world_domain_name_total1 format string with
                // String.format, so that string needs a placeholder that accepts the value
                // returned by getPrice.
                priceView.setText(String.format(getString(R.string.world_domain_name_total1),getItem(position).getPrice()));
                addToCartView.setVisibility(View.VISIBLE);
                addToCartView.setText(getString(R.string.world_domain_name_addto_cart));
                typeIcon.setImageResource(R.mipmap.icon_register01);
            }else{
                priceLayout.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                saleView.setVisibility(View.VISIBLE);
                saleView.setText(getString(R.string.world_domain_name_on_sale));
                priceView.setText(String.format(getString(R.string.world_domain_name_total1),getItem(position).getPrice()));
                addToCartView.setVisibility(View.VISIBLE);
                addToCartView.setText(getString(R.string.world_domain_name_buy_now));
                typeIcon.setImageResource(R.mipmap.icon_register02);
            }
        }
    }
}
