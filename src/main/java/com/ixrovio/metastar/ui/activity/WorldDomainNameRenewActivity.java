/*
 * Shows one of the user's world domain names, passed in as a serialized bean, and lets the user
 * act on it in a mode picked by an integer extra. The modes are renewing for a number of years,
 * transferring it to another person, and publishing or editing a sale price, which also offers
 * taking it off sale. initView shows the panel for the mode and stores a matching tag on the
 * action button. initData fills the name, status, registration and expiry lines and the renewal
 * total. onClick reads the tag to choose which POST request to send; each request shows a progress
 * dialog and hides it on success or failure.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNameContinueOrderApi;
import com.ixrovio.metastar.api.WorldDomainNameDownApi;
import com.ixrovio.metastar.api.WorldDomainNameGiveApi;
import com.ixrovio.metastar.api.WorldDomainNameSaveGivePriceApi;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.bean.WorldDomianNameOrderBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.BalanceUtils;
import app.util.TimeUtils;

import java.math.BigDecimal;

/**
 * initData reads views and the domain set in initView, so it relies on running after initView;
 * onActivityResult closes the screen once a renewal payment completes.
 */
public class WorldDomainNameRenewActivity extends BaseActivity {


    private TextView tvTitle;
    private ShapeTextView stvLowerShelf;

    private ImageView ivBack;
    private TextView tvName;
    private TextView tvStatus;
    private ShapeTextView stvAlias;
    private TextView tvRegistrationTime;
    private TextView tvExpirationTime;

    private TextView tvPrice;
    private TextView tvRenew;

    /**
     * Number of renewal years in the order: never below 1 through the reduce button, and the add
     * button caps it against the years still remaining.
     */
    private int count = 1;
    private ImageView ivReduce;
    private ImageView ivAdd;
    private TextView tvCount;

