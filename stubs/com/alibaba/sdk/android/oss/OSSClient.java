// Stand-in for the Alibaba Cloud OSS Android SDK: the client. Uploads really happen: an HTTP PUT of
// the file (through OkHttp) to the endpoint it is given, signed with the STS credentials, with
// progress and completion callbacks on the upload thread. An IP or localhost endpoint (the backend
// stand-in) is addressed path-style: <endpoint>/<bucket>/<object key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;
    private final OkHttpClient httpClient;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        String e = endpoint == null ? "" : endpoint.trim();
        if (!e.startsWith("http://") && !e.startsWith("https://")) e = "https://" + e;
        while (e.endsWith("/")) e = e.substring(0, e.length() - 1);
        this.endpoint = e;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(this.configuration.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(this.configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(this.configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        this.executor = Executors.newFixedThreadPool(this.configuration.getMaxConcurrentRequest(), r -> {
            Thread thread = new Thread(r, "oss-upload");
            thread.setDaemon(true);
            return thread;
        });
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.setFuture(executor.submit(() -> {
            try {
                PutObjectResult result = put(request, task);
                if (callback != null) callback.onSuccess(request, result);
                return result;
            } catch (ClientException e) {
                if (callback != null) callback.onFailure(request, e, null);
                throw e;
            } catch (ServiceException e) {
                if (callback != null) callback.onFailure(request, null, e);
                throw e;
            }
        }));
        return task;
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        return put(request, new OSSAsyncTask<>());
    }

    private String objectUrl(String bucket, String key) {
        String host = endpoint.substring(endpoint.indexOf("://") + 3);
        String hostName = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        boolean pathStyle = hostName.equals("localhost") || hostName.matches("[0-9.]+");
        if (pathStyle) return endpoint + "/" + bucket + "/" + key;
        return endpoint.substring(0, endpoint.indexOf("://") + 3) + bucket + "." + host + "/" + key;
    }

    private PutObjectResult put(PutObjectRequest request, OSSAsyncTask<?> task) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath() == null ? "" : request.getUploadFilePath());
        if (!file.isFile()) throw new ClientException("File does not exist: " + file.getPath());
        String key = request.getObjectKey();
        if (request.getBucketName() == null || key == null || key.isEmpty() || key.startsWith("/")) {
            throw new ClientException("Invalid bucket name or object key");
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        String contentType = mime != null ? mime : "application/octet-stream";
        int attempts = configuration.getMaxErrorRetry() + 1;
        for (int attempt = 1; ; attempt++) {
            if (task.isCanceled()) throw new ClientException("Task is cancelled!", null, true);
            Request.Builder builder = new Request.Builder()
                    .url(objectUrl(request.getBucketName(), key))
                    .put(new FileBody(file, contentType, request));
            sign(builder, contentType, "/" + request.getBucketName() + "/" + key);
            Call call = httpClient.newCall(builder.build());
            task.setCall(call);
            try (Response response = call.execute()) {
                String requestId = response.header("x-oss-request-id", "");
                if (!response.isSuccessful()) {
                    String body = response.body() != null ? response.body().string() : "";
                    throw new ServiceException(response.code(), xml(body, "Message", response.message()),
                            xml(body, "Code", String.valueOf(response.code())), requestId, body);
                }
                String serverCrc = response.header("x-oss-hash-crc64ecma");
                if (request.getCRC64() == OSSRequest.CRC64Config.YES && serverCrc != null
                        && !serverCrc.equals(Long.toUnsignedString(crc64(file)))) {
                    throw new ClientException("The CRC64 of the uploaded object does not match the local file");
                }
                String body = response.body() != null ? response.body().string() : "";
                return new PutObjectResult(response.code(), requestId, response.header("ETag"), body);
            } catch (IOException e) {
                if (task.isCanceled()) throw new ClientException("Task is cancelled!", e, true);
                if (attempt >= attempts) throw new ClientException(String.valueOf(e.getMessage()), e);
            }
        }
    }

    // OSS header signature: HMAC-SHA1 over verb, content type, date, OSS headers and resource.
    private void sign(Request.Builder builder, String contentType, String resource) throws ClientException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        builder.header("Date", date);
        if (!(credentialProvider instanceof OSSStsTokenCredentialProvider)) return;
        OSSStsTokenCredentialProvider sts = (OSSStsTokenCredentialProvider) credentialProvider;
        String ossHeaders = "";
        if (!sts.getSecurityToken().isEmpty()) {
            builder.header("x-oss-security-token", sts.getSecurityToken());
            ossHeaders = "x-oss-security-token:" + sts.getSecurityToken() + "\n";
        }
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\n" + ossHeaders + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(sts.getSecretKeyId().getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
            builder.header("Authorization", "OSS " + sts.getAccessKeyId() + ":" + signature);
        } catch (Exception e) {
            throw new ClientException("Cannot sign the request", e);
        }
    }

    private static String xml(String body, String tag, String fallback) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(body);
        return m.find() ? m.group(1) : fallback;
    }

    // CRC-64/ECMA-182 as OSS reports it (reflected, all bits set before and after).
    private static long crc64(File file) throws ClientException {
        long crc = -1L;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (int i = 0; i < n; i++) {
                    crc ^= buffer[i] & 0xFF;
                    for (int bit = 0; bit < 8; bit++) {
                        crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
                    }
                }
            }
        } catch (IOException e) {
            throw new ClientException("Cannot read " + file.getPath(), e);
        }
        return ~crc;
    }

    // The file as a request body that reports each written chunk to the request's progress callback.
    private static final class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final PutObjectRequest request;

        FileBody(File file, String contentType, PutObjectRequest request) {
            this.file = file;
            this.type = MediaType.parse(contentType);
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    sink.write(buffer, 0, n);
                    written += n;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, written, total);
                    }
                }
            }
        }
    }
}
