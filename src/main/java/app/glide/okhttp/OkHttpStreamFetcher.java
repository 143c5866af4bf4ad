/*
 * Glide DataFetcher that downloads a GlideUrl through an OkHttp Call.Factory and hands the body to
 * Glide as an InputStream. loadData builds the request with the URL's headers and enqueues it;
 * OkHttp later calls onResponse or onFailure on its own thread, and these pass a stream or an
 * error to the stored callback. Glide then calls cleanup to close the stream and body, and may
 * call cancel from another thread at any time.
 */
package app.glide.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
	
	private final Call.Factory callFactory;
	private final GlideUrl glideUrl;
	private InputStream stream;
	private ResponseBody responseBody;
	private DataCallback callback;
	
	private long startTime;
	//用于取消等操作
	//保证可见性，防止多线程环境中使用不一致
	private volatile Call call;
	
	public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
		this.callFactory = client;
		this.glideUrl = url;
	}
	
	@Override
	public void loadData(@NonNull Priority priority, @NonNull final DataCallback callback) {
		startTime = System.currentTimeMillis();
		
		Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
		
		for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
			String key = headerEntry.getKey();
			requestBuilder.addHeader(key, headerEntry.getValue());
		}
		Request request = requestBuilder.build();
		// Stored before enqueue, since the response callbacks on OkHttp's thread read it.
		this.callback = callback;
		
		call = callFactory.newCall(request);
		//Okhttp的enqueue是压入任务队列中执行，会通过回调返回结果
		call.enqueue(this);
	}
	
	@Override
	public void cleanup() {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			// Ignored
		}
		if (responseBody != null) {
			responseBody.close();
		}
		callback = null;
	}
	
	@Override
	public void cancel() {
		// Reads the volatile field once into a local so the null check and the cancel act on the
		// same Call.
		Call local = call;
		if (local != null) {
			local.cancel();
		}
	}
	
	@NonNull
	@Override
	public Class<InputStream> getDataClass() {
		return InputStream.class;
	}
	
	@NonNull
	@Override
	public DataSource getDataSource() {
		return DataSource.REMOTE;
	}
	
	@Override
	public void onFailure(Call call, IOException e) {
		notifyFailure(e);
	}
	
	@Override
	public void onResponse(Call call, Response response) {
		responseBody = response.body();
		if (response.isSuccessful()) {
			// Wraps the body stream with its declared length; the stream and body stay open until
			// cleanup closes them.
			long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
			long endTime = System.currentTimeMillis();
			stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
			callback.onDataReady(stream);
		} else {
			// Non-2xx responses, for example 404, become an HttpException carrying the status
			// message and code.
			notifyFailure(new HttpException(response.message(), response.code()));
		}
	}
	
	private void notifyFailure(IOException e) {
		this.callback.onLoadFailed(e);
	}
	
	public static interface ImageLoadListener {
	}
	
	public static void setOnImageLoadListener(ImageLoadListener listener) {
	}
}
