// Stand-in for EasyHttp's entry point (com.hjq.http.EasyHttp). The lifecycle owner is the activity,
// fragment or ApplicationLifecycle the request belongs to.
package com.hjq.http;

import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static PostRequest post(Object lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }

    public static DownloadRequest download(Object lifecycleOwner) {
        return new DownloadRequest(lifecycleOwner);
    }
}
