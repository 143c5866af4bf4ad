package app.glide.okhttp;

class ProgressNotifier implements Runnable {
	final ProgressSource source;
	
	ProgressNotifier(ProgressSource source) {
		this.source = source;
	}
	
	/**
	 * Reads bytesRead when it runs, not when posted, so it may show a later total than the read
	 * that posted it.
	 */
	public void run() {
		this.source.body.listener.onProgress(this.source.body.url, this.source.bytesRead, this.source.body.contentLength());
	}
}
