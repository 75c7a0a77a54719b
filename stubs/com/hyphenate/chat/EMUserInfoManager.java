// Stand-in for the Hyphenate (Easemob) chat SDK: user attributes. No user server: each asked user
// answers with its id and no attributes set.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMUserInfoManager {

    EMUserInfoManager() {
    }

    public void fetchUserInfoByAttribute(String[] userIds, EMUserInfo.EMUserInfoType[] types,
                                         EMValueCallBack<Map<String, EMUserInfo>> callback) {
        Map<String, EMUserInfo> result = new HashMap<>();
        for (String id : userIds) {
            if (id != null) result.put(id, new EMUserInfo(id));
        }
        if (callback != null) callback.onSuccess(result);
    }
}
