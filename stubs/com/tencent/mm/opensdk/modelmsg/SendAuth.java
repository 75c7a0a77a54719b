// Stand-in for the WeChat open SDK: WeChat sign-in request.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean checkArgs() {
            return scope != null && !scope.isEmpty() && scope.length() <= 1024 && (state == null || state.length() <= 1024);
        }
    }
}
