package com.ixsatix.shadowinterface.bridge;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import okhttp3.Interceptor;

/**
 * The common module's resource access: rewrites a resource address to one the server lets this
 * user fetch. Looked up through ShadowManager.getCommonModuleBridge().
 */
@ShadowInterface("CommonModuleBridge")
public interface CommonModuleBridge {
    String getResourceAllowAccessUrl(String url);

    Interceptor getResourceAccessInterceptor();
}
