/*
 * Abstract presenter for editing a watermark element's content. It reads the contacts of a
 * WatermarkElementModel and updates them together with an optional content string, with the
 * contact list required.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.painter.editor.model.watermark.WatermarkContact;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

import java.util.List;

public abstract class WatermarkEditContentContract$Presenter extends PhotoEditBasePresenter<WatermarkEditContentContract$View> {

    public abstract void updateContacts(@NonNull WatermarkElementModel model, @Nullable String content, @NonNull List<WatermarkContact> contacts);

    public abstract List<WatermarkContact> getContacts(@NonNull WatermarkElementModel model);
}
