/*
 * Hosts a web-based world game in a BrowserView and layers native icons, dialogs, a first-run
 * guide and a scrolling notice over it. A JsBridge built around this activity is exposed to page
 * script under the name android. The activity talks back to the page by evaluating JavaScript,
 * either through the AppUtils helpers that send numeric request codes or through direct calls such
 * as NavigationToPos and RegisterListening. EasyHttp calls fill lazily created dialogs or write
 * counters to MMKV, and many public entry points defer their UI work by 300 or 500 ms with
 * postDelayed. A weakly referenced Handler re-polls the world notice every ten minutes until
 * onDestroy clears its queue.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ImportGameApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.MyTreasureCaveExtendApi;
import com.ixrovio.metastar.api.MyWorldNoticeApi;
import com.ixrovio.metastar.api.PayApi;
import com.ixrovio.metastar.api.WorldBackPackListApi;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.MyWorldNoticeBean;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.WorldStatusBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.WorldAddressBean;
import com.ixrovio.metastar.bean.world.WorldBackpackBean;
import com.ixrovio.metastar.bean.world.WorldNavigationBean;
import com.ixrovio.metastar.bean.world.WorldRobotDetailsBean;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.bean.world.WorldUserInfoSkinBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.BrowserView;
import com.ixrovio.metastar.views.MarqueeTextView;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.pay.alipay.PayPasswordHelper;
import app.pay.wechat.WxPayHelper;

import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.config.AppConfig;
import app.ui.dialog.MessageDialogs;
import app.ui.world.dialog.BackpackDialogs;
import app.ui.world.dialog.GameTipsDialogs;
import app.ui.world.dialog.HouseDialog;
import app.ui.world.dialog.MyWorldDialog;
import app.ui.world.dialog.NavigationDialog;
import app.ui.world.dialog.PayDialogs;
import app.ui.world.dialog.ReconnectDialogs;
import app.ui.world.dialog.SetAttributeDialogs;
import app.ui.world.dialog.VillainDialogs;
import app.ui.fragment.HouseFragment;
import app.util.AppUtils;
import app.util.BrowserWebViewClient;
import app.util.ClickThrottle;
import app.util.JsBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Activity that owns the game WebView. It acts as the refresh listener for pull-to-refresh, which
 * reloads the page, and as the StatusLayoutHost that supplies the loading and error overlay used
 * by BrowserWebClient.
 */
public class GameActivity extends BaseActivity implements OnRefreshListener, StatusLayoutHost {

    /**
     * Drives the notice polling loop: message 0 makes ActivityHandler call requestWorldNotice,
     * which posts the next message 0 itself.
     */
    private final Handler handler = new ActivityHandler(this);
    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    private ImageView cbdIcon;
    private ImageView bbIcon;
    private ImageView meIcon;
    private RelativeLayout guideLayout;
    private ImageView worldIcon;
    private TextView setSkinText;
    private TextView importPropertyText;
    private TextView enterText;
    private LinearLayout noticeLayout;
    private ImageView closeIcon;
    private ImageView helpIcon;
    private ImageView cbdHintIcon;
    private ImageView bbHintIcon;
    private ImageView wdHintIcon;
    private ImageView helpHintIcon;
    private TextView gotItText;
    private View bgView;
    /**
     * Page address read from the "url" intent extra in initView and loaded in initData, so
     * initView must run first.
     */
    private String url;
    private MarqueeTextView noticeText;
    private BackpackDialogs.BackpackDialog backpackDialog;
    private MyWorldDialog.MyWorldBuilder treasureDialog;
    private VillainDialogs.VillainDialog dispatchDialog;
    /**
     * Set by payOrder and read by handleBackPress. A value of 0 routes back handling through the
     * guide steps, and 1 dismisses the dispatch dialog.
     */
    private int mode = 0;
    /**
     * House id stored by setWorldId and resent with code 4021 whenever refreshPanel runs while the
     * panel is visible.
     */
    private long worldId;
    private HouseFragment panelFragment;
    private HouseDialog.HouseBuilder skinDialog;
    /**
     * Becomes 1 once a skin import succeeds or the "is_import_world_skin" value was already 1.
     * While it is 1, setSkinText clicks are ignored and showWorldViews keeps the guide hidden.
     */
    private int importSkinFlag;
    /**
     * Becomes 1 once a house import succeeds or was already recorded. While it is 1,
     * importPropertyText clicks are ignored.
     */
    private int importHouseFlag;
    /**
     * Read from "house_num" in initView. After a skin import, a value of 0 or less makes the guide
     * skip the property import step and go straight to the enter step.
     */
    private int houseNum;
    /**
     * Set from outside through setGuideStep. In mode 0, handleBackPress uses it to choose between
     * opening the backpack (0 or 2) and hiding the panel (1).
     */
    private int guideStep;
    private SetAttributeDialogs.SetAttributeDialog listDialog;
    private ReconnectDialogs.ReconnectDialog maintenanceDialog;
    private NavigationDialog.NavigationBuilder navigationDialog;

