package app.glide.okhttp;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import a0.e;
import a0.h;

public class AppRequestManager extends RequestManager {

	public AppRequestManager(Glide glide, e lifecycle, h treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@CheckResult
	@Override
	public AppRequestBuilder b(Class dataClass) {
		// The casts in k, i and q hold only if the superclass creates their builders through this
		// method.
		return new AppRequestBuilder(a, this, dataClass, b);
	}

	@CheckResult
	@Override
	public AppRequestBuilder k() {
		return (AppRequestBuilder) super.k();
	}

	@CheckResult
	@Override
	public AppRequestBuilder i() {
		return (AppRequestBuilder) super.i();
	}

	@CheckResult
	@Override
	public AppRequestBuilder q(String uriString) {
		return (AppRequestBuilder) super.q(uriString);
	}

	@Override
	protected void w(@NonNull RequestOptions options) {
		// Stored options are always AppRequestOptions, so later casts to that type succeed; a
		// plain RequestOptions is copied into a new instance first.
		if (options instanceof AppRequestOptions) {
			super.w(options);
		} else {
			super.w(new AppRequestOptions().a(options));
		}
	}

	@NonNull
	@Override
	public synchronized AppRequestManager v(@NonNull RequestOptions options) {
		return (AppRequestManager) super.v(options);
	}

}
