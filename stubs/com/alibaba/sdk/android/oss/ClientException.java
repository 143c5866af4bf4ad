// Stand-in for the Aliyun OSS SDK (not served): a failure on the client side, such as no network.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
