package app.glide.okhttp;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends RequestManager {

	public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@CheckResult
	@Override
	public AppRequestBuilder as(Class dataClass) {
		// The casts in k, i and q hold only if the superclass creates their builders through this
		// method.
		return new AppRequestBuilder(glide, this, dataClass, context);
	}

	@CheckResult
	@Override
	public AppRequestBuilder asDrawable() {
		return (AppRequestBuilder) super.asDrawable();
	}

	@CheckResult
	@Override
	public AppRequestBuilder asBitmap() {
		return (AppRequestBuilder) super.asBitmap();
	}

	@CheckResult
	@Override
	public AppRequestBuilder load(String uriString) {
		return (AppRequestBuilder) super.load(uriString);
	}

	@Override
	protected void setRequestOptions(@NonNull RequestOptions options) {
		// Stored options are always AppRequestOptions, so later casts to that type succeed; a
		// plain RequestOptions is copied into a new instance first.
		if (options instanceof AppRequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new AppRequestOptions().apply(options));
		}
	}

	@NonNull
	@Override
	public synchronized AppRequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
		return (AppRequestManager) super.applyDefaultRequestOptions(options);
	}

}
