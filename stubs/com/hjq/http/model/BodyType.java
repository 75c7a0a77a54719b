// Stand-in for EasyHttp's com.hjq.http.model.BodyType: a form (multipart when it holds a file) or JSON.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
