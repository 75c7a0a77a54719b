/*
 * Shows a DAO's wallet: balances and domain name, a short list of smart contracts and a per-period
 * income list. initData loads contracts and income once, while onResume reloads the balance info
 * each time the screen comes back to the front. Choosing a day, month or year period in a popup
 * sets dateType and rebuilds the income rows. The last balance info is kept in simpleInfo and
 * handed to the settlement screen; other buttons open the full contract list or close the screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoSimpleInfoApi;
import com.ixrovio.metastar.api.DaoWalletIncomeApi;
import com.ixrovio.metastar.api.DaoWalletSmartContractApi;
import com.ixrovio.metastar.bean.DaoSimpleInfoBean;
import com.ixrovio.metastar.bean.DaoSmartContractBean;
import com.ixrovio.metastar.bean.DaoWalletIncomeBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import app.ui.common.IndexCallback;
import app.adapter.DaoSmartContractAdapter;
import app.base.BaseActivity;
import app.ui.popup.TokenIncomePopup;
import app.util.AppUtils;

public class DaoWalletActivity extends BaseActivity {

    /**
     * Read once in initView, sent with all three requests and passed on as the "daoId" extra to
     * both child screens.
     */
    private long daoId;

    private ImageView backImage;
    private TextView settlePriceText, priceText, domainNameText, dayMonthText;
    private ShapeTextView moreButton, settlementButton;

    private LinearLayout incomeLayout;
    private ShapeLinearLayout smartContractLayout;

    private DaoSmartContractAdapter smartContractAdapter;

    /**
     * Income period sent with the income request: 1 day, 2 month, 3 year, matching the labels set
     * in onClick; it starts at 1.
     */
    private int dateType = 1;

    /**
     * Null until a balance request succeeds; a failed or empty response keeps the previous value.
     */
    private DaoSimpleInfoBean simpleInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_wallet;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");

        backImage = findViewById(R.id.iv_back);
        priceText = findViewById(R.id.tv_price);
        domainNameText = findViewById(R.id.tv_domain_name);
        moreButton = findViewById(R.id.stv_more);
        RecyclerView recyclerView = findViewById(R.id.rv_smart_contract);
        dayMonthText = findViewById(R.id.tv_day_month);
        incomeLayout = findViewById(R.id.ll_income_detais);
        smartContractLayout = findViewById(R.id.sll_smart_contract);
        settlePriceText = findViewById(R.id.tv_settle_price);
        settlementButton = findViewById(R.id.stv_settlement);

        // The adapter is created once and reused, and loadSmartContracts clears it before each
        // fill.
        smartContractAdapter = new DaoSmartContractAdapter(this);
        smartContractAdapter.setOnChildClickListener(R.id.iv_copy, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {

            }
        });
        recyclerView.setAdapter(smartContractAdapter);

        setOnClickListener(backImage, moreButton, dayMonthText, settlementButton);
    }

    @Override
    public void initData() {
        loadSmartContracts();
        loadIncome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded here rather than in initData, so balances are fetched again after returning from
        // the settlement screen.
        loadSimpleInfo();
    }

    /**
     * DAO 信息
     */
    private void loadSimpleInfo() {
        EasyHttp.post(this)
                .api(new DaoSimpleInfoApi()
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpData<DaoSimpleInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<DaoSimpleInfoBean> result) {
                        // Empty data leaves the previous info and views unchanged.
                        if (result.getData() != null) {
                            simpleInfo = result.getData();
                            updateSimpleInfoViews();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 智能合约
     */
    private void loadSmartContracts() {
        // Only page 1 with up to 3 entries is requested as a preview; the more button opens the
        // full list.
        EasyHttp.post(this)
                .api(new DaoWalletSmartContractApi()
                        .setPage(1)
                        .setLimit(3)
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpListData<DaoSmartContractBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoSmartContractBean> result) {

                        // A null response, null data or empty list hides the whole contract
                        // section, as does a failed request.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                            smartContractLayout.setVisibility(View.GONE);
                        } else {
                            smartContractLayout.setVisibility(View.VISIBLE);
                            // Clearing before setting leaves only this response's entries in the
                            // adapter.
                            smartContractAdapter.clearData();
                            smartContractAdapter.setData(result.getData().getList());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        smartContractLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 收益
     */
    private void loadIncome() {
        showDialog();
        // One page of up to 10000 rows is requested so the period's history shows without paging;
        // the type is the current dateType.
        EasyHttp.post(this)
                .api(new DaoWalletIncomeApi()
                        .setPage(1)
                        .setRows(10000)
                        .setDaoId(daoId)
                        .setType(dateType))
                .request(new OnHttpListener<HttpListData<DaoWalletIncomeBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoWalletIncomeBean> result) {

                        hideDialog();

                        // A null response or empty list hides the income section and adds no rows.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                            incomeLayout.setVisibility(View.GONE);
                            return;
                        }

                        incomeLayout.setVisibility(View.VISIBLE);
                        // Rows are built by hand on each load, so earlier rows are removed first;
                        // otherwise changing the period would append a second list.
                        incomeLayout.removeAllViews();

                        for (int i = 0; i < result.getData().getList().size(); i++) {
                            DaoWalletIncomeBean bean = result.getData().getList().get(i);
                            View view = View.inflate(DaoWalletActivity.this, R.layout.item_dao_wallet_income, null);
                            TextView dateText = view.findViewById(R.id.tv_date);
                            TextView incomeText = view.findViewById(R.id.tv_income);
                            View lineView = view.findViewById(R.id.view_line);
                            ImageView rightImage = view.findViewById(R.id.iv_right);
                            // The arrow on the row layout is hidden, and these rows get no click
                            // handling here.
                            rightImage.setVisibility(View.GONE);

                            dateText.setText(bean.getDateName());
                            incomeText.setText(bean.getVal());
                            // Only the last row hides its divider: with 3 rows, rows 0 and 1 show
                            // a line and row 2 does not.
                            lineView.setVisibility(i == result.getData().getList().size() - 1 ? View.GONE : View.VISIBLE);
                            incomeLayout.addView(view);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        incomeLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == moreButton) {
            Intent intent = new Intent(this, DaoWalletSmartContractActivity.class);
            intent.putExtra("daoId", daoId);
            startActivity(intent);
        } else if (v == dayMonthText) {
            TokenIncomePopup popup = new TokenIncomePopup(this, 1);
            popup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    // The popup index is zero-based, so index 1 gives dateType 2 and the month
                    // label before the income reloads.
                    dateType = index + 1;
                    if (dateType == 1) dayMonthText.setText(getString(R.string.dao_wallet_day_income));
                    else if (dateType == 2) dayMonthText.setText(getString(R.string.dao_wallet_month_income));
                    else if (dateType == 3) dayMonthText.setText(getString(R.string.dao_wallet_year_income));
                    loadIncome();
                }
            });
            popup.show(v);
        } else if (v == settlementButton) {
            // Settlement needs the balance info because the settleable amount is passed on as an
            // extra; until it has loaded, a toast is shown instead.
            if (simpleInfo == null) {
                ToastUtils.show("暂无可结算元力");
                return;
            }
            Intent intent = new Intent(this, DaoWalletSettlementActivity.class);
            intent.putExtra("daoId", daoId);
            intent.putExtra("settlementMetaBalance", simpleInfo.getSettlementMetaBalance());
            startActivity(intent);
        }
    }

    private void updateSimpleInfoViews() {
        // Account balance, domain name and settleable balance are shown as the server's strings.
        priceText.setText(simpleInfo.getAccountMetaBalance());
        domainNameText.setText(simpleInfo.getDomainName());
        settlePriceText.setText(simpleInfo.getSettlementMetaBalance());
    }
}
