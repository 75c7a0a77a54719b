/*
 * Gathers the settings for issuing a work under a DAO and then submits them. The sale start and
 * end times come from date-time pickers, and the circulation count is typed in. An optional
 * location limit comes from DaoLbsActivity, opened only after location permission is granted. An
 * optional pass-card limit comes from DaoLimitActivity. Results from those two screens return
 * through onActivityResult under request codes 1229 and 1554 and are kept in fields until the
 * issue button posts them all in one request. On success the screen opens the DAO's issued-works
 * manager, closes the tracked NFT manager and details screens, and finishes.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoIssuedApi;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.ui.common.ProgressListener;
import app.ui.dialog.DateTimePicker;
import app.util.AppUtils;
import app.util.NumberUtils;

import java.util.List;

/**
 *    desc   : DAO发行作品
 */
public class DaoIssuedActivity extends BaseActivity {

    private ShapeLinearLayout sllOnsaleTime;
    /** 结束时间 */
    private ShapeLinearLayout sllEndTime;
    /** 地理位置限制 */
    private ShapeLinearLayout sllLbsLimit;
    /** PASS卡限制 */
    private ShapeLinearLayout sllPassLimit;

    private TextView tvOnsaleTime;
    private TextView tvEndTime;
    private EditText etIssueNumber;
    private TextView tvLbsLimit;
    private TextView tvPassLimit;
    private ShapeTextView stvIssue;

    /**
     * Both ids come from intent extras in initView and are sent unchanged with the issue request.
     */
    private long worksId;
    private long daoId;

    /**
     * Holds the "passData" string returned by DaoLimitActivity; it stays null until a limit is
     * chosen and is sent as the pass limit exactly as received.
     */
    private String passData;
    /** 发售时间 */
    private String onsaleTime;
    /** 结束时间 */
    private String endTime;

    /** 地理位置限制纬度 */
    private String lat;
    /** 地理位置限制经度 */
    private String lng;
    /** 地理位置限制地址 */
    private String address;
    /** 地理位置限制距离 */
    private String distance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_issued;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        worksId = getLong("worksId");
        sllOnsaleTime = findViewById(R.id.sll_onsale_time);
        tvOnsaleTime = findViewById(R.id.tv_onsale_time);
        sllEndTime = findViewById(R.id.sll_end_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        etIssueNumber = findViewById(R.id.et_issue_number);
        sllLbsLimit = findViewById(R.id.sll_lbs_limit);
        tvLbsLimit = findViewById(R.id.tv_lbs_limit);
        sllPassLimit = findViewById(R.id.sll_pass_limit);
        tvPassLimit = findViewById(R.id.tv_pass_limit);
        stvIssue = findViewById(R.id.stv_issue);

        setOnClickListener(sllOnsaleTime, sllEndTime, sllLbsLimit, sllPassLimit, stvIssue);
    }

