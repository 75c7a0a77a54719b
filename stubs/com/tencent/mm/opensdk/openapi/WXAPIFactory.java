// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). The WeChat app is
// not installed on this host: registration and every request fail.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public void detach() {
            }
        };
    }
}
