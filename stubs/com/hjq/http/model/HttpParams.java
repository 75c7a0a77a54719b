// Stand-in for EasyHttp's com.hjq.http.model.HttpParams: the parameters of one request, by name.
package com.hjq.http.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Object get(String key) {
        return params.get(key);
    }

    public void remove(String key) {
        params.remove(key);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    /** A file among the values makes the body multipart. */
    public boolean isMultipart() {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
