// Stand-in for Umeng share: the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, MORE
}
