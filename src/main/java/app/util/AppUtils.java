/*
 * Static helpers shared across the app's screens, most of them reading state that other code
 * caches in MMKV: the signed-in user as JSON under mmkv_user/mmkv_user_info, world settings under
 * mmkv_world, and options, OSS credentials and download settings under mmkv_other. The getters
 * parse that JSON with the shared Gson instance on every call, and most fall back to a default
 * such as -1, "", false or 50 when nothing is stored. Other groups do four jobs: build IM messages
 * whose event codes getMessageViewType later maps to list view types; launch activities and
 * pickers with fixed extras and options; send JSON scripts into a BrowserView; and drive the
 * chat-file flow downloadYDataFile → downloadAndShowTalk → showTalkDialog. EasyHttp calls are
 * bound to the activity, and those that show the wait dialog hide it on each success and failure
 * path. The block at the end holds alternate names that forward to the methods above.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.baidu.location.LocationClientOption;
import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.NetUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.QueryCodeApi;
import com.ixrovio.metastar.api.RecordTypeApi;
import com.ixrovio.metastar.api.UseMineralApi;
import com.ixrovio.metastar.api.YDataFileUrlApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.AssistBean;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoAddBean;
import com.ixrovio.metastar.bean.DaoChannelMemberBean;
import com.ixrovio.metastar.bean.DaoInitiateVoteBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.HomeSearchBean;
import com.ixrovio.metastar.bean.MineralBean;
import com.ixrovio.metastar.bean.NewDigiBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.QueryCodeBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.bean.SpaceSizeBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.bean.WorldStatusBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.YDataTalkBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.RequestDev2Bean;
import com.ixrovio.metastar.bean.world.RequestDev3Bean;
import com.ixrovio.metastar.bean.world.RequestDev4Bean;
import com.ixrovio.metastar.bean.world.RequestDevBean;
import com.ixrovio.metastar.bean.world.WorldBrandBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.BrandDetailsActivity;
import com.ixrovio.metastar.ui.activity.BrandDialogActivity;
import com.ixrovio.metastar.ui.activity.BrowserActivity;
import com.ixrovio.metastar.ui.activity.CollectionDetailsActivity;
import com.ixrovio.metastar.ui.activity.CommunityDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoActivity;
import com.ixrovio.metastar.ui.activity.DaoDetailsActivity;
import com.ixrovio.metastar.ui.activity.ExchangeActivity;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MapActivity;
import com.ixrovio.metastar.ui.activity.MyStarCodeActivity;
import com.ixrovio.metastar.ui.activity.NftDomainDetailsActivity;
import com.ixrovio.metastar.ui.activity.OtherCommodityActivity;
import com.ixrovio.metastar.ui.activity.StarCodeActivity;
import com.ixrovio.metastar.ui.activity.TreasureBowlDetailsActivity;
import com.ixrovio.metastar.ui.activity.UserCenterActivity;
import com.ixrovio.metastar.ui.activity.YDataCastDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataCastOrderDetailsActivity;
import com.ixrovio.metastar.utils.filepicker.bean.EssFile;
import com.ixrovio.metastar.views.BrowserView;

import app.adapter.ChatAdapter2;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.common.ObjectCallback;
import app.config.AppConfig;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.FileListDialog;
import app.ui.dialog.TipsDialog;
import app.ui.dialog.YDataFileDialogs;
import app.filepicker.PickerHost;
import app.util.filepicker.util.FileSizeUtils;
import app.util.filepicker.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *    desc   : 通用
 */
public class AppUtils {

