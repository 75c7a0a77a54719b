// Stand-in for EasyHttp's com.hjq.http.request.HttpRequest: builds one request from its API object
// (path from getApi(), parameters from its fields by name), lets the configured interceptor see the
// params and headers, sends it through OkHttp, has the configured handler turn the answer into the
// listener's type and calls the listener on the main thread.
package com.hjq.http.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final Object lifecycleOwner;
    private IRequestApi requestApi;
    private Object tag;

    protected HttpRequest(Object lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    protected abstract String getRequestMethod();

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        this.requestApi = api;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return requestApi;
    }

    public Object getLifecycleOwner() {
        return lifecycleOwner;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> httpListener) {
        OnHttpListener<Object> listener = (OnHttpListener<Object>) (httpListener != null ? httpListener : new OnHttpListener<Object>() { });
        EasyConfig config = EasyConfig.getInstance();
        Call call;
        try {
            call = config.getClient().newCall(createRequest(config, listener));
        } catch (Exception e) {
            Exception failure = config.getHandler().requestFail(this, e);
            post(() -> {
                listener.onFail(failure);
                listener.onEnd(null);
            });
            return;
        }
        Type type = resultType(listener);
        post(() -> listener.onStart(call));
        call.enqueue(new Callback() {

            private int retries = config.getRetryCount();

            @Override
            public void onFailure(Call failed, IOException e) {
                if (retries > 0 && !failed.isCanceled()) {
                    retries--;
                    failed.clone().enqueue(this);
                    return;
                }
                fail(e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                try {
                    Object result = config.getHandler().requestSucceed(HttpRequest.this, response, type);
                    post(() -> {
                        listener.onSucceed(result, false);
                        listener.onEnd(call);
                    });
                } catch (Exception e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }

            private void fail(Exception e) {
                Exception failure = config.getHandler().requestFail(HttpRequest.this, e);
                post(() -> {
                    listener.onFail(failure);
                    listener.onEnd(call);
                });
            }
        });
    }

    private Request createRequest(EasyConfig config, OnHttpListener<?> listener) throws IllegalAccessException {
        IRequestApi api = requestApi;
        if (api == null) {
            throw new IllegalStateException("no API object given to the request");
        }
        HttpParams params = new HttpParams();
        params.getParams().putAll(config.getParams().getParams());
        // 与 EasyHttp 相同：API 对象的每个字段以字段名作为参数名，值为 null 的不发送
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                // Every instance field of the API object and its superclasses becomes a parameter
                // under its own field name. This stub reads no field annotations, unlike EasyHttp,
                // which skips fields marked @HttpIgnore, renames those marked @HttpRename and
                // sends those marked @HttpHeader as headers.
                params.put(field.getName(), field.get(api));
            }
        }
        HttpHeaders headers = new HttpHeaders();
        headers.getHeaders().putAll(config.getHeaders().getHeaders());
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }

        IRequestServer server = config.getServer();
        String host = server.getHost();
        String path = api.getApi();
        String url = host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
        BodyType bodyType = api instanceof IRequestType ? ((IRequestType) api).getBodyType() : server.getBodyType();

        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        RequestBody body = createBody(params, bodyType);
        if (listener instanceof OnUpdateListener) {
            body = new ProgressBody(body, (OnUpdateListener<?>) listener);
        }
        builder.method(getRequestMethod(), body);
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", getRequestMethod() + " " + url + " " + params.getParams().keySet());
        }
        return builder.build();
    }

    private static RequestBody createBody(HttpParams params, BodyType bodyType) {
        Gson gson = new Gson();
        if (bodyType == BodyType.JSON && !params.isMultipart()) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params.getParams()));
        }
        if (params.isMultipart()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    multipart.addFormDataPart(entry.getKey(), toText(gson, value));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), toText(gson, entry.getValue()));
            }
        }
        return form.build();
    }

    private static String toText(Gson gson, Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return gson.toJson(value);
    }

    /**
     * The type the listener takes: the type argument it gives OnHttpListener; for a raw listener,
     * the generic parameter of the one-argument method it hands the result on to.
     */
    static Type resultType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) type;
                    if (parameterized.getRawType() instanceof Class
                            && OnHttpListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                        Type argument = parameterized.getActualTypeArguments()[0];
                        if (!(argument instanceof TypeVariable)) {
                            return argument;
                        }
                    }
                }
            }
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            Type[] parameters = method.getGenericParameterTypes();
            if (method.isSynthetic() || parameters.length != 1 || !(parameters[0] instanceof ParameterizedType)) {
                continue;
            }
            Type raw = ((ParameterizedType) parameters[0]).getRawType();
            if (raw instanceof Class && !((Class<?>) raw).getName().startsWith("java.")) {
                return parameters[0];
            }
        }
        return Object.class;
    }

    /** Runs the callback on the main thread, unless the activity that owns it is gone. */
    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an Activity owner is checked here. The call itself keeps running and only its
            // callbacks are dropped, unlike EasyHttp, which ties a request to its owner's
            // lifecycle and cancels it when that owner is destroyed.
            if (lifecycleOwner instanceof Activity && ((Activity) lifecycleOwner).isDestroyed()) {
                return;
            }
            runnable.run();
        });
    }

    /** Counts the bytes of an upload and reports them to an OnUpdateListener. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final OnUpdateListener<?> listener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {

                private long written;
                private int lastProgress = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long current = written;
                    int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(() -> {
                            listener.onUpdateByteChange(current, total);
                            listener.onUpdateProgressChange(progress);
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
