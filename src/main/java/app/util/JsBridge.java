/*
 * Exposes native actions to JavaScript in a WebView through @JavascriptInterface methods. A few
 * work on any host activity: returning the logged-in user as JSON, opening detail pages by a
 * numeric type, and opening banner links. The rest parse their JSON arguments with the shared Gson
 * instance and hand the result to the host on its UI thread. They act only when the host is a
 * GameActivity or DaoH5GameActivity and do nothing on other hosts. WebView calls these methods on
 * a background thread, which is why the game hooks go through runOnUiThread.
 */
package app.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.TopicBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.bean.world.WorldNavigationBean;
import com.ixrovio.metastar.bean.world.WorldRobotDetailsBean;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.bean.world.WorldUserInfoSkinBean;
import com.ixrovio.metastar.ui.activity.BrowserActivity;
import com.ixrovio.metastar.ui.activity.DaoH5GameActivity;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.views.BrowserView;

import java.util.List;
import java.util.function.Consumer;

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
        // With this constructor the stored host is the BrowserActivity, so the game hooks run only
        // if that instance is also one of the two game activity types.
        this.activity = activity;
    }

    /**
     * 游戏页面（GameActivity、DaoH5GameActivity）的桥接：页面的调用在主线程交给页面所在的Activity，
     * 结果由Activity的sendJsCommand、callJsResult回传
     * @param activity Activity实例
     * @param browserView 页面所在的浏览器视图
     */
    public JsBridge(Activity activity, BrowserView browserView) {
        // Only the activity is kept; the browserView argument is not stored.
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
            // The current user is serialized with the shared Gson instance.
            return com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(AppUtils.getCurrentUser());
        }
        // An empty string instead of null when logged out, so JavaScript always receives a string.
        return "";
    }

    /**
     * 跳转到详情页
     * 供JavaScript调用，根据类型跳转到不同的详情页面
     * @param typeInfo JSON格式的类型信息
     */
    @JavascriptInterface
    public void jump2Details(String typeInfo) {
        // Empty input is ignored before parsing. Malformed JSON makes Gson throw from here.
        if (AppUtils.isEmptyString(typeInfo)) {
            return;
        }
        TopicBean topic = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(typeInfo, TopicBean.class);
        if (topic != null) {
            // Types 1, 2 and 4 open the treasure bowl with modes 1, 2 and 3 respectively and need
            // a login, otherwise the login page opens. For example {"type":4} leads to
            // openTreasureBowl(activity, id, 3). Any other type does nothing.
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
                // Type 3 opens community details without a login check, passing the topic's
                // file-type field along.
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
        BannerBean bannerBean = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(param, BannerBean.class);
        // Both the parsed bean and the activity must be present, otherwise nothing opens.
        if (bannerBean != null && activity != null) {
            // 如果需要分享，在Banner浏览器中打开
            if (bannerBean.getIs_share() == 1) {
                // Only is_share equal to 1 takes the banner browser. Any other value falls through
                // to the plain browser with the banner's name, its href and mode 4.
                AppUtils.openBannerBrowser(activity, bannerBean, 1);
            } else {
                // 否则在常规浏览器中打开
                AppUtils.openBrowser(activity, bannerBean.getName(), bannerBean.getHref(), 4);
            }
        }
    }

    /** 在主线程交给GameActivity；其他页面不处理 */
    private void onGame(Consumer<GameActivity> call) {
        // The instanceof check means calls from pages hosted in other activities are dropped
        // silently, and the cast inside the lambda cannot fail.
        if (activity instanceof GameActivity) {
            // runOnUiThread runs the call at once when already on the UI thread and otherwise
            // queues it there.
            activity.runOnUiThread(() -> call.accept((GameActivity) activity));
        }
    }

    /** 在主线程交给DaoH5GameActivity；其他页面不处理 */
    private void onDaoGame(Consumer<DaoH5GameActivity> call) {
        if (activity instanceof DaoH5GameActivity) {
            // Same pattern as onGame, but for the DaoH5GameActivity host.
            activity.runOnUiThread(() -> call.accept((DaoH5GameActivity) activity));
        }
    }

    /**
     * Shared parser for single beans; a null or empty string gives null, which is passed on to the
     * activity unchanged.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(json, type);
    }

    private static List<WorldSkinBean> skinList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WorldSkinBean items instead of generic maps.
        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(json, new TypeToken<List<WorldSkinBean>>() {}.getType());
    }

    @JavascriptInterface
    public void setWorldId(long worldId) {
        // Primitive arguments are captured by the lambda and need no parsing.
        onGame(game -> game.setWorldId(worldId));
    }

    @JavascriptInterface
    public void showWorldViews() {
        onGame(GameActivity::showWorldViews);
    }

    @JavascriptInterface
    public void updateSkinList(String list) {
        // Parsing happens on the calling WebView thread before the hop. A parse error is thrown
        // there, and the UI-thread call receives an already built list.
        List<WorldSkinBean> skins = skinList(list);
        onGame(game -> game.updateSkinList(skins));
    }

    @JavascriptInterface
    public void updateSkinDetails(String list) {
        List<WorldSkinBean> skins = skinList(list);
        onGame(game -> game.updateSkinDetails(skins));
    }

    @JavascriptInterface
    public void updateSkinCollection(String list) {
        List<WorldSkinBean> skins = skinList(list);
        onGame(game -> game.updateSkinCollection(skins));
    }

    @JavascriptInterface
    public void updateUserSkin(String skin) {
        // Same parse-then-post order as the list updates, for a single skin bean.
        WorldUserInfoSkinBean bean = fromJson(skin, WorldUserInfoSkinBean.class);
        onGame(game -> game.updateUserSkin(bean));
    }

    @JavascriptInterface
    public void handleSkinAction(int action, String skin) {
        WorldSkinBean bean = fromJson(skin, WorldSkinBean.class);
        onGame(game -> game.handleSkinAction(action, bean));
    }

    @JavascriptInterface
    public void updateRobotDetails(String details) {
        WorldRobotDetailsBean bean = fromJson(details, WorldRobotDetailsBean.class);
        onGame(game -> game.updateRobotDetails(bean));
    }

    @JavascriptInterface
    public void updateNavigationList(String list) {
        // Same TypeToken technique as skinList, inlined for the navigation item type.
        List<WorldNavigationBean> navigations = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(list, new TypeToken<List<WorldNavigationBean>>() {}.getType());
        onGame(game -> game.updateNavigationList(navigations));
    }

    @JavascriptInterface
    public void showNavigationDialog() {
        onGame(GameActivity::showNavigationDialog);
    }

    @JavascriptInterface
    public void updateDispatchStatus(int status, int type) {
        onGame(game -> game.updateDispatchStatus(status, type));
    }

    @JavascriptInterface
    public void updateMaintenance(int type, boolean visible, String msg) {
        onGame(game -> game.updateMaintenance(type, visible, msg));
    }

    @JavascriptInterface
    public void showMaintenance(boolean visible, String msg) {
        onGame(game -> game.showMaintenance(visible, msg));
    }

    @JavascriptInterface
    public void showDelayedMessage(String msg) {
        onGame(game -> game.showDelayedMessage(msg));
    }

    @JavascriptInterface
    public void showErrorDialog() {
        onGame(GameActivity::showErrorDialog);
    }

    @JavascriptInterface
    public void refreshPanel() {
        onGame(GameActivity::refreshPanel);
    }

    @JavascriptInterface
    public void clickBbIcon() {
        onGame(GameActivity::clickBbIcon);
    }

    @JavascriptInterface
    public void handleBackPress() {
        onGame(GameActivity::handleBackPress);
    }

    @JavascriptInterface
    public void requestMetaPay(String order) {
        OrderSaveBean bean = fromJson(order, OrderSaveBean.class);
        // The order JSON is turned into an OrderSaveBean before it reaches the activity.
        onGame(game -> game.requestMetaPay(bean));
    }

    @JavascriptInterface
    public void launchPayApp(String payUrl) {
        // The URL is passed through as a raw string without parsing.
        onGame(game -> game.launchPayApp(payUrl));
    }

    @JavascriptInterface
    public void launchWxPay(String pay) {
        WxPayBean bean = fromJson(pay, WxPayBean.class);
        // This one call is offered to both game host types, and each hook checks the host type on
        // its own.
        onGame(game -> game.launchWxPay(bean));
        onDaoGame(game -> game.launchWxPay(bean));
    }

    @JavascriptInterface
    public void loadLottery(String daoAppId, String daoId, String uuid) {
        // From here on the hooks target only DaoH5GameActivity and pass their string and number
        // arguments unparsed.
        onDaoGame(game -> game.loadLottery(daoAppId, daoId, uuid));
    }

    @JavascriptInterface
    public void loadRankList(String daoAppId, String daoId, int page, int limit) {
        onDaoGame(game -> game.loadRankList(daoAppId, daoId, page, limit));
    }

    @JavascriptInterface
    public void queryOrder(String daoAppId, String uuid) {
        onDaoGame(game -> game.queryOrder(daoAppId, uuid));
    }

    @JavascriptInterface
    public void submitEvidenceOrder(String relateId, String uuid, String daoAppId) {
        onDaoGame(game -> game.submitEvidenceOrder(relateId, uuid, daoAppId));
    }

    @JavascriptInterface
    public void pushEvidence(String daoAppId, String daoId, String uuid, long duration, String score) {
        onDaoGame(game -> game.pushEvidence(daoAppId, daoId, uuid, duration, score));
    }

    @JavascriptInterface
    public void uploadMessage(String appId, String type, String msg, String stacktrace) {
        onDaoGame(game -> game.uploadMessage(appId, type, msg, stacktrace));
    }

    @JavascriptInterface
    public void notifyResult(int code) {
        onDaoGame(game -> game.notifyResult(code));
    }

    @JavascriptInterface
    public void startPay(String payInfo) {
        // Unlike launchWxPay, the payment info stays a raw string and the activity parses or uses
        // it as it is.
        onDaoGame(game -> game.startPay(payInfo));
    }
}
