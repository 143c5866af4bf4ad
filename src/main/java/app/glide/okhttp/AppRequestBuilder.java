/*
 * Typed request builder used by AppRequestManager: each override calls the matching RequestBuilder
 * method and casts the result back to AppRequestBuilder, so chained calls such as
 * load(url).centerCrop().priority(p) keep this type and its added helpers. It holds no state of
 * its own; every option lives in the superclass. The casts depend on the superclass returning this
 * instance or a copy of it, and a result of another class would throw ClassCastException at the
 * call site. The class is used in raw form, so the resource type is not checked at compile time.
 */
package app.glide.okhttp;

import android.content.Context;

import androidx.annotation.CheckResult;

import com.bumptech.glide.GenericTransitionOptions;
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

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Implements Cloneable so the inherited clone, which this class narrows to its own type, can copy
 * a configured builder for reuse.
 */
public class AppRequestBuilder extends RequestBuilder implements Cloneable {

	/**
	 * Package-private: instances come from AppRequestManager.as, which passes the transcode class
	 * chosen by asDrawable, asBitmap or a direct as call.
	 */
	AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@CheckResult
	@SuppressWarnings("unchecked")
	@Override
	public AppRequestBuilder apply(BaseRequestOptions requestOptions) {
		// Merges the given options into this builder's own options; later calls on this builder
		// can still override values set here.
		return (AppRequestBuilder) super.apply(requestOptions);
	}

	@CheckResult
	@Override
	public AppRequestBuilder error(int sizeMultiplier) {
		return (AppRequestBuilder) super.error(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestBuilder fallback(int errorId) {
		return (AppRequestBuilder) super.fallback(errorId);
	}

	@CheckResult
	@Override
	public AppRequestBuilder optionalCenterCrop() {
		return (AppRequestBuilder) super.optionalCenterCrop();
	}

	@CheckResult
	@Override
	public AppRequestBuilder optionalCenterInside() {
		return (AppRequestBuilder) super.optionalCenterInside();
	}

	@CheckResult
	@Override
	public AppRequestBuilder optionalCircleCrop() {
		return (AppRequestBuilder) super.optionalCircleCrop();
	}

	@CheckResult
	@Override
	public AppRequestBuilder optionalFitCenter() {
		return (AppRequestBuilder) super.optionalFitCenter();
	}

	@CheckResult
	@Override
	public AppRequestBuilder override(int width, int height) {
		return (AppRequestBuilder) super.override(width, height);
	}

	@CheckResult
	@Override
	public AppRequestBuilder placeholder(int size) {
		return (AppRequestBuilder) super.placeholder(size);
	}

	@CheckResult
	@Override
	public AppRequestBuilder priority(Priority priority) {
		return (AppRequestBuilder) super.priority(priority);
	}

	/**
	 * With the raw Option and an Object value, nothing checks that the value matches the option's
	 * type.
	 */
	@CheckResult
	@Override
	public AppRequestBuilder set(Option option, Object value) {
		return (AppRequestBuilder) super.set(option, value);
	}

	@CheckResult
	@Override
	public AppRequestBuilder signature(Key key) {
		return (AppRequestBuilder) super.signature(key);
	}

	@CheckResult
	@Override
	public AppRequestBuilder sizeMultiplier(float sizeMultiplier) {
		return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
		return (AppRequestBuilder) super.skipMemoryCache(skipMemoryCache);
	}

	@CheckResult
	@Override
	public AppRequestBuilder transform(Transformation transformation) {
		return (AppRequestBuilder) super.transform(transformation);
	}

	@CheckResult
	@Override
	public AppRequestBuilder useAnimationPool(boolean isTransformationRequired) {
		return (AppRequestBuilder) super.useAnimationPool(isTransformationRequired);
	}

	/**
	 * 下面是复写本类的父类方法，指定子类的返回值
	 */
	@CheckResult
	public AppRequestBuilder dontTransition() {
		// Passes the no-op transition from GenericTransitionOptions, so the loaded resource
		// replaces the placeholder without an animation.
		return (AppRequestBuilder) super.transition(GenericTransitionOptions.withNoTransition());
	}

	@CheckResult
	public AppRequestBuilder format(DecodeFormat d) {
		return (AppRequestBuilder) super.format(d);
	}

	@CheckResult
	public AppRequestBuilder transforms(Transformation... transformation) {
		// Forwards the whole array to the varargs transform of the superclass, which applies the
		// transformations in the given order; the single-argument transform above handles one
		// transformation.
		return (AppRequestBuilder) super.transform(transformation);
	}

	@CheckResult
	@Override
	public AppRequestBuilder transition(TransitionOptions transitionOptions) {
		return (AppRequestBuilder) super.transition(transitionOptions);
	}

	@CheckResult
	@Override
	public AppRequestBuilder addListener(RequestListener listener) {
		return (AppRequestBuilder) super.addListener(listener);
	}

	@CheckResult
	@Override
	public AppRequestBuilder listener(RequestListener requestListener) {
		return (AppRequestBuilder) super.listener(requestListener);
	}

	@Override
	public AppRequestBuilder load(Object model) {
		// Accepts any model; which loader handles it is chosen later from the model's runtime
		// class by the registered model loaders.
		return (AppRequestBuilder) super.load(model);
	}

	@Override
	public AppRequestBuilder load(String uriString) {
		return (AppRequestBuilder) super.load(uriString);
	}

	/**
	 * 下面是复写本类的父类方法，指定子类的返回值
	 */
	@CheckResult
	@Override
	public AppRequestBuilder decode(Class f) {
		return (AppRequestBuilder) super.decode(f);
	}

	@CheckResult
	@Override
	public AppRequestBuilder dontAnimate() {
		return (AppRequestBuilder) super.dontAnimate();
	}

	@CheckResult
	@Override
	public AppRequestBuilder dontTransform() {
		return (AppRequestBuilder) super.dontTransform();
	}

	@CheckResult
	@Override
	public AppRequestBuilder diskCacheStrategy(DiskCacheStrategy s) {
		return (AppRequestBuilder) super.diskCacheStrategy(s);
	}

	@CheckResult
	@Override
	public AppRequestBuilder downsample(DownsampleStrategy d) {
		return (AppRequestBuilder) super.downsample(d);
	}

	@CheckResult
	@Override
	public AppRequestBuilder clone() {
		// Returns a copy that can be changed without affecting this builder, so one configured
		// builder can serve several loads.
		return (AppRequestBuilder) super.clone();
	}

	@CheckResult
	@Override
	public AppRequestBuilder centerCrop() {
		return (AppRequestBuilder) super.centerCrop();
	}

}
