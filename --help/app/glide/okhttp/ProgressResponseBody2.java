package app.glide.okhttp;

import android.os.Handler;
import android.os.Looper;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody2 extends ResponseBody {
	
	/**
	 * One handler on the main looper, shared by every body, so progress callbacks run on the UI
	 * thread.
	 */
	final static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	ProgressResponseBody2.ProgressListener listener;
	String url;
	private ResponseBody delegate;
	private BufferedSource bufferedSource;
	
	ProgressResponseBody2(String url, ProgressListener listener, ResponseBody delegate) {
		this.url = url;
		this.listener = listener;
		this.delegate = delegate;
	}
	
	
	/**
	 * Passes through the delegate length, which may be -1 when unknown.
	 */
	public long contentLength() {
		return this.delegate.contentLength();
	}
	
	public MediaType contentType() {
		return this.delegate.contentType();
	}
	
	/**
	 * Wrapped and buffered once; later calls return the same source, so the byte count is never
	 * split or restarted.
	 */
	public BufferedSource source() {
		if (this.bufferedSource == null) {
			this.bufferedSource = Okio.buffer(this.source(this.delegate.source()));
		}
		
		return this.bufferedSource;
	}
	
	private Source source(Source source) {
		return (new ProgressSource(this, source));
	}
	
	interface ProgressListener {
		
		void onProgress(String url, long bytesRead, long contentLength);
	}
	
}