    /**
     * Nothing is fetched when the screen opens; every setting starts null and is filled only by
     * user input or child-screen results.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == sllOnsaleTime) {
            new DateTimePicker.Builder(this)
                    .setListener(new ProgressListener(){
                        @Override
                        public void onProgressChanged(BaseDialog dialog,int year, int month, int day, int hour, int minute) {
                            // Builds a "year-MM-dd HH:mm:00" string, zero-padding each part below
                            // 10 and fixing the seconds at 00. For example, month 3, day 5, hour 9
                            // and minute 7 give "-03-05 09:07:00" after the year. The same string
                            // is both shown and sent.
                            onsaleTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":00";
                            if (tvOnsaleTime != null) {
                                tvOnsaleTime.setText(String.format("%s", onsaleTime));
                            }
                        }
                    }).show();
        } else if (v == sllEndTime){
            new DateTimePicker.Builder(this)
                    .setListener(new ProgressListener(){
                        @Override
                        public void onProgressChanged(BaseDialog dialog,int year, int month, int day, int hour, int minute) {
                            // Uses the same format as the sale time and stores the result in
                            // endTime.
                            endTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":00";
                            if (tvEndTime != null) {
                                tvEndTime.setText(String.format("%s", endTime));
                            }
                        }
                    }).show();
        } else if (v == sllLbsLimit){
            // The location picker opens only when both the coarse and the fine permission are
            // granted. A partial grant shows a toast and opens nothing.
            XXPermissions.with(this)
                    .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                Intent intent = new Intent(DaoIssuedActivity.this, DaoLbsActivity.class);
                                startActivityForResult(intent, 1229);
                            } else {
                                ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            ToastUtils.show("获取定位权限失败");
                        }
                    });
        } else if (v == sllPassLimit) {
            Intent intent = new Intent(DaoIssuedActivity.this, DaoLimitActivity.class);
            intent.putExtra("daoId", daoId);
            startActivityForResult(intent, 1554);
        } else if (v == stvIssue) {
            // The checks run in order: sale time, then end time, then count. The first missing
            // value shows its hint toast and stops the submit.
            if (AppUtils.isEmptyString(onsaleTime)) {
                ToastUtils.show(R.string.dao_onsale_time_hint);
                return;
            }
            if (AppUtils.isEmptyString(endTime)) {
                ToastUtils.show(R.string.disbursement_end_time_hint);
                return;
            }
            String issueNumber = etIssueNumber.getText().toString();
            // The count only has to parse to a number above zero, so "1.5" passes. The raw text,
            // not the parsed value, is what gets submitted.
            if (NumberUtils.parseDoubleSafe(issueNumber) <= 0) {
                ToastUtils.show(R.string.dao_issue_number_hint);
                return;
            }
            submitIssue(issueNumber);
        }
    }

    private void submitIssue(String issueNumber) {
        // The progress dialog is shown before the request, and both callbacks hide it.
        showDialog();
        EasyHttp.post(this)
                .api(new DaoIssuedApi()
                .setWorksId(worksId)
                .setCirculation(issueNumber)
                .setPublicTime(onsaleTime)
                .setEndTime(endTime)
                .setDaoId(daoId)
                .setPassLimit(passData)
                .setLat(lat)
                .setLng(lng)
                .setAddress(address)
                .setDistance(distance)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                hideDialog();
                ToastUtils.show("发行作品成功");
                // Opens the issued-works manager for this DAO, then closes any tracked NFT manager
                // and details screens so that going back does not return to them.
                Intent intent = new Intent(DaoIssuedActivity.this, DaoManagerIssuedActivity.class);
                intent.putExtra("daoId", daoId);
                startActivity(intent);
                ActivityTracker.getInstance().finishActivity(DaoNftManagerActivity.class);
                ActivityTracker.getInstance().finishActivity(DaoNftDetailsActivity.class);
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
        // Only OK results that carry data are read; the request code decides which setting is
        // updated.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 1554) {
                    passData = data.getStringExtra("passData");
                    // An empty selection clears the text and restores the hint, so the row looks
                    // unset again.
                    if (AppUtils.isEmptyString(passData)) {
                        tvPassLimit.setText("");
                        tvPassLimit.setHint(getString(R.string.member_list_select));
                    } else {
                        tvPassLimit.setText("已选择Pass卡");
                    }
                } else if (requestCode == 1229) {
                    // A picked place sends lat and lng as strings, the reverse geocode as doubles.
                    lat = String.valueOf(data.getExtras().get("lat"));
                    // String.valueOf accepts either extra type; a missing key turns into the text
                    // "null" rather than null.
                    lng = String.valueOf(data.getExtras().get("lng"));
                    address = data.getStringExtra("address");
                    String addressName = data.getStringExtra("addressName");
                    // The distance is kept as the string the picker returned and is sent without
                    // parsing.
                    distance = data.getStringExtra("distance");
                    // 有地点名称时优先使用
                    if (!AppUtils.isEmptyString(addressName)) {
                        address = addressName;
                    }
                    // The same address value shown here is also the one submitted as the address
                    // field.
                    tvLbsLimit.setText(address);
                }
            }
        }
    }
}
