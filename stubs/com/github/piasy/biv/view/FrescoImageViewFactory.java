// Stand-in for BigImageViewer's FrescoImageViewFactory (com.github.piasy:FrescoImageViewFactory,
// not served by the registry here): BigImageView's animated images (a GIF) and its thumbnails shown
// in Fresco views, the animation playing as soon as it is loaded; still images stay BigImageViewer's.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class FrescoImageViewFactory extends ImageViewFactory {
    @Override
    protected View createAnimatedImageView(Context context, int imageType, int initScaleType) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void loadAnimatedContent(View view, int imageType, File imageFile) {
        if (!(view instanceof SimpleDraweeView)) return;
        ((SimpleDraweeView) view).setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(imageFile))
                .setAutoPlayAnimations(true)
                .build());
    }

    @Override
    public View createThumbnailView(Context context, ImageView.ScaleType scaleType, boolean willLoadFromNetwork) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return view;
    }

    @Override
    public void loadThumbnailContent(View view, Uri thumbnail) {
        if (view instanceof SimpleDraweeView) ((SimpleDraweeView) view).setImageURI(thumbnail);
    }
}
