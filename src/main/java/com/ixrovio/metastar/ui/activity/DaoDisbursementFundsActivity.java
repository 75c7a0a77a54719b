/*
 * A form for proposing a DAO fund disbursement, which goes to a vote. The user picks a receiver
 * from a member list started for a result, a participant group from fetched tabs shown in a
 * SortChannelDialog, an active smart contract from a fetched list shown in a DaoAddDialog, and an
 * end time from a date-time picker. setSmartContract and setParticipants store the contract and
 * group choices. The vote button checks every field in a fixed order, then posts a DaoVoteApi
 * request, and closes the screen with RESULT_OK when it succeeds.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoMemberTabApi;
import com.ixrovio.metastar.api.DaoVoteApi;
import com.ixrovio.metastar.api.DaoWalletSmartContractApi;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.DaoMemberTabBean;
import com.ixrovio.metastar.bean.DaoSmartContractBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import app.ui.common.ProgressListener;
import app.ui.dialog.DaoAddDialog;
import app.ui.dialog.DateTimePicker;
import app.ui.dialog.SortChannelDialog;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.BalanceUtils;
import app.util.TimeUtils;

import java.util.List;
import java.util.Objects;

public class DaoDisbursementFundsActivity extends BaseActivity {
    /**
     * Request code for the receiver picker; onActivityResult only reacts to results that carry
     * this code.
     */
    private static final int DISBURSEMENT_RECEIVER = 1451;

    private long daoId;
    private ShapeEditText reasonsEdit;
    private TextView receiverView;
    private ShapeLinearLayout receiverLayout;
    private EditText amountEdit;
    private ShapeLinearLayout votingParticipantsLayout;
    private ShapeLinearLayout endTimeLayout;
    private TextView endTimeView;
    private ShapeLinearLayout smartContractLayout;
    private TextView smartContractView;
    private ShapeTextView voteButton;
    private TextView votingParticipantsView;
    private String votingParticipantsId; // 分组id
    /**
     * Holds "yyyy-MM-dd HH:mm" text from the picker, or null until a time is picked, which fails
     * the vote checks.
     */
    private String endTime;
    /**
     * A value of 0 means no receiver has been chosen yet; the vote check rejects any value of 0 or
     * less.
     */
    private long receiverUid = 0;
    /**
     * A value of 0 means no contract has been chosen yet; the vote check rejects any value of 0 or
     * less.
     */
    private long smartContractId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_disbursement_funds;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Every request here and the member list screen use this DAO id.
        daoId = getLong("daoId");
        reasonsEdit = findViewById(R.id.set_reasons_voting);
        receiverView = findViewById(R.id.tv_receiver);
        receiverLayout = findViewById(R.id.sll_receiver);
        amountEdit = findViewById(R.id.et_amount);
        votingParticipantsLayout = findViewById(R.id.sll_voting_participants);
        votingParticipantsView = findViewById(R.id.tv_voting_participants);
        endTimeLayout = findViewById(R.id.sll_end_time);
        endTimeView = findViewById(R.id.tv_end_time);
        smartContractLayout = findViewById(R.id.sll_smart_contract);
        smartContractView = findViewById(R.id.tv_smart_contract);
        voteButton = findViewById(R.id.stv_vote);
        // onClick tells these views apart by reference, so each one registered here needs its own
        // branch there.
        setOnClickListener(receiverLayout, votingParticipantsLayout, smartContractLayout, endTimeLayout, voteButton);
    }

    /**
     * Stores the contract id that submitDisbursement sends as the treaty id, and shows the title.
     */
    public void setSmartContract(String title,long id) {
        smartContractId = id;
        smartContractView.setText(title);
    }

    /**
     * The ids string goes as given into the vote request's identity id, so it must already be in
     * the form the server expects.
     */
    public void setParticipants(String names, String ids) {
        votingParticipantsView.setText(names);
        votingParticipantsId = ids;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the current receiver unchanged.
        if (requestCode == DISBURSEMENT_RECEIVER && resultCode == RESULT_OK) {
            if (data != null) {
                // The member screen must return the chosen member as a serializable DaoMemberBean
                // under "bean"; if it is missing, nothing changes.
                DaoMemberBean bean = (DaoMemberBean) data.getSerializableExtra("bean");
                if (bean != null && receiverView != null) {
                    receiverView.setText(bean.getUser_nickname());
                    receiverUid = bean.getUid();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == receiverLayout) {
            Intent intent = new Intent(DaoDisbursementFundsActivity.this, DaoMemberListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("daoId", daoId);
            startActivityForResult(intent, DISBURSEMENT_RECEIVER);
        } else if (v == votingParticipantsLayout) {
            showMemberTabPicker();
        } else if (v == smartContractLayout) {
            showSmartContractPicker();
        } else if (v == endTimeLayout) {
            new DateTimePicker.Builder(this)
                    .setListener(new ProgressListener() {
                        @Override
                        public void onProgressChanged(BaseDialog dialog, int year, int month, int day, int hour, int minute) {
                            // Month, day, hour and minute are padded to two digits, so hour 9 and
                            // minute 5 become "09:05".
                            String showEndText = year + "-" +
                                    (month < 10 ? "0" + month : month) + "-" +
                                    (day < 10 ? "0" + day : day) + " " +
                                    (hour < 10 ? "0" + hour : hour) + ":" +
                                    (minute < 10 ? "0" + minute : minute);
                            endTime = showEndText;
                            if (endTimeView != null) {
                                endTimeView.setText(String.format("%s", endTime));
                            }
                        }
                    })
                    .show();
        } else if (v == voteButton) {
            // The checks run in form order and stop at the first failure, which shows that field's
            // hint. requireNonNull throws if the edit text returns no Editable.
            if (AppUtils.isEmpty(Objects.requireNonNull(reasonsEdit.getText()).toString())) {
                ToastUtils.show(getString(R.string.disbursement_funds_reasons_voting_hint));
                return;
            }
            if (receiverUid <= 0) {
                ToastUtils.show(getString(R.string.disbursement_funds_receiver_hint));
                return;
            }
            // The text must parse to a positive number here, but the raw text, not the parsed
            // double, is what gets submitted.
            if (BalanceUtils.toDouble(amountEdit.getText().toString()) <= 0) {
                ToastUtils.show(getString(R.string.my_balance_enter_the_amount));
                return;
            }
            if (AppUtils.isEmpty(votingParticipantsId)) {
                ToastUtils.show(getString(R.string.disbursement_voting_participants_hint));
                return;
            }
            if (AppUtils.isEmpty(endTime)) {
                ToastUtils.show(getString(R.string.disbursement_end_time_hint));
                return;
            }
            // the chosen end time must not already have passed
            if (TimeUtils.dateToMillis(endTime + ":59:59") < System.currentTimeMillis()) {
                ToastUtils.show(getString(R.string.disbursement_end_time_hint1));
                return;
            }
            if (smartContractId <= 0) {
                ToastUtils.show(getString(R.string.disbursement_choose_smart_contract));
                return;
            }
            // This is reached only after all seven checks have passed.
            submitDisbursement();
        }
    }

    private void submitDisbursement() {
        // A loading dialog is shown before the request, and both callbacks hide it.
        showDialog();
        // endTime gets ":00" added, so "HH:mm" becomes "HH:mm:00" with seconds; type and mode are
        // fixed at 1.
        EasyHttp.post(this).api(new DaoVoteApi()
                    .setDaoId(daoId)
                    .setType(1)
                    .setDaoIdentityId(votingParticipantsId)
                    .setDescribe(Objects.requireNonNull(reasonsEdit.getText()).toString())
                    .setEndTime(endTime + ":00")
                    .setMode(1)
                    .setPayeeMoney(amountEdit.getText().toString())
                    .setPayeeUid(receiverUid)
                    .setDaoTreatyId(smartContractId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> t) {
                hideDialog();
                ToastUtils.show(getString(R.string.disbursement_funds_success));
                // Tells the screen that launched this one that the proposal was made, then closes
                // the form.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the form stays filled in, so the user can press vote again.
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void showSmartContractPicker() {
        showDialog();
        // Page 1 with a limit of 10000 fetches the contracts with status 1 in a single page, so
        // there is no paging.
        EasyHttp.post(this).api(new DaoWalletSmartContractApi()
                .setPage(1)
                .setLimit(10000)
                .setDaoId(daoId)
                .setStatus(1)
        ).request(new OnHttpListener<HttpListData<DaoSmartContractBean>>() {
            @Override
            public void onSucceed(HttpListData<DaoSmartContractBean> data) {
                hideDialog();
                // A null response, missing data or an empty list all show the same "no contract"
                // message as a failed request.
                if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    ToastUtils.show(getString(R.string.disbursement_choose_smart_contract_no));
                    return;
                }
                // The dialog gets this activity as its builder context.
                new DaoAddDialog.DaoAddBuilder(DaoDisbursementFundsActivity.this)
                        .setContracts(data.getData().getItems())
                        .show();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failed request shows the "no contract" message instead of the exception's
                // text.
                ToastUtils.show(getString(R.string.disbursement_choose_smart_contract_no));
            }
        });
    }

    /**
     * Unlike the contract picker, this request shows no loading dialog.
     */
    private void showMemberTabPicker() {
        // 获取分组
        EasyHttp.post(this).api(new DaoMemberTabApi().setDaoId(daoId)).request(new OnHttpListener<HttpData<List<DaoMemberTabBean>>>() {
            @Override
            public void onSucceed(HttpData<List<DaoMemberTabBean>> data) {
                if (data == null || AppUtils.isEmptyList(data.getData())) {
                    // This is a hardcoded literal, not a string resource, so it does not follow
                    // the app's localisation.
                    ToastUtils.show("暂无分组");
                    return;
                }
                new SortChannelDialog.SortChannelBuilder(DaoDisbursementFundsActivity.this)
                        .setChannels(data.getData())
                        .show();
            }

            @Override
            public void onFail(Exception e) {
                // The exception's own message is shown as the toast.
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
