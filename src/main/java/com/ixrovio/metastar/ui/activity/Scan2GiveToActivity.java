/*
 * Shows the item behind a scanned give code, lets the user apply for it, then polls for the result
 * of that application until the server reports a final status. initView reads the "code" extra and
 * binds the views. initData posts that code, fills the views and stores the returned scan id in
 * giveId, which every later request sends. Tapping apply posts the application; on success,
 * message 0 goes to the WeakHandler, which calls requestApplyStatus, and that call posts the
 * message again every three seconds while the status is 0 or 1. Any other status opens a result
 * dialog, and cancelling that dialog or destroying the activity clears pending messages so polling
 * stops.
 */
package com.ixrovio.metastar.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.Scan2GiveApplyApi;
import com.ixrovio.metastar.api.Scan2GiveApplyStatusApi;
import com.ixrovio.metastar.api.Scan2GiveToApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.Scan2GiveToBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import com.hjq.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class Scan2GiveToActivity extends BaseActivity {

    private ImageView picView;
    private TextView nameView;
    private TextView issueNameView;
    private TextView codeView;
    private TextView applyView;

    private TextView titleView;

    private String scanCode;

    /**
     * Scan id from the detail response. It stays 0 until initData succeeds, and onClick ignores
     * apply taps while it is 0 or less.
     */
    private long giveId;

    /**
     * Created with the activity, so all polling messages for this screen go through this one
     * instance.
     */
    private final Handler handler = new WeakHandler(this);

    /**
     * Static bridges through which the handler and the anonymous HTTP and dialog listeners reach
     * private members; each one only forwards to the given instance. setGiveId returns the value
     * it assigned.
     */
    public static void resumePolling(Scan2GiveToActivity activity) { activity.requestApplyStatus(); }

    public static Handler getHandler(Scan2GiveToActivity activity) { return activity.handler; }

    public static TextView getApplyView(Scan2GiveToActivity activity) { return activity.applyView; }

    public static void showStatusDialog(Scan2GiveToActivity activity, int status) { activity.showResultDialog(status); }

    public static void retryApply(Scan2GiveToActivity activity) { activity.requestApply(); }

    public static long setGiveId(Scan2GiveToActivity activity, long giveId) { return activity.giveId = giveId; }

    public static TextView getTitleView(Scan2GiveToActivity activity) { return activity.titleView; }

    public static TextView getNameView(Scan2GiveToActivity activity) { return activity.nameView; }

    public static TextView getIssueNameView(Scan2GiveToActivity activity) { return activity.issueNameView; }

    public static TextView getCodeView(Scan2GiveToActivity activity) { return activity.codeView; }

    public static ImageView getPicView(Scan2GiveToActivity activity) { return activity.picView; }

    // Message 0 triggers the next apply status query
    public static class WeakHandler extends Handler {
        /**
         * A weak reference lets a delayed polling message stay queued without keeping a finished
         * activity in memory; once the activity is collected, the message is dropped.
         */
        private final WeakReference<Scan2GiveToActivity> activityRef;

        public WeakHandler(Scan2GiveToActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Scan2GiveToActivity activity = activityRef.get();
            if (activity == null) return;
            if (msg.what == 0) {
                resumePolling(activity);
            }
        }
    }

    /**
     * One poll of the application status. Example: status 1 queues message 0 for 3000 ms later,
     * and the handler then calls this method again. Status 3 stops the loop and opens the
     * rejection dialog. A null body shows a toast and schedules no further poll, so polling ends
     * there.
     */
    private void requestApplyStatus() {
        EasyHttp.post(this).api(new Scan2GiveApplyStatusApi().setScanId(giveId)).request(new OnHttpListener<HttpData<CateBean>>() {
            @Override
            public void onSucceed(HttpData<CateBean> data) {
                if (data == null || data.getData() == null) {
                    ToastUtils.show(R.string.status_layout_no_data);
                    return;
                }
                int status = data.getData().getStatus();
                // Status 0 and 1: query again after three seconds
                if(status != 0 && status != 1){
                    showStatusDialog(Scan2GiveToActivity.this, status);
                }else{
                    getHandler(Scan2GiveToActivity.this).sendEmptyMessageDelayed(0, 3000L);
                }
            }
            @Override public void onFail(Exception e) {
                // A network failure still schedules the next poll, so a short outage does not end
                // the wait.
                getHandler(Scan2GiveToActivity.this).sendEmptyMessageDelayed(0, 3000L);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Also called from the rejection dialog's retry button. That path does not call showLoading,
     * so the hideLoading calls here have nothing to close.
     */
    private void requestApply() {
        EasyHttp.post(this).api(new Scan2GiveApplyApi().setScanId(giveId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideLoading();
                // On success the button is restyled and disabled so the user cannot submit twice;
                // onFail enables it again for another try.
                getApplyView(Scan2GiveToActivity.this).setBackgroundResource(R.mipmap.icon_anniu04);
                getApplyView(Scan2GiveToActivity.this).setEnabled(false);
                getApplyView(Scan2GiveToActivity.this).setText(getString(R.string.scan_2give_application_foragree));
                // Sent with no delay, so the first status query runs as soon as the handler gets
                // the message.
                getHandler(Scan2GiveToActivity.this).sendEmptyMessage(0);
            }
            @Override public void onFail(Exception e) {
                getApplyView(Scan2GiveToActivity.this).setEnabled(true);
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Status 3 gets the rejection texts and a retry button. Any other final status gets the texts
     * that lead to MyTreasureCaveActivity.
     */
    private void showResultDialog(int status) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setThemeColor(getResources().getColor(R.color.color_37E0FD));
        builder.setTexts(getString(R.string.scan_2give_application_in), getString(status == 3 ? R.string.scan_2give_application_in_rejest : R.string.scan_2give_to_see), getString(status == 3 ? R.string.scan_2give_application_no : R.string.scan_2give_see_no), getString(status == 3 ? R.string.scan_2give_application_try_again : R.string.scan_2give_to_see1));
        builder.setListener(new ConfirmDialog.ChoiceListener() {
            @Override
            public void onConfirm() {
                if (status == 3) {
                    retryApply(Scan2GiveToActivity.this);
                } else {
                    startActivity(MyTreasureCaveActivity.class);
                    finish();
                }
            }

            @Override
            public void onCancel() {
                // Every pending poll is removed whatever the status. Only status 2 also closes the
                // screen, so after a rejection the user stays on the screen with no polling left.
                getHandler(Scan2GiveToActivity.this).removeCallbacksAndMessages(null);
                if (status == 2) finish();
            }
        });
        builder.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan2giveto;
    }

    @Override
    public void initData() {
        showLoading();
        EasyHttp.post(this)
                .api(new Scan2GiveToApi().setCode(scanCode))
                .request(new OnHttpListener<HttpData<Scan2GiveToBean>>() {
                    @Override
                    public void onSucceed(HttpData<Scan2GiveToBean> data) {
                        hideLoading();
                        if (data == null || data.getData() == null) {
                            ToastUtils.show(R.string.status_layout_no_data);
                            return;
                        }

                        setGiveId(Scan2GiveToActivity.this, data.getData().getScan_id());
                        getTitleView(Scan2GiveToActivity.this).setText(data.getData().getTitle());
                        getNameView(Scan2GiveToActivity.this).setText(data.getData().getName());
                        getIssueNameView(Scan2GiveToActivity.this).setText(data.getData().getIssueName());
                        getCodeView(Scan2GiveToActivity.this).setText(data.getData().getCode());

                        ImageLoader.with(getContext())
                                .load(data.getData().getPicUrl())
                                .placeholder(R.drawable.image_loading_ic)
                                .error(R.drawable.image_error_ic)
                                .into(getPicView(Scan2GiveToActivity.this));
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        scanCode = getString("code");
        picView = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.tv_name);
        issueNameView = findViewById(R.id.tv_issue_name);
        codeView = findViewById(R.id.tv_code);
        titleView = findViewById(R.id.tv_title);
        applyView = findViewById(R.id.tv_apply);
        setOnClickListener(applyView);
    }

    @Override
    public void onClick(View view) {
        if (view == applyView) {
            // Blocks an apply before the detail response has set a positive scan id.
            if (giveId <= 0) return;
            showLoading();
            requestApply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued poll, so requestApplyStatus is not called for a destroyed screen.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
