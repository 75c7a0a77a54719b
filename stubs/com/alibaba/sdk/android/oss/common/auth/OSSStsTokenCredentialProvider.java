// Stand-in for the Alibaba Cloud OSS Android SDK: fixed STS credentials (key id, secret, security token).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId != null ? accessKeyId.trim() : "";
        this.secretKeyId = secretKeyId != null ? secretKeyId.trim() : "";
        this.securityToken = securityToken != null ? securityToken.trim() : "";
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
