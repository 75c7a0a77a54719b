/*
 * Drives the sender's side of a scan-to-give transfer. initView reads the work's extras and fills
 * the header. initData fetches the give-from data, stores its param_time as codeId, and encodes
 * the returned code as a QR bitmap. Once the QR is built, handler message 0 starts a polling loop.
 * Each poll sends id and codeId, and reschedules itself after 5000 ms until a receiver's uid and
 * name both appear; then it opens the apply dialog. Confirming submits the give-away with the
 * password, while refusing or a failed submit resumes polling. Success shows a dialog that
 * finishes with RESULT_OK, and onDestroy drops any queued poll.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.TransferOutApplyDialog;
import app.util.AppUtils;
import app.util.SignUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.GiveAwayApi;
import com.ixrovio.metastar.api.Scan2GiveCodeStatusApi;
import com.ixrovio.metastar.api.Scan2GiveFromApi;
import com.ixrovio.metastar.api.Scan2GiveRefuseApplyApi;
import com.ixrovio.metastar.bean.QrCodeBean;
import com.ixrovio.metastar.bean.Scan2GiveCodeBean;
import com.ixrovio.metastar.bean.Scan2GiveFromBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class Scan2GiveFromActivity extends BaseActivity {

    /**
     * A message with what 0 triggers one pollCodeStatus call. ActivityHandler holds only a weak
     * reference, so delayed polls do not keep the activity alive.
     */
    private final Handler handler = new ActivityHandler(this);

    private ImageView qrCodeView;

    /**
     * id is the work id from the extras and is sent to both the give-from API and the status API.
     * codeId is the param_time from the give-from response and is sent as paramTime on every poll.
     */
    private long id;
    private long codeId;

    /**
     * Static setter that stores the value and then returns the stored value.
     */
    public static long setCodeId(Scan2GiveFromActivity activity, long params) {
        activity.codeId = params;
        return activity.codeId;
    }

    public static void showQrCode(Scan2GiveFromActivity activity, String params) {
        activity.createQrCode(params);
    }

    public static Handler getHandler(Scan2GiveFromActivity activity) {
        return activity.handler;
    }

    public static ImageView getQrCodeView(Scan2GiveFromActivity activity) {
        return activity.qrCodeView;
    }

    public static void onCodeStatusReady(Scan2GiveFromActivity activity, Scan2GiveCodeBean bean) {
        activity.showCodeDialog(bean);
    }

    public static void refuse(Scan2GiveFromActivity activity, long scanId) {
        activity.refuseApply(scanId);
    }

    public static void giveAway(Scan2GiveFromActivity activity, long scanId, long worksId, String acceptName,
                                String acceptMobile, String acceptCertNo, String acceptUid, String password) {
        activity.submitGiveAway(scanId, worksId, acceptName, acceptMobile, acceptCertNo, acceptUid, password);
    }

    public static void showGiveAwaySuccess(Scan2GiveFromActivity activity) {
        activity.showSuccessDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan2givefrom;
    }

    private void createQrCode(String content) {
        // Renders the QR on an IO thread, with a side of dp_200 converted to pixels. Polling
        // begins only from onSuccess, which runs after initData has stored codeId.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                return CodeUtils.createQRCode(content,
                        getResources().getDimensionPixelSize(R.dimen.dp_200));
            }

            @Override
            public void onSuccess(Bitmap result) {
                // start polling the code status
                getHandler(Scan2GiveFromActivity.this).sendEmptyMessage(0);
                if (result != null) {
                    getQrCodeView(Scan2GiveFromActivity.this).setImageBitmap(result);
                }
            }
        });
    }

    private void finishWithResult() {
        // RESULT_OK tells the calling screen that the give-away went through.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends the receiver fields taken from the polled status bean, the password typed in the
     * dialog, and the scan id of that application.
     */
    private void submitGiveAway(long scanId, long worksId, String acceptName, String acceptMobile,
                                String acceptCertNo, String acceptUid, String password) {
        showDialog();
        EasyHttp.post(this).api(new GiveAwayApi()
                .setId(worksId)
                .setAcceptName(acceptName)
                .setAcceptCertNo(acceptCertNo)
                .setAcceptUid(acceptUid)
                .setAcceptMobile(acceptMobile)
                .setPassword(password)
        .setScanId(scanId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                showGiveAwaySuccess(Scan2GiveFromActivity.this);
            }

            @Override
            public void onFail(Exception e) {
                // A failed submit polls again at once, with no delay. If the server still reports
                // the receiver, the apply dialog opens again for another attempt.
                getHandler(Scan2GiveFromActivity.this).sendEmptyMessage(0);
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void refuseApply(long scanId) {
        // Refusing resumes polling once the refuse request has answered.
        showDialog();
        EasyHttp.post(this).api(new Scan2GiveRefuseApplyApi()
        .setScanId(scanId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                ToastUtils.show(R.string.scan_2give_refuse);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * While this dialog is open no poll is queued. Polling resumes only through the refuse path or
     * a failed submit.
     */
    private void showCodeDialog(Scan2GiveCodeBean bean) {
        new TransferOutApplyDialog.Builder(this)
                .bindBean(bean)
                .setListener(new TransferOutApplyDialog.OnTransferOutListener() {
                    @Override
                    public void onConfirm(String password) {
                        giveAway(Scan2GiveFromActivity.this, bean.getScan_id(), bean.getCollect_works_id(), bean.getAccept_name(),
                                bean.getAccept_mobile(), bean.getAccept_cert_no(), bean.getAccept_uid(), password);
                    }

                    @Override
                    public void onCancel() {
                        refuse(Scan2GiveFromActivity.this, bean.getScan_id());
                    }
                }).show();
    }

    private void showSuccessDialog() {
        // The dialog cannot be dismissed by touching outside, and confirming is forced. Its
        // confirm listener finishes the screen with RESULT_OK.
        new ConfirmDialog.Builder(this)
                .setBackgroundDimEnabled(false)
                .setCanceledOnTouchOutside(false)
                .setText(getString(R.string.treasure_cave_give_away_success),
                        getString(R.string.treasure_cave_give_away_notification),
                        "", getString(R.string.common_confirm))
                .setForceConfirm(true)
                .setConfirmListener(Scan2GiveFromActivity.this::finishWithResult)
                .show();
    }

    @Override
    public void initData() {
        showDialog();
        EasyHttp.post(this).api(new Scan2GiveFromApi()
        .setId(id)).request(new OnHttpListener<HttpData<Scan2GiveFromBean>>() {
            @Override
            public void onSucceed(HttpData<Scan2GiveFromBean> result) {
                hideDialog();
                if (result != null && result.getData() != null) {
                    // param_time becomes the codeId that every status poll sends back.
                    setCodeId(Scan2GiveFromActivity.this, result.getData().getParam_time());
                    QrCodeBean qrCodeBean = new QrCodeBean();
                    qrCodeBean.setType(6);
                    qrCodeBean.setVal(result.getData().getCode());
                    // The QR content is the base64 encoding of the Gson JSON for a QrCodeBean with
                    // type 6 and the server's code.
                    showQrCode(Scan2GiveFromActivity.this, SignUtils.base64Encode(com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(qrCodeBean)));
                } else {
                    // With no data, no QR is drawn and polling never starts.
                    ToastUtils.show(R.string.status_layout_no_data);
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void initView() {
        id = getLong("id");
        String img = getString("cover_img");
        String title = getString("name");
        String issuer = getString("issuer_name");
        String code = getString("collect_code");

        ImageView pic = findViewById(R.id.iv_pic);
        qrCodeView = findViewById(R.id.iv_qrcode);
        TextView nameView = findViewById(R.id.tv_name);
        TextView issuerView = findViewById(R.id.tv_issue_name);
        TextView codeView = findViewById(R.id.tv_code);

        ImageLoader.with(getContext())
                .load(img)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .into(pic);

        nameView.setText(title);
        codeView.setText(code);
        issuerView.setText(issuer);
    }

    /**
     * A static nested class holds no implicit reference to the activity. A message that arrives
     * after the activity has been collected is dropped.
     */
    public static class ActivityHandler extends Handler {

        private final WeakReference<Scan2GiveFromActivity> activityRef;

        public ActivityHandler(Scan2GiveFromActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Scan2GiveFromActivity activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.pollCodeStatus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Each poll shows the loading dialog for the length of the request. The loop continues only
     * because each answer schedules the next message.
     */
    public void pollCodeStatus() {
        showDialog();
        EasyHttp.post(this).api(new Scan2GiveCodeStatusApi()
        .setId(id)
        .setParamTime(codeId)).request(new OnHttpListener<HttpData<Scan2GiveCodeBean>>() {
            @Override
            public void onSucceed(HttpData<Scan2GiveCodeBean> result) {
                hideDialog();
                // keep polling until a receiver has applied
                if (result == null || result.getData() == null || AppUtils.isEmptyString(result.getData().getAccept_uid()) ||
                        AppUtils.isEmptyString(result.getData().getAccept_name())) {
                    getHandler(Scan2GiveFromActivity.this).sendEmptyMessageDelayed(0, 5000);
                } else {
                    onCodeStatusReady(Scan2GiveFromActivity.this, result.getData());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
                // A network failure shows a toast and still polls again after 5000 ms, so repeated
                // failures toast every 5 seconds.
                getHandler(Scan2GiveFromActivity.this).sendEmptyMessageDelayed(0, 5000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending message and callback, so no queued poll runs
            // after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
