/*
 * Shows a full-screen detail dialog for one domain-name exchange listing, passed in as the "bean"
 * extra, and lets the user view certificates or place an order. initData starts three independent
 * loads: the cover image that feeds a background render of six texture bitmaps for a GL view, the
 * domain's trading history, and the bound work's details. The history and details replies fill
 * their own views, and the loading overlay shown for the cover stays up until the GL view is
 * attached. Clicks open a certificate dialog or create an order and hand it to the pay screen, and
 * the lifecycle methods pause, resume and release the GL view and renderer once they exist.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MintCollectWorksCertificateApi;
import com.ixrovio.metastar.api.MintDomainNameCertificateApi;
import com.ixrovio.metastar.api.MintExchangeDetailsApi;
import com.ixrovio.metastar.api.WorldDomainNameGiveOrderApi;
import com.ixrovio.metastar.api.WorldDomainNameHistoryApi;
import com.ixrovio.metastar.bean.WorldDomainNameHistoryBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.bean.WorldDomianNameOrderBean;
import com.ixrovio.metastar.bean.world.WorldBrandBean;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.WorldDomainNamePayActivity;

import app.base.BaseActivity;
import app.gl.render.GlRenderer;
import app.gl.render.GlView;
import app.image.ImageLoader;
import app.ui.world.dialog.CertificateDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.ViewBitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MintExchangeDetailsDialogActivity extends BaseActivity {

    private ImageView backButton;
    private RelativeLayout container3d;
    private TextView domainNameText;
    private ImageView certificateImage;//查看证书
    private TextView registrationDateText;
    private TextView experText;
    private TextView expirationDateText;
    private TextView transactionTimesText;
    private TextView ceilingPriceText;
    private ShapeLinearLayout priceLayout;
    private ImageView picImage;
    private TextView nameText;
    private TextView codeText;
    private ImageView domainCertificateImage;
    private ImageView typeImage;
    private TextView creatorText;
    private TextView issuerText;
    private TextView priceTitleText;
    private TextView priceText;
    private TextView buyText;

    /**
     * Read once in initView from the "bean" extra and used by every loader and click handler for
     * the domain id, domain name, bind number, cover image and give price, so the caller must
     * supply it before initData runs.
     */
    private WorldMintExchangeBean exchangeBean;

    /**
     * Both stay null until the texture task finishes, which is why onResume, onPause and onDestroy
     * check them before use.
     */
    private GlView glView;
    private GlRenderer renderer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_details_dialog;
    }

    @Override
    public void initView() {

        // Stretches the window to fill the screen in both directions, so the dialog-styled
        // activity covers the whole display rather than wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        exchangeBean = (WorldMintExchangeBean) getExtraObject("bean");

        backButton = findViewById(R.id.iv_fanhui);
        container3d = findViewById(R.id.rl_3d);
        domainNameText = findViewById(R.id.tv_domain_name);
        certificateImage = findViewById(R.id.iv_certificate);
        registrationDateText = findViewById(R.id.tv_registration_date);
        experText = findViewById(R.id.tv_exper);
        expirationDateText = findViewById(R.id.tv_expiration_date);
        transactionTimesText = findViewById(R.id.tv_transaction_times);
        ceilingPriceText = findViewById(R.id.tv_ceiling_price);
        priceLayout = findViewById(R.id.sll_price);
        picImage = findViewById(R.id.iv_pic);
        nameText = findViewById(R.id.tv_name);
        domainCertificateImage = findViewById(R.id.iv_domain_certificate);
        codeText = findViewById(R.id.tv_code);
        typeImage = findViewById(R.id.iv_type);
        creatorText = findViewById(R.id.tv_creator);
        issuerText = findViewById(R.id.tv_issuer);
        priceTitleText = findViewById(R.id.tv_price_titls);
        priceText = findViewById(R.id.tv_price);
        buyText = findViewById(R.id.tv_buy);

        // All four views route to the single onClick below, which tells them apart by identity.
        setOnClickListener(backButton, certificateImage, domainCertificateImage, buyText);
    }

    @Override
    public void initData() {
        domainNameText.setText(exchangeBean.getUser_domain_name());
        // The give price comes from the passed bean right away, while the other texts wait for the
        // network replies.
        priceText.setText(String.format(getString(R.string.world_domain_name_total1), exchangeBean.getGive_price()));
        // The three loads are not chained; each callback only touches its own views, so they may
        // finish in any order.
        loadCoverImage();
        loadDomainHistory();
        loadExchangeDetails();
    }

    private void loadCoverImage() {
        // This overlay is hidden only in setupGlView's onSuccess, after the cover has loaded or
        // failed and the textures are rendered, not when the image request itself completes.
        showLoading();
        ImageLoader.with(this).asBitmap().load(exchangeBean.getCover_image())
                .into(new CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setupGlView(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load passes null, so face 4 falls back to the logo.
                        setupGlView(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private void setupGlView(Bitmap coverBitmap) {
        // The six inflate-and-capture passes run on an IO thread; the GL view is built only in
        // onSuccess because it is added to the layout there.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<Bitmap>>() {
            @Override
            public List<Bitmap> doInBackground() throws Throwable {
                // renders the six texture bitmaps for the 3D view
                List<Bitmap> textures = new ArrayList<>();
                // Index 0 shows the domain name over the layout's text area, index 4 shows the
                // cover or the logo, and indexes 1, 2, 3 and 5 show the logo only.
                for (int i = 0; i < 6; i++) {
                    View view = View.inflate(MintExchangeDetailsDialogActivity.this, R.layout.item_bitmap, null);
                    ImageView imageView = view.findViewById(R.id.iv_pic);
                    RelativeLayout rl = view.findViewById(R.id.rl_text);
                    TextView textView = view.findViewById(R.id.tv_name);
                    if (i == 0) {
                        rl.setVisibility(View.VISIBLE);
                        textView.setText(exchangeBean.getUser_domain_name());
                    } else if (i == 4) {
                        rl.setVisibility(View.GONE);
                        if (coverBitmap == null) {
                            imageView.setImageResource(R.drawable.icon_logo);
                        } else {
                            imageView.setImageBitmap(coverBitmap);
                        }
                    } else {
                        rl.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.icon_logo);
                    }
                    Bitmap bitmap = ViewBitmapUtils.captureView(view);
                    // A capture that yields null is skipped, so the renderer may receive fewer
                    // than six bitmaps.
                    if (bitmap != null)
                        textures.add(bitmap);
                }
                return textures;
            }

            @Override
            public void onSuccess(List<Bitmap> result) {
                hideLoading();
                glView = new GlView(MintExchangeDetailsDialogActivity.this);
                // Asks for 8 bits each of red, green, blue and alpha with a 16-bit depth buffer
                // and no stencil; the alpha bits, the translucent holder format and z-order on top
                // together let pixels the renderer leaves transparent show what lies beneath.
                glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                renderer = new GlRenderer(MintExchangeDetailsDialogActivity.this, result);
                glView.setRenderer(renderer);
                glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                glView.setZOrderOnTop(true);
                container3d.addView(glView);
            }
        });
    }

    private void loadDomainHistory() {
        EasyHttp.post(this)
                .api(new WorldDomainNameHistoryApi().setId(exchangeBean.getUser_domain_id()).setPage(1).setRows(10000).setDomainName(exchangeBean.getUser_domain_name()))
                .request(new OnHttpListener<HttpData<WorldDomainNameHistoryBean>>() {

                    @Override
                    public void onSucceed(HttpData<WorldDomainNameHistoryBean> result) {
                        // A reply without data leaves every history view at its layout default.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        transactionTimesText.setText(String.valueOf(result.getData().getTimes()));
                        ceilingPriceText.setText(result.getData().getMax());
                        // Keeps at most the first 16 characters, so a value shaped like yyyy-MM-dd
                        // HH:mm:ss loses its ":ss" part, while shorter values are shown whole.
                        if (result.getData().getStart_time().length() > 16) {
                            registrationDateText.setText(result.getData().getStart_time().substring(0, 16));
                        } else {
                            registrationDateText.setText(result.getData().getStart_time());
                        }

                        if (result.getData().getEnd_time().length() > 16) {
                            expirationDateText.setText(result.getData().getEnd_time().substring(0, 16));
                        } else {
                            expirationDateText.setText(result.getData().getEnd_time());
                        }
                        // The parsed end time drives the expiry note: it is compared with the
                        // current clock, not with the start time.
                        long endTime = DateUtils2.parseTimeMillis(result.getData().getEnd_time());

                        String date = "";
                        long remaining = endTime - System.currentTimeMillis();
                        // Three cases follow: already past gives the expired label, within 90 days
                        // gives a days-left note with a hardcoded suffix, and anything later
                        // leaves the note empty.
                        if (remaining <= 0) {
                            date = "(" + getString(R.string.world_domain_name_expired) + ")";
                        } else if (remaining <= 90 * 24 * 60 * 60 * 1000L) {
                            date = "(" + DateUtils2.formatDaysAfter(remaining) + "过期)";
                        }
                        experText.setText(date);

                        List<WorldDomainNameMyBean> list = result.getData().getList();
                        if (!AppUtils.isEmptyList(list)) {
                            priceTitleText.setVisibility(View.VISIBLE);
                            priceLayout.setVisibility(View.VISIBLE);

                            // Cleared first so that a repeated reply does not append a second copy
                            // of the rows.
                            priceLayout.removeAllViews();
                            for (int i = 0; i < list.size(); i++) {
                                View itemView = View.inflate(MintExchangeDetailsDialogActivity.this, R.layout.item_world_domain_name_history, null);
                                LinearLayout linearLayout = itemView.findViewById(R.id.ll_history);
                                TextView tv_name = itemView.findViewById(R.id.tv_name);
                                TextView tv_time = itemView.findViewById(R.id.tv_time);
                                TextView tv_price = itemView.findViewById(R.id.tv_price);

                                // Rows alternate backgrounds, starting with the plain colour: row
                                // 0 gets the colour, row 1 the drawable, row 2 the colour again.
                                if (i % 2 == 0) {
                                    linearLayout.setBackgroundColor(getResources().getColor(R.color.color_0f0f0f));
                                } else {
                                    linearLayout.setBackgroundResource(R.drawable.bg_history_price2);
                                }
                                tv_name.setText(list.get(i).getName());
                                // A missing create time shows the error string instead of an empty
                                // cell; a present one is cut to 16 characters like the dates
                                // above.
                                if (!AppUtils.isEmptyString(list.get(i).getCreate_time())) {
                                    if (list.get(i).getCreate_time().length() > 16) {
                                        tv_time.setText(list.get(i).getCreate_time().substring(0, 16));
                                    } else {
                                        tv_time.setText(list.get(i).getCreate_time());
                                    }
                                } else {
                                    tv_time.setText(getString(R.string.world_domain_name_time_error));
                                }
                                tv_price.setText(String.format(getString(R.string.world_domain_name_total1), list.get(i).getPrice()));
                                priceLayout.addView(itemView);
                            }
                        } else {
                            // With no history entries both the title and the price box are hidden,
                            // rather than leaving an empty list on screen.
                            priceTitleText.setVisibility(View.GONE);
                            priceLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // history failures are ignored
                    }
                });
    }

    private void loadExchangeDetails() {
        // Details are keyed by the domain id alone, whereas the history request also sends the
        // domain name.
        EasyHttp.post(this).api(new MintExchangeDetailsApi().setUserDomainId(exchangeBean.getUser_domain_id()))
                .request(new OnHttpListener<HttpData<WorldBrandBean>>() {

                    @Override
                    public void onSucceed(HttpData<WorldBrandBean> result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // The cover is centre-cropped and then given 10dp rounded corners; the
                        // placeholder and error drawables cover the loading and failed cases.
                        ImageLoader.with(getContext()).load(result.getData().getCover_image())
                                .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                                .into(picImage);
                        nameText.setText(result.getData().getBind_name());
                        codeText.setText(result.getData().getBind_no());
                        int loginType = result.getData().getPlatform_type();
                        // Platform type 2 and 3 each pick their own icon; any other value,
                        // including 0 or an unknown code, falls back to the third icon.
                        if (loginType == 2) {
                            typeImage.setImageResource(R.mipmap.icon_zmsy);
                        } else if (loginType == 3) {
                            typeImage.setImageResource(R.mipmap.icon_ibox);
                        } else {
                            typeImage.setImageResource(R.mipmap.icon_ylxq);
                        }
                        creatorText.setText(result.getData().getCreator());
                        issuerText.setText(result.getData().getIssuer());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Unlike the history request, a failure here is shown to the user as a
                        // toast of the exception message.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void createOrder(long id) {
        // The overlay is hidden in both callbacks, so it clears whether the order succeeds, fails
        // or comes back empty.
        showLoading();
        // The id passed in is the domain id from the bean, sent with the world flag set to 1.
        EasyHttp.post(this).api(new WorldDomainNameGiveOrderApi().setId(id).setIsWorld(1)).request(new OnHttpListener<HttpData<WorldDomianNameOrderBean>>() {

            @Override
            public void onSucceed(HttpData<WorldDomianNameOrderBean> result) {
                hideLoading();
                if (result == null || result.getData() == null) {
                    ToastUtils.show(getString(R.string.mint_get_order_fail));
                } else {
                    // The order data is serialised with the shared Gson instance and passed as a
                    // JSON string under the "data" extra, started with request code 1219.
                    Intent intent = new Intent(MintExchangeDetailsDialogActivity.this, WorldDomainNamePayActivity.class);
                    intent.putExtra("data", GsonFactory.getSingletonGson().toJson(result.getData()));
                    startActivityForResult(intent, 1219);
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void showCollectCertificate() {
        // Looks up certificates by the bean's bind number, again in one page of up to 10000 rows.
        showLoading();
        EasyHttp.post(this).api(new MintCollectWorksCertificateApi().setPage(1).setRows(10000).setBindNo(exchangeBean.getBind_no()))
                .request(new OnHttpListener<HttpListData<WorldMintExchangeBean>>() {

                    @Override
                    public void onSucceed(HttpListData<WorldMintExchangeBean> result) {
                        hideLoading();
                        // A null reply, null data or empty list all end in the same toast, so the
                        // dialog is opened only when there is at least one certificate.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                            ToastUtils.show(getString(R.string.mint_exchange_no));
                        } else {
                            new CertificateDialogs.CertificateDialog(MintExchangeDetailsDialogActivity.this)
                                    .showCertificates(1, result.getData().getList())
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void showDomainNameCertificate() {
        showLoading();
        // Looks up certificates by the domain name rather than the bind number.
        EasyHttp.post(this).api(new MintDomainNameCertificateApi().setPage(1).setRows(10000).setDomainName(exchangeBean.getUser_domain_name()))
                .request(new OnHttpListener<HttpListData<WorldMintExchangeBean>>() {

                    @Override
                    public void onSucceed(HttpListData<WorldMintExchangeBean> result) {
                        hideLoading();
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                            ToastUtils.show(getString(R.string.mint_domain_name_no));
                        } else {
                            new CertificateDialogs.CertificateDialog(MintExchangeDetailsDialogActivity.this)
                                    .showCertificates(0, result.getData().getList())
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The certificate icon opens the domain-name lookup, and the domain certificate icon opens
        // the collection lookup keyed by bind number.
        if (v == backButton) {
            finish();
        } else if (v == certificateImage) {
            showDomainNameCertificate();
        } else if (v == domainCertificateImage) {
            showCollectCertificate();
        } else if (v == buyText) {
            // Buying is the only action that checks the bean first; without it no order request is
            // sent.
            if (exchangeBean == null) {
                return;
            }
            createOrder(exchangeBean.getUser_domain_id());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL view is attached late, so a resume that comes before the textures are ready has
        // nothing to resume.
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is paused first, then the renderer's matrix flag is set to false; if the
        // texture task has not finished, both steps are skipped.
        if (glView != null) {
            glView.onPause();
        }
        if (renderer != null) {
            renderer.setMatrixDirty(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer is released after super.onDestroy and only if the texture task created it.
        if (renderer != null) {
            renderer.release();
        }
        // Passing 0 for both animations removes the exit transition, so the dialog disappears
        // without animating.
        overridePendingTransition(0, 0);
    }
}