    /**
     * Set once from the "bean" extra; every request below identifies the domain by its id.
     */
    private WorldDomainNameMyBean domain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domian_name_renew;
    }

    @Override
    public void initView() {
        // Mode selector: 0 renew, 1 transfer, 2 edit quote, 3 edit price; any other value changes
        // no panel and sets no tag on the action button.
        int type = getInt("type");
        domain = (WorldDomainNameMyBean) getSerializable("bean");
        // A missing bean closes the screen.
        if (domain == null) finish();
        tvTitle = findViewById(R.id.tv_title);
        stvLowerShelf = findViewById(R.id.stv_lower_shelf);
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        stvAlias = findViewById(R.id.stv_alias);
        tvRegistrationTime = findViewById(R.id.tv_registration_time);
        tvExpirationTime = findViewById(R.id.tv_expiration_time);
        ivReduce = findViewById(R.id.iv_reduse);
        tvCount = findViewById(R.id.tv_count);
        ivAdd = findViewById(R.id.iv_add);
        tvPrice = findViewById(R.id.tv_price);
        tvRenew = findViewById(R.id.tv_renew);

        TextView tvRule = findViewById(R.id.tv_rule);

        ShapeLinearLayout  sllRenew = findViewById(R.id.sll_renew);
        ShapeLinearLayout  sllTransfer = findViewById(R.id.sll_zhuanrang);//转让
        ShapeLinearLayout  sllEditQuote = findViewById(R.id.sll_edit_quote);//编辑报价
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etIdCard = findViewById(R.id.et_idcard);
        etId = findViewById(R.id.et_id);
        etPassword = findViewById(R.id.et_password);
        TextView tvTips =  findViewById(R.id.tv_tips);
        View viewLine = findViewById(R.id.view_line);

        etPrice = findViewById(R.id.et_price);

        ImageView ivGo = findViewById(R.id.iv_go);

        // The arrow is hidden in every mode.
        ivGo.setVisibility(View.GONE);

        if (type == 0){//续费

            tvTitle.setText(getString(R.string.world_domain_name_renew));
            sllRenew.setVisibility(View.VISIBLE);
            sllTransfer.setVisibility(View.GONE);
            sllEditQuote.setVisibility(View.GONE);
            stvLowerShelf.setVisibility(View.GONE);
            tvRenew.setText(getString(R.string.world_domain_name_renew_now));
            tvTips.setText(getString(R.string.world_domain_name_renew_tips));
            tvRule.setText(getString(R.string.world_domain_name_renew_rules));

            // onClick reads this tag to pick the request: 1 sends a renewal order, 2 a transfer, 3
            // a price save.
            tvRenew.setTag(1);
        }else if (type==1) {//过户

            tvTitle.setText(getString(R.string.world_domain_name_transfer_the_possession));
            sllRenew.setVisibility(View.GONE);
            sllTransfer.setVisibility(View.VISIBLE);
            sllEditQuote.setVisibility(View.GONE);
            stvLowerShelf.setVisibility(View.GONE);

            tvRenew.setText(getString(R.string.world_domain_name_transferred_now));
            tvTips.setText(getString(R.string.world_domain_name_transferred_tips));
            tvRenew.setTag(2);

            // When the password option is off the field is hidden, but onClick still reads its
            // text and passes it with the transfer.
            if (AppUtils.isPasswordEnabled()) {
                etPassword.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            }else{
                etPassword.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }

            tvRule.setText(getString(R.string.world_domain_name_guohu_rules));


        }else if (type==2 || type==3) {

            // Types 2 and 3 share the same panel, tips, rules and tag 3, so both save a price the
            // same way; only the title and button text differ.
            tvTitle.setText(type==2?getString(R.string.world_domain_name_edit_quote):getString(R.string.world_domain_name_edit_price));
            sllRenew.setVisibility(View.GONE);
            sllTransfer.setVisibility(View.GONE);
            sllEditQuote.setVisibility(View.VISIBLE);
            stvLowerShelf.setVisibility(View.VISIBLE);
            tvRenew.setText(type==2?getString(R.string.world_domain_name_publish):getString(R.string.world_domain_name_edit_price));
            tvTips.setText(getString(R.string.world_domain_name_publish_note));
            tvRenew.setTag(3);
            tvRule.setText(getString(R.string.world_domain_name_sale_rules));

        }
        // The title is registered too, so tapping it closes the screen just like the back arrow.
        setOnClickListener(ivReduce,ivAdd,tvRenew,stvLowerShelf,ivBack,tvTitle);
    }

    @Override
    public void initData() {
        tvName.setText(domain.getName());
        tvRegistrationTime.setText(String.format(getString(R.string.world_domain_name_registration_time),domain.getStart_time()));
        stvAlias.setText(domain.getLabel());
        // A label with is_in_world equal to 1 gets a cyan fill with black text; any other value
        // gets a translucent white fill with white text.
        if (domain.getIs_in_world() == 1) {
            stvAlias.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
            stvAlias.setTextColor(getResources().getColor(R.color.color_000000));
        }else{
            stvAlias.setTextColor(getResources().getColor(R.color.color_ffffff));
            stvAlias.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_66FFFFFF)).intoBackground();
        }

        // Status values other than 1 to 5 leave the status text as the layout set it.
        int status = domain.getStatus();
        if (status == 1) {
            tvStatus.setText(getString(R.string.world_domain_name_be_deposited));
        }else if (status == 2) {
            tvStatus.setText(getString(R.string.world_domain_name_normal));
        }else if (status == 3) {
            tvStatus.setText(getString(R.string.world_domain_name_transferred));
        }else if (status == 4) {
            tvStatus.setText(getString(R.string.world_domain_name_sold));
        }else if (status == 5) {
            // For status 5 the give price is appended in parentheses; with a price of 88 the
            // suffix is "(88元)", found by indexOf and colored red from its first character to its
            // last.
            String in_transaction = getString(R.string.world_domain_name_in_transaction)+"("+domain.getGive_price()+"元)";


            SpannableString spannableString = new SpannableString(in_transaction);
            String temp = "("+domain.getGive_price()+"元)";
            int start = in_transaction.indexOf(temp);
            int end = start + temp.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000")); // 红色
            spannableString.setSpan(colorSpan, in_transaction.indexOf(temp), end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvStatus.setText(spannableString);
        }
        // Remaining time until expiry; zero or negative shows the expired label, otherwise the
        // formatted remaining time followed by 过期, both in parentheses.
        long remainingMillis = TimeUtils.toMillis(domain.getEnd_time()) - System.currentTimeMillis();
        String temp = "";
        if (remainingMillis <= 0) {
            temp = "("+getString(R.string.world_domain_name_expired)+")";
        }else{
            temp = "("+ TimeUtils.formatRemaining(remainingMillis)+"过期)";
        }

        String s = String.format(getString(R.string.world_domain_name_expiration_time),domain.getEnd_time()) + temp;
        SpannableString spannableString = new SpannableString(s);
        // The red span covers only the appended suffix, located by its first occurrence in the
        // full string.
        int end = s.indexOf(temp) + temp.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000")); // 红色
        spannableString.setSpan(colorSpan, s.indexOf(temp), end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvExpirationTime.setText(spannableString);

        // Shows the starting total for one year.
        updateTotalPrice();
    }

    /**
     * Shows the count as "x3" and the total as renew price times count at scale 2, rounded half
     * up; an empty renew price counts as 0. Because the rounded value goes through double, a total
     * of 31 is shown as 31.0, not 31.00.
     */
    private void updateTotalPrice() {
        tvCount.setText("x"+count);

        tvPrice.setText(String.format(getString(R.string.world_domain_name_total1),new BigDecimal(BalanceUtils.multiply(AppUtils.isEmpty(domain.getRenew_price())?"0":domain.getRenew_price(),String.valueOf(count),2)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue() + ""));
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack || view == tvTitle) {
            finish();
        }else if (view == ivReduce) {
            // The count stops at 1; extra taps do nothing.
            if (count <= 1) return;
            count--;
            updateTotalPrice();
        }else if (view == ivAdd) {
            // remaining years plus renewal years may not reach 10
            long remainingYears = TimeUtils.toYears(TimeUtils.toMillis(domain.getEnd_time()) - System.currentTimeMillis());
            // The check runs before the increment: with 7 remaining years, count goes 1 to 2 to 3,
            // then 3 + 7 reaches 10 and the toast shows instead.
            if (count+remainingYears >= 10) {
                ToastUtils.show(getString(R.string.world_domain_name_max_10year));
                return;
            }
            count++;
            updateTotalPrice();
        }else if (view == stvLowerShelf){
            lowerShelf();
        }else if (view == tvRenew) {
            // The tag was set in initView for the current mode.
            int tag = (int) tvRenew.getTag();
            if (tag == 1) {
                submitRenewOrder();
            }else if (tag == 2){// 过户
                // Name, phone, ID card and user id are checked in that order; the first empty one
                // shows its hint and stops the transfer. The password is not checked.
                String name = etName.getText().toString();
                if (AppUtils.isEmpty(name)) {
                    ToastUtils.show(R.string.verified_enter_name);
                    return;
                }
                String phone = etPhone.getText().toString();
                if (AppUtils.isEmpty(phone)) {
                    ToastUtils.show(R.string.give_away_hint_phone);
                    return;
                }
                String idcard = etIdCard.getText().toString();
                if (AppUtils.isEmpty(idcard)) {
                    ToastUtils.show(R.string.give_away_hint_idcard);
                    return;
                }
                String id = etId.getText().toString();
                if (AppUtils.isEmpty(id)) {
                    ToastUtils.show(R.string.give_away_hint_id);
                    return;
                }
                String password = etPassword.getText().toString();
                transferDomain(name,phone,idcard,id,password);
            }else if (tag == 3) {//编辑报价
                String s = etPrice.getText().toString();
                // Only text that parses to a value above zero is accepted, so "0" is rejected; the
                // raw text, not the parsed double, is sent, so "12.5" goes out as "12.5".
                double v = BalanceUtils.toDouble(s);
                if (v<=0) {
                    ToastUtils.show(getString(R.string.world_domain_name_enter_your_intended_price));
                    return;
                }
                savePrice(s);
            }
        }
    }

    /**
     * Takes the domain off sale; on success reports RESULT_OK to the caller and closes.
     */
    private void lowerShelf() {
        showDialog();
        EasyHttp.post(this)
                .api(new WorldDomainNameDownApi()
                        .setId(domain.getId())
                )
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> userInfo) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.world_domain_name_lower_shelf_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Creates a renewal order for the current count of years; payment happens on a separate
     * screen.
     */
    private void submitRenewOrder() {
        showDialog();
        EasyHttp.post(this)
                .api(new WorldDomainNameContinueOrderApi()
                        .setId(domain.getId()).setQuantity(count)
                )
                .request(new OnHttpListener<HttpData<WorldDomianNameOrderBean>>() {

                    @Override
                    public void onSucceed(HttpData<WorldDomianNameOrderBean> userInfo) {
                        hideDialog();
                        // Success without order data only hides the dialog; no message is shown
                        // and the screen stays open.
                        if (userInfo != null && userInfo.getData() != null) {
                            Intent i = new Intent(WorldDomainNameRenewActivity.this,WorldDomainNamePayActivity.class);
                            // The order bean is serialized to JSON with the shared Gson instance;
                            // "from" set to 1 marks the payment as a renewal.
                            i.putExtra("data",GsonFactory.getSingletonGson().toJson(userInfo.getData()));
                            i.putExtra("from",1);//1从续费
                            // Request code 1219 is matched in onActivityResult to close this
                            // screen after payment.
                            startActivityForResult(i,1219);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * Assigned in initView; the first five feed the transfer request and etPrice feeds the price
     * save.
     */
    private EditText etName;
    private EditText etPhone;
    private EditText etIdCard;
    private EditText etId;
    private EditText etPassword;
    private EditText etPrice;


    /**
     * Sends the recipient's name, phone, certificate number and user id with the password; on
     * success reports RESULT_OK and closes.
     */
    private void transferDomain(String name,String phone,String idCard,String id,String password) {
        showDialog();
        EasyHttp.post(this)
                .api(new WorldDomainNameGiveApi()
                        .setId(domain.getId()).setAcceptName(name).setAcceptMobile(phone)
                        .setAcceptCertNo(idCard).setAcceptUid(id).setPassword(password)
                )
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> userInfo) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.world_domain_name_transferred_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Saves the price as the user typed it; the same request serves both publishing and editing a
     * price.
     */
    private void savePrice(String price) {
        showDialog();
        EasyHttp.post(this)
                .api(new WorldDomainNameSaveGivePriceApi()
                        .setId(domain.getId()).setGivePrice(price)
                )
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> userInfo) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.world_domain_name_publish_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the renewal payment closes this screen, passing RESULT_OK
        // on to the caller; any other result leaves it open.
        if (requestCode == 1219 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
