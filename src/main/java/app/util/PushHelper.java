/*
 * Configures the analytics, social-share and push SDKs and registers the device for push messages.
 * init is the entry point. It calls UMConfigure.init and the PlatformConfig setters, then starts
 * registerPush: on a new thread in the main process, or directly on the caller's thread in any
 * other process. registerPush installs three things: a message handler that builds a custom
 * notification layout for builder id 1, a click handler that reacts only to custom actions, and a
 * registration callback that binds the AppUtils.getUserBio value as an alias once a device token
 * arrives.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.ixrovio.metastar.R;

import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {

    /**
     * Static entry that runs registration on the given instance; the background thread started in
     * init goes through it.
     */
    public static void startPush(final PushHelper pusher, final Context context) {
        pusher.registerPush(context);
    }

    private void registerPush(final Context context) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setNotificationPlaySound(1);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder id 1 gets the custom RemoteViews layout below; any other id falls
                // through to the handler's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = null;
                        // From Android O on, a notification must name a channel, so the channel is
                        // created first. Creating the same id again on later notifications does
                        // not add a second channel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel("upush_default", PushAgent.getInstance(context).getNotificationChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (manager != null)
                                manager.createNotificationChannel(channel);
                            builder = new Notification.Builder(context, channel.getId());
                        } else {
                            builder = new Notification.Builder(context);
                        }
                        // The message's title, text and large icon fill the notification_view
                        // layout, which replaces the standard content through setContent.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        getSmallIconId(context, msg);
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        return builder.getNotification();
                    default:
                        return super.getNotification(context, msg);
                }
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        // launchApp, openUrl and openActivity are overridden with empty bodies and no super call,
        // so tapping such a notification takes no action here. Only custom actions respond, with a
        // long toast of msg.custom.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
            }
            @Override
            public void openUrl(Context context, UMessage msg) {
            }
            @Override
            public void openActivity(Context context, UMessage msg) {
            }
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        // The alias is set only on a successful registration, and only when AppUtils.isEmptyString
        // rejects neither the device token nor the getUserBio value. Alias results and
        // registration failures are ignored.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                if (!AppUtils.isEmptyString(deviceToken) && !AppUtils.isEmptyString(AppUtils.getUserBio()))
                    pushAgent.setAlias(AppUtils.getUserBio(), "MOBILE", new UPushAliasCallback() {
                        @Override
                        public void onMessage(boolean b, String s) {
                        }
                    });
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public void init(final Context context) {
        // Runs before registerPush is started further down, so within this method registration
        // always follows SDK initialization.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "UMeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.ixrovio.metastar.provider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.ixrovio.metastar.provider");

        // In the main process, registration runs on a new thread and init returns without waiting,
        // so the Tencent and MiPushRegistar calls below may run before it finishes. Other
        // processes register synchronously on the calling thread.
        if (UMUtils.isMainProgress(context)) new Thread(new Runnable() {public void run() {startPush(PushHelper.this, context);}}).start();
        else registerPush(context);

        Tencent.setIsPermissionGranted(true);
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY", false);
    }
}
