// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics server; the mode is kept.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
