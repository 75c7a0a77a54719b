/*
 * Reads the property afresh on every getHost call, so changing it affects any later lookup.
 */
package com.ixrovio.metastar.model;

import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 服务器配置：地址取系统属性 metastar.server（运行和测试用它指向本机的后台替身），
 *             没有设置时用正式地址
 */
public class RequestServer implements IRequestServer {

    /** 设置服务器地址的系统属性 */
    public static final String SERVER_PROPERTY = "metastar.server";

    /** 正式服务器地址 */
    private static final String DEFAULT_HOST = "https://m.app.example/";

    @Override
    public String getHost() {
        String host = System.getProperty(SERVER_PROPERTY);
        // Blank or whitespace-only values count as unset.
        if (host == null || host.trim().isEmpty()) {
            return DEFAULT_HOST;
        }
        host = host.trim();
        // Guarantees exactly one trailing slash, so relative endpoint paths such as v4.yuan/myYuan
        // append directly.
        return host.endsWith("/") ? host : host + "/";
    }
}