    /**
     * 获取绑定的域名ID
     */
    public static long getUserPoints() {
        // Returns the cached user's bindDomainId. The value -1 marks that no user JSON is cached,
        // so callers can tell the absent case apart from a real id.
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return -1L;
        }
        return decodeString.getBindDomainId();
    }

    /**
     * 获取世界状态
     */
    public static WorldStatusBean getWorldStatus() {
        // Reads the world-status JSON that other code stores in the mmkv_world instance; nothing
        // in this class writes it. When the key is missing MMKV yields null, and Gson returns null
        // for null input, so every caller below checks the result for null.
        String worldStatus = MMKV.mmkvWithID("mmkv_world").decodeString("mmkv_world_game_status");

        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(worldStatus, WorldStatusBean.class);
    }

    /**
     * 世界是否开放
     */
    public static boolean isWorldOpened() {
        // Open means the status flag isExportOre equals exactly 1. A missing status counts as
        // closed, and so does any other flag value.
        WorldStatusBean worldStatusBean = getWorldStatus();
        if (worldStatusBean == null) {
            return false;
        }
        return worldStatusBean.getIsExportOre() == 1;
    }

    /**
     * 获取世界名称
     */
    public static String getWorldStatusName() {
        // Starts as "" so a missing status yields an empty name rather than null. A present status
        // returns getWorldNickName as it is, which may itself be null.
        String res = "";
        WorldStatusBean worldStatusBean = getWorldStatus();
        if (worldStatusBean != null) {
            res = worldStatusBean.getWorldNickName();
        }
        return res;
    }

    /**
     * 单位:元
     * 0 挖矿
     * 其他 导出
     */
    public static String getWorldPrice(int type) {
        // Type 0 reads hoePrice and any other type reads exportPrice. The "0.01" default is kept
        // only when no status is cached. The price stays a string, so callers parse or format it
        // themselves.
        String price = "0.01";
        if (type == 0) {
            WorldStatusBean worldStatusBean = getWorldStatus();
            if (worldStatusBean != null) {
                price = worldStatusBean.getHoePrice();
            }
        } else {
            WorldStatusBean world = getWorldStatus();
            if (world != null) {
                price = world.getExportPrice();
            }
        }

        return price;
    }

    /**
     * 获取背包上限，默认50
     */
    public static int getWorldLimit() {
        // Defaults to 50 slots only when no status is cached; with a status the server's
        // backpackNum is used even if it is 0.
        WorldStatusBean worldStatusBean = getWorldStatus();
        if (worldStatusBean == null) {
            return 50;
        }
        return worldStatusBean.getBackpackNum();
    }

    /**
     * 获取背包已用数量
     */
    public static int getBackpackCount() {
        // Used-slot count kept in mmkv_world by other code, 0 when never written; compare it with
        // getWorldLimit to work out free space.
        return MMKV.mmkvWithID("mmkv_world").decodeInt("mmkv_world_already_backpack_count", 0);
    }

    /**
     * 判断是否未认证
     */
    public static boolean isUnverified() {
        // No cached user is treated as unverified. Otherwise only isAuth == 1 counts as verified,
        // so any other value, including 0 or 2, returns true.
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return true;
        }
        return decodeString.getIsAuth() != 1;
    }

    /**
     * True only when a cached user has isImportWorldHouse equal to 1. It does not consult isAuth,
     * so it is not the negation of isUnverified.
     */
    public static boolean isVerified() {
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return false;
        }
        return decodeString.getIsImportWorldHouse() == 1;
    }

    /**
     * Reads isTransferPassword == 1, the same test that isPremium makes further down; no user
     * gives false.
     */
    public static boolean isYDataVip() {
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return false;
        }
        return decodeString.getIsTransferPassword() == 1;
    }

    /**
     * 是否已登录
     */
    public static boolean isUserLoggedIn() {
        // Being logged in needs both a cached user id other than -1 and a non-empty
        // getUserNickname, which returns the cached token field. A user record without a token
        // therefore counts as logged out.
        long userId = getUserId();
        String userNickname = getUserNickname();
        return userId != -1 && !isEmptyString(userNickname);
    }

    public static long getUserId() {
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return -1L;
        }
        return decodeString.getId();
    }

    /**
     * Returns the user's token field, or "" when no user is cached; isUserLoggedIn relies on this
     * value being non-empty.
     */
    public static String getUserNickname() {
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return "";
        }
        return decodeString.getToken();
    }

    /**
     * 获取昵称，为空时返回 getUserBio()
     */
    public static String getDisplayName() {
        // When the nickname is null or empty this falls back to getUserBio, which returns the
        // mobile field, so a user without a nickname is shown by mobile. No cached user gives "".
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return "";
        }
        return isEmptyString(decodeString.getNickname()) ? getUserBio() : decodeString.getNickname();
    }

    /**
     * 根据建筑名称获取域名
     */
    public static String getBrandDomainName(String key) {
        // Looks up key in the building list cached as JSON under mmkv_world_build_data. With no
        // cached list, an empty key, or a list that parses as empty, the fixed table in
        // translateCategoryName answers instead.
        MMKV mmkvWithID = MMKV.mmkvWithID("mmkv_world");
        String buildDataJson = mmkvWithID.decodeString("mmkv_world_build_data", "");
        if (isEmptyString(buildDataJson) || isEmptyString(key)) {
            return translateCategoryName(key);
        } else {
            // The whole list is parsed on each call; the TypeToken is needed so Gson builds
            // WorldBrandBean elements rather than generic maps.
            List<WorldBrandBean> worldBrandBeans = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(buildDataJson,
                    new com.google.gson.reflect.TypeToken<List<WorldBrandBean>>() {
                    }.getType());
            if (isEmptyList(worldBrandBeans)) {
                return translateCategoryName(key);
            }

            String domainName = "";
            // Scans until a name matches with a non-empty domain. A matching entry whose domain is
            // empty does not stop the loop, so a later entry with the same name can still supply
            // one. Each getName() must be non-null or equals throws.
            for (WorldBrandBean worldBrandBean : worldBrandBeans) {
                if (worldBrandBean.getName().equals(key)) {
                    domainName = worldBrandBean.getDomain_name();
                }
                if (!isEmptyString(domainName)) {
                    break;
                }
            }

            // When the list exists but no entry matches, the result is "" and the
            // translateCategoryName fallback is not applied.
            return domainName;
        }
    }

    /**
     * Returns the lordIdentity field of the cached user; "" only when no user is cached, otherwise
     * whatever that field holds.
     */
    public static String getUserAvatar() {
        String avatar = "";
        UserBean decodeString = getCurrentUser();
        if (decodeString != null) {
            avatar = decodeString.getLordIdentity();
        }
        return avatar;
    }

    /**
     * 获取IM登录token
     */
    public static String getImToken() {
        // IM token read by loginIm; an empty result makes loginIm skip logging in.
        String imToken = "";
        UserBean decodeString = getCurrentUser();
        if (decodeString != null) {
            imToken = decodeString.getUserToken();
        }
        return imToken;
    }

    /**
     * Returns the cached user's mobile field, "" without a user; getDisplayName uses it as the
     * nickname fallback.
     */
    public static String getUserBio() {
        String userBio = "";
        UserBean decodeString = getCurrentUser();
        if (decodeString != null) {
            userBio = decodeString.getMobile();
        }
        return userBio;
    }

    /**
     * Unlike the other user getters this returns null, not "", when no user is cached, so callers
     * must null-check it.
     */
    public static String getUserAccount() {
        UserBean decodeString = getCurrentUser();
        if (decodeString == null) {
            return null;
        }
        return decodeString.getAccount();
    }

    /**
     * 读取缓存的用户信息
     */
    public static UserBean getCurrentUser() {
        // Central read of the signed-in user: the JSON under mmkv_user_info is parsed each time,
        // so a record written by login code is seen at once. Returns null when the key is absent,
        // which is the state clearLoginData leaves behind.
        String userInfoJson = MMKV.mmkvWithID("mmkv_user").decodeString("mmkv_user_info");
        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(userInfoJson, UserBean.class);
    }

    /**
     * 按等级设置图标
     */
    public static void setLevelIcon1(ImageView mIvIcon, int lv) {
        // Levels 2 to 9 each get their own icon; level 1, 0, negatives and values above 9 all get
        // icon_cp.
        if (lv == 2) {
            mIvIcon.setImageResource(R.mipmap.icon_xp);
        } else if (lv == 3) {
            mIvIcon.setImageResource(R.mipmap.icon_xk);
        } else if (lv == 4) {
            mIvIcon.setImageResource(R.mipmap.icon_cl2);
        } else if (lv == 5) {
            mIvIcon.setImageResource(R.mipmap.icon_pf01);
        } else if (lv == 6) {
            mIvIcon.setImageResource(R.mipmap.icon_fc01);
        } else if (lv == 7) {
            mIvIcon.setImageResource(R.mipmap.icon_business_card);
        } else if (lv == 8) {
            mIvIcon.setImageResource(R.mipmap.icon_node);
        } else if (lv == 9) {
            mIvIcon.setImageResource(R.mipmap.icon_yuanren);
        } else {
            mIvIcon.setImageResource(R.mipmap.icon_cp);
        }
    }

    /**
     * 按等级设置图标
     */
    public static void setLevelIcon2(ImageView mIvIcon, int lv) {
        // Same level branches as setLevelIcon1 but with the second icon set; anything outside 2 to
        // 9 shows icon_cp2.
        if (lv == 2) {
            mIvIcon.setImageResource(R.mipmap.icon_xp2);
        } else if (lv == 3) {
            mIvIcon.setImageResource(R.mipmap.icon_xk2);
        } else if (lv == 4) {
            mIvIcon.setImageResource(R.mipmap.icon_cl);
        } else if (lv == 5) {
            mIvIcon.setImageResource(R.mipmap.icon_pf);
        } else if (lv == 6) {
            mIvIcon.setImageResource(R.mipmap.icon_fc);
        } else if (lv == 7) {
            mIvIcon.setImageResource(R.mipmap.icon_business_card1);
        } else if (lv == 8) {
            mIvIcon.setImageResource(R.mipmap.icon_node01);
        } else if (lv == 9) {
            mIvIcon.setImageResource(R.mipmap.icon_yuanren2);
        } else {
            mIvIcon.setImageResource(R.mipmap.icon_cp2);
        }
    }

    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        // Returns Build.BRAND as reported by the system; no caching or normalising is done.
        return Build.BRAND;
    }

    /**
     * 生成折扣文案
     */
    public static String getBalanceDiscountText(Context context, String discountBefore) {
        // The input is a price multiplier such as "0.5": 100 - 0.5 * 100 = 50, giving "50%" in the
        // my_balance_discount format string. The int cast truncates toward zero, so "0.333" gives
        // 100 - 33.3 = 66.7 → 66.
        int discount = (int) (100 - (NumberUtils.parseDoubleSafe(discountBefore) * 100));
        return String.format(context.getString(R.string.my_balance_discount), discount + "%");
    }

    public static int sp2px(Context context, float spValue) {
        // Scales by scaledDensity, which includes the user's font-size setting, then adds 0.5 so
        // the int cast rounds to the nearest pixel: 14sp at scaledDensity 2.75 → 38.5 + 0.5 → 39.
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * spValue + 0.5F);
    }

    public static int dp2px(Context context, float dpValue) {
        // Same rounding as sp2px but with display density only: 10dp at density 2.75 → 27.5 + 0.5
        // = 28.0 → 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenHeight(Context context) {
        // Reads the DisplayMetrics of the given context's resources, so the value follows the
        // current orientation; getScreenWidth does the same for width.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取空间大小
     */
    public static SpaceSizeBean getSpaceSize() {
        // Parses the space-size JSON cached in mmkv_other. The "" default makes Gson return null
        // when nothing is cached, so callers get null rather than an empty bean.
        String space_sizeJson = MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_space_size", "");
        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(space_sizeJson, SpaceSizeBean.class);
    }

    /**
     * 生成发给H5的脚本
     */
    public static String buildH5Script(RequestBean bean) {
        // Stamps the current user id onto the caller's bean, so the passed RequestBean is changed
        // even on the generic path at the end. Each branch returns a call string of the form
        // javascript:sendToH5(code,'json') for evaluateJavascript.
        bean.setUserId(getUserId());
        // Code 3898 sends only code, targetId and userId through RequestDevBean, so other fields
        // the caller set on bean do not reach the page. With code 3898 the result is
        // javascript:sendToH5(3898,'…') whose JSON holds just those three fields.
        if (bean.getCode() == 3898) {
            RequestDevBean devBean = new RequestDevBean();
            devBean.setCode(bean.getCode());
            devBean.setTargetId(bean.getTargetId());
            devBean.setUserId(getUserId());
            return "javascript:sendToH5(" + devBean.getCode() + ",'" + com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(devBean) + "')";
        }
        if (bean.getCode() == 3899) {
            // Before the 3899 script is built, the cached mmkv_world_all_robot value is reset to
            // an empty string; this side effect happens even if the script is never evaluated.
            MMKV.mmkvWithID("mmkv_world").encode("mmkv_world_all_robot", "");
            RequestDev2Bean devBean = new RequestDev2Bean();
            devBean.setCode(bean.getCode());
            devBean.setUserId(getUserId());
            devBean.setContent(bean.getContent());
            devBean.setPosition(bean.getPosition());
            devBean.setTargetId(bean.getTargetId());
            devBean.setExtra(bean.getExtra());
            return "javascript:sendToH5(" + devBean.getCode() + ",'" + com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(devBean) + "')";
        }
        // Code 4013 has two payloads: mode 0 sends itemId, userId, amount and price through
        // RequestDev4Bean; any other mode sends itemId, userId and name through RequestDev3Bean.
        if (bean.getCode() == 4013) {
            if (bean.getMode() == 0) {
                RequestDev4Bean devBean = new RequestDev4Bean();
                devBean.setCode(bean.getCode());
                devBean.setItemId(bean.getItemId());
                devBean.setUserId(getUserId());
                devBean.setAmount(bean.getAmount());
                devBean.setPrice(bean.getPrice());
                return "javascript:sendToH5(" + devBean.getCode() + ",'" + com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(devBean) + "')";
            }
            RequestDev3Bean devBean = new RequestDev3Bean();
            devBean.setCode(4013);
            devBean.setItemId(bean.getItemId());
            devBean.setUserId(getUserId());
            devBean.setName(bean.getName());
            return "javascript:sendToH5(" + devBean.getCode() + ",'" + com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(devBean) + "')";
        }
        // All other codes serialize the whole RequestBean, including the userId set above. The
        // JSON sits between single quotes, so the page receives it as a string argument next to
        // the numeric code.
        return "javascript:sendToH5(" + bean.getCode() + ",'" + com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(bean) + "')";
    }

    /**
     * Shortcut for a request that carries only a code; buildH5Script still adds the current user
     * id before the script is run.
     */
    public static void sendCodeToH5(BrowserView view, int code) {
        RequestBean bean = new RequestBean();
        bean.setCode(code);
        sendToH5(view, bean);
    }

    public static void sendToH5(BrowserView view, RequestBean bean) {
        // Runs the built script in the page and ignores whatever value the JavaScript returns;
        // WebView requires evaluateJavascript to be called on the UI thread.
        view.evaluateJavascript(buildH5Script(bean), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * 使用矿石助力
     */
    public static void useMineral(BaseActivity activity, MineralBean mineralBean, long targetId, int position) {
        // The wait dialog is shown before the request, and both callbacks hide it, so it is not
        // left open on failure.
        activity.showWaitDialog();
        // Posts the mineral id and type together with the target id; EasyHttp.post(activity) binds
        // the request to the activity.
        EasyHttp.post(activity)
                .api(new UseMineralApi()
                        .setMineralId(mineralBean.getId())
                        .setMineralType(mineralBean.getType())
                        .setTargetId(targetId))
                .request(new OnHttpListener<HttpData<AssistBean>>() {

                    @Override
                    public void onSucceed(HttpData<AssistBean> data) {
                        activity.hideWaitDialog();
                        com.hjq.toast.ToastUtils.show(activity.getString(R.string.my_world_help_success));
                        // The success toast shows even when data is null. The hot value is pushed
                        // only when the response carries data, and only into the two activity
                        // types that expose updateHotValue; BrandDialogActivity also needs the
                        // list position, and other activities get the toast alone.
                        if (data != null && data.getData() != null) {
                            if (activity instanceof BrandDialogActivity) {
                                ((BrandDialogActivity) activity).updateHotValue(position, data.getData().getHot_value());
                            } else if (activity instanceof BrandDetailsActivity) {
                                ((BrandDetailsActivity) activity).updateHotValue(data.getData().getHot_value());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        // Hides the dialog first, then shows the exception's message as the toast
                        // text.
                        activity.hideWaitDialog();
                        com.hjq.toast.ToastUtils.show(exception.getMessage());
                    }
                });
    }

    /**
     * 按类型获取分类列表
     */
    public static List<CateBean> getCateList(CateIndexBean cateIndexBean, int type) {
        // Maps a numeric selector to one list of the cached CateIndexBean, 0 through 21 in the
        // order below. A null index or any type outside 0 to 21 returns null, so callers must
        // handle null as well as an empty list.
        if (cateIndexBean == null) {
            return null;
        }
        if (type == 0) {
            return cateIndexBean.getYuan();
        }
        if (type == 1) {
            return cateIndexBean.getBaidu();
        }
        if (type == 2) {
            return cateIndexBean.getYuan_tags();
        }
        if (type == 3) {
            return cateIndexBean.getYuan_a_price();
        }
        if (type == 4) {
            return cateIndexBean.getYuan_c_price();
        }
        if (type == 5) {
            return cateIndexBean.getYuan_retail();
        }
        if (type == 6) {
            return cateIndexBean.getUser_file_type();
        }
        if (type == 7) {
            return cateIndexBean.getFlash_trades();
        }
        if (type == 8) {
            return cateIndexBean.getPlatform();
        }
        if (type == 9) {
            return cateIndexBean.getUser_file_space_price();
        }
        if (type == 10) {
            return cateIndexBean.getUser_data_cast_type();
        }
        if (type == 11) {
            return cateIndexBean.getYuan_mode();
        }
        if (type == 12) {
            return cateIndexBean.getDao_open();
        }
        if (type == 13) {
            return cateIndexBean.getCompany_wechat_open();
        }
        if (type == 14) {
            return cateIndexBean.getDaerwen_open();
        }
        if (type == 15) {
            return cateIndexBean.getGive_nft_price();
        }
        if (type == 16) {
            return cateIndexBean.getDafenqi_open();
        }
        if (type == 17) {
            return cateIndexBean.getDafenqi_point();
        }
        if (type == 18) {
            return cateIndexBean.getTop_domain_name();
        }
        if (type == 19) {
            return cateIndexBean.getCast_nft_price();
        }
        if (type == 20) {
            return cateIndexBean.getDao_type();
        }
        if (type == 21) {
            return cateIndexBean.getDigit_assets_type();
        }
        return null;
    }

    /**
     * 上报记录类型
     */
    public static void queryRecordType(BaseActivity activity, int type) {

        // Fire-and-forget report of a record type: both callbacks are empty, so failures are
        // silent and nothing is shown to the user.
        EasyHttp.post(activity)
                .api(new RecordTypeApi().setType(type))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {

                    }

                    @Override
                    public void onFail(Exception exception) {

                    }
                });
    }

    /**
     * 获取已挖矿石数量
     */
    public static int getMineralCount(int type) {
        // All four counters are read on every call even though only one is returned; each defaults
        // to 0 when unwritten.
        int countGold = MMKV.mmkvWithID("mmkv_world").decodeInt("mmkv_world_already_mineral_gold_count", 0);
        int countSilver = MMKV.mmkvWithID("mmkv_world").decodeInt("mmkv_world_already_mineral_silver_count", 0);
        int countCopper = MMKV.mmkvWithID("mmkv_world").decodeInt("mmkv_world_already_mineral_copper_count", 0);
        int countIron = MMKV.mmkvWithID("mmkv_world").decodeInt("mmkv_world_already_mineral_iron_count", 0);
        if (type == 0) {
            return countGold;
        }
        if (type == 1) {
            return countSilver;
        }
        if (type == 2) {
            return countCopper;
        }
        // Type 0 is gold, 1 silver, 2 copper; any other type, including negatives, falls through
        // to the iron count.
        return countIron;
    }

    public static int getMediaTypeCode(String type) {
        // Matching is exact and case-sensitive, so "MP4" falls to 4. Examples: "png" → 1, "mov" →
        // 3, "m4a" → 2, "json" → 5, "pdf" or null → 4.
        if ("avi".equals(type) || "flv".equals(type) || "mp4".equals(type) || "mov".equals(type)) {
            return 3;//"视频"
        } else if ("gif".equals(type) || "jpg".equals(type) || "jpeg".equals(type) || "png".equals(type)) {
            return 1;//图片
        } else if ("mp3".equals(type) || "wav".equals(type) || "m3u".equals(type) || "m4a".equals(type)) {
            return 2;//"音频"
        } else {
            if ("json".equals(type)) {
                return 5;
            } else {
                return 4;
            }

        }
    }

    /**
     * 列表中是否有存在的 .glb 文件
     */
    public static boolean hasGlbFile(List<File> files) {
        // Returns true at the first entry that exists on disk and whose absolute path ends with
        // lowercase ".glb"; a ".GLB" path or a missing file is skipped. The list itself must be
        // non-null.
        for (File file : files) {
            if (CacheUtils.isFileExists(file) && file.getAbsolutePath().endsWith(".glb")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据后缀获取文件图标
     */
    public static int getFileIconRes(String filePath) {
        // The extension is lower-cased with Locale.ROOT so "Report.PDF" maps like "pdf" without
        // locale-specific case rules. The "excel" and "word" cases match those literal extensions,
        // so ".xlsx" or ".docx" fall to the generic icon.
        String extension = FileUtils.getExtension(filePath).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "pdf":
                return R.mipmap.file_pdf;
            case "ppt":
                return R.mipmap.file_ppt;
            case "txt":
                return R.mipmap.file_txt;
            case "zip":
                return R.mipmap.file_yasuo;
            case "json":
                return R.mipmap.file_json;
            case "excel":
                return R.mipmap.file_excel;
            case "word":
                return R.mipmap.file_word;
            default:
                return R.mipmap.file_tongyong;
        }
    }

    /**
     * 拼接话题
     */
    public static String joinHashtags(List<String> hashtags) {
        // Each tag becomes "#tag " with a trailing space, e.g. ["a","b"] → "#a #b "; an empty list
        // gives "" and a null list throws.
        StringBuilder hashtagBuilder = new StringBuilder();
        for (String hashtag : hashtags) {
            hashtagBuilder.append("#").append(hashtag).append(" ");
        }
        return hashtagBuilder.toString();
    }

    /**
     * 每个话题前换行
     */
    public static String breakBeforeHashtags(String text) {
        // Returns "" for null or empty text and the text unchanged when it has no "#". Every "#"
        // gets a newline in front, so "x #a #b" → "x \n#a \n#b", and text that starts with "#"
        // gains a leading newline.
        if (isEmptyString(text)) {
            return "";
        }
        if (!text.contains("#")) {
            return text;
        }
        return text.replace("#", "\n#");
    }

    /**
     * 获取百度定位参数
     */
    public static LocationClientOption buildLocationOption(boolean isNeedPoiList) {
        // One-shot, high-accuracy location in bd09ll coordinates with address info and an optional
        // POI list. setScanSpan(0) goes with setOnceLocation(true), so no periodic updates are
        // requested; a new option object is built per call.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationPoiList(isNeedPoiList);
        option.setOnceLocation(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setFirstLocType(LocationClientOption.FirstLocType.SPEED_IN_FIRST_LOC);
        option.setScanSpan(0);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setOpenGnss(true);
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * 打开浏览器
     */
    public static void openBrowser(Activity activity, String title, String url, int type) {
        // Delegates with both copy and share prohibited (true, true); use openBrowserWithOptions
        // to allow either.
        openBrowserWithOptions(activity, title, url, true, true, type);
    }

    public static void openBrowserWithBanner(Activity activity, BannerBean bean, int type) {
        // Passes the whole BannerBean instead of title and url, so BrowserActivity reads the
        // banner from the "bean" extra together with the type.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    /**
     * 确认弹窗
     */
    public static void showConfirmDialog(BaseActivity activity, String msg, ObjectCallback listener) {
        // The listener receives true only on confirm; cancelling never calls it, and a null
        // listener is allowed.
        new ConfirmDialog.Builder(activity)
                .setText(activity.getString(R.string.common_tips), msg, activity.getString(R.string.common_cancel), activity.getString(R.string.common_confirm))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onObject(true);
                        }
                    }
                })
                .show();
    }

    /**
     * 读取缓存的OSS配置
     */
    public static YDataOssBean getOssConfig() {
        // OSS credentials cached as JSON in mmkv_other; null when absent. createOssClient
        // dereferences its argument, so check the result before passing it on.
        String decodeString = MMKV.mmkvWithID("mmkv_other")
                .decodeString("mmkv_other_oss_data", "");
        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(decodeString, YDataOssBean.class);
    }

    /**
     * 打开浏览器
     */
    public static void openBrowserWithOptions(Activity activity, String title, String url, boolean isNoCopy, boolean isNoShare, int type) {
        // Extras read by BrowserActivity: title, url, type and the two prohibit flags, which
        // openBrowser sets to true.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("prohibit_copy", isNoCopy);
        intent.putExtra("prohibit_share", isNoShare);
        activity.startActivity(intent);
    }

    /**
     * 创建OSS客户端
     */
    public static OSSClient createOssClient(YDataOssBean ydata) {
        // Uses STS temporary credentials taken from the bean; the token is fixed when the provider
        // is built, so a new client is needed once fresh credentials are cached.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                ydata.getAccessKeyId(), // AccessKeyId
                ydata.getAccessKeySecret(), // AccessKeySecret
                ydata.getSecurityToken()// SecurityToken
        );
        ClientConfiguration configuration = new ClientConfiguration();
        // At most 3 parallel requests, 5-second socket and connection timeouts, a 3 MB log cap,
        // and no automatic retries, so a failed request surfaces to the caller at once.
        configuration.setMaxConcurrentRequest(3);
        configuration.setSocketTimeout(5 * 1000);
        configuration.setConnectionTimeout(5 * 1000);
        configuration.setMaxLogSize(3 * 1024 * 1024);
        configuration.setMaxErrorRetry(0);
        // Built on the application context rather than an activity, so the client does not hold on
        // to the screen that created it.
        return new OSSClient(AppApplication.getInstance(), ydata.getEndpoint(), credentialProvider, configuration);
    }

    /**
     * 打开社区详情
     */
    public static void openCommunityDetails(Activity activity, long id, int fileType) {
        Intent intent = new Intent(activity, CommunityDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("file_type", fileType);
        activity.startActivity(intent);
        // Resets the cached buy-limit time to 0 after starting the details screen; the for-result
        // variant below does the same reset.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_buy_limit_time", 0);
    }

    public static void openCommunityDetailsForResult(Activity activity, long id, int fileType, int request) {
        Intent intent = new Intent(activity, CommunityDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("file_type", fileType);
        // The result returns to the caller's onActivityResult under the given request code.
        activity.startActivityForResult(intent, request);
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_buy_limit_time", 0);
    }

    /**
     * 创建文字消息
     */
    public static EMMessage createCustomTextMessage(String toChatUsername, String originalContent, String imgUrls) {
        // Empty or null content is replaced with the literal "NULL", so the text body and the
        // content attribute are never empty.
        if (isEmptyString(originalContent)) {
            originalContent = "NULL";
        }

        EMMessage message = EMMessage.createTextSendMessage(originalContent, toChatUsername);
        // custom_type "14" on a plain text message is what getMessageViewType checks to give sent
        // messages view type 1018; received copies still get 0.
        message.setAttribute("custom_type", "14");
        message.setAttribute("content", originalContent);
        message.setAttribute("img_urls", imgUrls);
        // The app and app_version attributes travel with the message alongside content and
        // img_urls.
        message.setAttribute("app", "android");
        message.setAttribute("app_version", AppConfig.getVersionName());
        // One-to-one chat, unlike most of the custom builders below, which set GroupChat.
        message.setChatType(EMMessage.ChatType.Chat);
        return message;
    }

    /**
     * AI 消息
     */
    public static EMMessage createAiJsonMessage(String content, String toChatUsername) {
        // Custom event "9", repeated under custom_type; getMessageViewType maps event 9 to 13 when
        // received and 1013 when sent. The content goes in unchanged under ai_json.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("9");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "9");
        params.put("ai_json", content);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 活动分享消息
     */
    public static EMMessage createActivityShareMessage(String activityId,
                                                       String title,
                                                       String icon,
                                                       String iconType,
                                                       String toChatUsername) {
        // Custom event "5" for group chat; getMessageViewType maps it to 8 when received and 108
        // when sent.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("5");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "5");
        params.put("activity_id", activityId);
        params.put("activity_title", title);
        params.put("activity_icon", icon);
        params.put("activity_icon_type", iconType);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 横幅消息
     */
    public static EMMessage createBannerMessage(String title, String icon, String href, String toChatUsername) {
        // Custom event "6" for group chat, mapped to view type 9 received and 109 sent.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("6");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "6");
        params.put("banner_title", title);
        params.put("banner_icon", icon);
        params.put("banner_href", href);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 横幅消息
     */
    public static EMMessage createBannerMessageAlt(String title, String icon, String href, String toChatUsername) {
        // Same parameters as createBannerMessage but event "7", which getMessageViewType maps to
        // 10 received and 1010 sent.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("7");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "7");
        params.put("banner_title", title);
        params.put("banner_icon", icon);
        params.put("banner_href", href);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 好友名片消息
     */
    public static EMMessage createFriendCardMessage(String friendId,
                                                    String friendAvatar,
                                                    String friendName,
                                                    String friendHash,
                                                    String toChatUsername) {
        // Custom event "11" for group chat, mapped to 15 received and 1015 sent.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("11");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "11");
        params.put("friend_id", friendId);
        params.put("friend_avatar", friendAvatar);
        params.put("friend_name", friendName);
        params.put("friend_hash", friendHash);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 频道消息
     */
    public static EMMessage createChannelMessage(String groupId,
                                                 String channelId,
                                                 String channelName,
                                                 String channelAvatar,
                                                 String toChatUsername) {
        // Event "1", mapped to 4 received and 104 sent; groupId is stored under dao_id, and unlike
        // the other custom builders this one is a one-to-one chat.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("1");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "1");
        params.put("dao_id", groupId);
        params.put("channel_id", channelId);
        params.put("channel_name", channelName);
        params.put("channel_icon", channelAvatar);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.Chat);
        return message;
    }

    /**
     * 作品分享消息
     */
    public static EMMessage createWorkShareMessage(String workId,
                                                   String title,
                                                   String icon,
                                                   String toChatUsername) {
        // Custom event "3", mapped to 6 received and 106 sent; createWorkFileShareMessage adds
        // file_type under event "4".
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("3");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "3");
        params.put("work_id", workId);
        params.put("work_title", title);
        params.put("work_icon", icon);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 带文件类型的作品分享消息
     */
    public static EMMessage createWorkFileShareMessage(String workId,
                                                       String title,
                                                       String icon,
                                                       String fileType,
                                                       String toChatUsername) {
        // Custom event "4", mapped to 7 received and 107 sent; createFileShareMessage forwards
        // here.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("4");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "4");
        params.put("work_id", workId);
        params.put("work_title", title);
        params.put("work_icon", icon);
        params.put("file_type", fileType);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * 投票消息
     */
    public static EMMessage createVoteMessage(String daoId,
                                              String voteId,
                                              String voteIcon,
                                              String voteType,
                                              String voteContent,
                                              String toChatUsername) {
        // Custom event "2", mapped to 5 received and 105 sent.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("2");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "2");
        params.put("dao_id", daoId);
        params.put("vote_id", voteId);
        params.put("vote_icon", voteIcon);
        params.put("vote_type", voteType);
        params.put("vote_content", voteContent);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * Six entries in fixed order, ending with the "more" entry. Only the fund-disbursement entry
     * has canUse true; the other five are marked not usable.
     */
    public static List<DaoInitiateVoteBean> buildVoteList(Activity activity) {
        List<DaoInitiateVoteBean> items = new ArrayList<>();
        DaoInitiateVoteBean bean1 = new DaoInitiateVoteBean();
        bean1.setResId(R.mipmap.tp_zjbf);
        bean1.setName(activity.getString(R.string.sever_vote_disbursement_funds));
        bean1.setCanUse(true);
        DaoInitiateVoteBean bean2 = new DaoInitiateVoteBean();
        bean2.setResId(R.mipmap.tp_glrxj);
        bean2.setName(activity.getString(R.string.sever_vote_manager_election));
        bean2.setCanUse(false);
        DaoInitiateVoteBean bean3 = new DaoInitiateVoteBean();
        bean3.setResId(R.mipmap.tp_hysx);
        bean3.setName(activity.getString(R.string.sever_vote_contract_online));
        bean3.setCanUse(false);
        DaoInitiateVoteBean bean4 = new DaoInitiateVoteBean();
        bean4.setResId(R.mipmap.tp_dyhz);
        bean4.setName(activity.getString(R.string.sever_vote_foreign_cooperation));
        bean4.setCanUse(false);
        DaoInitiateVoteBean bean5 = new DaoInitiateVoteBean();
        bean5.setResId(R.mipmap.tp_daozm);
        bean5.setName(activity.getString(R.string.sever_vote_dao_recruitment));
        bean5.setCanUse(false);

        DaoInitiateVoteBean bean = new DaoInitiateVoteBean();
        bean.setResId(R.mipmap.tp_gd);
        bean.setName(activity.getString(R.string.dao_details_more));
        bean.setCanUse(false);

        items.add(bean1);
        items.add(bean2);
        items.add(bean3);
        items.add(bean4);
        items.add(bean5);
        items.add(bean);

        return items;
    }

    /**
     * True for null or "" only; a string of spaces is not empty. Most empty checks in this class
     * go through here.
     */
    public static boolean isEmptyString(String test) {
        return TextUtils.isEmpty(test) || "".equals(test);
    }

    public static boolean isEmptyList(List<?> list) {
        // Null-safe: null and size 0 both count as empty.
        return list == null || list.size() <= 0;

    }

    public static boolean isChineseLocale(Context context) {
        // Reads the configuration's primary locale language code, which has no region part, so
        // "zh" matches simplified and traditional Chinese alike.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    /**
     * Finds the first entry whose value equals cateBean's value. Returns 0 both for a match at
     * position 0 and when nothing matches or cateBean is null, so a default selection lands on the
     * first item; data and each value must be non-null when cateBean is set.
     */
    public static int indexOfCate(CateBean cateBean, List<CateBean> data) {
        int index = 0;
        if (cateBean != null) {
            for (int i = 0; i < data.size(); i++) {
                CateBean bean = data.get(i);
                if (bean.getValue().equals(cateBean.getValue())) {
                    return i;
                }
            }
        }

        return index;
    }

    public static int getStatusBarHeight(Context context) {
        // Uses the framework dimen status_bar_height when it exists; otherwise falls back to the
        // base module's dp_24, converted to pixels by getDimension and truncated by the cast.
        int statusBarHeight1 = -1;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight1 = (int) context.getResources().getDimension(com.hjq.base.R.dimen.dp_24);
        }
        return statusBarHeight1;
    }

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        // Replaces the primary clip with plain text labelled "simple text" and then confirms with
        // the my_copy toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clipData);
        com.hjq.toast.ToastUtils.show(R.string.my_copy);
    }

    /**
     * 搜索结果点击
     */
    public static void handleSearchClick(BaseActivity activity, HomeSearchBean data, String keyword) {
        // Routes a search hit by its type: 2 domain details, 3 DAO tab switch, 4 work details, 5
        // user centre, 6 DAO details, 7 certificate preview; any other type opens the commodity
        // list titled with the search keyword.
        int type = data.getType();
        long id = data.getId();
        if (type == 2) {
            Intent intent = new Intent(activity, NftDomainDetailsActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        } else if (type == 3) {
            // Type 3 starts no screen: it posts a BusBean with type 21 and msg 3 to RxBus
            // subscribers, and finishes the caller when it is a DaoActivity. Logged-out users go
            // to login instead.
            if (isUserLoggedIn()) {
                BusBean busBean = new BusBean();
                busBean.setType(21);
                busBean.setMsg(3);
                RxBus.getDefault().post(busBean);
                if (activity instanceof DaoActivity) {
                    activity.finish();
                }
            } else {
                // Logged-out users are sent to LoginActivity with argument 0; types 3 and 6 are
                // the only ones that check login.
                LoginActivity.launch(activity,0);
            }
        } else if (type == 4) {//作品
            Intent intent = new Intent(activity, CollectionDetailsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("file_type", data.getFile_type());
            activity.startActivity(intent);
        } else if (type == 5) {
            Intent intent = new Intent(activity, UserCenterActivity.class);
            // Type 5 passes the id under user_domain_id rather than id.
            intent.putExtra("user_domain_id", id);
            activity.startActivity(intent);
        } else if (type == 6) {
            if (isUserLoggedIn()) {
                openDaoDetails(activity, id);
            } else {
                LoginActivity.launch(activity,0);
            }
        } else if (type == 7) {//证书
            // A certificate result without an image URL stops with a toast; otherwise a one-item
            // preview list of type 0 opens at index 0.
            if (isEmptyString(data.getCer_img())) {
                com.hjq.toast.ToastUtils.show("获取数据失败");
                return;
            }

            ArrayList<PreviewBean> list = new ArrayList<>();
            PreviewBean bean = new PreviewBean();
            bean.setType(0);
            bean.setUrl(data.getCer_img());
            list.add(bean);
            ImagePreviewActivity.launch(activity, list, 0);
        } else {
            Intent intent = new Intent(activity, OtherCommodityActivity.class);
            intent.putExtra("title", keyword);
            activity.startActivity(intent);
        }
    }

    public static boolean isMainProcess(AppApplication app) {
        // Finds this process in the running-process list by pid and compares its name with the
        // package name; secondary processes are named package:suffix and so return false. If the
        // pid is not listed, the result is false.
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) app.
                getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return app.getApplicationInfo().packageName.equals(processInfo.processName);
            }
        }
        return false;
    }

    /**
     * 打开文件选择器
     */
    public static void openFilePicker(BaseActivity context) {
        // The activity and fragment variants share the same suffix list, 5-file limit and request
        // code 1450, so change both together.
        PickerHost.of(context)
                .setMaxCount(5)
                .setSuffixes("avi", "flv", "mpv", "mov", "gif", "jpg", "jpeg", "png", "mp3",
                        "wav", "m4a", "mp4", "txt", "apk", "doc", "docx", "ppt", "zip", "pptx",
                        "xls", "pdf", "excel", "word",
                        "json")
                .setMode(0)
                .setMaxSizeKb(1450)
                .start();

    }

    /**
     * 打开文件选择器
     */
    public static void openFilePickerFragment(BaseFragment fragment) {
        // Fragment host; mode 0, the 5-file cap, the suffix list and the value 1450, which is
        // passed to setMaxSizeKb, match openFilePicker.
        PickerHost.ofFragment(fragment)
                .setMaxCount(5)
                .setSuffixes("avi", "flv", "mpv", "mov", "gif", "jpg", "jpeg", "png", "mp3",
                        "wav", "m4a", "mp4", "txt", "apk", "doc", "docx", "ppt", "zip", "pptx",
                        "xls", "pdf", "excel", "word",
                        "json")
                .setMode(0)
                .setMaxSizeKb(1450)
                .start();

    }

    /**
     * 打开相册
     */
    public static void openImagePicker(Activity activity, int request) {
        // Single image with the camera button, JPEG, PNG or GIF; no compression or crop limit is
        // set, so the picker's defaults apply. The result arrives with the given request code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")//拍照保存图片格式后缀
                .imageSpanCount(4)//每行显示个数
                .queryMimeTypeConditions(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG(), PictureMimeType.ofGIF())//查询哪种类型的图片
                .isPreviewImage(true)//是否可预览图片或视频
                .isPreviewImage(true)//是否可预览图片或视频
                .isEnableCrop(false)//是否裁剪
                .hideBottomControls(false)//是否显示 原图 、 压缩 、 裁剪  等按钮
                .forResult(request);//结果回调

    }

    /**
     * 打开相册（不压缩）
     */
    public static void openImagePickerSimple(BaseActivity activity, int request) {
        // Like openImagePicker but GIF is excluded, compression is off so the chosen file is
        // returned as it is, and a filterMaxFileSize limit keeps larger files out of the grid.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")//拍照保存图片格式后缀
                .queryMimeTypeConditions(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG())//查询哪种类型的图片
                .imageSpanCount(4)//每行显示个数
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体
                .isPreviewImage(true)//是否可预览图片或视频
                .isEnableCrop(false)//是否裁剪
                .isCompress(false)//是否压缩
                .filterMaxFileSize(10 * 1024 * 1024)
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(request);//结果回调

    }

    /**
     * 打开相册
     */
    public static void openImagePickerFragment(BaseFragment activity, int request) {
        // Fragment host, JPEG or PNG only; compression is on, but images under the 100 KB minimum
        // are returned without compression.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")//拍照保存图片格式后缀
                .queryMimeTypeConditions(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG())//查询哪种类型的图片
                .imageSpanCount(4)//每行显示个数
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体
                .isPreviewImage(true)//是否可预览图片或视频
                .isEnableCrop(false)//是否裁剪
                .isCompress(true)//是否压缩
                .minimumCompressSize(100)//小于*kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(request);//结果回调

    }

    /**
     * 打开相册并圆形裁剪
     */
    public static void openImageCropPicker(Activity activity, int request) {
        // Single image cropped under a circular dim layer with a free-style crop box; frame and
        // grid are hidden, rotation is off and scaling is on, and GIF may also be chosen.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")//拍照保存图片格式后缀
                .imageSpanCount(4)//每行显示个数
                .queryMimeTypeConditions(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG(), PictureMimeType.ofGIF())
                .isPreviewImage(true)//是否可预览图片或视频
                .isPreviewImage(true)//是否可预览图片或视频
                .isEnableCrop(true)//是否裁剪
                .circleDimmedLayer(true)//圆形裁剪
                .freeStyleCropEnabled(true)//裁剪
                .isCompress(true)//是否压缩
                .minimumCompressSize(100)//小于*kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .freeStyleCropMode(1)//裁剪框拖动模式
                .isCropDragSmoothToCenter(false)//裁剪框或图片拖动时是否跟随移动居中
                .showCropFrame(false)//是否显示裁剪框
                .showCropGrid(false)//是否显示裁剪网格
                .rotateEnabled(false)//裁剪是否可旋转图片
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .hideBottomControls(true)//是否显示 原图 、 压缩 、 裁剪  等按钮
                .forResult(request);//结果回调

    }

    /**
     * 打开视频选择
     */
    public static void openVideoPicker(BaseActivity activity, int request) {
        // Video-only gallery with single selection; camera recordings are saved as .mp4 and video
        // preview is enabled.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraVideoFormat(".mp4")//录像保存视频格式后缀
                .imageSpanCount(4)//每行显示个数
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体
                .isPreviewVideo(true)//是否可预览视频
                .forResult(request);//结果回调

    }

    /**
     * 打开相册多选
     */
    public static void openMultiImagePicker(Activity activity, List<LocalMedia> selectionData, int selectNum, int requestCode) {
        // selectNum above 1 switches to multiple selection with that cap, while 1 or less stays
        // single. selectionData pre-checks items already chosen, and WEBP joins JPEG and PNG as
        // allowed types.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(selectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)//多选 or 单选
                .maxSelectNum(selectNum)// 最大图片选择数量
                .selectionData(selectionData)// 是否传入已选图片
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")//拍照保存图片格式后缀
                .imageSpanCount(4)//每行显示个数
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体
                .queryMimeTypeConditions(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG(),PictureMimeType.ofWEBP())//查询哪种类型的图片
                .isPreviewImage(true)//是否可预览图片或视频
                .isEnableCrop(false)//是否裁剪
                .isCompress(true)//是否压缩
                .minimumCompressSize(100)//小于*kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(requestCode);//结果回调

    }

    /**
     * 按类型以固定比例裁剪图片
     */
    public static void openAvatarCropPicker(Activity activity, int type, int request) {
        // Type 0 crops to 187:100 with output 374 × 200, type 2 to 100:190 with 500 × 950, and
        // every other type to a 500 × 500 square. Each output size keeps its crop ratio, e.g. 374
        // / 200 = 187 / 100.
        int aspect_ratio_x, aspect_ratio_y, width_h, height_W;
        if (type == 0) {
            aspect_ratio_x = 187;
            aspect_ratio_y = 100;
            height_W = 374;
            width_h = 200;
        } else if (type == 2) {
            aspect_ratio_x = 100;
            aspect_ratio_y = 190;
            height_W = 500;
            width_h = 950;
        } else {
            aspect_ratio_x = 1;
            aspect_ratio_y = 1;
            height_W = 500;
            width_h = 500;
        }

        // The crop box has a fixed aspect ratio (free-style off, no circle), and the cropped image
        // is scaled to the width and height chosen above.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.my_picture_style)
                .imageEngine(ImageLoaderHolder.getImageEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")//拍照保存图片格式后缀
                .imageSpanCount(4)//每行显示个数
                .queryMimeTypeConditions(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG())//查询哪种类型的图片
                .isPreviewImage(true)//是否可预览图片或视频
                .isEnableCrop(true)//是否裁剪
                .circleDimmedLayer(false)//圆形裁剪
                .freeStyleCropEnabled(false)//裁剪
                .isCompress(true)//是否压缩
                .minimumCompressSize(100)//小于*kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .freeStyleCropMode(1)//裁剪框拖动模式
                .isCropDragSmoothToCenter(false)//裁剪框或图片拖动时是否跟随移动居中
                .showCropFrame(false)//是否显示裁剪框
                .showCropGrid(false)//是否显示裁剪网格
                .rotateEnabled(false)//裁剪是否可旋转图片
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)//设置裁剪比例
                .cropImageWideHigh(height_W, width_h)//设置裁剪图片的宽高
                .hideBottomControls(true)//是否显示 原图 、 压缩 、 裁剪  等按钮
                .forResult(request);//结果回调

    }


    public static void openExchange(BaseActivity activity, int type, String errorMsg) {
        // Starts ExchangeActivity with the type and an errorMsg extra, which may be null.
        Intent intent = new Intent(activity, ExchangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("errorMsg", errorMsg);
        activity.startActivity(intent);
    }

    /**
     * 打开聚宝盆详情
     */
    public static void openTreasureBowl(Activity activity, long id, int gameType) {
        // The game type goes under the extra key "type", next to the id.
        Intent intent = new Intent(activity, TreasureBowlDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", gameType);
        activity.startActivity(intent);
    }

    /**
     * 打开商品列表
     */
    public static void openOtherCommodity(Activity activity, int type) {
        // Uses daoId 0 for the plain commodity list.
        openOtherCommodityByType(activity, type, 0);
    }

    public static void openOtherCommodityByType(Activity activity, int type, long daoId) {
        // Types 0 to 3 choose the polymerize_alias string; any other type sends an empty alias but
        // still passes the numeric type.
        String title = "";
        if (type == 0) {
            title = "passcard";
        } else if (type == 1) {
            title = "metastar_node";
        } else if (type == 2) {
            title = "nft";
        } else if (type == 3) {
            title = "0x";
        }
        Intent intent = new Intent(activity, OtherCommodityActivity.class);
        intent.putExtra("polymerize_alias", title);
        intent.putExtra("polymerizeType", type);
        intent.putExtra("daoId", daoId);
        activity.startActivity(intent);
    }

    public static void openMap(BaseActivity activity,String shopPicUrl, String lat, String lng, String address) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        intent.putExtra("address",address);
        // The image extra is added only for a non-empty URL, so MapActivity sees no image key
        // otherwise; coordinates are passed as strings.
        if(!isEmptyString(shopPicUrl)) {
            intent.putExtra("image", shopPicUrl);
        }
        activity.startActivity(intent);
    }

    /**
     * 文章标题精简
     */
    public static String ellipsize(String title) {
        String text = title;
        // Keeps the first 8 chars and appends "..." when longer: "ABCDEFGHIJ" → "ABCDEFGH...".
        // Length counts UTF-16 units, and title must not be null.
        if (title.length() > 8) {

            text = title.substring(0, 8) + "...";
        }
        return text;
    }

    /**
     * 手机号中间打码
     */
    public static String maskPhoneNumber(String phone) {
        // Keeps the first 3 chars and everything from index 9: "12345678901" → "123******901".
        // Input shorter than 9 chars throws StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "******" + phone.substring(9);
    }

    /**
     * 建筑名称转域名
     */
    public static String translateCategoryName(String text) {
        // Fixed table from building names to domain strings, used by getBrandDomainName when no
        // cached list can answer. Unknown names are returned unchanged, and null or empty input
        // gives "".
        if (isEmptyString(text)) {
            return "";
        }

        String res = text;
        if ("外文局".equals(text)) {
            res = "apc.404";
        } else if ("中国邮政".equals(text)) {
            res = "chinapost.404";
        } else if ("国家会展中心".equals(text)) {
            res = "necc.404";
        } else if ("人力市场".equals(text)) {
            res = "ren.404";
        } else if ("电影院".equals(text)) {
            res = "cinema.404";
        } else if ("拍卖行".equals(text)) {
            res = "paimai.404";
        } else if ("交易所".equals(text)) {
            res = "jiaoyi.404";
        } else if ("铸造厂".equals(text)) {
            res = "zao.404";
        } else if ("博物馆".equals(text)) {
            res = "xiangsu.404";
        } else if ("图书馆".equals(text)) {
            res = "shu.404";
        }

        return res;
    }

    public static void setDrawableCompat(TextView docName, int type, int drawableId) {
        // setCompoundDrawables draws with the bounds already on the drawable, so the bounds are
        // set to its minimum size first. Position 0 is left, 1 top, 2 right and any other value
        // bottom; the other three slots are cleared.
        Drawable drawable = docName.getContext().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,@Nullable Drawable right,@Nullable Drawable bottom)
        if (type == 0) {
            docName.setCompoundDrawables(drawable, null, null, null);

        } else if (type == 1) {
            docName.setCompoundDrawables(null, drawable, null, null);

        } else if (type == 2) {
            docName.setCompoundDrawables(null, null, drawable, null);
        } else {
            docName.setCompoundDrawables(null, null, null, drawable);
        }
    }

    public static void setDrawableWithSize(TextView docName, int type, int drawableId, int size) {
        // Same placement as setDrawableCompat, but the drawable is forced into a size × size pixel
        // square whatever its own size.
        Drawable drawable = docName.getContext().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, size, size);
        if (type == 0) {
            docName.setCompoundDrawables(drawable, null, null, null);
        } else if (type == 1) {
            docName.setCompoundDrawables(null, drawable, null, null);
        } else if (type == 2) {
            docName.setCompoundDrawables(null, null, drawable, null);
        } else {
            docName.setCompoundDrawables(null, null, null, drawable);
        }
    }

    public static void setMargins2(View v, int l, int t, int r, int b) {
        // Does nothing when the view has no layout params or they do not support margins. Values
        // are in pixels, and requestLayout makes them take effect on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 根据ID末位生成颜色
     */
    public static int getColorForId(long id) {
        String color;
        // Picks one of ten colours with alpha 0x80 (about half opacity) by the last decimal digit:
        // id 123 → 3 → #807FB174. A negative id gives a negative remainder, e.g. -7, which falls
        // to the opaque #231E30 branch.
        int remainder = (int) (id % 10);
        if (remainder == 0) {
            color = "#80E81E25";
        } else if (remainder == 1) {
            color = "#80FFD954";
        } else if (remainder == 2) {
            color = "#8069491A";
        } else if (remainder == 3) {
            color = "#807FB174";
        } else if (remainder == 4) {
            color = "#801D6A96";
        } else if (remainder == 5) {
            color = "#80A67F78";
        } else if (remainder == 6) {
            color = "#80A13E97";
        } else if (remainder == 7) {
            color = "#80915C4C";
        } else if (remainder == 8) {
            color = "#80BC5F6A";
        } else if (remainder == 9) {
            color = "#80EBE5D9";
        } else {
            color = "#231E30";
        }
        return Color.parseColor(color);
    }

    /**
     * 时长选项
     */
    public static List<CateBean> buildDurationOptions() {
        // Twelve options with durations in seconds, from 0 for no limit up to 86400 for 24 hours.
        // A new list is built on each call, so callers may change it freely.
        List<CateBean> items = new ArrayList<>();
        CateBean bean = new CateBean();
        bean.setDuration(0L);
        bean.setValue("无限制");
        items.add(bean);
        CateBean bean1 = new CateBean();
        bean1.setDuration(5L);
        bean1.setValue("5秒");
        items.add(bean1);
        CateBean bean2 = new CateBean();
        bean2.setDuration(20L);
        bean2.setValue("20秒");
        items.add(bean2);
        CateBean bean3 = new CateBean();
        bean3.setDuration(60L);
        bean3.setValue("1分钟");
        items.add(bean3);
        CateBean bean4 = new CateBean();
        bean4.setDuration(300L);
        bean4.setValue("5分钟");
        items.add(bean4);
        CateBean bean5 = new CateBean();
        bean5.setDuration(600L);
        bean5.setValue("10分钟");
        items.add(bean5);
        CateBean bean6 = new CateBean();
        bean6.setDuration(1800L);
        bean6.setValue("30分钟");
        items.add(bean6);
        CateBean bean7 = new CateBean();
        bean7.setDuration(3600L);
        bean7.setValue("1小时");
        items.add(bean7);
        CateBean bean8 = new CateBean();
        bean8.setDuration(10800L);
        bean8.setValue("3小时");
        items.add(bean8);
        CateBean bean9 = new CateBean();
        bean9.setDuration(28800L);
        bean9.setValue("8小时");
        items.add(bean9);
        CateBean bean10 = new CateBean();
        bean10.setDuration(43200L);
        bean10.setValue("12小时");
        items.add(bean10);
        CateBean bean11 = new CateBean();
        bean11.setDuration(86400L);
        bean11.setValue("24小时");
        items.add(bean11);
        return items;
    }

    //获取时长选项文本
    public static String getDurationLabel(long duration) {

        // Linear search of a freshly built option list by exact seconds: 300 → "5分钟". A value with
        // no entry, such as 120, gets the no-limit label, the same as 0.
        List<CateBean> cateBeans = buildDurationOptions();
        for (CateBean cateBean : cateBeans) {
            if (cateBean.getDuration() == duration) {
                return cateBean.getValue();
            }
        }
        return "无限制";
    }

    /**
     * Reads and splits the asset file on every call and returns at the first line found as a
     * substring of the keyword. The keyword is stripped of spaces and lower-cased with
     * Locale.ROOT, so "Ab C" is checked as "abc"; lines are compared as stored. A missing asset
     * reads as "" and gives false.
     */
    public static Boolean containsSensitiveWord(Context context, String keyword) {
        //读取到的String结果
        String stingStringList = AppUtils.readAssetText(context, "sensitive_words_lines.txt");
        // readStreamToString puts "\n" before each line, so the first element is empty; the empty
        // check below skips it and any blank lines.
        String[] split = stingStringList.split("\n");
        boolean has = false;

        //遍历敏感词
        for (String s : split) {
            if (isEmptyString(s)) {
                continue;
            }

            //去除空格并转小写
            keyword = keyword.replace(" ", "").toLowerCase(Locale.ROOT);

            //校验有无敏感词
            if (keyword.contains(s)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * 读取资源
     */
    public static String readAssetText(Context context, String file) {
        // Returns "" when the asset cannot be opened, after printing the stack trace, so callers
        // cannot tell a missing file from an empty one.
        String result = "";
        AssetManager assetManager = context.getAssets();
        //获取assets资源管理器
        try {
            //通过管理器打开文件并读取
            result = readStreamToString(assetManager.open(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 把输入流转化成String
     */
    private static String readStreamToString(InputStream is) {
        // Each line is appended after a "\n", so a file "a\nb" becomes "\na\nb": one leading
        // newline, none at the end, and line ends normalised. The reader uses the platform default
        // charset, and closing it in finally also closes the caller's stream; on a read error the
        // text read so far is returned.
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(is));

            while ((line = reader.readLine()) != null) {
                sb.append("\n" + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * The value steps down as distance grows; 120 falls in the ≤300 band and gives 17, and
     * anything above 1000 gives 12. getZoomLevel forwards here.
     */
    public static float getDaoSizeFactor(int distance) {// distance-50，100，300，500，1000
        if (distance <= 50) {
            return 19;
        } else if (distance <= 100) {
            return 18;
        } else if (distance <= 300) {
            return 17;
        } else if (distance <= 500) {
            return 16;
        } else if (distance <= 1000) {
            return 15;
        }

        return 12;
    }

    /**
     * 按类型获取DAO图标
     */
    public static int getDaoIcon(int type) {
        // -1 gives the DAO home icon, 1 the text-channel icon and 2 the link-channel icon;
        // anything else, including 0, falls back to the default avatar drawable.
        if (type == -1) {
            return R.mipmap.dao_crowd_home;
        } else if (type == 1) {
            return R.mipmap.dao_add_pindao_wenzi;
        } else if (type == 2) {
            return R.mipmap.dao_add_pindao_lianjie;
        } else {
            return R.drawable.icon_default_avator;
        }
    }

    /**
     * Three entries named "1", "2" and "3" whose positions equal their numbers.
     */
    public static List<ServerDetailsSonBean> buildNumberItems(Context context) {
        List<ServerDetailsSonBean> items = new ArrayList<>();
        ServerDetailsSonBean bean1 = new ServerDetailsSonBean();
        bean1.setName("1");
        bean1.setPosition(1);
        ServerDetailsSonBean bean2 = new ServerDetailsSonBean();
        bean2.setName("2");
        bean2.setPosition(2);
        ServerDetailsSonBean bean3 = new ServerDetailsSonBean();
        bean3.setName("3");
        bean3.setPosition(3);

        items.add(bean1);
        items.add(bean2);
        items.add(bean3);


        return items;
    }

    /**
     * Durations in seconds; the "永久" entry is 315360000 s, which is 3650 × 86400.
     */
    public static List<ServerDetailsSonBean> buildDurationList() {
        List<ServerDetailsSonBean> items = new ArrayList<>();
        ServerDetailsSonBean bean1 = new ServerDetailsSonBean();
        bean1.setName("10分钟");
        bean1.setDuration(600L);
        ServerDetailsSonBean bean2 = new ServerDetailsSonBean();
        bean2.setName("2小时");
        bean2.setDuration(7200L);
        ServerDetailsSonBean bean3 = new ServerDetailsSonBean();
        bean3.setName("1天");
        bean3.setDuration(86400L);
        ServerDetailsSonBean bean4 = new ServerDetailsSonBean();
        bean4.setName("3天");
        bean4.setDuration(259200L);
        ServerDetailsSonBean bean5 = new ServerDetailsSonBean();
        bean5.setName("7天");
        bean5.setDuration(604800L);
        ServerDetailsSonBean bean6 = new ServerDetailsSonBean();
        bean6.setName("永久");
        bean6.setDuration(315360000L);
        items.add(bean1);
        items.add(bean2);
        items.add(bean3);
        items.add(bean4);
        items.add(bean5);
        items.add(bean6);
        return items;
    }

    /**
     * Both this and isPastCutoffDate compare the current time with the same fixed timestamp parsed
     * by TimeUtils.dateToMillis, so they give the same answer; the parse runs on every call.
     */
    public static boolean isPastSwitchDate() {
        return System.currentTimeMillis() > TimeUtils.dateToMillis("2023-11-15 00:00:00");
    }

    public static boolean isPastCutoffDate() {
        return System.currentTimeMillis() > TimeUtils.dateToMillis("2023-11-15 00:00:00");
    }

    /**
     * Position 200 is the value checkNetworkForDownload treats as Wi-Fi only; any other stored
     * value, such as 100, allows downloads on any network.
     */
    public static List<ServerDetailsSonBean> buildNetSettingItems(Context context) {
        List<ServerDetailsSonBean> items = new ArrayList<>();
        ServerDetailsSonBean bean = new ServerDetailsSonBean();
        bean.setName(context.getString(R.string.ydata_net));
        bean.setPosition(100);
        ServerDetailsSonBean bean2 = new ServerDetailsSonBean();
        bean2.setName(context.getString(R.string.ydata_wifi));
        bean2.setPosition(200);
        items.add(bean);
        items.add(bean2);
        return items;
    }

    /**
     * 检查下载网络，可下载返回1，否则弹窗并返回0
     */
    public static int checkNetworkForDownload(BaseActivity activity) {
        // Returns 1 when a download may start and 0 after showing a dialog. No network is reported
        // first, then the Wi-Fi rule; an unset setting defaults to 200, so downloads stay Wi-Fi
        // only until a setting is stored.
        boolean isAvailable = NetUtils.hasNetwork(activity);
        NetUtils.Types currentNetType = NetUtils.getNetworkTypes(activity);

        //1、获取下载网络设置，默认仅WiFi
        int netSetting = MMKV.mmkvWithID("mmkv_other").decodeInt("mmkv_other_download_netsetting", 200);
        //2、校验网络
        if (!isAvailable) {
            // An empty cancel text and no confirm listener make this dialog purely informative;
            // the caller acts on the 0 return.
            new ConfirmDialog.Builder(activity)
                    .setText(activity.getString(R.string.common_tips), activity.getString(R.string.verified_net_error), "", activity.getString(R.string.give_away_know))
                    .setForceConfirm(true)
                    .setConfirmColor(activity.getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true)
                    .show();
            return 0;
        }
        // Blocks any connected network that is not Wi-Fi, such as mobile data, while the setting
        // is 200.
        if (netSetting == 200 && currentNetType != NetUtils.Types.WIFI) {
            new ConfirmDialog.Builder(activity)
                    .setText(activity.getString(R.string.common_tips), activity.getString(R.string.ydata_only_wifi), "", activity.getString(R.string.give_away_know))
                    .setForceConfirm(true)
                    .setConfirmColor(activity.getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true)
                    .show();
            return 0;
        }

        return 1;
    }

    /**
     * Positions 0 and 1 are always present; position 2 is added only when type is 1.
     */
    public static List<ServerDetailsSonBean> buildJoinOptions(Context context, int type) {
        List<ServerDetailsSonBean> items = new ArrayList<>();
        ServerDetailsSonBean bean = new ServerDetailsSonBean();
        bean.setName(context.getString(R.string.dao_join_free));
        bean.setPosition(0);
        ServerDetailsSonBean bean2 = new ServerDetailsSonBean();
        bean2.setName(context.getString(R.string.dao_join_unable));
        bean2.setPosition(1);
        items.add(bean);
        items.add(bean2);
        if (type == 1) {
            ServerDetailsSonBean bean3 = new ServerDetailsSonBean();
            bean3.setName(context.getString(R.string.dao_join_bypass));
            bean3.setPosition(2);
            items.add(bean3);
        }
        return items;
    }

    /**
     * Item types are 0 picture, 1 video and 4 gift; the gap in numbers means handlers must switch
     * on getType rather than list index. isAlternativeGift only swaps the gift label.
     */
    public static List<DaoAddBean> buildChatAddItems(BaseActivity context, boolean isAlternativeGift) {
        List<DaoAddBean> items = new ArrayList<>();
        DaoAddBean bean = new DaoAddBean();
        bean.setType(0);
        bean.setResId(R.mipmap.dao_icon_tupian);
        bean.setName(context.getString(R.string.chat_picture));
        DaoAddBean bean2 = new DaoAddBean();
        bean2.setType(1);
        bean2.setResId(R.mipmap.dao_icon_shipin);
        bean2.setName(context.getString(R.string.chat_video));
        DaoAddBean bean4 = new DaoAddBean();
        bean4.setType(4);
        bean4.setResId(R.mipmap.icon_chat_gift);
        bean4.setName(context.getString(isAlternativeGift ? R.string.chat_gift1 : R.string.chat_gift));
        items.add(bean);
        items.add(bean2);
        items.add(bean4);

        return items;
    }

    /**
     * 频道类型选项
     */
    public static List<DaoAddBean> buildChannelTypeItems() {
        // Types 0 text, 1 link and 2 DAO app, each with a fixed Chinese name and description.
        List<DaoAddBean> items = new ArrayList<>();
        DaoAddBean bean = new DaoAddBean();
        bean.setType(0);
        bean.setResId(R.mipmap.dao_add_pindao_wenzi);
        bean.setName("文字频道");
        bean.setDesc("适用于日常聊天，发布公告，特定主题的讨论，实时互动等活动");
        DaoAddBean bean1 = new DaoAddBean();
        bean1.setType(1);
        bean1.setResId(R.mipmap.dao_add_pindao_lianjie);
        bean1.setName("链接频道");
        bean1.setDesc("将外部链接添加为频道，可以添加常用工具、外部主页，友谊社区等");
        DaoAddBean bean2 = new DaoAddBean();
        bean2.setType(2);
        bean2.setResId(R.mipmap.dao_add_pindao_yingyong);
        bean2.setName("添加DAO应用");
        bean2.setDesc("添加抽奖、投票等常用的DAO工具");
        items.add(bean);
        items.add(bean1);
        items.add(bean2);
        return items;
    }

    /**
     * 设置文件类型标签
     */
    public static void setFileTypeBadge(Context context, ShapeTextView tv, int type) {
        // Types 2 to 6 give the image, audio, video, document and dialogue labels, and any other
        // type the general label; these numbers differ from getMediaTypeCode's codes. Each case
        // pairs a light background colour with a full colour used for both stroke and text.
        int bgColor;
        int textColor;
        if (type == 2) {
            tv.setText("图片");
            bgColor = context.getResources().getColor(R.color.color_1062C085);
            textColor = context.getResources().getColor(R.color.color_62C085);
        } else if (type == 3) {
            tv.setText("音频");
            bgColor = context.getResources().getColor(R.color.color_10FF8D51);
            textColor = context.getResources().getColor(R.color.color_FF8D51);
        } else if (type == 4) {
            tv.setText("视频");
            bgColor = context.getResources().getColor(R.color.color_10FD383D);
            textColor = context.getResources().getColor(R.color.color_FD383D);
        } else if (type == 5) {
            tv.setText("文档");
            bgColor = context.getResources().getColor(R.color.color_10FDCA10);
            textColor = context.getResources().getColor(R.color.color_FDCA10);
        } else if (type == 6) {
            tv.setText("对话");
            bgColor = context.getResources().getColor(R.color.color_10FF5ECB);
            textColor = context.getResources().getColor(R.color.color_FF5ECB);
        } else {
            tv.setText("综合");
            bgColor = context.getResources().getColor(R.color.color_104F8BFB);
            textColor = context.getResources().getColor(R.color.color_4F8BFB);
        }
        // The shape builder applies the new solid and stroke colours to the view only when
        // intoBackground() is called.
        tv.getShapeDrawableBuilder().setSolidColor(bgColor).setStrokeColor(textColor).intoBackground();
        tv.setTextColor(textColor);
    }

    /**
     * 按等级设置通行卡样式
     */
    public static void setPassCardStyle(Context context, int level, ImageView icon, TextView title, TextView content) {
        // Levels 1 and 2 have their own icon and colour; every other level uses the third style,
        // and title and content always share one colour.
        if (level == 1) {
            icon.setImageResource(R.mipmap.icon_passcard1);
            title.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_FD3A38));
            content.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_FD3A38));
        } else if (level == 2) {
            icon.setImageResource(R.mipmap.icon_passcard2);
            title.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_07FAFB));
            content.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_07FAFB));
        } else {
            icon.setImageResource(R.mipmap.icon_passcard3);
            title.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_00FE34));
            content.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_00FE34));
        }
    }

    /**
     * 获取下载数量，默认2
     */
    public static int getDownloadCount() {
        // Parallel download count from mmkv_other, 2 when unset.
        return MMKV.mmkvWithID("mmkv_other").decodeInt("mmkv_other_download_count", 2);
    }

    /**
     * 读取缓存的 cateOption
     */
    public static CateIndexBean getCateOptions() {

        // Cached category index JSON; null when absent, a case getCateList also handles by
        // returning null.
        String cateoptionJson = MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_cateoption_data", "");
        return com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(cateoptionJson, CateIndexBean.class);
    }

    public static void showWarningTip(BaseActivity activity, String msg) {
        // Tips dialog with the warning icon and no callback.
        new TipsDialog.Builder(activity)
                .setIcon(R.drawable.tips_warning_ic)
                .setMessage(msg)
                .show();
    }

    /**
     * 统计文件总大小
     */
    public static long sumFileSize(ArrayList<EssFile> path) {
        // Sums sizes through FileSizeUtils; a file whose size cannot be read is logged and adds
        // nothing, so the total may be low rather than the call failing.
        long sum = 0;
        for (EssFile filePath : path) {
            try {
                sum += FileSizeUtils.getFileSize(new File(filePath.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sum;
    }

    /**
     * Positions 0 normal NFT, 1 normal PASS and 2 co-built PASS, added to the list in position
     * order.
     */
    public static List<ServerDetailsSonBean> buildNftTypeList() {
        List<ServerDetailsSonBean> items = new ArrayList<>();
        ServerDetailsSonBean bean = new ServerDetailsSonBean();
        bean.setName("普通NFT");
        bean.setPosition(0);
        ServerDetailsSonBean bean3 = new ServerDetailsSonBean();
        bean3.setName("普通PASS");
        bean3.setPosition(1);
        ServerDetailsSonBean bean2 = new ServerDetailsSonBean();
        bean2.setName("共建PASS");
        bean2.setPosition(2);
        items.add(bean);
        items.add(bean3);
        items.add(bean2);
        return items;
    }

    /**
     * Confirm dialog with the common_pass_pay text; the listener gets true on confirm only.
     */
    public static void showPassPayDialog(BaseActivity activity, ObjectCallback listener) {
        showConfirmDialog(activity, activity.getString(R.string.common_pass_pay), listener);
    }

    /**
     * from 1 gives the rename-group entry (type 3), create channel (type 0) and delete group (type
     * 2). from 0 gives create group (type 1) then create channel. Any other from value gets type 3
     * with the create-group icon and text.
     */
    public static List<DaoAddBean> buildChannelManageItems(Context context, int from) {
        List<DaoAddBean> items = new ArrayList<>();

        DaoAddBean tuijian = new DaoAddBean();
        tuijian.setType(0);
        tuijian.setResId(R.mipmap.more_cjpd);
        tuijian.setName(context.getString(R.string.channel_management_create_channel));

        DaoAddBean hot = new DaoAddBean();
        hot.setType(from == 0 ? 1 : 3);
        hot.setResId(from == 1 ? R.mipmap.more_cmm : R.mipmap.more_cjfz);
        hot.setName(context.getString(from == 1 ? R.string.channel_management_rename_group :
                R.string.channel_management_creat_group));


        // The group entry is always listed before the create-channel entry.
        items.add(hot);
        items.add(tuijian);
        if (from == 1) {
            DaoAddBean del = new DaoAddBean();
            del.setType(2);
            del.setResId(R.mipmap.more_scfz);
            del.setName(context.getString(R.string.channel_management_delete_group));
            items.add(del);
        }
        return items;
    }

    /**
     * Copies six fields into a new DaoMemberBean for each input, with is_bot becoming is_yuan. The
     * input must be non-null; an empty list gives an empty result.
     */
    public static List<DaoMemberBean> toDaoMembers(List<DaoChannelMemberBean> targetMembers) {

        List<DaoMemberBean> items = new ArrayList<>();
        for (DaoChannelMemberBean bean : targetMembers) {
            DaoMemberBean member = new DaoMemberBean();
            member.setAvatar(bean.getUser_avatar());
            member.setUser_nickname(bean.getNickname());
            member.setUid(bean.getUid());
            member.setRgb(bean.getRgb());
            member.setUser_identity(bean.getUser_identity());
            member.setIs_yuan(bean.isIs_bot());
            items.add(member);
        }
        return items;
    }

    /**
     * Every confirm, whatever the message, runs the activity-specific action: StarCodeActivity
     * opens its exchange dialog and MyStarCodeActivity its regenerate dialog, while other
     * activities get no action. An empty negative text is passed through for single-button
     * results.
     */
    public static void showStarCodeResult(BaseActivity activity, String msg, String negative, String positive) {
        new ConfirmDialog.Builder(activity)
                .setText(activity.getString(R.string.star_code_query_result), msg, negative, positive)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (activity instanceof StarCodeActivity) {

                            ((StarCodeActivity) activity).showExchangeDialog();
                        } else if (activity instanceof MyStarCodeActivity) {
                            ((MyStarCodeActivity) activity).showRegenerateDialog();
                        }
                    }
                })
                .show();
    }

    /**
     * Both callbacks hide the wait dialog, though this method does not show it.
     */
    public static void queryStarCode(BaseActivity activity, String starCode) {
        EasyHttp.post(activity)
                .api(new QueryCodeApi().setStarCode(starCode))
                .request(new OnHttpListener<HttpData<QueryCodeBean>>() {

                    @Override
                    public void onSucceed(HttpData<QueryCodeBean> data) {
                        activity.hideWaitDialog();
                        if (data != null && data.getData() != null) {

                            // Status 0 offers cancel and exchange buttons, status 1 shows a single
                            // confirm with the status1 text, and any other status shows the
                            // code-error text. The format string takes title, status text and
                            // query count in that order.
                            int status = data.getData().getStatus();
                            if (status == 0) {//未出售可兑换
                                String statusstring = activity.getString(R.string.star_code_status0);
                                String msg = String.format(activity.getString(R.string.star_code_querynum),
                                        data.getData().getWorks_title(), statusstring, data.getData().getQuery_num());

                                showStarCodeResult(activity, msg, activity.getString(R.string.common_cancel),
                                        activity.getString(R.string.star_code_exchange));
                            } else if (status == 1) {//已出售可再生
                                String statusstring = activity.getString(R.string.star_code_status1);
                                String msg = String.format(activity.getString(R.string.star_code_querynum),
                                        data.getData().getWorks_title(), statusstring, data.getData().getQuery_num());
                                showStarCodeResult(activity, msg,"",activity.getString(R.string.common_confirm));
                            } else {//码错误
                                showStarCodeResult(activity, activity.getString(R.string.star_code_code_error),"", activity.getString(R.string.common_confirm));
                            }
                        } else {//失败
                            // A response without data is reported as a query error; a transport
                            // failure shows the exception message instead.
                            showStarCodeResult(activity, activity.getString(R.string.star_code_query_error), "",activity.getString(R.string.common_confirm));
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        activity.hideWaitDialog();
                        showStarCodeResult(activity, exception.getMessage(), "", activity.getString(R.string.common_confirm));
                    }

                });
    }

    /**
     * Field-by-field copy of eleven values; any other field of WorldDomainNameMyBean keeps its
     * default.
     */
    public static WorldDomainNameMyBean toWorldDomainBean(NewDigiBean newDigiBean) {
        WorldDomainNameMyBean worldDomainNameMyBean = new WorldDomainNameMyBean();
        worldDomainNameMyBean.setId(newDigiBean.getId());
        worldDomainNameMyBean.setName(newDigiBean.getName());
        worldDomainNameMyBean.setBind_info(newDigiBean.getBind_info());
        worldDomainNameMyBean.setLabel(newDigiBean.getLabel());
        worldDomainNameMyBean.setCollect_hash(newDigiBean.getCollect_hash());
        worldDomainNameMyBean.setEnd_time(newDigiBean.getEnd_time());
        worldDomainNameMyBean.setStatus(newDigiBean.getStatus());
        worldDomainNameMyBean.setStart_time(newDigiBean.getStart_time());
        worldDomainNameMyBean.setIs_in_world(newDigiBean.getIs_in_world());
        worldDomainNameMyBean.setGive_price(newDigiBean.getGive_price());
        worldDomainNameMyBean.setRenew_price(newDigiBean.getRenew_price());
        return worldDomainNameMyBean;
    }

    /**
     * 获取下载链接并打开对话文件
     */
    public static void downloadYDataFile(BaseActivity activity, YDataFileBean fileBean, ObjectCallback listener) {
        // Requests the file's download URL, derives a display name, then downloadAndShowTalk
        // fetches the JSON into cache or reuses it and showTalkDialog lists it. The wait dialog
        // stays up across request and download and is hidden on each exit path.
        activity.showWaitDialog();

        // getType is 1 on the two cast-detail screens and 2 everywhere else.
        EasyHttp.post(activity)
                .api(new YDataFileUrlApi()
                        .setFileId(fileBean.getId())
                        .setGetType((activity instanceof YDataCastDetailsActivity ||
                                activity instanceof YDataCastOrderDetailsActivity) ? 1 : 2))
                .request(new OnHttpListener<HttpData<PreviewBean>>() {

                    @Override
                    public void onSucceed(HttpData<PreviewBean> data) {
                        if (data != null && data.getData() != null) {
                            String originalName;
                            // Display name: no original name gives "与 AI 对话"; a name with "_"
                            // keeps the part before the first one, e.g. "notes_v2" → "notes";
                            // otherwise the whole name is used.
                            if (isEmptyString(fileBean.getOriginalName())) {
                                originalName = "与 AI 对话";
                            } else if (fileBean.getOriginalName().contains("_")) {
                                int index = fileBean.getOriginalName().indexOf("_");
                                originalName = fileBean.getOriginalName().substring(0, index);
                            } else {
                                originalName = fileBean.getOriginalName();
                            }

                            downloadAndShowTalk(activity, fileBean, originalName, data.getData().getUrl(), listener);
                        } else {
                            activity.hideWaitDialog();
                            com.hjq.toast.ToastUtils.show("获取下载链接失败，请重试");
                        }
                    }


                    @Override
                    public void onFail(Exception exception) {
                        activity.hideWaitDialog();
                        com.hjq.toast.ToastUtils.show(exception.getMessage());
                    }

                });
    }

    private static void downloadAndShowTalk(BaseActivity activity, YDataFileBean fileBean, String originalName, String url, ObjectCallback listener) {
        // The target is <cache>/temp/<originalName>.json, or a millisecond timestamp name when the
        // original name is empty.
        String cacheDir = CacheUtils.getCachePath(activity);
        String tempDir = cacheDir + "/temp/";
        String fileName = isEmptyString(fileBean.getOriginalName())
                ? String.valueOf(System.currentTimeMillis())
                : fileBean.getOriginalName();
        // If the name would resolve outside the temp directory, e.g. "../x" pointing at
        // <cache>/x.json, it is replaced by the current time in milliseconds so the file stays
        // inside temp/.
        if (!isInsideDir(new File(tempDir), new File(tempDir + fileName + ".json"))) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        String targetPath = tempDir + fileName + ".json";
        // A file already at that path is shown without downloading again, so the cache is keyed by
        // original name alone.
        boolean isExistingFile = CacheUtils.isExistingPath(targetPath);
        if (!isExistingFile) {
            EasyHttp.download(activity)
                    .method(HttpMethod.GET)
                    .file(targetPath) //下载文件路径
                    .url(url)
                    .listener(new OnDownloadListener() {
                        @Override
                        public void onStart(File file) {
                        }

                        @Override
                        public void onComplete(File file) {
                            // Shows the dialog only after the file is fully written;
                            // showTalkDialog then hides the wait dialog.
                            showTalkDialog(activity, targetPath, originalName, listener);
                        }

                        @Override
                        public void onProgress(File file, int progress) {

                        }

                        @Override
                        public void onError(File file, Exception exception) {
                            activity.hideWaitDialog();
                            com.hjq.toast.ToastUtils.show(exception.getMessage());
                        }
                    })
                    .start();
        } else {

            showTalkDialog(activity, targetPath, originalName, listener);
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The separator is
     * appended before startsWith so that /c/temp2/a.json is not taken as inside /c/temp. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 打开 AI 对话列表
     */
    private static void showTalkDialog(BaseActivity activity, String src, String assetsOriginalName, ObjectCallback listener) {
        // Hides the wait dialog first so it closes on every path, including the empty-data toast.
        // The TypeToken lets Gson build a List<YDataTalkBean>.
        activity.hideWaitDialog();
        String json = FileUtils.readText(src);
        List<YDataTalkBean> items = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(json, new com.google.gson.reflect.TypeToken<List<YDataTalkBean>>() {
        }.getType());
        // An empty file, which Gson reads as null, or a JSON list with no items ends here with a
        // toast and no dialog.
        if (isEmptyList(items)) {
            com.hjq.toast.ToastUtils.show("获取对话数据失败");
            return;
        }
        List<YDataTalkBean> data = new ArrayList<>();
        // Cast-detail screens get a preview: at most the first 10 items, with texts over 50 chars
        // cut to 50 plus "...". Trimming changes the parsed beans, not the file on disk; other
        // screens get the full list.
        if (activity instanceof YDataCastDetailsActivity ||
                activity instanceof YDataCastOrderDetailsActivity) {
            //最多10条
            if (items.size() > 10) {
                data.addAll(items.subList(0, 10));
            } else {
                data.addAll(items);
            }

            for (YDataTalkBean item : data) {
                if (!isEmptyString(item.getText())
                        && item.getText().length() > 50) {
                    item.setText(item.getText().substring(0, 50) + "...");
                }
            }

        } else {
            data.addAll(items);
        }

        // Control mode 1 on the cast-detail screens and 0 elsewhere, the same split as
        // showYDataFileDialog uses.
        new FileListDialog.Builder(activity)
                .setFileList(data, assetsOriginalName)
                .setListener(listener)
                .setControlMode(activity instanceof YDataCastDetailsActivity ||
                        activity instanceof YDataCastOrderDetailsActivity ? 1 : 0)
                .show();
    }

    /**
     * 打开文件，对话类型先下载
     */
    public static void showYDataFileDialog(BaseActivity activity, YDataFileBean fileBean) {
        // File type 5 goes through the download-and-parse path with no listener; every other type
        // opens YDataFileDialogs bound to the bean, with control flag 1 only on the cast-detail
        // screens.
        if (fileBean.getFileType() == 5) {
            downloadYDataFile(activity, fileBean, null);
        } else {
            new YDataFileDialogs.Builder(activity)
                    .bindFile(fileBean)
                    .setControlVisibility(activity instanceof YDataCastDetailsActivity ||
                            activity instanceof YDataCastOrderDetailsActivity ? 1 : 0)
                    .show();
        }
    }

    /**
     * Same routing as showYDataFileDialog, but the listener is passed on: to downloadYDataFile for
     * type 5, or wrapped for YDataFileDialogs actions.
     */
    public static void showYDataFileDialogWithCallback(BaseActivity activity, YDataFileBean fileBean, ObjectCallback listener) {
        if (fileBean.getFileType() == 5) {
            downloadYDataFile(activity, fileBean, listener);
        } else {
            new YDataFileDialogs.Builder(activity)
                    .bindFile(fileBean)
                    .setControlVisibility(activity instanceof YDataCastDetailsActivity ||
                            activity instanceof YDataCastOrderDetailsActivity ? 1 : 0)
                    .setActionListener(new ObjectCallback() {
                        @Override
                        public void onObject(Object data) {
                            // Expects a String from the dialog and forwards it only to a non-null
                            // listener.
                            String results = (String) data;
                            if (listener != null) {
                                listener.onObject(results);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 从聊天记录中提取对话
     */
    public static List<YDataTalkBean> extractTalkBeans(ChatAdapter2 adapter) {
        // Returns null, not an empty list, when the adapter or its data is empty. Only messages
        // whose int attribute chat_showtype is 2 are kept, in adapter order.
        if (adapter == null || isEmptyList(adapter.getData())) {
            return null;
        }

        List<YDataTalkBean> items = new ArrayList<>();
        for (EMMessage eMMessage : adapter.getData()) {
            int type = eMMessage.getIntAttribute("chat_showtype", 0);
            if (type == 2) {
                YDataTalkBean bean = new YDataTalkBean();
                // userId is the sender's IM username, and text is set only for text bodies, so
                // other bodies leave it at the bean's default.
                bean.setUserId(eMMessage.getFrom());
                bean.setTimeStamp(eMMessage.getMsgTime());
                EMMessageBody body = eMMessage.getBody();
                if (body instanceof EMTextMessageBody) {
                    String msg = ((EMTextMessageBody) body).getMessage();
                    bean.setText(msg);
                }

                // Direction 0 means sent from this device and 1 received.
                bean.setDirection(eMMessage.direct() == EMMessage.Direct.SEND ? 0 : 1);
                items.add(bean);
            }
        }

        return items;
    }

    /**
     * 获取消息的列表展示类型，发送方向与接收方向不同
     */
    public static int getMessageViewType(EMMessage message) {
        // Most events follow one rule: received uses a small number and sent adds a 100 or 1000
        // prefix, e.g. event "3" → 6 received / 106 sent, event "9" → 13 / 1013. Events 8, 10 and
        // 16 ignore direction, and event 12 maps to 1014 sent and 10114 received.
        EMMessage.Type type = message.getType();
        EMMessageBody body = message.getBody();
        if (type == EMMessage.Type.CUSTOM) {
            // A CUSTOM message is assumed to carry an EMCustomMessageBody; its event string, not
            // the custom_type param, decides the view type.
            EMCustomMessageBody customMessageBody = (EMCustomMessageBody) body;
            String event = customMessageBody.event();
            if ("0".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 103;
                }
                return 3;
            } else if ("1".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 104;
                }
                return 4;
            } else if ("2".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 105;
                }
                return 5;
            } else if ("3".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 106;
                }
                return 6;
            } else if ("4".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 107;
                }
                return 7;
            } else if ("5".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 108;
                }
                return 8;
            } else if ("6".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 109;
                }
                return 9;
            } else if ("7".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 1010;
                }
                return 10;
            } else if ("8".equals(event)) {
                return 12;
            } else if ("9".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 1013;
                }
                return 13;
            } else if ("10".equals(event)) {
                return 14;
            } else if ("11".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 1015;
                }
                return 15;
            } else if ("12".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 1014;
                }
                return 10114;
            } else if ("13".equals(event)) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 1016;
                }
                return 16;
            } else if ("16".equals(event)) {
                return 20;
            } else {
                // Unknown custom events fall back to the plain layouts, 100 sent and 0 received.
                if (message.direct() == EMMessage.Direct.SEND) {
                    return 100;
                }
                return 0;
            }
        } else if (type == EMMessage.Type.IMAGE || type == EMMessage.Type.VIDEO) {
            // Image or video tagged custom_type "15" uses view type 19 in both directions;
            // otherwise 101 sent and 1 received.
            String event = message.getStringAttribute("custom_type", "");
            if (!isEmptyString(event) && "15".equals(event)) {
                return 19;
            }

            if (message.direct() == EMMessage.Direct.SEND) {
                return 101;
            }
            return 1;
        } else if (type == EMMessage.Type.FILE) {
            // Files use one view type, 2, regardless of direction.
            return 2;
        } else if (type == EMMessage.Type.VOICE) {
            if (message.direct() == EMMessage.Direct.SEND) {
                return 1017;
            }
            return 17;
        } else {
            // Remaining types such as plain text: sent messages tagged custom_type "14" by
            // createCustomTextMessage get 1018 and other sent ones 100; received ones always get
            // 0.
            if (message.direct() == EMMessage.Direct.SEND) {
                String event = message.getStringAttribute("custom_type", "");
                if (!isEmptyString(event) && "14".equals(event)) {
                    return 1018;
                }
                return 100;
            }
            return 0;
        }
    }

    /**
     * DAO分享消息
     */
    public static EMMessage createDaoShareMessage(String shareDaoId,
                                                  String daoName,
                                                  String daoAvatar,
                                                  String toChatUsername) {
        // Custom event "0" for group chat, mapped to 3 received and 103 sent.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("0");
        Map<String, String> params = new HashMap<>();
        params.put("custom_type", "0");
        params.put("dao_id", shareDaoId);
        params.put("dao_name", daoName);
        params.put("dao_icon", daoAvatar);
        body.setParams(params);

        message.addBody(body);
        message.setTo(toChatUsername);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    /**
     * Starts for result with the fixed request code 1838, which the caller's onActivityResult must
     * match; openDaoHome, openDaoDetail, openRelateDetail and handleSearchClick also go through
     * here.
     */
    public static void openDaoDetails(BaseActivity activity, long daoId) {
        Intent intent = new Intent(activity, DaoDetailsActivity.class);
        intent.putExtra("id", daoId);
        activity.startActivityForResult(intent, 1838);
    }

    public static void deleteAlias2(Context context, String key) {
        // Removes the push alias key under alias type "MOBILE"; the callback's result is ignored.
        PushAgent.getInstance(context).deleteAlias(key, "MOBILE", new UPushAliasCallback() {

            @Override
            public void onMessage(boolean b, String s) {
            }
        });
    }

    public static void setAlias2(Context context, String key) {
        // Binds key as a push alias of type "MOBILE", the same type deleteAlias2 removes; success
        // or failure is ignored.
        PushAgent.getInstance(context).setAlias(key, "MOBILE", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean b, String s) {
            }
        });
    }

    /**
     * 登录IM
     */
    public static void loginIm() {
        // Logs in only when a cached user has a positive id and a non-empty IM token; the id as a
        // decimal string is the IM username. On success the stored conversations and groups are
        // loaded into memory; errors are dropped silently.
        long userId = AppUtils.getUserId();
        String imToken = AppUtils.getImToken();
        if (userId > 0 && !AppUtils.isEmptyString(imToken)) {

            //登录
            EMClient.getInstance().loginWithToken(String.valueOf(userId), imToken, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();

                }

                @Override
                public void onError(int i, String s) {

                }
            });

        }
    }

    /**
     * Passing true asks the IM SDK to unbind the device's push token during logout; both outcomes
     * are ignored.
     */
    public static void logoutIm() {
        //退出登录
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    // ---- 以下为调用方用到的其他写法（多为上面方法的另一个名字） ----

    public static boolean isEmpty(String text) {
        // isEmpty, isTextEmpty, isStringEmpty and isEmptyText all apply isEmptyString's rule: null
        // or "" only.
        return isEmptyString(text);
    }

    public static boolean isTextEmpty(String text) {
        return isEmptyString(text);
    }

    public static boolean isStringEmpty(String text) {
        return isEmptyString(text);
    }

    public static boolean isEmptyText(String text) {
        return isEmptyString(text);
    }

    /**
     * List overload of isEmpty; overload resolution picks this one for List arguments, and a bare
     * null argument does not compile because both overloads fit.
     */
    public static boolean isEmpty(List<?> list) {
        return isEmptyList(list);
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmptyList(list);
    }

    /**
     * True only for a non-null list with at least one item.
     */
    public static boolean isListNotEmpty(List<?> list) {
        return !isEmptyList(list);
    }

    public static boolean isLogin() {
        return isUserLoggedIn();
    }

    public static boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    /**
     * Alias of getCurrentUser, so it may return null.
     */
    public static UserBean getUserInfo() {
        return getCurrentUser();
    }

    /** 登录令牌，没有登录用户时为空串。 */
    public static String getToken() {
        // Reads the same token field as getUserNickname, but this also maps a null token to "".
        UserBean user = getCurrentUser();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /** 区块链地址，没有时为空串。 */
    public static String getUserAuthKey() {
        // Returns the user's address field, "" for no user or a null address.
        UserBean user = getCurrentUser();
        return user == null || user.getAddress() == null ? "" : user.getAddress();
    }

    /** 当前用户的手机号；没有登录用户时用最近一次登录存下的号码。 */
    public static String getPhone() {
        // Prefers the cached user's mobile; when there is no user or its mobile is empty, falls
        // back to the number saved by saveMobile, and "" if none.
        UserBean user = getCurrentUser();
        if (user != null && !isEmptyString(user.getMobile())) {
            return user.getMobile();
        }
        return MMKV.mmkvWithID("mmkv_user").decodeString("mmkv_user_mobile", "");
    }

    /** 记下登录用的手机号。 */
    public static void saveMobile(Context context, String mobile) {
        // Stored apart from the user JSON, so it survives clearLoginData, which removes only
        // mmkv_user_info.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_mobile", mobile);
    }

    /** 注销账号后删掉记下的这个手机号。 */
    public static void removeAccount(Context context, String phone) {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
        // Removes the saved mobile only when it equals phone exactly; a null or different phone
        // leaves it in place.
        if (phone != null && phone.equals(mmkv.decodeString("mmkv_user_mobile", ""))) {
            mmkv.removeValueForKey("mmkv_user_mobile");
        }
    }

    /** 已设置交易密码（转出、续费时要输入密码）。 */
    public static boolean isPremium() {
        // Same test as isYDataVip: isTransferPassword == 1 on a cached user.
        UserBean user = getCurrentUser();
        return user != null && user.getIsTransferPassword() == 1;
    }

    public static boolean isPasswordEnabled() {
        return isPremium();
    }

    /** 登录成功后：登录聊天服务。 */
    public static void updateLoginState() {
        loginIm();
    }

    /** 退出登录：退出聊天服务并清掉缓存的用户信息。 */
    public static void clearLoginData() {
        // Starts the IM logout, which reports through a callback, and removes the user JSON
        // without waiting for it. Afterwards getCurrentUser returns null and isUserLoggedIn false;
        // the saved mobile is kept.
        logoutIm();
        MMKV.mmkvWithID("mmkv_user").removeValueForKey("mmkv_user_info");
    }

    /** 记下这次分享的类型。 */
    public static void saveShareType(Context context, int type) {
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_share_type", type);
    }

    /**
     * This and evaluateRequest forward to sendCodeToH5 and sendToH5, so buildH5Script still adds
     * the user id.
     */
    public static void sendSimpleRequest(BrowserView view, int code) {
        sendCodeToH5(view, code);
    }

    public static void evaluateRequest(BrowserView view, RequestBean bean) {
        sendToH5(view, bean);
    }

    public static void setTextDrawable(TextView view, int type, int drawableId) {
        setDrawableCompat(view, type, drawableId);
    }

    public static void setDrawableSized(TextView view, int type, int drawableId, int size) {
        setDrawableWithSize(view, type, drawableId, size);
    }

    public static int dpToPxDensity(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static boolean isChinese(Context context) {
        return isChineseLocale(context);
    }

    public static boolean containsGlbFile(List<File> files) {
        return hasGlbFile(files);
    }

    public static String maskPhone(String phone) {
        return maskPhoneNumber(phone);
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    public static String joinTags(List<String> tags) {
        return joinHashtags(tags);
    }

    /** 编号前加 "#"，空时为空串。 */
    public static String formatHashtags(String text) {
        // A single tag with a "#" prefix and no trailing space, unlike joinHashtags: "12" → "#12".
        return isEmptyString(text) ? "" : "#" + text;
    }

    /** 昵称过长时截断（同 ellipsize）。 */
    public static String formatNickname(String nickname) {
        // The empty check comes first because ellipsize dereferences its argument; null gives "".
        return isEmptyString(nickname) ? "" : ellipsize(nickname);
    }

    /** 导航点的地址文字：名字为空时为空串（调用方改显示坐标）。 */
    public static String formatAddress(String name) {
        // Maps null to ""; any other string is returned unchanged.
        return isEmptyString(name) ? "" : name;
    }

    /** 地图缩放级别（同 getDaoSizeFactor）。 */
    public static float getZoomLevel(int distance) {
        return getDaoSizeFactor(distance);
    }

    /** 可下载返回 1，否则弹窗说明并返回 0（同 checkNetworkForDownload）。 */
    public static int getNetworkType(BaseActivity activity) {
        // Returns the 1 or 0 of checkNetworkForDownload rather than a network kind, and may show a
        // dialog.
        return checkNetworkForDownload(activity);
    }

    public static int getMaxDownloadTaskNum() {
        return getDownloadCount();
    }

    public static String getLimitTimeText(long duration) {
        return getDurationLabel(duration);
    }

    public static List<CateBean> getLimitTimeList() {
        return buildDurationOptions();
    }

    public static List<ServerDetailsSonBean> getJoinTypeList(Context context, int type) {
        return buildJoinOptions(context, type);
    }

    public static List<DaoAddBean> getControlItems(BaseActivity context, boolean isAlternativeGift) {
        return buildChatAddItems(context, isAlternativeGift);
    }

    /** 创建频道时可选的频道类型。 */
    public static List<DaoAddBean> buildDaoAddItems() {
        return buildChannelTypeItems();
    }

    public static int getFileDataType(String type) {
        return getMediaTypeCode(type);
    }

    public static YDataOssBean getCachedOssData() {
        return getOssConfig();
    }

    public static void deleteAlias(Context context, String key) {
        deleteAlias2(context, key);
    }

    /**
     * True until the fixed cutoff passes; isBeforeCutoffDateAlt reads the same timestamp through
     * isPastSwitchDate.
     */
    public static boolean isBeforeCutoffDate() {
        return !isPastCutoffDate();
    }

    public static boolean isBeforeCutoffDateAlt() {
        return !isPastSwitchDate();
    }

    /**
     * Forwards to createWorkFileShareMessage, so the message uses custom event "4".
     */
    public static EMMessage createFileShareMessage(String workId, String title, String icon, String fileType, String toChatUsername) {
        return createWorkFileShareMessage(workId, title, icon, fileType, toChatUsername);
    }

    public static void setTypeView(Context context, ShapeTextView view, int type) {
        setFileTypeBadge(context, view, type);
    }

    /** 藏品类型图标：2 视频，3 音频，4 3D，5 lottie，其它为图片。 */
    public static void setWorkTypeIcon(ImageView view, int type) {
        if (type == 2) {
            view.setImageResource(R.mipmap.icon_shipin);
        } else if (type == 3) {
            view.setImageResource(R.mipmap.icon_yinpin);
        } else if (type == 4) {
            view.setImageResource(R.mipmap.icon_3d);
        } else if (type == 5) {
            view.setImageResource(R.mipmap.icon_lottie);
        } else {
            view.setImageResource(R.mipmap.icon_tupian);
        }
    }

    public static void openDaoHome(BaseActivity activity, long daoId) {
        openDaoDetails(activity, daoId);
    }

    public static void openDaoDetail(BaseActivity activity, long daoId) {
        openDaoDetails(activity, daoId);
    }

    public static void openBannerLink(Activity activity, BannerBean bean, int type) {
        openBrowserWithBanner(activity, bean, type);
    }

    public static void openBannerBrowser(Activity activity, BannerBean bean, int type) {
        openBrowserWithBanner(activity, bean, type);
    }

    public static void startWebActivity(Activity activity, String title, String url, int type) {
        openBrowser(activity, title, url, type);
    }

    public static void openMediaPage(Activity activity, String title, String url, int type) {
        openBrowser(activity, title, url, type);
    }

    public static void openMapNavigation(BaseActivity activity, String shopPicUrl, String lat, String lng, String address) {
        openMap(activity, shopPicUrl, lat, lng, address);
    }

    /** 作品详情（藏品详情页，fileType 为作品类型）。 */
    public static void openWorkDetails(Activity activity, long id, int fileType) {
        openCommunityDetails(activity, id, fileType);
    }

    /** 活动详情：聚宝盆类玩法页，type 为玩法类型。 */
    public static void openActivityDetails(Activity activity, long id, int type) {
        openTreasureBowl(activity, id, type);
    }

    /** 文件类作品详情（同搜索结果里的作品）。 */
    public static void openFileDetail(Activity activity, long id, int fileType) {
        // Same extras as the work branch (type 4) of handleSearchClick; unlike
        // openCommunityDetails it does not reset the buy-limit time.
        Intent intent = new Intent(activity, CollectionDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("file_type", fileType);
        activity.startActivity(intent);
    }

    /** 关联对象详情：3 为 DAO，2 为域名，其它为作品。 */
    public static void openRelateDetail(BaseActivity activity, long id, int type) {
        // Any type other than 2 or 3 is passed on as the fileType for openCommunityDetails, which
        // also resets the buy-limit time.
        if (type == 3) {
            openDaoDetails(activity, id);
        } else if (type == 2) {
            Intent intent = new Intent(activity, NftDomainDetailsActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        } else {
            openCommunityDetails(activity, id, type);
        }
    }

    /** 打开云盘文件（下载后按类型预览）。 */
    public static void openFile(BaseActivity activity, YDataFileBean fileBean) {
        // Goes straight to downloadYDataFile for every file type, so the file is fetched and
        // parsed as a talk JSON list; a no-op listener is passed where showYDataFileDialog passes
        // null.
        downloadYDataFile(activity, fileBean, new ObjectCallback() {
            @Override
            public void onObject(Object object) {
            }
        });
    }

    public static void showFileOptions(BaseActivity activity, YDataFileBean fileBean, ObjectCallback listener) {
        showYDataFileDialogWithCallback(activity, fileBean, listener);
    }

    public static void showFileDialogWithCallback(BaseActivity activity, YDataFileBean fileBean, ObjectCallback listener) {
        showYDataFileDialogWithCallback(activity, fileBean, listener);
    }

    public static void showFileDialogSimple(BaseActivity activity, YDataFileBean fileBean) {
        showYDataFileDialog(activity, fileBean);
    }

    /** 元币支付前的确认。 */
    public static void showMetaPayDialog(BaseActivity activity, ObjectCallback listener) {
        showPassPayDialog(activity, listener);
    }

    public static void verifyBeforePay(BaseActivity activity, ObjectCallback listener) {
        showPassPayDialog(activity, listener);
    }

    /** 单选图片。 */
    public static void selectPicture(Activity activity, int request) {
        openImagePicker(activity, request);
    }

    public static void pickImage(Activity activity, int request) {
        openImagePicker(activity, request);
    }

    /** 选图并按 type 的比例裁剪（同 openAvatarCropPicker）。 */
    public static void pickImages(Activity activity, int type, int request) {
        // Single image with the fixed-ratio crop of openAvatarCropPicker, not multiple selection.
        openAvatarCropPicker(activity, type, request);
    }

    public static void selectPictureWithType(Activity activity, int type, int request) {
        openAvatarCropPicker(activity, type, request);
    }

    /**
     * Fragment overload; the Activity overload below opens the multi-select picker instead.
     */
    public static void openPictureSelector(BaseFragment fragment, int request) {
        openImagePickerFragment(fragment, request);
    }

    public static void openPictureSelector(Activity activity, List<LocalMedia> selected, int maxCount, int request) {
        openMultiImagePicker(activity, selected, maxCount, request);
    }

    /** 同 sumFileSize(ArrayList)，接受任意 List。 */
    public static long sumFileSize(List<EssFile> files) {
        // new ArrayList<>(files) has static type ArrayList, so the call resolves to the ArrayList
        // overload rather than back to this method. files must not be null.
        return sumFileSize(new ArrayList<>(files));
    }
}
