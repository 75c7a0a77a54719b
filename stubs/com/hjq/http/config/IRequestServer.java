// Stand-in for EasyHttp's com.hjq.http.config.IRequestServer: the host every API path is sent to.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer extends IRequestType {

    String getHost();

    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
