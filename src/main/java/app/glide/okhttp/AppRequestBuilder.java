package app.glide.okhttp;

import android.content.Context;

import androidx.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import s.b_2;
import s.d_2;
import s.h;

/**
 * Extends the raw RequestBuilder, so none of these casts is type-checked by the compiler; each
 * override only forwards and narrows the return type.
 */
public class AppRequestBuilder extends RequestBuilder implements Cloneable {

	/**
	 * Package-private; AppRequestManager.b creates instances with its own Glide instance and
	 * context.
	 */
	AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@CheckResult
	@SuppressWarnings("unchecked")
	@Override
	public AppRequestBuilder a(BaseRequestOptions requestOptions) {
		return (AppRequestBuilder) super.a(requestOptions);
	}

	@CheckResult
	@Override
	public AppRequestBuilder k(int sizeMultiplier) {
		return (AppRequestBuilder) super.k(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestBuilder l(int errorId) {
		return (AppRequestBuilder) super.l(errorId);
	}

	@CheckResult
	@Override
	public AppRequestBuilder T() {
		return (AppRequestBuilder) super.T();
	}

	@CheckResult
	@Override
	public AppRequestBuilder U() {
		return (AppRequestBuilder) super.U();
	}

	@CheckResult
	@Override
	public AppRequestBuilder V() {
		return (AppRequestBuilder) super.V();
	}

	@CheckResult
	@Override
	public AppRequestBuilder W() {
		return (AppRequestBuilder) super.W();
	}

	@CheckResult
	@Override
	public AppRequestBuilder Z(int width, int height) {
		return (AppRequestBuilder) super.Z(width, height);
	}

	@CheckResult
	@Override
	public AppRequestBuilder a0(int size) {
		return (AppRequestBuilder) super.a0(size);
	}

	@CheckResult
	@Override
	public AppRequestBuilder b0(Priority priority) {
		return (AppRequestBuilder) super.b0(priority);
	}

	/**
	 * With the raw d_2 and an Object value, nothing checks that the value matches the option's
	 * type.
	 */
	@CheckResult
	@Override
	public AppRequestBuilder g0(d_2 option, Object value) {
		return (AppRequestBuilder) super.g0(option, value);
	}

	@CheckResult
	@Override
	public AppRequestBuilder h0(b_2 key) {
		return (AppRequestBuilder) super.h0(key);
	}

	@CheckResult
	@Override
	public AppRequestBuilder i0(float sizeMultiplier) {
		return (AppRequestBuilder) super.i0(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestBuilder j0(boolean skipMemoryCache) {
		return (AppRequestBuilder) super.j0(skipMemoryCache);
	}

	@CheckResult
	@Override
	public AppRequestBuilder m0(h transformation) {
		return (AppRequestBuilder) super.m0(transformation);
	}

	@CheckResult
	@Override
	public AppRequestBuilder p0(boolean isTransformationRequired) {
		return (AppRequestBuilder) super.p0(isTransformationRequired);
	}

	/**
	 * 下面是复写本类的父类方法，指定子类的返回值
	 */
	@CheckResult
	public AppRequestBuilder dontTransition() {
		return (AppRequestBuilder) super.m();
	}

	@CheckResult
	public AppRequestBuilder format(DecodeFormat d) {
		return (AppRequestBuilder) super.n(d);
	}

	@CheckResult
	public AppRequestBuilder transforms(h... transformation) {
		return (AppRequestBuilder) super.o0(transformation);
	}

	@CheckResult
	@Override
	public AppRequestBuilder K0(TransitionOptions transitionOptions) {
		return (AppRequestBuilder) super.K0(transitionOptions);
	}

	@CheckResult
	@Override
	public AppRequestBuilder q0(RequestListener listener) {
		return (AppRequestBuilder) super.q0(listener);
	}

	@CheckResult
	@Override
	public AppRequestBuilder D0(RequestListener requestListener) {
		return (AppRequestBuilder) super.D0(requestListener);
	}

	@Override
	public AppRequestBuilder E0(Object model) {
		return (AppRequestBuilder) super.E0(model);
	}

	@Override
	public AppRequestBuilder F0(String uriString) {
		return (AppRequestBuilder) super.F0(uriString);
	}

	/**
	 * 下面是复写本类的父类方法，指定子类的返回值
	 */
	@CheckResult
	@Override
	public AppRequestBuilder f(Class f) {
		return (AppRequestBuilder) super.f(f);
	}

	@CheckResult
	@Override
	public AppRequestBuilder h() {
		return (AppRequestBuilder) super.h();
	}

	@CheckResult
	@Override
	public AppRequestBuilder i() {
		return (AppRequestBuilder) super.i();
	}

	@CheckResult
	@Override
	public AppRequestBuilder g(DiskCacheStrategy s) {
		return (AppRequestBuilder) super.g(s);
	}

	@CheckResult
	@Override
	public AppRequestBuilder j(DownsampleStrategy d) {
		return (AppRequestBuilder) super.j(d);
	}

	/**
	 * The cast relies on super.clone keeping the runtime class.
	 */
	@CheckResult
	@Override
	public AppRequestBuilder clone() {
		return (AppRequestBuilder) super.clone();
	}

	@CheckResult
	@Override
	public AppRequestBuilder c() {
		return (AppRequestBuilder) super.c();
	}

}
