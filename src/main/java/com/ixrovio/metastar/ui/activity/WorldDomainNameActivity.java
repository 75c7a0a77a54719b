/*
 * Serves as the domain entry screen: it binds the search box, suffix picker, market and my-domains
 * entries, and onClick routes every click. A search checks the typed name for a leading or
 * trailing hyphen, then hands the name and the chosen suffix to the query screen. Tapping the
 * suffix icon or text fetches the suffix options from the server each time and shows them in a
 * picker. The picked entry is kept in cateBean and shown in suffixText, so later searches carry
 * it.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.GigitEditText;

import app.base.BaseActivity;
import app.ui.dialog.DomainSuffixDialogs;
import app.util.AppUtils;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 域名首页：搜索、域名市场与我的域名入口
 */
public class WorldDomainNameActivity extends BaseActivity {

    private GigitEditText searchEditText;

    private ImageView backIcon;

    private ImageView searchIcon;

    private ShapeRelativeLayout marketLayout;

    private ShapeRelativeLayout managementLayout;

    private ImageView typeIcon;

    private TextView suffixText;

    /**
     * Suffix the user last picked; it stays null until a pick is made, and every search sends it
     * as the "cateBean" extra, even when it is null.
     */
    private CateBean cateBean;


    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name;
    }

    @Override
    public void initView() {
        searchEditText = findViewById(R.id.et_search);
        backIcon = findViewById(R.id.iv_back);
        searchIcon = findViewById(R.id.iv_search);
        marketLayout = findViewById(R.id.srl_domain_name_market);
        managementLayout = findViewById(R.id.srl_domain_name_management);
        typeIcon = findViewById(R.id.iv_domain_type);
        suffixText = findViewById(R.id.tv_suffix);
        // All six views share this activity's onClick, which tells them apart by identity.
        setOnClickListener(backIcon, searchIcon, marketLayout, managementLayout, suffixText, typeIcon);
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            finish();
        } else if (view == searchIcon) {
            String name = searchEditText.getText().toString();

            // An empty name skips this check and still opens the query screen; a name such as
            // "-abc" or "abc-" stops here with a toast.
            if (AppUtils.isEmptyString(name) == false && (name.startsWith("-") || name.endsWith("-"))) {
                ToastUtils.show(getString(R.string.world_domian_name_right));
                return;
            }

            Intent intent = new Intent(this, WorldDomainNameQueryActivity.class);
            intent.putExtra("domain_name", name);
            intent.putExtra("cateBean", cateBean);
            startActivity(intent);
        } else if (view == marketLayout) {
            startActivity(WorldDomainNameMarketActivity.class);
        } else if (view == managementLayout) {
            // Viewing owned domains needs a logged-in user; without one the login screen opens
            // instead.
            if (AppUtils.isUserLoggedIn()) {
                startActivity(WorldDomainNameMyActivity.class);
            } else {
                LoginActivity.launch(this, 0);
            }
        } else if (view == typeIcon || view == suffixText) {
            // The loading dialog opened here is closed on both the success and the failure path
            // below.
            showDialog();
            EasyHttp.post(this)
                    .api(new CateOptionApi())
                    .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                        @Override
                        public void onSucceed(HttpData<CateIndexBean> bean) {
                            hideDialog();

                            // With no data or an empty list, no picker appears and no message is
                            // given.
                            if (bean == null || bean.getData() == null || AppUtils.isEmptyList(bean.getData().getTop_domain_name())) {
                                return;
                            }

                            List<CateBean> cateBeans = bean.getData().getTop_domain_name();
                            // The list is fetched fresh, so the selection flag is set on new
                            // objects each time; the entry at the index AppUtils.indexOfCate
                            // returns for the current choice is marked before the list is shown.
                            cateBeans.get(AppUtils.indexOfCate(cateBean, cateBeans)).setSelect(true);
                            new DomainSuffixDialogs.DomainSuffixDialog(WorldDomainNameActivity.this)
                                    .setCates(cateBeans)
                                    .setListener(cateBean -> {
                                        // The lambda parameter shadows the field, so the field is
                                        // written through the qualified this.
                                        WorldDomainNameActivity.this.cateBean = cateBean;
                                        suffixText.setText(WorldDomainNameActivity.this.cateBean.getName());
                                    })
                                    .show();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }
}
