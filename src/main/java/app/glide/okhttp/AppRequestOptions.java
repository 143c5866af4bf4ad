package app.glide.okhttp;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import s.b_2;
import s.d_2;
import s.h;

/**
 * Every override only calls the superclass and casts, so chained calls keep the AppRequestOptions
 * type; a cast fails with ClassCastException if the superclass returns another class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

	/**
	 * AppRequestManager.w calls this on a fresh instance to copy a plain RequestOptions into this
	 * subclass.
	 */
	@CheckResult
	@SuppressWarnings("unchecked")
	@Override
	public AppRequestOptions a(BaseRequestOptions<?> o) {
		return (AppRequestOptions) super.a(o);
	}

	@CheckResult
	@Override
	public AppRequestOptions k(int sizeMultiplier) {
		return (AppRequestOptions) super.k(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestOptions l(int errorId) {
		return (AppRequestOptions) super.l(errorId);
	}

	@CheckResult
	@Override
	public AppRequestOptions o(long frameTimeMicros) {
		return (AppRequestOptions) super.o(frameTimeMicros);
	}

	@CheckResult
	@Override
	public AppRequestOptions T() {
		return (AppRequestOptions) super.T();
	}

	@CheckResult
	@Override
	public AppRequestOptions U() {
		return (AppRequestOptions) super.U();
	}

	@CheckResult
	@Override
	public AppRequestOptions V() {
		return (AppRequestOptions) super.V();
	}

	@CheckResult
	@Override
	public AppRequestOptions W() {
		return (AppRequestOptions) super.W();
	}

	@CheckResult
	@Override
	public AppRequestOptions Z(int width, int height) {
		return (AppRequestOptions) super.Z(width, height);
	}

	@CheckResult
	@Override
	public AppRequestOptions a0(int size) {
		return (AppRequestOptions) super.a0(size);
	}

	@CheckResult
	@Override
	public AppRequestOptions b0(Priority priority) {
		return (AppRequestOptions) super.b0(priority);
	}

	/**
	 * Y ties the value type to the option, unlike the raw version in AppRequestBuilder.
	 */
	@CheckResult
	@Override
	public <Y> AppRequestOptions g0(d_2<Y> option, Y value) {
		return (AppRequestOptions) super.g0(option, value);
	}

	@CheckResult
	@Override
	public AppRequestOptions h0(b_2 key) {
		return (AppRequestOptions) super.h0(key);
	}

	@CheckResult
	@Override
	public AppRequestOptions i0(float sizeMultiplier) {
		return (AppRequestOptions) super.i0(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestOptions j0(boolean skipMemoryCache) {
		return (AppRequestOptions) super.j0(skipMemoryCache);
	}

	@CheckResult
	@Override
	public AppRequestOptions m0(h<Bitmap> transformation) {
		return (AppRequestOptions) super.m0(transformation);
	}

	@CheckResult
	@Override
	public AppRequestOptions p0(boolean isTransformationRequired) {
		return (AppRequestOptions) super.p0(isTransformationRequired);
	}

	/**
	 * 下面是复写本类的父类方法，指定子类的返回值
	 */
	@CheckResult
	@Override
	public AppRequestOptions f(Class<?> f) {
		return (AppRequestOptions) super.f(f);
	}

	@CheckResult
	@Override
	public AppRequestOptions i() {
		return (AppRequestOptions) super.i();
	}

	@CheckResult
	@Override
	public AppRequestOptions g(DiskCacheStrategy s) {
		return (AppRequestOptions) super.g(s);
	}

	@CheckResult
	@Override
	public AppRequestOptions j(DownsampleStrategy d) {
		return (AppRequestOptions) super.j(d);
	}

	/**
	 * The cast relies on super.clone keeping the runtime class, as Object.clone does.
	 */
	@CheckResult
	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@CheckResult
	@Override
	public AppRequestOptions b() {
		return (AppRequestOptions) super.b();
	}

}
