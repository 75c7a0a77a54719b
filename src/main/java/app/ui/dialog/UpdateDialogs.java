/*
 * Presents an app-update prompt that downloads the new APK over HTTP and then opens the system
 * installer. Tapping the commit button starts downloadApk. That method posts a progress
 * notification, and its download listener updates the button, progress bar and notification as
 * data arrives. When the download completes it launches the installer and sets the notification's
 * tap action to the same install intent. The downloading and downloadComplete flags, set in those
 * callbacks, ignore commit taps during a download and let a later tap reopen the installer instead
 * of downloading again. Call setVersion before the download starts, because the APK file name is
 * built from the version text.
 */
package app.ui.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.ixrovio.metastar.R;

import java.io.File;

import app.config.AppConfig;

public final class UpdateDialogs {
    public static final class UpdateDialog extends com.hjq.base.BaseDialog.Builder<UpdateDialog> {

        private final TextView nameView;
        private final TextView contentView;
        private final ProgressBar progressView;
        private final TextView commitView;
        private final TextView cancelView;
        private String downloadUrl;
        private boolean forceUpdate;
        /**
         * True from onStart until onEnd; while it is true, commit taps are ignored.
         */
        private boolean downloading;
        /**
         * Set in onComplete and cleared in onStart. Once it is true, a commit tap reinstalls from
         * apkFile, or downloads again if that file no longer exists.
         */
        private boolean downloadComplete;
        /**
         * Assigned each time a download starts. createInstallIntent reads it, so the installer is
         * opened only after at least one download has started.
         */
        private File apkFile;

        public UpdateDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            setCanceledOnTouchOutside(false);
            nameView = findViewById(R.id.tv_update_name);
            contentView = findViewById(R.id.tv_update_content);
            progressView = findViewById(R.id.pb_update_progress);
            commitView = findViewById(R.id.tv_update_update);
            cancelView = findViewById(R.id.tv_update_close);
            setOnClickListener(commitView, cancelView);
            contentView.setMovementMethod(new ScrollingMovementMethod());
        }

