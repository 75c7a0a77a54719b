package app.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.TopicBean;
import com.ixrovio.metastar.ui.activity.BrowserActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.views.BrowserView;

/**
 * JavaScript与原生Java的桥接类
 * 用于WebView中的JavaScript调用原生方法
 */
public class JsBridge {

    /** 浏览器Activity实例 */
    private final Activity activity;

    /**
     * 构造函数
     * @param activity Activity实例
     */
    public JsBridge(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 游戏页面（GameActivity、DaoH5GameActivity）的桥接
     * @param activity Activity实例
     * @param browserView 页面所在的浏览器视图
     */
    public JsBridge(Activity activity, BrowserView browserView) {
        this.activity = activity;
    }

    /**
     * 获取当前用户信息
     * 供JavaScript调用，返回JSON格式的用户信息
     * @return 用户信息JSON字符串，未登录返回空字符串
     */
    @JavascriptInterface
    public String getUserInfo() {
        if (AppUtils.isUserLoggedIn()) {
            return e.k.c.a.a_2.c().z(AppUtils.getCurrentUser());
        }
        return "";
    }

    /**
     * 跳转到详情页
     * 供JavaScript调用，根据类型跳转到不同的详情页面
     * @param typeInfo JSON格式的类型信息
     */
    @JavascriptInterface
    public void jump2Details(String typeInfo) {
        if (AppUtils.isEmptyString(typeInfo)) {
            return;
        }
        TopicBean topic = e.k.c.a.a_2.c().n(typeInfo, TopicBean.class);
        if (topic != null) {
            int type = topic.getType();
            if (type == 1) {
                if (AppUtils.isUserLoggedIn()) {
                    AppUtils.openTreasureBowl(activity, topic.getId(), 1);
                } else {
                    LoginActivity.launch(activity, 0);
                }
            }
            else if (type == 2) {
                if (AppUtils.isUserLoggedIn()) {
                    AppUtils.openTreasureBowl(activity, topic.getId(), 2);
                } else {
                    LoginActivity.launch(activity, 0);
                }
            }
            else if (type == 3) {
                AppUtils.openCommunityDetails(activity, topic.getId(), topic.getMulti_format_file_type());
            }
            else if (type == 4) {
                if (AppUtils.isUserLoggedIn()) {
                    AppUtils.openTreasureBowl(activity, topic.getId(), 3);
                } else {
                    LoginActivity.launch(activity, 0);
                }
            }
        }
    }

    /**
     * 打开指定URL
     * 供JavaScript调用，根据分享状态决定打开方式
     * @param param JSON格式的Banner信息
     */
    @JavascriptInterface
    public void openUrl(String param) {
        if (AppUtils.isEmptyString(param)) {
            return;
        }
        BannerBean bannerBean = e.k.c.a.a_2.c().n(param, BannerBean.class);
        if (bannerBean != null && activity != null) {
            // 如果需要分享，在Banner浏览器中打开
            if (bannerBean.getIs_share() == 1) {
                AppUtils.openBannerBrowser(activity, bannerBean, 1);
            } else {
                // 否则在常规浏览器中打开
                AppUtils.openBrowser(activity, bannerBean.getName(), bannerBean.getHref(), 4);
            }
        }
    }


}
