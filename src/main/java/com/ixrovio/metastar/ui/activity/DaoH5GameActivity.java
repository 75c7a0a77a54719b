/*
 * Runs an H5 game page inside a BrowserView and sends results back to it by evaluating
 * "javascript:callResult(json)", where the JSON carries a numeric code that tells the page what
 * kind of data it holds. Most network methods use EasyHttp and return their data to the page
 * through callJsResult on success; failures either show a toast or, on the payment paths, send a
 * 1001 failure result. Payment runs along two paths. One is submitEvidenceOrder then startMetaPay
 * then a PayDialog. The other is payOrder then startPay, launchWxPay or an immediate success, with
 * WeChat outcomes coming back as RxBus strings. Audio focus is taken in onPause and given back in
 * onResume or onDestroy.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoEvidenceOrderApi;
import com.ixrovio.metastar.api.DaoH5LotteryApi;
import com.ixrovio.metastar.api.DaoH5OrderQueryApi;
import com.ixrovio.metastar.api.DaoH5PushEvidenceApi;
import com.ixrovio.metastar.api.DaoH5RankListApi;
import com.ixrovio.metastar.api.DaoH5UploadMsgApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.PayApi;
import com.ixrovio.metastar.bean.DaoH5InfoBean;
import com.ixrovio.metastar.bean.DaoH5LotteryAllBean;
import com.ixrovio.metastar.bean.DaoH5PayBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.RankListBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.BrowserView;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.ui.world.dialog.PayDialog;
import app.util.AppUtils;
import app.util.BrowserWebViewClient;
import app.util.JsBridge;
import app.base.BaseActivity;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import pay.order.OrderPayHelper;
import app.pay.wechat.WxPayHelper;

import java.util.List;

public class DaoH5GameActivity extends BaseActivity implements StatusLayoutHost {
    private BrowserView browserView;
    /**
     * Page address read from the "url" extra in initView and loaded once in initData.
     */
    private String url;
    /**
     * Read from the "daoId" extra and sent to the page only in the 1002 user-info result.
     */
    private long daoId;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private ImageView closeButton;

    /**
     * Static accessors through which the refresh listener and the inner WebView and Chrome clients
     * reach these private views.
     */
    public static BrowserView getBrowserView(DaoH5GameActivity activity) {
        return activity.browserView;
    }

    public static ProgressBar getProgressBar(DaoH5GameActivity activity) {
        return activity.progressBar;
    }

    public static SmartRefreshLayout getRefreshLayout(DaoH5GameActivity activity) {
        return activity.refreshLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_h5_game;
    }

    @Override
    public void initView() {
        this.url = this.getStringExtra("url");
        this.daoId = this.getLongExtra("daoId");
        progressBar = findViewById(R.id.pb_browser_progress);
        statusLayout = findViewById(R.id.sl_browser_hint);
        refreshLayout = findViewById(R.id.srf_browser_refresh);
        browserView = (BrowserView)findViewById(R.id.wv_browser_view);
        closeButton = this.findViewById(R.id.iv_closegame);
        // Exposes the bridge to page scripts under the name "android"; it is registered before
        // initData calls loadUrl, so the first page already sees it.
        browserView.addJavascriptInterface(new JsBridge(this, this.browserView), "android");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                DaoH5GameActivity.getBrowserView(DaoH5GameActivity.this).reload();
            }
        });
        this.setOnClickListener(this.closeButton);
        // Maps payment result strings to notifyPayResult statuses: "buysuccess" gives 1,
        // "wxpay_buy_fail" gives 0 and "wxpay_buy_cancel" gives 2. Any other string is ignored.
        // The subscription is removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String payResult) {
                if ("buysuccess".equals(payResult)){
                    notifyPayResult(1);
                }else if ("wxpay_buy_fail".equals(payResult)){
                    notifyPayResult(0);
                } else if ("wxpay_buy_cancel".equals(payResult)){
                    notifyPayResult(2);
                }

            }
        });
    }

    @Override
    public void initData() {
        // Both clients are set before loadUrl, so the progress bar and refresh state track the
        // very first load.
        browserView.setBrowserViewClient(new GameWebViewClient(this));
        browserView.setBrowserChromeClient(new ProgressChromeClient(browserView));
        browserView.loadUrl(url);

    }

    /**
     * Passes no data, so only code 1002 (user info, which ignores data) produces a script; any
     * other code makes buildResultScript return null.
     */
    public void notifyResult(int code) {
        this.callJsResult(code, null);
    }

    /**
     * 构建与h5交互的回调字符串
     */
    private String buildResultScript(int code, Object data) {
        if (code == 1001 && data != null) {
            DaoH5InfoBean bean = new DaoH5InfoBean();
            DaoH5PayBean payBean = (DaoH5PayBean)data;
            bean.setCode(code);
            bean.setPay_status(payBean.getPayStatus());
            bean.setPay_msg(payBean.getPayMsg());
            String msg = GsonFactory.getSingletonGson().toJson(bean);
            return "javascript:callResult(" + msg + ")";
        } else if (code == 1002) {
            DaoH5InfoBean bean = new DaoH5InfoBean();
            // 1002 ignores data and reads the logged-in user; callJsResult only reaches this after
            // its isUserLoggedIn check.
            UserBean userBean = AppUtils.getCurrentUser();
            bean.setCode(code);
            bean.setToken(userBean.getToken());
            bean.setAvatar(userBean.getAvatar());
            bean.setId(userBean.getId());
            bean.setMobile(userBean.getMobile());
            bean.setName(userBean.getName());
            bean.setDao_id(daoId);
            String msg = GsonFactory.getSingletonGson().toJson(bean);
            return "javascript:callResult(" + msg + ")";
        } else if (code == 1003 && data != null){
            DaoH5InfoBean bean = new DaoH5InfoBean();
            String evidenceId = (String)data;
            bean.setCode(code);
            bean.setEvidence_id(evidenceId);
            String msg = GsonFactory.getSingletonGson().toJson(bean);
            return "javascript:callResult(" + msg + ")";
        } else if (code == 1004 && data != null){
            DaoH5InfoBean bean = new DaoH5InfoBean();
            List list = (List)data;
            bean.setCode(code);
            bean.setLottery_list(list);
            String msg = GsonFactory.getSingletonGson().toJson(bean);
            return "javascript:callResult(" + msg + ")";
        } else if (code == 1005 && data != null){
            DaoH5InfoBean bean = new DaoH5InfoBean();
            Integer payStatus = (Integer) data;
            bean.setCode(code);
            bean.setPay_status(payStatus);
            String msg = GsonFactory.getSingletonGson().toJson(bean);
            return "javascript:callResult(" + msg + ")";
        } else if (code == 1006 && data != null){
            DaoH5InfoBean bean = new DaoH5InfoBean();
            // Unchecked cast; the list, page and my-ranking fields are lifted out of the nested
            // data object, so the page gets them flat beside the code.
            HttpListData<RankListBean> rankListBean = (HttpListData<RankListBean>) data;
            bean.setCode(code);
            bean.setList(rankListBean.getData().getList());
            bean.setPage(rankListBean.getData().getPage());
            bean.setMy_ranking(rankListBean.getData().getMyRanking());
            String msg = GsonFactory.getSingletonGson().toJson(bean);
            return "javascript:callResult(" + msg + ")";
        }
        return null;
    }



    /**
     * 封装调用原生h5交互
     */
    public void callJsResult(int code, Object data) {
        // browserView is set to null in onDestroy, so network callbacks that arrive after the
        // activity is destroyed send nothing; nothing is sent either while no user is logged in.
        if (browserView != null) {
            if (AppUtils.isUserLoggedIn()) {
                String script = buildResultScript(code, data);
                // The value the script returns is not used.
                browserView.evaluateJavascript(script, new ValueCallback<String>() {
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }
    }

    /**
     * 获取NFT列表并回传给h5
     */
    public void loadLottery(String daoAppId, String daoId, String uuid) {
        // On success with data, sends the lottery list under code 1004; with no data it shows the
        // "no NFT data" toast; on failure it toasts the exception message.
        EasyHttp.post(this).api(new DaoH5LotteryApi().setDaoAppId(daoAppId).setDaoId(daoId).setUuid(uuid)).request(new OnHttpListener<HttpData<DaoH5LotteryAllBean>>() {
            @Override
            public void onSucceed(HttpData<DaoH5LotteryAllBean> result) {
                if (result != null && result.getData() != null){
                    callJsResult(1004, result.getData().getLotteryList());
                } else {
                    ToastUtils.show("暂无NFT数据");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 查询订单状态
     */
    public void queryOrder(String daoAppId, String uuid) {
        // Reads payStatus from the same bean type the lottery call uses and sends it to the page
        // under code 1005; an empty result or a failure only shows a toast.
        EasyHttp.post(this).api(new DaoH5OrderQueryApi().setDaoAppId(daoAppId).setUuid(uuid)).request(new OnHttpListener<HttpData<DaoH5LotteryAllBean>>() {
            @Override
            public void onSucceed(HttpData<DaoH5LotteryAllBean> result) {
                if (result != null && result.getData() != null){
                    int payStatus = result.getData().getPayStatus();
                    callJsResult(1005, payStatus);
                } else {
                    ToastUtils.show("暂无NFT数据");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    public void submitEvidenceOrder(String relateId, String uuid, String daoAppId) {
        // Creates an order whose relate table is fixed to "game_evidence". With order data it goes
        // on to startMetaPay. A missing body gives notifyPayResult(0). A network failure sends
        // 1001 with status 0 and the exception text as the message.
        EasyHttp.post(this).api(new DaoEvidenceOrderApi().setRelateId(relateId).setUuid(uuid).setDaoAppId(daoAppId).setRelateTable("game_evidence")).request(new OnHttpListener<HttpData<OrderSaveBean>>() {
            @Override
            public void onSucceed(HttpData<OrderSaveBean> result) {
                if (result != null && result.getData() != null) {
                    startMetaPay(result.getData());
                } else {
                    notifyPayResult(0);
                }
            }
            @Override
            public void onFail(Exception e) {
                DaoH5PayBean payBean = new DaoH5PayBean();
                payBean.setPayStatus(0);
                payBean.setPayMsg(e.getMessage());
                callJsResult(1001, payBean);
            }
        });
    }

    /**
     * 发起MetaPay支付
     */
    public void startMetaPay(OrderSaveBean order) {
        // Either way the PayDialog is shown for the order with pay type 2; on failure it gets a
        // null MetaPay so the dialog still opens.
        EasyHttp.post(this).api(new MetaPayApi()).request(new OnHttpListener<HttpData<MetaPayBean>>() {
            @Override
            public void onSucceed(HttpData<MetaPayBean> result) {
                new PayDialog.Builder(DaoH5GameActivity.this)
                        .setPayType(2)
                        .setMetaPay(result.getData())
                        .setOrder(order)
                        .show();
            }
            @Override
            public void onFail(Exception e) {
                new PayDialog.Builder(DaoH5GameActivity.this)
                        .setPayType(2)
                        .setMetaPay(null)
                        .setOrder(order)
                        .show();
            };
        });
    }

    /**
     * 发起支付
     */
    public void payOrder(int payType, long orderId) {
        // Chooses the next step from the server's pay type: 2 with a non-empty payInfo goes to
        // startPay, 1 with WeChat data goes to launchWxPay, and 5 is reported at once as success.
        // Any other combination sends nothing to the page.
        EasyHttp.post(this).api(new PayApi().setOrderId(orderId).setPayType(payType)).request(new OnHttpListener<HttpData<PayBean>>() {
            @Override
            public void onSucceed(HttpData<PayBean> result) {
                if (result != null && result.getData() != null){
                    if (result.getData().getPayType() == 2 && !AppUtils.isEmptyString(result.getData().getPayInfo())) {
                        startPay(result.getData().getPayInfo());
                    } else if (result.getData().getPayType() == 1 && result.getData().getWxPay() != null) {
                        launchWxPay(result.getData().getWxPay());
                    } else if (result.getData().getPayType() == 5) {
                        notifyPayResult(1);
                    }
                }
            }
            @Override
            public void onFail(Exception e) {
                DaoH5PayBean payBean = new DaoH5PayBean();
                payBean.setPayStatus(0);
                payBean.setPayMsg(e.getMessage());
                callJsResult(1001, payBean);
            }
        });
    }

    /**
     * 使用支付信息调起支付，结果回传给h5
     */
    public void startPay(String payInfo) {
        // Turns the helper's callbacks into statuses: cancel gives 2, success gives 1 and fail
        // gives 0. The failure code and message are dropped, so the page only sees the generic
        // failure text.
        OrderPayHelper.with(this).pay(payInfo, new OrderPayHelper.Callback() {
            @Override
            public void onCancel() {
                DaoH5GameActivity.this.notifyPayResult(2);
            }

            @Override
            public void onSuccess() {
                DaoH5GameActivity.this.notifyPayResult(1);
            }

            @Override
            public void onFail(int code, String msg) {
                DaoH5GameActivity.this.notifyPayResult(0);
            }
        });
    }




    /**
     * Shows the progress bar while a page loads. When loading finishes it hides the bar, ends any
     * pull-to-refresh and hides the status layout. A load error switches to the loading status
     * with a reload retry.
     */
    private class GameWebViewClient extends BrowserWebViewClient {

        public GameWebViewClient(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getProgressBar(DaoH5GameActivity.this).setVisibility(View.GONE);
            DaoH5GameActivity.getRefreshLayout(DaoH5GameActivity.this).finishRefresh();
            hideStatusLayout();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            getProgressBar(DaoH5GameActivity.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Posts the status change to the main thread before touching the status layout.
            runOnMain(() -> retryLoad());
        }

        private void retryLoad() {
            // Hands reloadPage to showLoadingStatus, so whenever that callback fires the current
            // page is reloaded; the layout argument itself is not used.
            showLoadingStatus(layout -> reloadPage(layout));
        }

        private void reloadPage(StatusLayout layout) {
            getBrowserView(DaoH5GameActivity.this).reload();
        }
    }

    /**
     * Forwards load progress (0 to 100) to the progress bar. The icon and title overrides are
     * empty and do not call super, so the base class's handling of those two events does not run.
     */
    private class ProgressChromeClient extends BrowserView.BrowserChromeClient {

        public ProgressChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            getProgressBar(DaoH5GameActivity.this).setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history; only when the page cannot go back does the activity
        // take the normal back action.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // closeButton was registered through setOnClickListener in initView; other views are
        // ignored here.
        if (v == this.closeButton) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and nulled first, so callJsResult and the onPause/onResume null
        // checks skip it from here on. The RxBus subscription and any audio focus still held from
        // onPause are then released.
        browserView.onDestroy();
        browserView = null;
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
    /**
     * These two fields are non-null only between onPause and the next onResume; they keep the same
     * listener so it can later be passed to abandonAudioFocus.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    @Override
    public void onPause() {
        // Requests transient focus on the music stream with a listener that ignores focus changes,
        // then pauses the WebView. pauseTimers is process-wide, so it affects every WebView in the
        // app.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
        if (browserView != null) {
            browserView.onPause();
            browserView.pauseTimers();
        }

    }

    @Override
    public void onResume() {
        // Gives back the focus taken in onPause and clears the manager, so onDestroy does not
        // release it a second time.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
        super.onResume();
        if (browserView != null) {
            browserView.resumeTimers();
            browserView.onResume();
        }
    }

    /**
     * 通知支付结果
     */
    public void notifyPayResult(int status) {
        // Status 1 means success, 0 failure and 2 cancel. The message is "支付取消" for 2, "支付失败" for
        // 0 and the literal "{}" otherwise. For example, notifyPayResult(2) sends code 1001 with
        // pay_status 2 and the cancel message.
        DaoH5PayBean payBean = new DaoH5PayBean();
        payBean.setPayStatus(status);
        payBean.setPayMsg(status==2?"支付取消":status==0?"支付失败":"{}");
        callJsResult(1001, payBean);
    }

    /**
     * 上传消息
     */
    public void uploadMessage(String model, String type, String msg, String stacktrace) {
        // Fire-and-forget: the code is fixed at 1007, model is sent as the app id, and both
        // outcomes are ignored.
        EasyHttp.post(this).api(new DaoH5UploadMsgApi().setCode(1007).setAppId(model).setType(type).setLog(msg).setTrace(stacktrace)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
            }
            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 唤起微信支付
     */
    public void launchWxPay(WxPayBean bean) {
        // Only launches WeChat Pay; the outcome is not handled here but through the RxBus
        // subscription set up in initView.
        WxPayHelper.with(this).pay(bean.getAppId(), bean.getPartnerId(), bean.getPrepayId(), bean.getNonceStr(), bean.getTimeStamp(), bean.getSign());
    }

    /**
     * 推送铸造存证
     */
    public void pushEvidence(String model, String id, String grade, long level, String tags) {
        // The parameters map across as follows: model becomes daoAppId, id becomes daoId, grade
        // becomes uuid, level becomes duration and tags becomes score. Only a result with a
        // non-empty evidence id is sent, under code 1003; otherwise a toast is shown.
        EasyHttp.post(this).api(new DaoH5PushEvidenceApi().setDaoAppId(model).setDaoId(id).setUuid(grade).setDuration(level).setScore(tags)).request(new OnHttpListener<HttpData<DaoH5LotteryAllBean>>() {
            @Override
            public void onSucceed(HttpData<DaoH5LotteryAllBean> result) {
                if (result != null && result.getData() != null && !AppUtils.isEmptyString(result.getData().getEvidenceId())){
                    String evidenceId = result.getData().getEvidenceId();
                    callJsResult(1003, evidenceId);
                } else {
                    ToastUtils.show("暂无铸造成功数据");
                }
            }
            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 加载排名列表
     */
    public void loadRankList(String model, String id, int page, int limit) {
        // A rank list must be non-empty to be sent; the whole HttpListData goes under 1006 so
        // buildResultScript can take its list, page and my ranking.
        EasyHttp.post(this).api(new DaoH5RankListApi().setDaoAppId(model).setDaoId(id).setPage(page).setLimit(limit)).request(new OnHttpListener<HttpListData<RankListBean>>() {
            @Override
            public void onSucceed(HttpListData<RankListBean> result) {
                if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())){
                    callJsResult(1006, result);
                } else {
                    ToastUtils.show("暂无排名");
                }
            }
            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }



}
