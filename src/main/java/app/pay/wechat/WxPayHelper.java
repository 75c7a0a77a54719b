/*
 * Starts a WeChat Pay request from prepay fields sent by the server. pay registers the app id,
 * fills a PayReq with the fixed package value Sign=WXPay, and sends it. Only a failure to launch
 * is posted from here, as the RxBus string wxpay_buy_fail. a, getInstance and c are aliases.
 */
package app.pay.wechat;

import android.content.Context;

import com.blankj.rxbus.RxBus;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端下发的预支付参数调起微信。
 * 结果由微信回到支付回调页，再以 RxBus 字符串 "buysuccess" / "wxpay_buy_fail" / "wxpay_buy_cancel" 通知各页面；
 * 调不起微信（未安装、参数不全）时这里直接发 "wxpay_buy_fail"。
 */
public class WxPayHelper {

    private final Context context;

    protected WxPayHelper(Context context) {
        // The application context is preferred, so the helper does not hold on to an Activity; the
        // passed context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WxPayHelper with(Context context) {
        return new WxPayHelper(context);
    }

    public static WxPayHelper getInstance(Context context) {
        return with(context);
    }

    public static WxPayHelper a(Context context) {
        return with(context);
    }

    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        // The checks short-circuit in order: installation, then request fields, then sending.
        // sendReq therefore runs only for a valid request on a device with WeChat.
        if (!api.isWXAppInstalled() || !req.checkArgs() || !api.sendReq(req)) {
            RxBus.getDefault().post("wxpay_buy_fail");
        }
    }

    public void c(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        pay(appId, partnerId, prepayId, nonceStr, timeStamp, sign);
    }
}
