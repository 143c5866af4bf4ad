package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

public class ImageLoader extends BaseImageLoader{
    private static ImageLoader instance;
    private ImageLoader(){

    }
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static ImageLoader getInstance(){
        if ( instance == null){
            instance = new ImageLoader();
        }
        return instance;
    }
    public Bitmap loadBitmap(Context context, String path) {
        return GlideImageLoader.getInstance().loadAssetBitmap(context,path);
    }

    public Bitmap loadBitmapFromFile(String path) {
        return GlideImageLoader.getInstance().loadFileBitmap(path);
    }

    /**
     * Uses default ImageOptions: animation, disk cache and GIF autostart on.
     */
    public void display(Object url, ImageView imageView) {
        display(url,imageView,new ImageOptions());
    }

    public void display(Object url, ImageView imageView, ImageOptions options) {
       GlideImageLoader.getInstance().load(imageView.getContext(),url,imageView,options);
    }

    /**
     * Uses the application context from IxsatixApplication. Returns null when loading fails.
     */
    public Bitmap loadBitmapSync(String url,int width,int height) {
       return GlideImageLoader.getInstance().loadBitmap(IxsatixApplication.getContext(),url,width,height);
    }

    public void clearDiskCache(Context context) {
        com.bumptech.glide.Glide.get(context).clearDiskCache();
    }
}
