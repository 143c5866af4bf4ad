/*
 * Hosts a stack of layers, an image layer under a highlight layer, drawing them and routing
 * touches to them. The layers are built once, and only after setImage or setBackground has given
 * an image Uri and onLayout has recorded a nonzero width, so whichever of the two comes last
 * triggers the build. draw paints the layers in list order, so the last one added is on top, while
 * hit-testing walks the list backwards. Zoom reported by the highlight layer is passed on to the
 * image layer.
 */
package com.ixsatix.module.ttxs.photoedit.views.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import layer.ImageLayer;
import layer.PainterInfoExportListener;

public class CropImageView extends View implements HighLightLayer.ZoomCallback {
    /**
     * Recorded on the first layout that sees a zero width; later size changes leave these values
     * as they are.
     */
    public int viewHeight;
    public int viewWidth;
    /**
     * Once true, setImage and setBackground only store the new Uri and scale; the layers are not
     * rebuilt.
     */
    private boolean initialized = false;
    HighLightLayer highlightLayer;
    public ImageLayer imageLayer;
    private List<PainterInfoExportListener> layers;
    private boolean moved = false;
    private Uri imageUri;
    float scale;
    float touchDownX;
    float touchDownY;
    /**
     * Layer chosen on the last ACTION_DOWN; it receives every following event of the gesture, and
     * null means events go unconsumed.
     */
    PainterInfoExportListener touchedLayer = null;

    private void addLayer(PainterInfoExportListener painterInfoExportListener) {
        if (this.layers == null) {
            this.layers = new ArrayList<>();
        }
        this.layers.add(painterInfoExportListener);
    }

    // Searches from the topmost layer down.
    private PainterInfoExportListener findLayerAt(float x, float y) {
        List<PainterInfoExportListener> list = this.layers;
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                PainterInfoExportListener painterInfoExportListener = this.layers.get(size);
                if (painterInfoExportListener.contains(x, y)) {
                    return painterInfoExportListener;
                }
            }
        }
        return null;
    }

    // Builds the layers once both the image and the view size are known.
    private void setupLayers(float scale) {
        if (this.imageUri != null && !this.initialized && this.viewWidth != 0) {
            this.initialized = true;
            // The third argument is 0 exactly when scale is 1.0, which setBackground always
            // passes, and 1 otherwise.
            this.highlightLayer = new HighLightLayer(this, scale, scale == 1.0f ? 0 : 1);
            this.highlightLayer.setZoomCallback(this);
            this.imageLayer = new ImageLayer(this, this.imageUri);
            // Needs highlightLayer to be built already, because its region becomes the image
            // layer's source.
            this.imageLayer.setSource(this.highlightLayer.region);
            // Added before the highlight layer, so the image is drawn underneath it and hit-tested
            // after it.
            addLayer(this.imageLayer);
            addLayer(this.highlightLayer);
            postInvalidate();
        }
    }

    public CropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // com.ixsatix.module.ttxs.photoedit.views.crop.HighLightLayer.ZoomCallback
    public void onZoomChanged(float factor, float focusX, float focusY) {
        this.imageLayer.zoom(factor, focusX, focusY);
    }

    public Bitmap getImageBitmap() {
        ImageLayer imageLayer = this.imageLayer;
        if (imageLayer != null) {
            return imageLayer.getBitmap();
        }
        return null;
    }

    @Override
    @SuppressLint({"WrongCall"})
    public void draw(Canvas canvas) {
        super.draw(canvas);
        List<PainterInfoExportListener> list = this.layers;
        if (list != null) {
            for (PainterInfoExportListener painterInfoExportListener : list) {
                painterInfoExportListener.draw(canvas);
            }
        }
    }

    public void setImage(Uri uri, float scale) {
        this.imageUri = uri;
        this.scale = scale;
        setupLayers(scale);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // If getWidth is still 0 here, the size is read again on the next layout and setupLayers
        // keeps waiting.
        if (this.viewWidth == 0) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
        }
        setupLayers(this.scale);
    }

    // The layer hit on ACTION_DOWN receives the whole gesture.
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean upOrCancel = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        // 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
        if (action == 0) {
            this.touchedLayer = findLayerAt(x, y);
            this.touchDownX = x;
            this.touchDownY = y;
        } else if (action == 1 || action == 3) {
            upOrCancel = true;
        }
        if (this.touchedLayer != null) {
            // A gesture counts as moved only if its up or cancel position differs from the down
            // position, compared as exact floats.
            if (upOrCancel && !(x == this.touchDownX && y == this.touchDownY)) {
                this.moved = true;
            }
            // The layer's return value goes to the framework, so a false on ACTION_DOWN stops the
            // rest of the gesture from arriving.
            return this.touchedLayer.onTouchEvent(motionEvent);
        }
        return false;
    }

    public void setBackground(Uri uri) {
        this.imageUri = uri;
        this.scale = 1.0f;
        setupLayers(1.0f);
    }

    public void setHightLightViewCanZoom(boolean canZoom) {
        HighLightLayer highLightLayer = this.highlightLayer;
        if (highLightLayer != null) {
            highLightLayer.setZoomEnabled(canZoom);
        }
    }
}
