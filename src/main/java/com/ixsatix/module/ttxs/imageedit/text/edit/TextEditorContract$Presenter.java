/*
 * Presenter side of the text editor contract: converts between a size index and a scaled text
 * size, and loads a text effect for a material and content id, reporting the result to the view.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class TextEditorContract$Presenter extends PhotoEditBasePresenter<TextEditorContract$View> {

    public abstract float getScaledTextSize(int textSizeIndex, float currentTextSize);

    public abstract void loadTextEffect(@Nullable Activity activity, long materialId, long contentId);

    public abstract int getTextSizeIndex(float scaledTextSize, float currentTextSize);

}
