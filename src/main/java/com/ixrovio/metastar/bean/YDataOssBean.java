/*
 * Read-only set of storage access values: access key id and secret, security token, expiration,
 * bucket and endpoint. getBucketName and getExpireTime are second names for bucket and expiration.
 * Expiration is kept as text, so comparing it with the current time needs parsing.
 */
package com.ixrovio.metastar.bean;

public class YDataOssBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucket;
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    @Override
    public String toString() {
        // Joins all six fields into one string in a fixed order; a null field appears as the text
        // null through string concatenation.
        return "YDataOssBean{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", expiration='" + expiration + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", bucket='" + bucket + '\'' +
                ", endpoint='" + endpoint + '\'' +
                '}';
    }

    public String getBucketName() {
        return bucket;
    }

    public String getExpireTime() {
        return expiration;
    }
}
