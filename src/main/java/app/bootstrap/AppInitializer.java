/*
 * Sets up app-wide services: it adds interceptors to the shared HttpHelper and hooks an
 * ActivityLifecycleTracker into the application so that foreground state is tracked.
 */
package app.bootstrap;

import android.app.Application;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.interceptor.FrameworkHttpBuilderInterceptor;
import com.ixsatix.foundations.sdk.http.HttpHelper;

public class AppInitializer {
    private InterceptorProvider interceptorProvider;
    private AppInitializer(InterceptorProvider interceptorProvider)
    {
        this.interceptorProvider  =interceptorProvider;
    }
    public static AppInitializer of(InterceptorProvider interceptorProvider)
    {
        return new AppInitializer(interceptorProvider);
    }
   /**
    * Each call adds the interceptors again and registers another tracker, and all trackers share
    * one static count.
    */
   public void initialize(Application app)
    {
        HttpHelper.getInstance().addBuilderInterceptor(new FrameworkHttpBuilderInterceptor());
        // A null provider is allowed; in that case only the framework builder interceptor is
        // added.
        if(interceptorProvider != null)
        {
            HttpHelper.getInstance().addClientInterceptor(interceptorProvider.getInterceptor());
        }
        // The tracker is registered through IxsatixApplication.getApplication(), not through the
        // app argument.
        IxsatixApplication.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }
}
