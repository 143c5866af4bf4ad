/*
 * Loads images through Glide, using the AppRequestBuilder from GlideAccess, either into an
 * ImageView or into a target that shows nothing, and also produces bitmaps synchronously from
 * assets, files or Glide. load checks the model and context and stores the model in ImageOptions.
 * It sends http Strings through loadRemote, which adds OSS resize and webp parameters with
 * buildUrl unless the URL already has them. loadWithGlide then sets caching, placeholders, sizing
 * and transformations from ImageOptions and starts the request. The shared instance keeps the last
 * String model in currentUrl, and each GifAwareTarget copies it when created so it can report to
 * OkHttpClientHolder when its load ends.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ixsatix.foundations.sdk.core.CloseUtils;
import com.ixsatix.foundations.sdk.core.ImageUtils;
import com.ixsatix.foundations.sdk.imageloader.Transform;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;



import app.common.log.AppLogger;
import app.glide.okhttp.AppRequestBuilder;
import app.glide.okhttp.GlideAccess;
import app.glide.okhttp.OkHttpClientHolder;
import app.imagetransform.BlurTransformation;
import app.imagetransform.CircleCropTransformation;
import app.imagetransform.RoundedCornersTransformation;

public class GlideImageLoader {
    /**
     * A remote URL that already contains this marker is loaded unchanged, with no resize or format
     * added.
     */
    private String ossProcessPrefix = "?x-oss-process=image";
    private String imagePath = "image";
    private String resizeParam = "/resize";
    private String formatParam = "/format,webp";
    /**
     * Created on the first getInstance call and then reused for every load.
     */
    private static GlideImageLoader instance;
    private GlideImageLoader(){

    }
    /**
     * Holds the model of the most recent String load on this shared instance. Each target keeps
     * the one current when it is made and reports that when it finishes.
     */
    private String  currentUrl;
    /**
     * The options argument is not read. When the list is empty the builder is returned untouched,
     * so the crops set in loadWithGlide stay in effect.
     */
    private void applyTransforms(
            AppRequestBuilder builder, List transforms,ImageOptions options) {
        if (!transforms.isEmpty()) {
            builder.transforms((Transformation[]) transforms.toArray(new Transformation[transforms.size()]));
        }
    }
    public static GlideImageLoader getInstance(){
        if ( instance == null){
            instance = new GlideImageLoader();
        }
        return instance;
    }
    private void loadWithGlide(Context context, ImageOptions options, AppRequestBuilder glideBuilder, ImageView imageview) {
        // load already rejects a null model, but loadRemote calls this method directly, so the
        // check is kept here as well.
        if (options.model == null) {
            return;
        }
        // Only String models update currentUrl; for a Uri or resource id the new target reports
        // whichever String was loaded last.
        if(options.model instanceof  String){
            currentUrl = (String)options.model;
        }
        // The memory cache is used only while animate is true, which is the default;
        // setAnimationEnabled(false) makes the request skip the memory cache and has no effect on
        // the crossfade.
        AppRequestBuilder builder =  glideBuilder
                .load(options.model)
                .skipMemoryCache(!options.animate)
                .diskCacheStrategy(options.diskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (options.placeholderId != 0) {
            builder = builder.placeholder(options.placeholderId);
        }
        // errorId serves both as the error drawable and as the fallback Glide shows for a null
        // model.
        if (options.errorId != 0) {
            builder = builder
                    .error(options.errorId)
                    .fallback(options.errorId);
        }
        // The crossfade is on by default and is left out only when skipDefaultTransform is set.
        if(options.skipDefaultTransform == false){
            builder = builder.transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()));
        }
        if(options.fitCenter) {
            builder = (AppRequestBuilder) builder.fitCenter();
        }
        if(options.circleCrop){
            builder = (AppRequestBuilder) builder.circleCrop();
        }
        if(options.centerCrop){
            builder = builder.centerCrop();

        }
        if(options.decodeFormat != null){
            builder = builder.format(options.decodeFormat);
        }
        // Example: width 200 and height 0 give override(200, Integer.MIN_VALUE), and
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the height keeps its source size.
        if (options.width != 0 || options.height != 0) {

            int width = options.width > 0 ? options.width : Integer.MIN_VALUE;
            int height = options.height > 0 ? options.height : Integer.MIN_VALUE;
            builder = builder.override(width, height);
        }else{
            // The fallback size is used only when no override size is set and both fallback values
            // are positive; for remote URLs buildUrl also uses these same values.
            if(options.fallbackWidth>0 && options.fallbackHeight >0){
                builder = builder.override(options.fallbackWidth,options.fallbackHeight);
            }
        }
        // This call can change the IxsatixImageView itself, setting its radius, circle and border,
        // as well as the request.
        RequestBuilder req = applyTransformations(context, builder, options, imageview);

        // Without a view, the decoded drawable goes to an empty onDrawableReady, so nothing is
        // shown; the request still runs and the result is cached.
        if (imageview != null) {
            req.into(new GifAwareTarget(imageview, options));
        } else {
            req.into(new CustomTarget() {

                @Override
                public void onLoadCleared(Drawable errorDrawable) {
                }

                public void onDrawableReady(Drawable resource, Transition transition) {

                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onDrawableReady((Drawable)resource,transition);
                }
            });
        }
    }
    /**
     * Runs only when transforms or extraTransforms is non-null, or when applyAlways is set. The
     * list order is: the crop, then the non-null extras, then at most one shape transform.
     * Example: transforms [blur, radius] on a plain ImageView builds a blur and then replaces it
     * with RoundedCornersTransformation. On an IxsatixImageView the radius is set on the view and
     * the blur stays the transform. With no target view, options.transforms is ignored.
     */
    private AppRequestBuilder applyTransformations(Context context, AppRequestBuilder req, ImageOptions options, ImageView target) {
        if (options.transforms != null || options.applyAlways || options.extraTransforms!=null) {
            List transforms = new ArrayList(5);
            BitmapTransformation defTransform = null;
            // When both are set, circleCrop wins over centerCrop. The crop is put first so that it
            // runs before the extra and shape transforms.
            if(options.circleCrop){
                defTransform = new CircleCrop();
            }else if(options.centerCrop) {
                defTransform = new CenterCrop();
            }
            if (defTransform != null) {
                transforms.add(defTransform);
            }
            if(options.extraTransforms!=null) {
                for(Transformation ext:options.extraTransforms){
                    if(ext!=null) {
                        transforms.add(ext);
                    }
                }
            }
            Transformation transform = null;
            if (options.transforms != null) {

                if (target !=null) {
                    for(Object it:options.transforms) {
                        // Items that are not a Transform are skipped without error.
                        if (it instanceof Transform) {
                            Transform tran = (Transform)it;
                            switch (tran){
                                case blur:
                                    transform = new BlurTransformation(context, options.blurRadius, options.blurSampling);
                                    break;
                                case radius:
                                    // On a IxsatixImageView, the radius and circle shapes are set
                                    // on the view itself, so no bitmap transformation is added.
                                    // The border is set only when borderWidth is above 0.
                                    if (target instanceof IxsatixImageView) {
                                        ((IxsatixImageView) target).setRadius(options.radius);
                                        if (options.borderWidth > 0) {
                                            ((IxsatixImageView) target).setBorderWidth(options.borderWidth);
                                            ((IxsatixImageView) target).setBorderColor(options.borderColor);
                                        }
                                    } else {
                                        // Here the border values are passed even when borderWidth
                                        // is 0.
                                        transform = new RoundedCornersTransformation(context, options.radius, options.borderWidth, options.borderColor);
                                    }
                                    break;
                                case circle:
                                    if (target  instanceof IxsatixImageView) {
                                        ((IxsatixImageView) target).setCircle(true);
                                        if (options.borderWidth > 0) {
                                            ((IxsatixImageView) target).setBorderWidth(options.borderWidth);
                                            ((IxsatixImageView) target).setBorderColor(options.borderColor);
                                        }
                                    } else {
                                        // Like the rounded-corner case, the border is passed as it
                                        // is, whatever its width.
                                        transform = new CircleCropTransformation(context, options.borderWidth, options.borderColor);
                                    }

                                    break;
                            }
                        }
                    }
                    // Only the last bitmap transformation created in the loop is applied
                    if(transform!=null){
                     transforms.add(transform);
                    }
                }
            }
            // When no crop, extra or shape ends up in the list, as with only applyAlways set,
            // nothing is applied.
            applyTransforms(req, transforms,options  );
        }
       return req;
    }

    /**
     * Builds the OSS processing part and hands it to OssUrlResizer with the path. Example: width
     * 300, height 0 and a CENTER_CROP view give "image/resize,m_fill,w_300/format,webp". With both
     * sizes 0 it is just "image/format,webp". With a null view the mode is left out.
     */
    public String buildUrl(String path, int reqWidth, int reqHeight,ImageView imageView) {
        StringBuilder builder = new StringBuilder();
        builder.append(imagePath);
        if (reqWidth != 0 || reqHeight != 0) {
            builder.append(resizeParam);
            if(imageView != null) {
                if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    builder.append(",m_fill");
                } else if (imageView.getScaleType() == ImageView.ScaleType.FIT_XY) {
                    builder.append(",m_fixed");
                } else {
                    builder.append(",m_mfit");
                }
            }
            if (reqWidth != 0) {
                builder.append(",w_").append(reqWidth);
            }
            if (reqHeight != 0) {
                builder.append(",h_").append(reqHeight);
            }
        }
        builder.append(formatParam);
        path = OssUrlResizer.resize(path,builder.toString());
        return path;
    }
    /**
     * Only paths that start with "http", which includes "https", are loaded. The resize uses
     * fallbackWidth and fallbackHeight, not width and height. The caller's ImageOptions.model is
     * overwritten with the built URL, so that options object carries the rewritten URL afterwards.
     */
    private void loadRemote(Context context,String path, ImageOptions options,AppRequestBuilder builder,ImageView imageview){
        if(path != null && path.startsWith("http")) {
            if (path.contains(ossProcessPrefix ) ){
               loadWithGlide(context,options,builder,imageview);
               return;
            }
            options.model = buildUrl(path,options == null?0:options.fallbackWidth,options==null?0:options.fallbackHeight, imageview);
            AppLogger.verbose("GlideImageLoader","final image url: "+options.model);
            loadWithGlide(context,options,builder,imageview);
        }
    }
    /**
     * Draws at the drawable's intrinsic size, so width and height must be positive, because
     * createBitmap rejects zero or negative sizes. Opaque drawables use RGB_565 at 2 bytes per
     * pixel and all others use ARGB_8888 at 4.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Reads from the app's assets folder. It returns null when the asset can't be opened, and the
     * stream is handed to CloseUtils in finally even on failure.
     */
    public Bitmap loadAssetBitmap(Context context,String path){
        InputStream inputStream =null;
        try {
            inputStream = context.getAssets().open(path);
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            CloseUtils.close(inputStream);
        }
        return null;
    }
    public Bitmap loadFileBitmap(String path) {

        // The downsampling factor comes from ImageUtils, not from the bounds read below. Example:
        // a 4000x3000 file with a sample size of 2 decodes to 2000x1500.
        int sampleSize = ImageUtils.getSampleSize(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);


        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }


    public String getCurrentUrl() {
        return currentUrl;
    }
    /**
     * Reports the URL it captured at creation to OkHttpClientHolder.dispatchProgress on both
     * success and failure, and applies the GIF loop, start and stop options.
     */
    private class GifAwareTarget extends DrawableImageViewTarget {
        ImageOptions options;
        String url;
        GifAwareTarget(ImageView view,ImageOptions options){
            super(view);
            this.options = options;
            this.url = getCurrentUrl();
        }

        @Override
        public void onLoadStarted(Drawable drawable) {
         super.onLoadStarted(drawable);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition transition) {
            setResource(resource, transition);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            OkHttpClientHolder.dispatchProgress(url);
            super.onLoadFailed(errorDrawable);
        }

        /**
         * A gifLoopCount of 0 becomes Integer.MAX_VALUE loops. stopGif is checked after the
         * superclass call because ImageViewTarget starts animatable resources when it sets them,
         * so stopping earlier would be undone. It is then reset to false, so it stops the GIF only
         * once per options object.
         */
        public void setResource(Drawable resource, Transition transition) {
            OkHttpClientHolder.dispatchProgress(url);
            if(resource instanceof GifDrawable){
                ((GifDrawable)resource).setLoopCount(options.gifLoopCount==0? Integer.MAX_VALUE:options.gifLoopCount);

                if(options.startGif == true) {
                    ((GifDrawable) resource).start();
                }
            }
            super.onResourceReady(resource,transition);
            if(resource instanceof GifDrawable) {
                if(options.stopGif == true) {
                    ((GifDrawable) resource).stop();
                    options.stopGif = false;
                }
            }
        }
    }
    /**
     * Returns without loading when the model is null or an empty String, when the context is null,
     * or when an Activity context is finishing or destroyed. Other contexts always pass. A null
     * options is replaced with a new ImageOptions; otherwise the caller's options object is
     * changed.
     */
    public void load(Context context, Object model, ImageView imageview, ImageOptions options) {
        if (model != null && (!(model instanceof String) || !TextUtils.isEmpty((String) model))) {
            if (context == null) {
                return;
            }
            // && binds tighter than ||, so this reads: not an Activity, or an Activity that is
            // neither finishing nor destroyed.
            if ((context instanceof Activity) == false || ((Activity) context).isFinishing() == false && ((Activity) context).isDestroyed() == false) {
                if (options == null) {
                    options = new ImageOptions();
                }
                options.setModel(model);
                AppRequestBuilder builder = GlideAccess.with(context).asDrawable();
                if (model instanceof String) {
                    String path = (String) options.model;
                    // Strings not starting with "http", such as file paths, skip the OSS rewrite
                    // and go straight to Glide.
                    if (path.startsWith("http")) {
                        loadRemote(context, path, options, builder, imageview);
                        return;
                    }
                }

                loadWithGlide(context, options, builder, imageview);
            }
        }
    }

 /**
  * Blocks on get(), and Glide throws if that is called on the main thread. The model must be a
  * String, because the cast comes before any try. SVG paths decode a PictureDrawable at its own
  * size and ignore width and height. Any failure while loading returns null. Both listeners return
  * false, so Glide carries on with its normal handling.
  */
 public Bitmap loadBitmap(Context context, Object model,int width,int height) {
     String path =(String) model;
     if(path.endsWith(".svg")){

             try {
                 Drawable drawable = (Drawable) GlideAccess.
                         with(context)
                         .as(PictureDrawable.class)
                         .listener(new RequestListener() {
                             public boolean onPictureReady(PictureDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                 return false;
                             }

                             @Override
                             public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                 return false;
                             }

                             @Override
                             public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                 return onPictureReady((PictureDrawable) resource, model, target, dataSource, isFirstResource);
                             }
                         })
                         .load(model)
                         .submit()
                         .get();
                 return   drawableToBitmap(drawable);

             } catch (Exception e) {
                 e.printStackTrace();
                 return null;
             }
     }else {
         try {
             return (Bitmap) GlideAccess.
                     with(context)
                     .asBitmap()
                     .load(model)
                     .listener(new RequestListener() {
                         public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean
                                 isFirstResource) {
                             return false;
                         }

                         @Override
                         public boolean onLoadFailed(GlideException e, Object model, Target target, boolean
                                 isFirstResource) {
                             return false;
                         }

                         @Override
                         public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                 isFirstResource) {
                             return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                         }
                     })
                     .submit(width, height)
                     .get();
         } catch (Exception e) {
             e.printStackTrace();
         }
         return null;
     }
  }
}
