package app.glide.okhttp;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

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
	public AppRequestOptions apply(BaseRequestOptions<?> o) {
		return (AppRequestOptions) super.apply(o);
	}

	@CheckResult
	@Override
	public AppRequestOptions error(int sizeMultiplier) {
		return (AppRequestOptions) super.error(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestOptions fallback(int errorId) {
		return (AppRequestOptions) super.fallback(errorId);
	}

	@CheckResult
	@Override
	public AppRequestOptions frame(long frameTimeMicros) {
		return (AppRequestOptions) super.frame(frameTimeMicros);
	}

	@CheckResult
	@Override
	public AppRequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@CheckResult
	@Override
	public AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@CheckResult
	@Override
	public AppRequestOptions optionalCircleCrop() {
		return (AppRequestOptions) super.optionalCircleCrop();
	}

	@CheckResult
	@Override
	public AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	@CheckResult
	@Override
	public AppRequestOptions override(int width, int height) {
		return (AppRequestOptions) super.override(width, height);
	}

	@CheckResult
	@Override
	public AppRequestOptions placeholder(int size) {
		return (AppRequestOptions) super.placeholder(size);
	}

	@CheckResult
	@Override
	public AppRequestOptions priority(Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	/**
	 * Y ties the value type to the option, unlike the raw version in AppRequestBuilder.
	 */
	@CheckResult
	@Override
	public <Y> AppRequestOptions set(Option<Y> option, Y value) {
		return (AppRequestOptions) super.set(option, value);
	}

	@CheckResult
	@Override
	public AppRequestOptions signature(Key key) {
		return (AppRequestOptions) super.signature(key);
	}

	@CheckResult
	@Override
	public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
		return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
	}

	@CheckResult
	@Override
	public AppRequestOptions transform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	@CheckResult
	@Override
	public AppRequestOptions useAnimationPool(boolean isTransformationRequired) {
		return (AppRequestOptions) super.useAnimationPool(isTransformationRequired);
	}

	/**
	 * 下面是复写本类的父类方法，指定子类的返回值
	 */
	@CheckResult
	@Override
	public AppRequestOptions decode(Class<?> f) {
		return (AppRequestOptions) super.decode(f);
	}

	@CheckResult
	@Override
	public AppRequestOptions dontTransform() {
		return (AppRequestOptions) super.dontTransform();
	}

	@CheckResult
	@Override
	public AppRequestOptions diskCacheStrategy(DiskCacheStrategy s) {
		return (AppRequestOptions) super.diskCacheStrategy(s);
	}

	@CheckResult
	@Override
	public AppRequestOptions downsample(DownsampleStrategy d) {
		return (AppRequestOptions) super.downsample(d);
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
	public AppRequestOptions autoClone() {
		return (AppRequestOptions) super.autoClone();
	}

}
