/*
 * Shows one owned domain record passed in as the "bean" extra. initView reads the record and binds
 * the views, and initData fills them from it, so initView has to run first. When the record
 * carries a bind number, a card shows the bound item's cover, name, number, platform icon, creator
 * and issuer; otherwise the card is hidden. Renew, transfer and edit all open the renew screen
 * with a type code under request code 1237, and a RESULT_OK coming back closes this screen with
 * RESULT_OK too. The certificate icon queries certificates for the bound number and shows them in
 * a dialog.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MintCollectWorksCertificateApi;
import com.ixrovio.metastar.bean.WorldDomainNameBindBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;
import com.ixrovio.metastar.model.HttpListData;

import app.base.BaseActivity;
import com.ixrovio.metastar.glide.GlideApp;
import app.ui.world.dialog.CertificateDialogs;
import app.util.AppUtils;
import app.util.TimeUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;

/**
 * 展示域名基本信息页
 */
public class WorldDomainNameDetailsActivity extends BaseActivity {


    private ShapeTextView nameView;

    private TextView timeText;

    private ShapeTextView codeView;

    private TextView registTimeText;

    private TextView expirationTimeText;


    private LinearLayout renewLayout;

    private LinearLayout transferLayout;

    private LinearLayout editQuoteLayout;

    private TextView editQuoteText;


    private LinearLayout priceLayout;

    private ImageView picImage;

    private TextView domainNameText;

    private TextView codeText;

    private ImageView certificateImage;


    private ImageView typeImage;

    private TextView creatorText;

    private TextView issuerText;

    /**
     * Domain record from the "bean" extra; initData reads it, and startRenewActivity forwards it
     * to the renew screen.
     */
    private WorldDomainNameMyBean bean;


    @Override
    public void initData() {
        WorldDomainNameBindBean bind = bean.getBind_info();

        // A missing bind_info and an empty bind number both hide the bound-item card.
        if (bind == null || AppUtils.isEmptyString(bind.getBind_no())) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);

            GlideApp
                    .with(getContext())
                    .load(bind.getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(picImage);
            domainNameText.setText(bind.getBind_name());
            codeText.setText(bind.getBind_no());

            // Platforms 2 and 3 get their own icons; any other value, such as 0 or 1, falls back
            // to the default icon.
            switch (bind.getPlatform_type()) {
                case 2:
                    typeImage.setImageResource(R.mipmap.icon_zmsy);
                    break;
                case 3:
                    typeImage.setImageResource(R.mipmap.icon_ibox);
                    break;
                default:
                    typeImage.setImageResource(R.mipmap.icon_ylxq);
                    break;
            }

            creatorText.setText(bind.getCreator());
            issuerText.setText(bind.getIssuer_name());
        }

        nameView.setText(bean.getName());
        // An empty collect hash shows the world_domain_name_be_deposited text in its place.
        codeView.setText(AppUtils.isEmptyString(bean.getCollect_hash()) ? getString(R.string.world_domain_name_be_deposited) : bean.getCollect_hash());
        registTimeText.setText(String.format(getString(R.string.world_domain_name_registration_time), bean.getStart_time()));
        expirationTimeText.setText(String.format(getString(R.string.world_domain_name_expiration_time), bean.getEnd_time()));

        // Milliseconds left until end_time; zero or less counts as expired, e.g. an end time one
        // hour in the past gives -3,600,000 and shows the expired text.
        long rest = TimeUtils.parseTimeMillis(bean.getEnd_time()) - System.currentTimeMillis();
        String time;

        if (rest <= 0) {
            time = getString(R.string.world_domain_name_expired);
        } else {
            time = TimeUtils.formatDurationFull(rest);
        }
        timeText.setText(String.format(getString(R.string.world_domain_name_last_time), time));

        // Status 5 switches the label to the price wording; onClick uses the same test to choose
        // between type 3 and type 2.
        editQuoteText.setText(getString(bean.getStatus() == 5 ? R.string.world_domain_name_edit_price : R.string.world_domain_name_edit_quote));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name_details;
    }

    @Override
    public void initView() {
        // When the extra is missing, the screen is asked to close, but finish() does not leave
        // this method, so the lookups below still run.
        bean = (WorldDomainNameMyBean) getSerializable("bean");

        if (bean == null) {
            finish();
        }

        nameView = findViewById(R.id.stv_name);
        timeText = findViewById(R.id.tv_time);
        codeView = findViewById(R.id.stv_code);
        registTimeText = findViewById(R.id.tv_regist_time);
        expirationTimeText = findViewById(R.id.tv_expiration_time);
        renewLayout = findViewById(R.id.ll_renew);
        transferLayout = findViewById(R.id.ll_transfer);
        editQuoteLayout = findViewById(R.id.ll_edit_quote);
        editQuoteText = findViewById(R.id.tv_edit_quote);
        priceLayout = findViewById(R.id.ll_domain_price);
        picImage = findViewById(R.id.iv_pic);
        domainNameText = findViewById(R.id.tv_name);
        codeText = findViewById(R.id.tv_code);
        certificateImage = findViewById(R.id.iv_domain_certificate);
        typeImage = findViewById(R.id.iv_type);
        creatorText = findViewById(R.id.tv_creator);
        issuerText = findViewById(R.id.tv_issuer);

        setOnClickListener(
                renewLayout,
                transferLayout,
                editQuoteLayout,
                certificateImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1237, the code startRenewActivity uses, are handled;
        // passing RESULT_OK on lets whoever opened this screen react as well.
        if (requestCode == 1237 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Type codes for the renew screen: 0 renews, 1 transfers, 2 edits the quote, and 3 edits
        // the price when the status is 5.
        if (view == renewLayout) {
            startRenewActivity(0);
        } else if (view == transferLayout) {
            startRenewActivity(1);
        } else if (view == editQuoteLayout) {
            startRenewActivity(bean.getStatus() == 5 ? 3 : 2);
        } else if (view == certificateImage) {
            queryMintExchange();
        }
    }

    private void queryMintExchange() {
        showDialog();

        // It asks for page 1 with 10000 rows so that the certificate list comes back in a single
        // response, filtered by the bound item's number.
        EasyHttp.post(this)
                .api(new MintCollectWorksCertificateApi()
                        .setPage(1)
                        .setRows(10000)
                        .setBindNo(bean.getBind_info().getBind_no()))
                .request(new OnHttpListener<HttpListData<WorldMintExchangeBean>>() {
                    // The parameter shadows the bean field, so inside this listener bean means the
                    // response.
                    @Override
                    public void onSucceed(HttpListData<WorldMintExchangeBean> bean) {
                        hideDialog();

                        // No data or an empty item list ends with the mint_exchange_no toast
                        // instead of a dialog.
                        if (bean == null || bean.getData() == null || AppUtils.isEmptyList(bean.getData().getItems())) {
                            ToastUtils.show(getString(R.string.mint_exchange_no));
                            return;
                        }

                        new CertificateDialogs.CertificateDialog(WorldDomainNameDetailsActivity.this)
                                .showCertificates(1, bean.getData().getItems())
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Every action uses this one request code, so onActivityResult handles renew, transfer and
     * edit the same way.
     */
    private void startRenewActivity(int type) {
        Intent intent = new Intent(this, WorldDomainNameRenewActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1237);
    }
}