    /**
     * Marks the current user as having imported a world house and writes the whole user as Gson
     * JSON under "mmkv_user_info" in the "mmkv_user" store, so later reads of that cache see the
     * flag. It does nothing when no user is logged in.
     */
    private void cacheUserInfo() {
        UserBean user = AppUtils.getCurrentUser();
        if (user != null) {
            user.setIsImportWorldHouse(1);
            MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
            mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(user));
        }
    }

    /**
     * Moves the guide on to its second step after a skin import when the user still owns houses:
     * it highlights the skin button as done, reveals the property import button and keeps the
     * enter button hidden.
     */
    private void showSkinGuide() {
        guideLayout.setVisibility(View.VISIBLE);
        setSkinText.setBackgroundResource(R.mipmap.icon_checked);
        setSkinText.setTextColor(getResources().getColor(R.color.white));
        importPropertyText.setVisibility(View.VISIBLE);
        enterText.setVisibility(View.GONE);
    }

    /**
     * Fetches page 1 with a limit of 10000, so every owned order of the given prop type arrives in
     * one response. It then shows them in the shared SetAttributeDialog. propType 5 (from
     * setSkinText) opens the dialog in mode 0, and any other type, such as 6 from
     * importPropertyText, opens it in mode 1.
     */
    private void requestCaveOrders(int propType) {
        EasyHttp.post(this).api(new MyTreasureCaveExtendApi()
                .setPage(1)
                .setLimit(10000)
                .setPropType(propType)).request(new OnHttpListener<HttpListData<OrderBean>>() {
            @Override
            public void onSucceed(HttpListData<OrderBean> result) {
                GameActivity.this.hideLoading();
                // An empty or missing item list only clears the loading overlay. No dialog appears
                // and no message is shown.
                if (result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                    return;
                }
                if (listDialog == null) {
                    listDialog = new SetAttributeDialogs.SetAttributeDialog(GameActivity.this);
                }
                listDialog.setMode(propType == 5 ? 0 : 1).setOrders(result.getData().getItems()).show();
            }

            @Override
            public void onFail(Exception e) {
                GameActivity.this.hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Shows the notice bar when the server returns non-empty content of type 3, and hides it
     * otherwise. Both success and failure schedule message 0 again, so the poll keeps running
     * after errors too.
     */
    private void requestWorldNotice() {
        EasyHttp.post(this).api(new MyWorldNoticeApi().setType(3)).request(new OnHttpListener<HttpData<MyWorldNoticeBean>>() {
            @Override
            public void onSucceed(HttpData<MyWorldNoticeBean> result) {
                if (result == null || result.getData() == null || AppUtils.isEmptyString(result.getData().getContent())) {
                    noticeLayout.setVisibility(View.GONE);
                } else {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeText.setText(result.getData().getContent());
                }
                // Poll the notice again in ten minutes
                handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }

            @Override
            public void onFail(Exception e) {
                noticeLayout.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }
        });
    }

    private void reloadPage() {
        browserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadPage();
    }

    public void clickBbIcon() {
        bbIcon.performClick();
    }

    /**
     * Does nothing unless the panel fragment exists and is visible. In that case it asks the page
     * for code 4021 with the stored worldId, as setWorldId does, and then shows or hides the panel
     * according to its own mode.
     */
    public void refreshPanel() {
        if (panelFragment != null && panelFragment.isVisible()) {
            RequestBean requestBean = new RequestBean();
            requestBean.setHouseId(worldId);
            requestBean.setCode(4021);
            sendRequestBean(requestBean);
            if (panelFragment.getMode() == 0) {
                panelFragment.show();
            } else {
                panelFragment.hide();
            }
        }
    }

    /**
     * Passes the six signed fields of the server's WxPayBean unchanged to WxPayHelper. payOrder
     * calls it when the server answers with pay type 1.
     */
    public void launchWxPay(WxPayBean bean) {
        WxPayHelper.with(this)
                .pay(bean.getAppid(), bean.getPartnerid(), bean.getPrepayid(), bean.getNoncestr(), bean.getTimestamp(), bean.getSign());
    }

    /**
     * Installs the page and chrome clients before loading url, so the first load already drives
     * the progress bar and the error retry.
     */
    @Override
    public void initData() {
        browserView.setBrowserViewClient(new BrowserWebClient(this));
        browserView.setBrowserChromeClient(new BrowserChromeClient(browserView));
        browserView.loadUrl(url);
    }

    /**
     * Hands the pay URL from payOrder (pay type 2) to PayPasswordHelper. The success, cancel and
     * failure callbacks perform no action here.
     */
    public void launchPayApp(String payUrl) {
        PayPasswordHelper.with(this).pay(payUrl, new PayPasswordHelper.PayPasswordListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Hides the house panel fragment if one has been created. It is used by handleBackPress at
     * guide step 1.
     */
    public void hidePanel() {
        if (panelFragment != null) {
            panelFragment.hide();
        }
    }

    /**
     * action 0 opens the backpack dialog with the returned list, and action 2 quietly recounts
     * minerals and backpack items into the "mmkv_world" store. Any other action value ignores the
     * response. isBind is passed straight to the API.
     */
    public void requestBackpack(int action, int isBind) {
        EasyHttp.post(this).api(new WorldBackPackListApi().setIsBind(isBind)).request(new OnHttpListener<HttpData<WorldBackpackBean>>() {
            @Override
            public void onSucceed(HttpData<WorldBackpackBean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                if (action == 0) {
                    if (backpackDialog == null) {
                        backpackDialog = new BackpackDialogs.BackpackDialog(GameActivity.this);
                    }
                    // The list is reset before the dialog is shown and only filled afterwards, so
                    // a reused dialog never shows the previous response.
                    backpackDialog.resetList();
                    backpackDialog.show();
                    backpackDialog.setBackpackItems(data.getData().getBackpackList());
                } else if (action == 2) {
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
                    int unminingIndex = 0;
                    int miningNum8303 = 0;
                    int miningNum8304 = 0;
                    int miningNum8305 = 0;
                    int miningNum8306 = 0;
                    if (!AppUtils.isEmptyList(data.getData().getBackpackList())) {
                        List<NewWorldBackpackBean> list = new ArrayList<>();
                        for (NewWorldBackpackBean backpackBean : data.getData().getBackpackList()) {
                            // Only items with status 1 and type 4 count as mined minerals. Their
                            // num values are summed into one of four counters chosen by item id.
                            if (backpackBean.getStatus() == 1 && backpackBean.getType() == 4) {
                                // Mineral item ids differ between the two environments
                                if (AppConfig.isTestEnv()) {
                                    if (backpackBean.getItemId() == 8303) {
                                        miningNum8303 = miningNum8303 + backpackBean.getNum();
                                    } else if (backpackBean.getItemId() == 8304) {
                                        miningNum8304 = miningNum8304 + backpackBean.getNum();
                                    } else if (backpackBean.getItemId() == 8305) {
                                        miningNum8305 = miningNum8305 + backpackBean.getNum();
                                    } else if (backpackBean.getItemId() == 8306) {
                                        miningNum8306 = miningNum8306 + backpackBean.getNum();
                                    }
                                } else {
                                    // Outside the test environment, ids 8347, 8346, 8345 and 8344
                                    // feed the iron, copper, silver and gold counters in that
                                    // order. For example, two items with id 8347 and num 3 and 5
                                    // give an iron count of 8.
                                    if (backpackBean.getItemId() == 8347) {
                                        miningNum8303 = miningNum8303 + backpackBean.getNum();
                                    } else if (backpackBean.getItemId() == 8346) {
                                        miningNum8304 = miningNum8304 + backpackBean.getNum();
                                    } else if (backpackBean.getItemId() == 8345) {
                                        miningNum8305 = miningNum8305 + backpackBean.getNum();
                                    } else if (backpackBean.getItemId() == 8344) {
                                        miningNum8306 = miningNum8306 + backpackBean.getNum();
                                    }
                                }
                            }
                            // Items of type 5 or 6 are counted only when their flag is 1, and
                            // every other type is always counted. For example, four items where
                            // one is type 5 with flag 0 give a backpack count of 3.
                            if (backpackBean.getType() == 5 || backpackBean.getType() == 6) {
                                if (backpackBean.getFlag() == 1) {
                                    list.add(backpackBean);
                                }
                            } else {
                                list.add(backpackBean);
                            }
                        }
                        unminingIndex = list.size();
                    }
                    // All five keys are written even when the list is empty, so an empty backpack
                    // resets every stored count to 0.
                    mmkv.encode("mmkv_world_already_mineral_gold_count", miningNum8306);
                    mmkv.encode("mmkv_world_already_mineral_silver_count", miningNum8305);
                    mmkv.encode("mmkv_world_already_mineral_copper_count", miningNum8304);
                    mmkv.encode("mmkv_world_already_mineral_iron_count", miningNum8303);
                    mmkv.encode("mmkv_world_already_backpack_count", unminingIndex);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Sends a bare numeric request code to the page through AppUtils, with no payload.
     */
    public void sendJsCommand(int code) {
        AppUtils.sendSimpleRequest(browserView, code);
    }

    /**
     * Sends a populated RequestBean to the page through AppUtils. Callers set the code and any
     * ids, scene or equip values before calling.
     */
    public void sendRequestBean(RequestBean requestBean) {
        AppUtils.evaluateRequest(browserView, requestBean);
    }

    /**
     * Loads the backpack for one house, with isBind fixed at 2, and for action 0 shows it in
     * skinDialog. handleSkinAction creates skinDialog just before calling this, so that order has
     * to be kept.
     */
    public void requestBackpackDetail(int action, long houseId) {
        EasyHttp.post(this).api(new WorldBackPackListApi().setIsBind(2).setHouseId(houseId)).request(new OnHttpListener<HttpData<WorldBackpackBean>>() {
            @Override
            public void onSucceed(HttpData<WorldBackpackBean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                if (action == 0) {
                    skinDialog.showBackpack(data.getData()).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Copies x, y and type from the navigation entry into a WorldAddressBean and calls the page's
     * NavigationToPos with the bean as Gson JSON. The value returned by the script is ignored.
     */
    public void navigateToPosition(WorldNavigationBean bean) {
        WorldAddressBean addressBean = new WorldAddressBean();
        addressBean.setX(bean.getXIndex());
        addressBean.setY(bean.getYIndex());
        addressBean.setType(bean.getType());
        browserView.evaluateJavascript("javascript:NavigationToPos(" + GsonFactory.getSingletonGson().toJson(addressBean) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Back handling for the game flow, chosen by the mode that payOrder last stored. In mode 0,
     * guide steps 0 and 2 reopen the backpack by clicking bbIcon (subject to its 2 s throttle),
     * step 1 hides the panel, and every step except 2 also shows the moved-into-cave message.
     */
    public void handleBackPress() {
        if (mode == 0) {
            if (guideStep == 0 || guideStep == 2) {
                bbIcon.performClick();
            } else if (guideStep == 1) {
                hidePanel();
            }
            if (guideStep != 2) {
                showMessage(getString(R.string.my_world_move_into_the_cave_success));
            }
        } else if (mode == 1) {
            if (dispatchDialog != null && dispatchDialog.isShowing()) {
                dispatchDialog.dismiss();
            }
        }
    }

    /**
     * Only action 0 has an effect: it closes the backpack dialog if it is showing.
     */
    public void dismissDispatchDialog(int action) {
        if (action == 0) {
            if (backpackDialog != null && backpackDialog.isShowing()) {
                backpackDialog.dismiss();
            }
        }
    }

    public void dismissTreasureDialog() {
        if (treasureDialog != null && treasureDialog.isShowing()) {
            treasureDialog.dismiss();
        }
    }

    public void dismissPanelDialog() {
        if (panelFragment != null) {
            panelFragment.dismiss();
        }
    }

    /**
     * Stores the mode for handleBackPress, then asks the server how to pay the order. Pay type 2
     * with a URL goes to launchPayApp, pay type 1 with parameters goes to launchWxPay, and any
     * other answer does nothing.
     */
    public void payOrder(int payType, long orderId, int mode) {
        this.mode = mode;
        EasyHttp.post(this).api(new PayApi().setOrderId(orderId).setPayType(payType)).request(new OnHttpListener<HttpData<PayBean>>() {
            @Override
            public void onSucceed(HttpData<PayBean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                if (data.getData().getPayType() == 2 && !AppUtils.isEmptyString(data.getData().getPayUrl())) {
                    launchPayApp(data.getData().getPayUrl());
                } else if (data.getData().getPayType() == 1 && data.getData().getWxPay() != null) {
                    launchWxPay(data.getData().getWxPay());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onEnd(Call call) {
                browserView.evaluateJavascript("javascript:RegisterListening(" + (mode == 0 ? 3803 : 3804) + ",null)", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    /**
     * After 500 ms, pushes the user's skin into the treasure dialog and shows the dialog if it is
     * hidden. Nothing happens if meIcon has never created the dialog.
     */
    public void updateUserSkin(WorldUserInfoSkinBean skin) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (treasureDialog != null) {
                    treasureDialog.setUserInfo(skin);
                    if (!treasureDialog.isShowing()) {
                        treasureDialog.show();
                    }
                }
            }
        }, 500);
    }

    /**
     * Title bar back first walks back through WebView history and only falls through to the base
     * behaviour when there is no page to go back to. onKeyDown does the same for the hardware back
     * key.
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        if (browserView != null && browserView.canGoBack()) {
            browserView.goBack();
        } else {
            super.onLeftClick(titleBar);
        }
    }

    /**
     * Imports the chosen order into the game, then closes the order list and advances the guide.
     * importType 0 is the skin path and 1 is the house path. Both send code 4015 with the returned
     * user item id. The skin path also sets equip 1 and scene 2, and the house path uses scene 4.
     */
    public void applyAttribute(long orderUserId, int importType) {
        EasyHttp.post(this).api(new ImportGameApi().setId(orderUserId)).request(new OnHttpListener<HttpData<WorldStatusBean>>() {
            @Override
            public void onSucceed(HttpData<WorldStatusBean> data) {
                hideLoading();
                if (listDialog != null) {
                    listDialog.dismiss();
                }

                if (importType == 0) {
                    RequestBean bean = new RequestBean();
                    bean.setCode(4015);
                    bean.setId(data.getData().getUserItemId());
                    bean.setEquip(1);
                    bean.setScene(2);
                    sendRequestBean(bean);
                    setSkinText.setEnabled(false);
                    importSkinFlag = 1;
                    // With no houses to import, the skin import ends the import steps: the guide
                    // switches to the bg_guide2 image with only the enter button showing, and the
                    // import flag is cached.
                    if (houseNum <= 0) {
                        worldIcon.setImageResource(R.mipmap.bg_guide2);
                        setSkinText.setVisibility(View.GONE);
                        importPropertyText.setVisibility(View.GONE);
                        enterText.setVisibility(View.VISIBLE);
                        cacheUserInfo();
                    } else {
                        showSkinGuide();
                    }
                } else if (importType == 1) {
                    RequestBean bean = new RequestBean();
                    bean.setId(data.getData().getUserItemId());
                    bean.setCode(4015);
                    bean.setScene(4);
                    sendRequestBean(bean);
                    importPropertyText.setEnabled(false);
                    // Setting the flag blocks further importPropertyText clicks. The guide then
                    // shows the same final enter state as a skin import when the user has no
                    // houses.
                    importHouseFlag = 1;
                    cacheUserInfo();
                    worldIcon.setImageResource(R.mipmap.bg_guide2);
                    setSkinText.setVisibility(View.GONE);
                    importPropertyText.setVisibility(View.GONE);
                    enterText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    public void setGuideStep(int step) {
        this.guideStep = step;
    }

    /**
     * Offers two ways out of a failed world entry: confirm reloads the page in place, and cancel
     * closes the activity.
     */
    public void showErrorDialog() {
        new MessageDialogs.MessageBuilder(getActivityContext(), R.layout.dialog_message_normal).setTitle(getString(R.string.common_tips))
                .setMessageText(getString(R.string.my_world_error2_enter))
                .setConfirmText(getString(R.string.my_world_enter_again))
                .setCancelText(getString(R.string.my_world_back))
                .setListener(new MessageDialogs.MessageListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        browserView.reload();
                    }
                }).show();
    }

    /**
     * After 300 ms, gives the house skin list to the treasure dialog if it has been created.
     */
    public void updateSkinList(List<WorldSkinBean> list) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (treasureDialog != null) {
                    treasureDialog.showHouseSkins(list);
                }
            }
        }, 300);
    }

    /**
     * Reads the page URL and the three guide counters from the intent and stored values, binds the
     * views, exposes the JsBridge to page script as android, and wires the click targets that
     * onClick switches on.
     */
    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        importSkinFlag = getInt("is_import_world_skin", 0);
        importHouseFlag = getInt("is_import_world_house", 0);
        houseNum = getInt("house_num", 0);
        statusLayout = (StatusLayout) findViewById(R.id.hl_browser_hint);
        progressBar = (ProgressBar) findViewById(R.id.pb_browser_progress);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sl_browser_refresh);
        browserView = (BrowserView) findViewById(R.id.wv_browser_view);
        cbdIcon = (ImageView) findViewById(R.id.iv_cbd);
        bbIcon = (ImageView) findViewById(R.id.iv_bb);
        meIcon = (ImageView) findViewById(R.id.iv_me);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        setSkinText = (TextView) findViewById(R.id.tv_set_skin);
        importPropertyText = (TextView) findViewById(R.id.tv_import_property);
        closeIcon = (ImageView) findViewById(R.id.iv_closegame);
        worldIcon = (ImageView) findViewById(R.id.iv_world);
        enterText = (TextView) findViewById(R.id.tv_enter);
        bgView = findViewById(R.id.bg_view);
        cbdHintIcon = (ImageView) findViewById(R.id.iv_dh_cbd);
        bbHintIcon = (ImageView) findViewById(R.id.iv_dh_bb);
        wdHintIcon = (ImageView) findViewById(R.id.iv_dh_wd);
        gotItText = (TextView) findViewById(R.id.tv_gotit);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpHintIcon = (ImageView) findViewById(R.id.iv_dh_help);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        noticeText = (MarqueeTextView) findViewById(R.id.mtv_notice);
        browserView.setLifecycleOwner(this);
        refreshLayout.setOnRefreshListener(this);
        browserView.addJavascriptInterface(new JsBridge(this, browserView), "android");
        setOnClickListeners(bbIcon, meIcon, cbdIcon, closeIcon, setSkinText, importPropertyText, enterText, gotItText, helpIcon);
        // Both the guide and the hint backdrop return true from onTouch, so they consume every
        // touch and the WebView underneath gets none while they are visible.
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Called once the world is ready to show its native layer. After 500 ms it reveals the four
     * corner icons, sends codes 4020 and 4003, refreshes the stored mineral counts through
     * requestBackpack(2, 0), shows the guide unless a skin was already imported, and starts the
     * notice polling loop.
     */
    public void showWorldViews() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bbIcon.setVisibility(View.VISIBLE);
                cbdIcon.setVisibility(View.VISIBLE);
                meIcon.setVisibility(View.VISIBLE);
                helpIcon.setVisibility(View.VISIBLE);
                AppUtils.sendSimpleRequest(browserView, 4020);
                AppUtils.sendSimpleRequest(browserView, 4003);
                requestBackpack(2, 0);
                guideLayout.setVisibility(importSkinFlag == 1 ? View.GONE : View.VISIBLE);
                requestWorldNotice();
            }
        }, 500);
    }

    /**
     * After 300 ms, deletes the user's push alias, blanks the cached user info in "mmkv_user" and
     * the global token parameter of EasyHttp, and then opens OnlyOneActivity. This activity itself
     * is not finished here.
     */
    public void logout() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.deleteAlias(GameActivity.this, AppUtils.getUserBio());
                MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                mmkv.encode("mmkv_user_info", "");
                EasyConfig.getInstance().addParam("token", "");
                Intent intent = new Intent(GameActivity.this, OnlyOneActivity.class);
                GameActivity.this.startActivity(intent);
            }
        }, 300);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * True while showLoading's status layout is up (HouseDialogs hides it after 10 s).
     */
    public boolean isLoading() {
        return statusLayout != null && statusLayout.isShowing();
    }

    /**
     * action 0 reuses or creates the house dialog, shows the skin in it and then loads that
     * house's backpack into the same dialog. action 1, after 300 ms, replaces whatever is in
     * fl_contain with a new HouseFragment for the skin and keeps it as panelFragment.
     */
    public void handleSkinAction(int action, WorldSkinBean skin) {
        if (action == 0) {
            if (skinDialog == null) {
                skinDialog = new HouseDialog.HouseBuilder(this);
            }
            skinDialog.showSkin(skin);
            if (!skinDialog.isShowing()) {
                skinDialog.show();
            }
            requestBackpackDetail(0, skin.getId());
        } else if (action == 1) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (panelFragment != null) {
                        panelFragment = null;
                    }
                    panelFragment = HouseFragment.newInstance(skin);
                    transaction.replace(R.id.fl_contain, panelFragment);
                    transaction.commit();
                }
            }, 300);
        }
    }

    /**
     * Stores the id for later refreshPanel calls and immediately asks the page for code 4021 with
     * that house id.
     */
    public void setWorldId(long worldId) {
        this.worldId = worldId;
        RequestBean requestBean = new RequestBean();
        requestBean.setHouseId(worldId);
        requestBean.setCode(4021);
        sendRequestBean(requestBean);
    }

    /**
     * Fills the navigation dialog after 500 ms, but only while it is showing. A list that arrives
     * after the dialog is closed is dropped.
     */
    public void updateNavigationList(List<WorldNavigationBean> list) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navigationDialog != null && navigationDialog.isShowing()) {
                    navigationDialog.setNavigations(list);
                }
            }
        }, 500);
    }

    public void showNavigationDialog() {
        if (navigationDialog == null) {
            navigationDialog = new NavigationDialog.NavigationBuilder(this);
        }
        navigationDialog.show();
    }

    /**
     * Each icon that opens something ignores repeat taps within 2000 ms as judged by
     * ClickThrottle. meIcon opens the treasure dialog before sending 4001, 4002 and 4003, so the
     * replies that reach updateUserSkin and the skin list methods find a dialog to fill.
     */
    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            finish();
        } else if (v == bbIcon) {
            if (ClickThrottle.isFastClick(2000)) {
                return;
            }
            requestBackpack(0, 0);
        } else if (v == meIcon) {
            if (ClickThrottle.isFastClick(2000)) {
                return;
            }
            if (treasureDialog == null) {
                treasureDialog = new MyWorldDialog.MyWorldBuilder(this);
            }
            treasureDialog.show();
            AppUtils.sendSimpleRequest(browserView, 4001);
            AppUtils.sendSimpleRequest(browserView, 4002);
            AppUtils.sendSimpleRequest(browserView, 4003);
        } else if (v == cbdIcon) {
            if (ClickThrottle.isFastClick(2000)) {
                return;
            }
            Intent intent = new Intent(this, MyTreasureCaveActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v == setSkinText) {
            if (importSkinFlag == 1) {
                return;
            }
            requestCaveOrders(5);
        } else if (v == importPropertyText) {
            if (importHouseFlag == 1) {
                return;
            }
            requestCaveOrders(6);
        } else if (v == enterText) {
            guideLayout.setVisibility(View.GONE);
            bgView.setVisibility(View.VISIBLE);
            cbdHintIcon.setVisibility(View.VISIBLE);
            bbHintIcon.setVisibility(View.VISIBLE);
            wdHintIcon.setVisibility(View.VISIBLE);
            helpHintIcon.setVisibility(View.VISIBLE);
            gotItText.setVisibility(View.VISIBLE);
        } else if (v == gotItText) {
            bgView.setVisibility(View.GONE);
            cbdHintIcon.setVisibility(View.GONE);
            bbHintIcon.setVisibility(View.GONE);
            wdHintIcon.setVisibility(View.GONE);
            helpHintIcon.setVisibility(View.GONE);
            gotItText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every pending notice poll so the loop stops, then unregisters from RxBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RxBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After 300 ms, shows or hides the shared reconnect dialog. It is shown only when asked to be
     * visible and not already showing, with the leave text set to the maintenance string for type
     * 0 and the leave-world string otherwise. It is dismissed only when asked to be hidden while
     * showing.
     */
    public void updateMaintenance(int type, boolean visible, String msg) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (maintenanceDialog == null) {
                    maintenanceDialog = new ReconnectDialogs.ReconnectDialog(GameActivity.this);
                }
                if (visible && !maintenanceDialog.isShowing()) {
                    maintenanceDialog.show();
                    maintenanceDialog.setMessage(msg);
                    String hint = type == 0 ? getString(R.string.my_world_system_maintaining) : getString(R.string.my_world_leave_world);
                    maintenanceDialog.setLeaveText(hint);
                } else if (!visible && maintenanceDialog.isShowing()) {
                    maintenanceDialog.dismiss();
                }
            }
        }, 300);
    }

    /**
     * Always uses type 1, so the dialog carries the leave-world text rather than the maintenance
     * text.
     */
    public void showMaintenance(boolean visible, String msg) {
        updateMaintenance(1, visible, msg);
    }

    /**
     * Always ends in a PayDialog for the order. A failed request still opens it, with a null meta
     * pay value in place of server data.
     */
    public void requestMetaPay(OrderSaveBean order) {
        EasyHttp.post(this).api(new MetaPayApi()).request(new OnHttpListener<HttpData<MetaPayBean>>() {
            @Override
            public void onSucceed(HttpData<MetaPayBean> data) {
                hideLoading();
                new PayDialogs.PayDialog(GameActivity.this).setMetaPay(data.getData()).setOrder(order).show();
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                new PayDialogs.PayDialog(GameActivity.this).setMetaPay(null).setOrder(order).show();
            }
        });
    }

    /**
     * After 300 ms, updates the dispatch dialog and shows a status message. It stops only when the
     * dialog exists but is hidden. When no dialog exists yet, the message is still shown. Status
     * -1 is passed to the dialog as 0. Status 1 picks the mining, bricks or generic success text
     * by type, 2 shows recalling, -1 shows recall success, and any other status shows no message.
     */
    public void updateDispatchStatus(int status, int type) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dispatchDialog != null && !dispatchDialog.isShowing()) {
                    return;
                }
                if (dispatchDialog != null && dispatchDialog.isShowing()) {
                    dispatchDialog.setRobotStatus(status == -1 ? 0 : status, type);
                }
                if (status == 1) {
                    if (type == 1) {
                        showMessage(getString(R.string.my_world_dispatch_mining_success));
                    } else if (type == 2) {
                        showMessage(getString(R.string.my_world_dispatch_bricks_success));
                    } else {
                        showMessage(getString(R.string.my_world_dispatch_success));
                    }
                } else if (status == 2) {
                    showMessage(getString(R.string.my_world_recalling));
                } else if (status == -1) {
                    showMessage(getString(R.string.my_world_recall_success));
                }
            }
        }, 300);
    }

    public void showDelayedMessage(String msg) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showMessage(msg);
            }
        }, 300);
    }

    /**
     * After 300 ms, resets the dispatch dialog to the given user item, binds the mining and
     * brick-moving ids and the domain name, and shows the dialog if it is hidden. The dialog is
     * created here if needed.
     */
    public void updateDispatchInfo(long userItemId, long miningUserItemId, long brickmovingUserItemId, String domainName) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dispatchDialog == null) {
                    dispatchDialog = new VillainDialogs.VillainDialog(GameActivity.this);
                }
                dispatchDialog.reset(userItemId);
                dispatchDialog.setMiningId(miningUserItemId);
                dispatchDialog.setBrickmovingId(brickmovingUserItemId);
                dispatchDialog.bindDomainName(domainName);
                if (!dispatchDialog.isShowing()) {
                    dispatchDialog.show();
                }
            }
        }, 300);
    }

    /**
     * A null details value closes the dispatch dialog and shows the empty-response message.
     * Otherwise the details are bound and the dialog is shown.
     */
    public void updateRobotDetails(WorldRobotDetailsBean details) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dispatchDialog == null) {
                    dispatchDialog = new VillainDialogs.VillainDialog(GameActivity.this);
                }
                if (details != null) {
                    dispatchDialog.bindRobotDetails(details);
                    if (!dispatchDialog.isShowing()) {
                        dispatchDialog.show();
                    }
                } else {
                    dispatchDialog.dismiss();
                    showMessage(getString(R.string.http_response_null_body));
                }
            }
        }, 300);
    }

    /**
     * After 300 ms, passes the robot skin list to the treasure dialog if it has been created.
     */
    public void updateSkinCollection(List<WorldSkinBean> list) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (treasureDialog != null) {
                    treasureDialog.showRobotSkins(list);
                }
            }
        }, 300);
    }

    /**
     * After 300 ms, passes the full skin list to the treasure dialog if it has been created.
     */
    public void updateSkinDetails(List<WorldSkinBean> skinBeans) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (treasureDialog != null) {
                    treasureDialog.showAllSkins(skinBeans);
                }
            }
        }, 300);
    }

    /**
     * Clears any loading overlay first, then shows the text in a new tips dialog each time, so
     * repeated calls stack dialogs rather than reuse one.
     */
    public void showMessage(String msg) {
        hideLoading();
        GameTipsDialogs.GameTipsDialog dialog = new GameTipsDialogs.GameTipsDialog(this);
        dialog.setMessage(msg).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }

    /**
     * Drives the loading UI from page events: the progress bar appears on start, and finishing
     * hides it, ends pull-to-refresh and removes the status overlay. An error switches to a retry
     * status whose action reloads the page.
     */
    public class BrowserWebClient extends BrowserWebViewClient {
        public BrowserWebClient(BaseActivity activity) {
            super(activity);
        }

        /**
         * The layout argument is unused, and any retry reloads the whole page.
         */
        private void reloadOnLayout(StatusLayout layout) {
            reloadPage();
        }

        private void retryLoad() {
            showLoadingStatus(layout -> {
                reloadOnLayout(layout);
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            hideStatusLayout();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The retry status is posted rather than shown directly from the error callback.
            post(() -> {
                retryLoad();
            });
        }
    }

    /**
     * Mirrors load progress into progressBar. Icon and title events from the page are ignored.
     */
    public class BrowserChromeClient extends BrowserView.ChromeClient {

        private BrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    /**
     * Holds the activity only weakly, so queued ten-minute poll messages don't keep a destroyed
     * activity alive. A message that arrives after collection is dropped.
     */
    public static class ActivityHandler extends Handler {
        private final WeakReference<GameActivity> activityRef;

        public ActivityHandler(GameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            GameActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 0 is the only one handled. It is both sent and re-sent by
            // requestWorldNotice, and every other message is ignored.
            switch (msg.what) {
                case 0:
                    activity.requestWorldNotice();
                    break;
                default:
                    break;
            }
        }
    }
}
