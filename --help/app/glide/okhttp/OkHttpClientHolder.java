package app.glide.okhttp;

import android.text.TextUtils;

import com.ixsatix.foundations.sdk.core.CacheDirUtils;
import com.ixsatix.foundations.sdk.http.HttpHelper;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import app.ffmpeg.ActivityUtils;
import com.ixsatix.foundations.framework.application.IxsatixApplication;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpClientHolder {
	
	//线程安全容器
	private static Map listeners = Collections.synchronizedMap(new HashMap());
	/**
	 * Only the URL is passed on; byte counts and length are dropped here.
	 */
	private static final ProgressResponseBody2.ProgressListener progressListener = new ProgressResponseBody2.ProgressListener() {
		
		@Override
		public void onProgress(String url, long bytesRead, long contentLength) {
			dispatchProgress(url);
		}
	};
	private static OkHttpClient client;
	private static String cacheDirName = "networkCache";
	
	public static OkHttpClient getClient() {
		if (client == null) {
			// The cache directory lives under the app cache path, named by cacheDirName.
			File cacheFile = new File(CacheDirUtils.getCachePath(IxsatixApplication.getContext(), cacheDirName));
			if (!cacheFile.exists()) {
				//生成多层路径
				cacheFile.mkdirs();
			}
			OkHttpClient.Builder builder = HttpHelper.getInstance().getOkHttpClient().newBuilder().addNetworkInterceptor(new Interceptor() {
				
				@Override
				public Response intercept(Interceptor.Chain chain) throws IOException {
					Request request = chain.request();
					
					//多一步对DataBody的处理
					Response originalResponse = chain.proceed(request);
					
					// Each body is wrapped with the request URL as a string, which is the key
					// dispatchProgress looks up in listeners.
					return originalResponse.newBuilder().body(
									new ProgressResponseBody2(request.url().toString(), progressListener, originalResponse.body()))
									.build();
				}
			}).cache(null).addInterceptor(ShadowManager.getCommonModuleBridge().getResourceAccessInterceptor());
			
			// Each of these three calls is given 60000 ms, which is 60 seconds.
			TimeUnit unit = TimeUnit.MILLISECONDS;
			builder = builder.connectTimeout(60000L, unit)
							.readTimeout(60000L, unit)
							.writeTimeout(60000L, unit);
			
			client = builder.build();
		}
		return client;
	}
	
	/**
	 * 通知加载进度
	 * @param url
	 * @return
	 */
	public static ProgressResult dispatchProgress(String url) {
		// Skips an empty URL or an empty listener map; the return value is always null.
		if (!TextUtils.isEmpty(url) && listeners != null && listeners.size() != 0) {
			ActivityUtils.notifyListener(listeners.get(url));
		}
		return null;
	}
	
	
}
