/*
 * Binds one FrameEntity to a rounded image view by loading the image named by the entity's
 * observable frame path. Three dirty bits track what changed: 0x1 when the path field's value
 * changes, 0x2 when a new frame is set, and 0x4 for a full invalidation. setFrame and
 * onFieldChange only set bits and request a rebind. executeBindings later takes and clears the
 * bits under the lock and reloads the image when any of the three is set. On each such pass the
 * current path field is registered as local field 0, so later edits to it come back through
 * onFieldChange.
 */
package com.ixsatix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixsatix.video.BR;

import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView;
import com.ixsatix.video.clip.edit.model.FrameEntity;

public class ItemVideoClipFrameBindingImpl extends ItemVideoClipFrameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemVideoClipFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one bound view with no includes and no extra ids, and the private
        // constructor casts slot 0 to the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemVideoClipFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RoundedImageView) bindings[0]
            );
        // Clears the tag that mapBindings used to find this view, and setRootTag then stores this
        // binding on the root so it can be looked up from the view.
        this.frameImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than ORing them, so any pending bits collapse to
                // 0x4, which still passes the 0x7 mask in executeBindings and forces a full
                // rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the frame id is accepted. Any other id returns false and the frame is left
            // unchanged.
            if (BR.frame == variableId) {
                setFrame((FrameEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFrame(@Nullable FrameEntity frame) {
        this.mFrame = frame;
        synchronized(this) {
            // On a fresh binding the flags become 0x4 | 0x2 = 0x6, which passes the 0x7 test, so
            // the image reloads on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.frame);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFramePath((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFramePath(ObservableField<String> FramePath, int fieldId) {
        // A set on the ObservableField notifies with field id 0, the same value as BR._all, so
        // value changes land here and mark 0x1; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change made while binding runs sets a
            // fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FrameEntity frame = this.mFrame;
        ObservableField<String> framePath = null;
        String framePathGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null frame leaves the path null, so loadImage is still called, with null,
                // rather than skipped.
                if (frame != null) {
                    // read frame.framePath
                    framePath = frame.getFramePath();
                }
                // Moves the listener in slot 0 to the current path field, replacing any earlier
                // one; with null the old listener is dropped and no new one is added.
                updateRegistration(0, framePath);


                if (framePath != null) {
                    // read frame.framePath.get()
                    framePathGet = framePath.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This uses the same 0x7 mask as above, so the load runs exactly when the path was
            // re-read, including a null value.
            com.ixsatix.video.clip.utils.BindingAdapterUtils.loadImage(this.frameImage, framePathGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): frame.framePath
        flag 1 (0x2L): frame
        flag 2 (0x4L): null
    flag mapping end*/
}
