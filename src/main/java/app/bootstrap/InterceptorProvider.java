/*
 * Supplies the HTTP client interceptor that AppInitializer adds to HttpHelper.
 */
package app.bootstrap;

import com.ixsatix.foundations.sdk.http.HttpClientInterceptor;

public interface InterceptorProvider {
    public HttpClientInterceptor getInterceptor();
}