        /**
         * 下载 Apk
         */
        private void downloadApk() {
            // Closing by an outside touch stays off for the whole download. onEnd turns it back on
            // only when the update is not forced.
            setCanceledOnTouchOutside(false);
            final NotificationManager manager = getSystemService(NotificationManager.class);
            // The app's uid is used as the notification id, so each progress update replaces the
            // same notification and onError can cancel it.
            final int notificationId = getContext().getApplicationInfo().uid;
            String notificationChannelId = "";
            // The channel uses low importance with lights, vibration and sound off, so frequent
            // progress updates stay silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 适配 Android 8.0 新特性，必须创建并设置一个渠道 ID
                NotificationChannel channel = new NotificationChannel(getString(R.string.update_notification_channel_id),
                        getString(R.string.update_notification_channel_name),
                        NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                notificationChannelId = channel.getId();
            }

            // 下载进度通知
            final androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(getContext(), notificationChannelId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(org.litepal.R.string.app_name))
                    .setSmallIcon(R.drawable.icon_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo))
                    .setDefaults(8)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setPriority(0);
            // The file goes into the app's external Downloads folder and is named from the app
            // name and the version text. Because setVersion adds a V prefix, version 1.2 gives a
            // name ending in "_vV1.2.apk".
            apkFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    getString(org.litepal.R.string.app_name) + "_v" + nameView.getText().toString() + ".apk");
            EasyHttp.download(getDialog())
                    .method(HttpMethod.GET)
                    .file(apkFile)
                    .url(downloadUrl)
                    .listener(new OnDownloadListener() {

                        @Override
                        public void onStart(File file) {
                            downloading = true;
                            downloadComplete = false;
                            // The cancel button is hidden while downloading, so it cannot close
                            // the dialog mid-download.
                            cancelView.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                            commitView.setText(R.string.update_status_start);
                        }

                        @Override
                        public void onProgress(File file, int progress) {
                            // progress is treated as a value from 0 to 100, matching the maximum
                            // of 100 given to the notification's progress bar.
                            commitView.setText(String.format(getString(R.string.update_status_running), progress));
                            progressView.setProgress(progress);
                            manager.notify(notificationId, builder.setContentText(String.format(getString(R.string.update_status_running), progress))
                                    .setProgress(100, progress, false)
                                    .setAutoCancel(false)
                                    .setOngoing(true).build());
                        }

                        @Override
                        public void onComplete(File file) {
                            // On completion the notification stops being ongoing and becomes
                            // auto-cancelling. Tapping it opens the installer through the same
                            // intent as openInstaller.
                            manager.notify(notificationId, builder.setContentText(String.format(getString(R.string.update_status_successful), 100))
                                    .setProgress(100, 100, false)
                                    // 点击通知跳转到安装页
                                    .setContentIntent(PendingIntent.getActivity(getContext(), 1, createInstallIntent(), 67108865))
                                    .setAutoCancel(true)
                                    .setOngoing(false).build());
                            commitView.setText(R.string.update_status_successful);
                            downloadComplete = true;
                            // The installer opens straight away. If the user leaves it, another
                            // commit tap reopens it, because downloadComplete stays true.
                            openInstaller();
                        }

                        @Override
                        public void onError(File file, Exception e) {
                            // A failure removes the progress notification and deletes the partial
                            // file. downloadComplete stays false, so the next commit tap starts a
                            // new download.
                            manager.cancel(notificationId);
                            commitView.setText(R.string.update_status_failed);
                            // 删除下载失败的文件
                            file.delete();
                        }

                        @Override
                        public void onEnd(File file) {
                            // Resets the progress bar and clears downloading so commit taps are
                            // handled again.
                            progressView.setProgress(0);
                            progressView.setVisibility(View.GONE);
                            downloading = false;
                            if(!forceUpdate)setCanceledOnTouchOutside(true);
                        }
                    })
                    .start();
        }

        /**
         * 获取安装的意图
         */
        private Intent createInstallIntent() {
            Intent intent = new Intent();
            // 设置跳转的意图
            intent.setAction(Intent.ACTION_VIEW);
            // 需要区分安卓版本来设置
            Uri data;
            // From Android 7.0 a file Uri cannot be handed to another app, so a FileProvider
            // content Uri is used and read and write grants are added. Its authority is
            // AppConfig.getAuthority() plus ".provider", which has to match a provider the app
            // declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0 及以上通过 FileProvider 获取 Uri
                data = FileProvider.getUriForFile(getContext(), AppConfig.getAuthority() + ".provider", apkFile);
                // 设置读取的标记
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                data = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // 在新的任务栈中打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * 打开安装界面
         */
        private void openInstaller() {
            getContext().startActivity(createInstallIntent());
        }

        public UpdateDialog setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        public UpdateDialog setForceUpdate(boolean force) {
            forceUpdate = force;
            // A forced update hides cancel and blocks closing by outside touch. onEnd later
            // restores outside-touch closing only when forceUpdate is false.
            cancelView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCanceledOnTouchOutside(!force);
            return this;
        }

        public UpdateDialog setVersion(CharSequence version) {
            // The V prefix becomes part of the APK file name that downloadApk builds from this
            // text.
            nameView.setText("V" + version);
            return this;
        }

        public UpdateDialog setContent(CharSequence content) {
            contentView.setText(content);
            // Only null hides the view; an empty text still leaves it visible.
            contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public void onClick(View v) {
            if(v==cancelView){
                dismiss();
            }else if(v==commitView){
                // After a finished download the existing file is reused, and a new download starts
                // only if the file has gone missing. While a download is running the tap falls
                // through and nothing happens.
                if(downloadComplete){
                    if(apkFile.isFile()){
                        openInstaller();
                    }else{
                        downloadApk();
                    }
                }else if(!downloading){
                    downloadApk();
                }
            }
        }
    }
}
