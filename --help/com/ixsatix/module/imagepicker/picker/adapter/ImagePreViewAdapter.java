package com.ixsatix.module.imagepicker.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixsatix.foundations.uikit.widget.PinchImageView;
import com.ixsatix.module.imagepicker.data.MediaFile;

import java.util.LinkedList;
import java.util.List;

import app.picker.selection.PickerManager;

public class ImagePreViewAdapter extends PagerAdapter {

    private List<MediaFile> mMediaFileList;
    private Context mContext;

    public ImagePreViewAdapter(Context context, List<MediaFile> list) {
        mContext = context;
        this.mMediaFileList = list;
    }

    @Override
    public int getCount() {
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so identity decides the match.
        return view == o;
    }

    /**
     * Pages removed by destroyItem are kept here and reused by instantiateItem instead of creating
     * new views.
     */
    LinkedList<PinchImageView> viewCache = new LinkedList<>();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PinchImageView image;
        if (viewCache.size() > 0) {
            image = viewCache.remove();
            // Reset before reuse, since the view last showed another page.
            image.reset();
        } else {
            image = new PinchImageView(mContext);
        }

        // A failed load is only logged; the page is still added.
        try {
            String path = mMediaFileList.get(position).getPath();
            PickerManager.getInstance().getImageLoader().loadPreImage(image, path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(image);

        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PinchImageView image = (PinchImageView) object;
        container.removeView(image);
        viewCache.add(image);
    }

}
