// Stand-in for EasyHttp's com.hjq.http.request.PostRequest: a request sent as POST.
package com.hjq.http.request;

public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(Object lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
