/*
 * Binds the user's domain name rows. Each row shows the alias chip styled by whether the domain is
 * in the world, a status label for codes 1 to 5, and an edit button whose label depends on status.
 * The expiration line ends with a red parenthesised suffix for days left or expiry. Red runs are
 * placed by searching the built string for the suffix text and colouring that range.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;

import app.base.BaseListAdapter;
import app.util.DateUtils;

public class WorldDomainNameAdapter extends BaseListAdapter<WorldDomainNameMyBean> {

    public WorldDomainNameAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DomainNameHolder();
    }

    public final class DomainNameHolder extends BaseViewHolder{
        private final TextView name;
        private final TextView status;
        private final ShapeTextView alias;
        private final TextView registrationTime;
        private final TextView expirationTime;
        private final ShapeTextView editQuote;
        private final LinearLayout controls;

        public DomainNameHolder() {
            super(R.layout.item_world_domain_name_my);
            name = findViewById(R.id.tv_name);
            status = findViewById(R.id.tv_status);
            alias = findViewById(R.id.stv_alias);
            registrationTime = findViewById(R.id.tv_registration_time);
            expirationTime = findViewById(R.id.tv_expiration_time);
            editQuote = findViewById(R.id.stv_edit_quote);
            controls = findViewById(R.id.ll_ctrl);
        }

        @Override
        public void onBindView(int position, Object payload) {
            name.setText(getItem(position).getName());
            // Registration time is start_time placed into a format string.
            registrationTime.setText(String.format(getString(R.string.world_domain_name_registration_time), getItem(position).getStart_time()));
            alias.setText(getItem(position).getLabel());
            // In-world domains get a filled chip with black text; all others get a translucent
            // fill with white text.
            if(getItem(position).getIs_in_world() == 1){
                alias.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_34DFFF)).intoBackground();
                alias.setTextColor(getColor(R.color.color_000000));
            }else {
                alias.setTextColor(getColor(R.color.color_ffffff));
                alias.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_66FFFFFF)).intoBackground();
            }
            // The control bar is hidden for in-world domains.
            controls.setVisibility(getItem(position).getIs_in_world() == 1 ? View.GONE : View.VISIBLE);
            // This local shadows the status field, so the TextView is reached as this.status
            // below.
            int status = getItem(position).getStatus();
            if(status == 1){
                this.status.setText(getString(R.string.world_domain_name_be_deposited));
            }else if(status == 2) {
                this.status.setText(getString(R.string.world_domain_name_normal));
            }else if(status == 3){
                this.status.setText(getString(R.string.world_domain_name_transferred));
            }else if(status == 4){
                this.status.setText(getString(R.string.world_domain_name_sold));
            }else if(status == 5) {
                // For example, with give_price 100 the text ends in "(100元)", and the span covers
                // exactly that suffix, found through indexOf.
                String string = getString(R.string.world_domain_name_in_transaction) + "(" +getItem(position).getGive_price()+"元)";
                SpannableString str = new SpannableString(string);
                str.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#FF0000")),
                        string.indexOf("(" +getItem(position).getGive_price()+"元)"),
                        string.indexOf("(" +getItem(position).getGive_price()+"元)")+("(" +getItem(position).getGive_price()+"元)").length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                this.status.setText(str);
            }
            // Status 5 labels the button for editing the price; every other status labels it for
            // editing the quote.
            editQuote.setText(getItem(position).getStatus()==5 ? getString(R.string.world_domain_name_edit_price) : getString(R.string.world_domain_name_edit_quote));
            // Remaining time is the end time minus now in ms; zero or less shows the expired label
            // in parentheses, otherwise the days-after text.
            long currentTimeStamp = DateUtils.parseTimeMillis(getItem(position).getEnd_time()) - System.currentTimeMillis();
            String ll = currentTimeStamp <= 0 ? "(" + getString(R.string.world_domain_name_expired) + ")" : "(" + DateUtils.formatDaysAfter(currentTimeStamp) + "过期)";
            String string = String.format(getString(R.string.world_domain_name_expiration_time), getItem(position).getEnd_time()) + ll;
            SpannableString str = new SpannableString(string);
            // Colours the suffix red; the span starts at the first occurrence of the suffix text
            // within the line.
            str.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FF0000")),
                    string.indexOf(ll),
                    string.indexOf(ll)+ll.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            expirationTime.setText(str);
        }
    }
}
