// Stand-in for EasyHttp's com.hjq.http.lifecycle.ApplicationLifecycle: the owner of requests that
// live as long as the application.
package com.hjq.http.lifecycle;

public final class ApplicationLifecycle {

    private static final ApplicationLifecycle INSTANCE = new ApplicationLifecycle();

    private ApplicationLifecycle() {
    }

    public static ApplicationLifecycle getInstance() {
        return INSTANCE;
    }
}
