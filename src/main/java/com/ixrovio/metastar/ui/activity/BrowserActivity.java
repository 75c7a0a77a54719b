/*
 * Shows a web page in a BrowserView with a progress bar, pull-to-refresh and a status layout, and
 * lets the user share it. initView reads the intent extras (type, title, url, copy and share
 * flags, and for types 1 and 3 a BannerBean that replaces title and url). initData then attaches
 * the two inner clients and loads the url. Page callbacks from those clients drive the progress
 * bar, the end of a refresh and error retry, and both retry and refresh end in reload. The right
 * title-bar button opens a share dialog whose choice goes through shareCurrentPage, or for type 5
 * article links through a network fetch in loadArticleAndShare, and finally through shareWeb.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoArticleApi;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.BrowserView;
import com.ixrovio.metastar.views.StatusLayout;

import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import app.util.JsBridge;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.ShareDialogs;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 网页加载
 */
public class BrowserActivity extends BaseActivity
        implements OnRefreshListener, StatusLayoutHost {

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    private int type;//当前activity 类型，1、3 时从 banner 读取标题和链接
    private String title;
    private String url;
    /**
     * Set only for types 1 and 3 when the bean extra exists. shareCurrentPage reads the bean again
     * from the intent but uses this field for the type-1 icon.
     */
    private BannerBean banner;
    /**
     * Both flags default to true when the extras are absent, so copying is blocked and the type-5
     * share icon is hidden unless the caller passes false.
     */
    private boolean prohibitCopy;
    private boolean prohibitShare;

    //分享回调
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享取消");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败，失败原因：" + t.getMessage());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.show("分享开始");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        type = getInt("type", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        prohibitCopy = getBoolean("prohibit_copy", true);
        prohibitShare = getBoolean("prohibit_share", true);

        // Banner values replace any title and url extras; if the bean is missing, the plain extras
        // stay.
        if (type == 1 || type == 3) {
            banner = (BannerBean) getSerialExtra("bean");
            if (banner != null) {
                title = banner.getName();
                url = banner.getHref();
            }
        }
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        // Consuming the long press by returning true, and disabling long clicks, stops the
        // WebView's text-selection menu, so page text cannot be copied.
        if (prohibitCopy) {
            browserView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            browserView.setLongClickable(false);
        }
        // The same onRefresh serves both the browser view's refresh callback and the pull-down
        // gesture.
        browserView.setRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        if (getTitleBar() != null) {
            // The share icon shows for types 1, 3 and 6, and for type 5 only when prohibit_share
            // is false; other types get no icon.
            if (type == 1 || type == 3 || type == 6) {
                getTitleBar().setRightIcon(R.mipmap.icon_fenxiang);
            } else if (type == 5) {
                if (!prohibitShare) {
                    getTitleBar().setRightIcon(R.mipmap.icon_fenxiang);
                }
            }
        }

        // Every type except 4 exposes JsBridge to page scripts under the name android.
        if (type != 4) {
            browserView.addJavascriptInterface(new JsBridge(this), "android");
        }
    }

    @Override
    public void initData() {
        // The clients are set before loadUrl so the first page's start, progress and title
        // callbacks reach them. The title is set here only when non-empty; otherwise
        // BrowserChromeClient fills it from the page.
        browserView.setBrowserViewClient(new BrowserWebViewClient(this));
        browserView.setBrowserChromeClient(new BrowserChromeClient(browserView));
        browserView.loadUrl(url);
        if (!AppUtils.isEmptyString(title)) {
            setTitle(title);
        }
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // The title-bar back button walks the web history first and closes the activity only when
        // there is none.
        if (browserView != null && browserView.canGoBack()) {
            browserView.goBack();
        } else {
            super.onLeftClick(titleBar);
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        new ShareDialogs.ShareDialog(this)
                .setListener(new ShareDialogs.OnShareSelectListener() {
                    @Override
                    public void onSelect(int platform) {
                        // Only type 5 tries the article route. For a url starting with one of the
                        // two article-detail prefixes, the id is the first &-separated part with
                        // the prefix removed, e.g. prefix + "42&from=x" gives "42". An empty id,
                        // or any other url, falls back to sharing the page itself.
                        if (type == 5) {
                            //DAO分享
                            if (url.startsWith("https://m.shop.example/article/detail?id=") || url.startsWith("http://m.dev.shop.example/article/detail?id=")) {
                                String[] arr = url.split("&");
                                String id = arr[0].replace("https://m.shop.example/article/detail?id=", "").replace("http://m.dev.shop.example/article/detail?id=", "");
                                if (!AppUtils.isEmptyString(id)) {
                                    loadArticleAndShare(id, platform);
                                } else {
                                    shareCurrentPage(platform);
                                }

                            } else {
                                shareCurrentPage(platform);
                            }
                        } else {
                            shareCurrentPage(platform);
                        }
                    }
                })
                .show();
    }

    private void shareCurrentPage(int platform) {
        // The bean is read again from the intent on each share. For types other than 1 and 3, only
        // the icon fallback below uses it.
        BannerBean bean = (BannerBean) getSerialExtra("bean");
        StringBuilder stringBuilder = new StringBuilder();
        // Parameters are joined with ? or & depending on whether the url already has a query, e.g.
        // a?b=1 becomes a?b=1&lordid=<value>&share=1, and a becomes a?lordid=<value>&share=1.
        if (url.contains("?")) {
            stringBuilder.append(url).append("&lordid=").append(AppUtils.getUserAvatar()).append("&share=1");
        } else {
            stringBuilder.append(url).append("?lordid=").append(AppUtils.getUserAvatar()).append("&share=1");
        }


        // Title priority: the banner share title for types 1 and 3, then the title field, then the
        // title bar's current text.
        String res_title;
        if (type == 1 || type == 3) {
            if (bean != null && !AppUtils.isEmptyString(bean.getShare_title())) {
                res_title = bean.getShare_title();
            } else {
                res_title = title;
            }
        } else {
            res_title = title;
        }
        if (AppUtils.isEmptyString(res_title)) {
            res_title = getTitleBar().getTitle().toString();
        }
        // The thumbnail is the banner share icon for types 1 and 3 when present, else the bundled
        // logo.
        UMImage image;
        if (type == 1 || type == 3) {
            if (bean != null && !AppUtils.isEmptyString(bean.getShare_icon())) {
                image = new UMImage(this, bean.getShare_icon());
            } else {
                image = new UMImage(this, R.drawable.icon_logo);
            }
        } else {
            image = new UMImage(this, R.drawable.icon_logo);
        }

        // The description follows the same rule, falling back to the shared order-details
        // description string.
        String res_descri;
        if (type == 1 || type == 3) {
            if (bean != null && !AppUtils.isEmptyString(bean.getShare_descri())) {
                res_descri = bean.getShare_descri();
            } else {
                res_descri = getResources().getString(R.string.order_details_share_descri);
            }

        } else {
            res_descri = getResources().getString(R.string.order_details_share_descri);
        }

        // icon is used only by the platform-3 dialog in shareWeb. Type 1 with a banner uses the
        // banner image value; otherwise it is the bean's share icon, and with no bean a fixed
        // image URL.
        String icon;
        if (type == 1 && banner != null) {
            icon = (String) banner.getXBannerUrl();
        } else {
            if (bean != null) {
                icon = bean.getShare_icon();
            } else {
                icon = "https://static.shop.example/assets/20230419/2a25161f534aaac94005c32149a4eb6c.png!avator";
            }
        }

        shareWeb(platform, stringBuilder.toString(), res_title, image, res_descri, icon);
    }


    private void loadArticleAndShare(String id, int platform) {
        // Fetches the article by id and shares the article's own url, title and cover image
        // instead of the page url. The loading indicator is hidden on both success and failure,
        // and a null result or payload ends without sharing.
        showLoading();
        EasyHttp.post(this).api(new DaoArticleApi().setId(id)).request(new OnHttpListener<HttpData<GuestBean>>() {

            @Override
            public void onSucceed(HttpData<GuestBean> result) {
                hideLoading();
                if (result != null) {
                    if (result.getData() != null) {
                        UMImage image = new UMImage(BrowserActivity.this, result.getData().getCover_img());
                        shareWeb(platform, result.getData().getUrl(), result.getData().getTitle(), image,
                                getResources().getString(R.string.order_details_share_descri), result.getData().getCover_img());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void shareWeb(int platform, String urlVar, String title, UMImage image, String descri, String icon) {
        // The UMWeb is built first but is used only by the non-dialog branch below.
        UMWeb umWeb = new UMWeb(urlVar);
        umWeb.setTitle(title);
        umWeb.setThumb(image);
        umWeb.setDescription(descri);
        // Platform codes from ShareDialog: 3 opens the in-app DaoShareDialog, 0 maps to QQ, 1 to
        // WEIXIN, and any other value to WEIXIN_CIRCLE.
        if (platform == 3) {
            DaoShareBean daoShareBean = new DaoShareBean();
            // The dialog bean's type is 7 for type-5 pages and 6 otherwise, and its content is the
            // activity's url field rather than urlVar.
            daoShareBean.setType(type == 5 ? 7 : 6);
            daoShareBean.setShare_name(title);
            daoShareBean.setShare_icon(icon);
            daoShareBean.setShare_content(url);
            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(daoShareBean)
                    .show();
        } else {
            SHARE_MEDIA media;
            if (platform == 0) {
                media = SHARE_MEDIA.QQ;
            } else if (platform == 1) {
                media = SHARE_MEDIA.WEIXIN;
            } else {
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
            }
            new ShareAction(this).withMedia(umWeb)
                    .setPlatform(media)
                    .setCallback(shareListener).share();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Share resources are released only when the boolean stored under mmkv_other_pranicy in
        // the mmkv_other store is true.
        if (MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_pranicy")) {
            UMShareAPI.get(this).release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button: go back in web
        // history while possible, else default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            // 返回网页上一页
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page start shows the progress bar. Page finish hides it, ends any pull-to-refresh and hides
     * the status layout, so a successful retry clears the error view.
     */
    public class BrowserWebViewClient extends app.core.ui.util.BaseWebViewClient {

        public BrowserWebViewClient(BaseActivity activity) {
            super(activity);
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
            // Showing the status layout is queued with postRunnable rather than done inside the
            // callback. Its retry action calls reload, and the next onPageFinished hides it again.
            postRunnable(() -> showErrorWithRetry());
        }


        /**
         * 加载出错时显示状态布局，重试时重新加载
         */
        private void showErrorWithRetry() {
            showLoadingStatus(layout -> retryLoad(layout));
        }

        /**
         * 重试加载
         */
        private void retryLoad(StatusLayout layout) {
            reload();
        }
    }

    /**
     * Feeds load progress into the progress bar and supplies a title from the page when none was
     * given.
     */
    public class BrowserChromeClient extends BrowserView.BaseChromeClient {

        private BrowserChromeClient(BrowserView webView) {
            super(webView);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // 不处理网页图标
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Page titles are used only when no title came from the extras or the banner, so a
            // supplied title is never overwritten while navigating.
            if (title == null) {
                return;
            }

            if (AppUtils.isEmptyString(BrowserActivity.this.title)) {
                setTitle(title);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the current page; the spinner is stopped in onPageFinished.
        reload();
    }

    /**
     * Shared entry point for refresh and error retry, reloading whatever page the browser view
     * currently shows.
     */
    public void reload() {
        browserView.reload();
    }

}
