/*
 * Sets up the process-wide state the rest of the app relies on: UI library defaults, MMKV and
 * LitePal storage, and one shared HTTP client. That client's interceptor adds fixed headers to
 * each request and repacks its parameters into a signed envelope. onCreate records the singleton
 * and runs initLibraries. It then starts the map SDK, PushHelper, OpenInstall and the chat client
 * only when a stored flag is true. The instance also holds an OSS client that outside code sets
 * and reads. uploadFile sends through the same signed HTTP path and reports through a callback and
 * an RxBus event.
 */
package com.ixrovio.metastar.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.blankj.rxbus.RxBus;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.ixrovio.metastar.api.YDataUploadFileApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.YDataTalkBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.RequestHandler;
import com.ixrovio.metastar.model.RequestServer;

import app.ui.common.ObjectCallback;
import app.config.AppConfig;
import app.base.core.config.StyleInterface;
import app.base.core.config.ToastInterceptor;
import app.base.core.config.ToastStyle;
import app.image.ImageLoader;
import app.manager.ActivityTracker;
import app.util.AppUtils;
import app.util.PushHelper;
import app.util.SignUtils;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public final class AppApplication extends MultiDexApplication {

    /**
     * 当前应用对象
     */
    private static AppApplication instance;

    /**
     * Returns null until onCreate has run, because the field is assigned only there; code running
     * in attachBaseContext still sees null.
     */
    public static AppApplication getInstance() {
        return instance;
    }

    // OSS 客户端
    private OSSClient ossClient;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first in onCreate, so getInstance is non-null for everything that runs after
        // this point in the process.
        instance = this;

        // Must come before the MMKV read below, because initLibraries is where MMKV.initialize
        // runs, and MMKV cannot be used before it.
        initLibraries(this);

        // decodeBool gives false for a key that was never written, so a fresh install skips the
        // whole block below; the check happens once per process start.
        boolean agreePrivacy = MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_pranicy");
        String channel = "Umeng";

        // preInit runs on every start whatever the flag is; only the steps inside the if depend on
        // it.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel);
        if (agreePrivacy) {
            // 初始化部分三方库
            UMConfigure.setLogEnabled(AppConfig.isDebug());
            // The map SDK gets the agreement before initialize is called; a BaiduMapSDKException
            // is only printed, so the push and chat setup below still run.
            SDKInitializer.setAgreePrivacy(this, true);
            try {
                SDKInitializer.initialize(this);
            } catch (BaiduMapSDKException e) {
                e.printStackTrace();
            }
            PushHelper pushHelper = new PushHelper();
            pushHelper.init(this);
            initPush();
            initChat();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files while the base context is attached, which is before
        // onCreate, so their classes can load in onCreate.
        MultiDex.install(this);
    }

    /**
     * Configures each library through its static entry point, so the settings apply to the whole
     * process; besides the Application it reads only AppConfig and AppUtils.
     */
    public static void initLibraries(Application application) {
        // 初始化标题栏框架
        TitleBar.initStyle(new StyleInterface());

        // 初始化下拉刷新
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> layout.setEnableHeaderTranslationContent(true).setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true).setEnableLoadMoreWhenContentNotFull(false));

        // Every toast gets one style, passes through ToastInterceptor and shows centered; debug
        // mode follows AppConfig.isDebug.
        ToastUtils.init(application, new ToastStyle());
        ToastUtils.setDebugMode(AppConfig.isDebug());
        ToastUtils.setInterceptor(new ToastInterceptor());
        ToastUtils.setGravity(Gravity.CENTER);

        // 注册 Activity 生命周期监听
        ActivityTracker.getInstance().init(application);
        MMKV.initialize(application);

        // All EasyHttp requests share this one OkHttp client; it bypasses any system proxy and
        // allows 60000 ms (60 s) each for connect, read and write.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).readTimeout(60000, TimeUnit.MILLISECONDS).writeTimeout(60000, TimeUnit.MILLISECONDS).connectTimeout(60000, TimeUnit.MILLISECONDS).build();

        // OkHttp 配置
        EasyConfig.with(okHttpClient)
                // 是否打印日志
                .setLogEnabled(AppConfig.isLogEnable())
                // 设置服务器域名
                .setServer(new RequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求失败重试次数
                .setRetryCount(0)
                // 设置请求拦截器
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(@NonNull HttpRequest<?> httpRequest, @NonNull HttpParams httpParams, @NonNull HttpHeaders httpHeaders) {
                        // The token is read on every request, so a login or logout takes effect on
                        // the next call without rebuilding the client.
                        httpHeaders.put("token", AppUtils.getToken());
                        httpHeaders.put("app-version", AppConfig.getVersionName());
                        httpHeaders.put("device-version", Build.VERSION.RELEASE);
                        httpHeaders.put("system-id", "1");
                        httpHeaders.put("os", "android");
                        httpHeaders.put("device-brand", AppUtils.getDeviceBrand());
                        //签名
                        if (httpParams.getParams() != null) {
                            // Any earlier timestamp, data and sign are removed first; if the same
                            // params pass through again, the old envelope is not serialized into
                            // the new JSON and signed a second time.
                            httpParams.remove("timestamp");
                            httpParams.remove("data");
                            httpParams.remove("sign");
                            // The timestamp is in seconds, not milliseconds: for example, 12345678
                            // ms becomes 12345.
                            long timestamp = System.currentTimeMillis() / 1000;
                            File file = null;
                            // For the upload API only, the File is taken out of the map before
                            // serializing, so Gson does not turn it into JSON and it stays outside
                            // the signed data; it is put back at the end.
                            if ("v1.upload/upload".equals(httpRequest.getRequestApi().getApi())) {
                                file = (File) httpParams.get("file");
                                httpParams.getParams().remove("file");
                            }
                            Gson gson = new Gson();
                            // The remaining params become one JSON object, which is Base64-encoded
                            // into data; the RSA signature covers the text
                            // data=<data>&timestamp=<seconds>. With params {"page":"1"} and
                            // timestamp 12345, the signed text is data= plus the Base64 of that
                            // JSON, then &timestamp=12345.
                            String json = gson.toJson(httpParams.getParams());
                            String data = SignUtils.base64Encode(json);
                            String sign = SignUtils.signWithRsa("data=" + data + "&timestamp=" + timestamp);
                            // After the clear, the server gets only timestamp, data and sign (plus
                            // file for uploads); the original keys travel only inside data.
                            httpParams.getParams().clear();
                            httpParams.getParams().put("timestamp", String.valueOf(timestamp));
                            httpParams.getParams().put("data", data);
                            httpParams.getParams().put("sign", sign);
                            // If the upload request had no file entry, nothing is put back.
                            if ("v1.upload/upload".equals(httpRequest.getRequestApi().getApi()) && file != null) {
                                httpParams.getParams().put("file", file);
                            }
                        }
                    }
                })
                // 启用配置
                .into();

        // LitePal's database API needs this call before its first use.
        LitePal.initialize(application);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Both memory callbacks forward to ImageLoader so its caches can shrink; the trim level is
        // passed on unchanged.
        ImageLoader.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.get(this).onTrimMemory(level);
    }


    public void initPush() {
        // 判断是否在主进程当中, 如果是在主进程当中才需要进行初始化
        if (AppUtils.isMainProcess(this)) {
            com.fm.openinstall.OpenInstall.init(this);
        }
    }

    /**
     * 初始化聊天配置
     */
    public void initChat() {
        EMOptions options = new EMOptions();
        options.setAppKey("YOUR_EASEMOB_APP_KEY");
        // With auto-login off, the chat client restores no session at init, so a login call is
        // needed before chat features work.
        options.setAutoLogin(false);
        //初始化
        EMClient.getInstance().init(this, options);

    }

    /**
     * Stays null until setOssClient is called, since nothing in this class creates a client;
     * callers must check for null.
     */
    public OSSClient getOssClient() {
        return ossClient;
    }

    public void setOssClient(OSSClient ossClient) {
        this.ossClient = ossClient;
    }

    // 上传文件
    public void uploadFile(String originalName, String newName, String path, String ext, int fileType, long size, long folderId, String lastDialogContent, String fileHash, int fromType, ObjectCallback callback) {
        // The request is bound to ApplicationLifecycle, so closing a screen does not cancel it;
        // the API object carries all the arguments through the same interceptor, so they end up
        // signed inside data.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new YDataUploadFileApi().setOriginalName(originalName).setNewName(newName).setPath(path).setFromType(fromType).setExt(ext).setFileType(fileType).setSize(size).setFileHash(fileHash).setFolderId(folderId).setLastDialogContent(lastDialogContent))
                .request(new OnHttpListener<HttpData<YDataTalkBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataTalkBean> result) {
                        // The callback gets the file id only when result and its data are both
                        // non-null; on failure it gets the exception message instead, so the one
                        // callback must tell an id from an error text, which may be null.
                        if (result != null && result.getData() != null && callback != null) {
                            callback.onObject(result.getData().getFile_id());
                        }

                        // This type-31 event, with fileType as msg, is posted on every success,
                        // even when the data was null and the callback was skipped.
                        BusBean busBean = new BusBean();
                        busBean.setType(31);
                        busBean.setMsg(fileType);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (callback != null) {
                            callback.onObject(e.getMessage());
                        }
                    }
                });
    }
}
