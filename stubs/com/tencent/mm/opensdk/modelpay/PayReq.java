// Stand-in for the WeChat open SDK: a payment request to WeChat.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean checkArgs() {
        return appId != null && !appId.isEmpty() && partnerId != null && !partnerId.isEmpty()
                && prepayId != null && !prepayId.isEmpty() && nonceStr != null && !nonceStr.isEmpty()
                && timeStamp != null && !timeStamp.isEmpty() && sign != null && !sign.isEmpty();
    }
}
