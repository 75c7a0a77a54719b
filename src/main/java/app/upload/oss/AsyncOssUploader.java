/*
 * Uploads a local file to an OSS bucket asynchronously, then registers the stored file with the
 * app server. The singleton keeps a map from local path to in-flight OSSAsyncTask. The map is
 * filled after the request starts and cleared by the completion callbacks under the same lock.
 * Progress, success and failure update the upload record's status. Depending on isPersistent, the
 * record is then either posted on RxBus as a type 32 event or saved. The two shorter overloads
 * fill in defaults and delegate to upload.
 */
package app.upload.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.rxbus.RxBus;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.YDataUploadBean;

import app.config.AppConfig;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.util.filepicker.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AsyncOssUploader {
    private static volatile AsyncOssUploader instance;
    /**
     * Keyed by local file path, so a second upload of the same path replaces the first entry.
     */
    private Map<String, OSSAsyncTask> taskMap;

    /**
     * The constructor is public, so instances other than the shared one can exist, each with its
     * own map.
     */
    public AsyncOssUploader() {
        this.taskMap = new HashMap<>();
    }

    /**
     * 获取单例
     */
    public static AsyncOssUploader getInstance() {
        // Double-checked locking; the volatile field makes the fully built object visible to other
        // threads.
        if (instance == null) {
            synchronized (AsyncOssUploader.class) {
                if (instance == null) {
                    instance = new AsyncOssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 异步上传文件
     *
     * @param uploadBean   上传记录
     * @param folderId     文件目录ID
     * @param desc         文件描述
     * @param isPersistent 是否需要实时进度
     * @param uploadType   上传类型
     * @param callback     回调处理
     */
    public void upload(
            YDataUploadBean uploadBean,
            long folderId,
            String desc,
            boolean isPersistent,
            int uploadType,
            ObjectCallback callback
    ) {
        File file = new File(uploadBean.getPath());
        if (!file.exists()) {
            // A missing file ends the call silently, with no status change and no callback.
            Log.w("AsyncPutImage", "FileNotExist");
            return;
        }
        YDataOssBean ossConfig = ((AppUtils) null).getOssConfig();
        // The MD5 hash is computed on the calling thread, before the upload starts.
        String md5 = FileUtils.getFileHash(uploadBean.getPath());
        String uuid = UUID.randomUUID().toString();
        String fileExtension = FileUtils.getFileExtension(uploadBean.getPath());
        // Example: a path ending in Photo.JPG with UUID u gives saveName u.jpg and, outside dev
        // mode, the key files/<userId>/u.jpg.
        String saveName = uuid + "." + fileExtension.toLowerCase(Locale.ROOT);
        String filePath = (((AppConfig) null).isDev() ? "devfiles/" : "files/") + ((AppUtils) null).getUserId() + "/" + saveName;
        String extension = FileUtils.getFileExtension(uploadBean.getPath()).toLowerCase(Locale.ROOT);
        long fileSize = FileUtils.getFileLength(uploadBean.getPath());
        int type = ((AppUtils) null).getMediaTypeCode(extension);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossConfig.getBucket(), filePath, uploadBean.getPath());
        // 设置CRC64校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置文件发送进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Non-persistent uploads get no progress events.
                if(isPersistent){
                    long time = uploadBean.getTime();
                    long thisTime=System.currentTimeMillis();
                    // Posts at most one event per second: it fires only when more than 1000 ms
                    // have passed since the time stored on the record, then advances that time.
                    // Example: with 10,000 stored, a call at 10,800 is skipped; a call at 11,200
                    // posts and stores 11,200.
                    if (thisTime - time> 1000) {
                        BusBean busBean = new BusBean();
                        busBean.setType(32);
                        // Status 2 marks an upload in progress; success sets 1 and failure sets 3.
                        uploadBean.setStatus("2");
                        uploadBean.setCurrentSize(currentSize);
                        uploadBean.setTotalSize(totalSize);
                        uploadBean.setTime(thisTime);
                        busBean.setMsg(uploadBean);
                        RxBus.getDefault().post(busBean);
                    }
                }
            }
        });
        // An array so the anonymous callbacks can set it; it tells the block at the end of upload
        // whether the upload has already ended.
        final boolean[] finished = new boolean[1];
        // 发送请求
        OSSAsyncTask<PutObjectResult> task = AppApplication.getInstance().getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Uses the same monitor as the block at the end of upload, so removing and
                // inserting this path cannot interleave.
                synchronized (AsyncOssUploader.this) {
                    finished[0] = true;
                    getTaskMap().remove(uploadBean.getPath());
                }
                // Persistent uploads leave saving to whoever receives the bus event; otherwise the
                // record is written here through update.
                if(isPersistent) {
                    BusBean busBean = new BusBean();
                    busBean.setType(32);
                    uploadBean.setStatus("1");
                    busBean.setMsg(uploadBean);
                    RxBus.getDefault().post(busBean);
                }else{
                    uploadBean.setStatus("1");
                    uploadBean.update(uploadBean.getId());
                }
                // Runs only after the object is stored; the SHA-256 digest reads the whole file on
                // the callback thread.
                AppApplication.getInstance().uploadFile(
                        md5,
                        saveName,
                        filePath,
                        extension,
                        type,
                        fileSize,
                        folderId,
                        desc,
                        NumberUtils.sha256File(uploadBean.getPath()),
                        uploadType,
                        callback
                );
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                synchronized (AsyncOssUploader.this) {
                    finished[0] = true;
                    getTaskMap().remove(uploadBean.getPath());
                }
                if(isPersistent) {
                    BusBean busBean = new BusBean();
                    busBean.setType(32);
                    uploadBean.setStatus("3");
                    busBean.setMsg(uploadBean);
                    RxBus.getDefault().post(busBean);
                }else{
                    uploadBean.setStatus("3");
                    uploadBean.update(uploadBean.getId());
                }
                // uploadSimple passes null, so its failures show up only in the record's status.
                if (callback != null) {
                    // 客户端异常与服务端异常通常只有一个不为空
                    String clientMessage = clientException != null ? clientException.getMessage() : null;
                    String serviceMessage = serviceException != null ? serviceException.getMessage() : null;
                    // String concatenation turns the absent exception's message into the text
                    // "null".
                    callback.onObject("上传失败，失败原因：" + clientMessage + "\n" + serviceMessage);
                }
            }
        });
        // The callbacks may already have run by this point. The flag keeps a finished task out of
        // the map, where nothing would remove it.
        synchronized (this) {
            if (getTaskMap() != null && !finished[0]) {
                getTaskMap().put(uploadBean.getPath(), task);
            }
        }
    }

    /**
     * 异步上传文件
     *
     * @param uploadBean   上传记录
     * @param folderId     文件目录ID
     * @param desc         文件描述
     * @param isPersistent 是否需要实时进度
     * @param callback     回调处理
     */
    public void uploadWithCallback(
            YDataUploadBean uploadBean,
            long folderId,
            String desc,
            boolean isPersistent,
            ObjectCallback callback
    ) {
        // Uses upload type 0.
        upload(uploadBean, folderId, desc,isPersistent,0, callback);
    }

    /**
     * 异步上传文件
     *
     * @param uploadBean   上传记录
     * @param folderId     文件目录ID
     * @param isPersistent 是否需要实时进度
     */
    public void uploadSimple(
            YDataUploadBean uploadBean,
            long folderId,
            boolean isPersistent
    ) {
        // Passes an empty description and no callback.
        uploadWithCallback(uploadBean, folderId, "",isPersistent, null);
    }

    public Map<String, OSSAsyncTask> getTaskMap() {
        return taskMap;
    }

    /**
     * upload skips storing tasks when the map is null.
     */
    public void setTaskMap(Map<String, OSSAsyncTask> taskMap) {
        this.taskMap = taskMap;
    }
}
