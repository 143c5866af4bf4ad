package app.glide.okhttp;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

class ProgressSource extends ForwardingSource {
	final ProgressResponseBody2 body;
	long bytesRead;
	long lastReported;
	
	ProgressSource(ProgressResponseBody2 body, Source delegate) {
		super(delegate);
		this.body = body;
	}
	
	public long read(Buffer sink, long byteCount) throws IOException {
		long bytesJustRead = super.read(sink, byteCount);
		//-1时不处理
		this.bytesRead += bytesJustRead == -1L ? 0L : bytesJustRead;
		
		// Posts only when the total has grown, so end-of-stream and zero-byte reads post nothing.
		if (this.body.listener != null && this.lastReported != this.bytesRead) {
			this.lastReported = this.bytesRead;
			ProgressResponseBody2.mainHandler.post(new ProgressNotifier(this));
		}
		
		return bytesJustRead;
	}
}
