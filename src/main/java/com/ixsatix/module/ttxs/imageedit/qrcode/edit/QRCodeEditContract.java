/*
 * Declares the QR code editor's MVP pair: a view with no methods of its own, and an abstract
 * presenter made of four getter and setter pairs. Each pair reads or writes one string setting of
 * a QRCodeGroupElementModel, and every getter and setter is declared to allow null.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;

import mvp.MvpView;

/**
 * The QR code editor: its presenter reads and writes the code's message, name and icon, kept in the
 * group's meta info under "qrcode".
 */
public interface QRCodeEditContract {

    /**
     * Adds nothing to MvpView, so the presenter has no editor-specific view calls to make.
     */
    interface View extends MvpView {
    }

    abstract class Presenter extends PhotoEditBasePresenter<View> {
        @Nullable
        public abstract String getMessage(@NonNull QRCodeGroupElementModel model);

        /**
         * Setters accept null; what null means is left to the implementation, and
         * QRCodeEditPresenter treats it as removing the key.
         */
        public abstract void setMessage(@NonNull QRCodeGroupElementModel model, @Nullable String message);

        @Nullable
        public abstract String getName(@NonNull QRCodeGroupElementModel model);

        public abstract void setName(@NonNull QRCodeGroupElementModel model, @Nullable String name);

        @Nullable
        public abstract String getIconUrl(@NonNull QRCodeGroupElementModel model);

        public abstract void setIconUrl(@NonNull QRCodeGroupElementModel model, @Nullable String iconUrl);

        @Nullable
        public abstract String getIconShape(@NonNull QRCodeGroupElementModel model);

        public abstract void setIconShape(@NonNull QRCodeGroupElementModel model, @Nullable String iconShape);
    }
}
