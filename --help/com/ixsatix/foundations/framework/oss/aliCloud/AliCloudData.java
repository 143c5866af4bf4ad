package com.ixsatix.foundations.framework.oss.aliCloud;

import androidx.annotation.Keep;

/**
 * 阿里云存储参数
 */
@Keep
public class AliCloudData {

    public String endpoint;
    public String accessKeyId;
    public String secretKeyId;
    public String securityToken;
    public String bucket;
    public String objectKey;
    public String finalUrl;

    /**
     * expiration must be epoch seconds as a numeric string. A null or non-numeric value makes
     * Long.valueOf throw. The comparison is strict: with expiration "100", the token counts as
     * expired only from second 101.
     */
    public static boolean isTokenExpiration(String expiration) {
        return System.currentTimeMillis() / 1000 > Long.valueOf(expiration);
    }

    @Override
    public String toString() {
        return "AliCloudData{" +
                "endpoint='" + endpoint + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", secretKeyId='" + secretKeyId + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", bucket='" + bucket + '\'' +
                ", objectKey='" + objectKey + '\'' +
                ", finalUrl='" + finalUrl + '\'' +
                '}';
    }

}
