/*
 * Keeps the frame image view in step with a FrameEntity's observable path and loads the image
 * through BindingAdapterUtils. Changes only mark bits in mDirtyFlags and request a rebind:
 * setFrame marks 0x2, a change of the path field marks 0x1, and invalidateAll resets the bits to
 * 0x4. When the binding runs, executeBindings swaps the bits for zero. If any of the low three
 * bits is set, it reads the path again, moves the listener to the current path field and loads its
 * value, which may be null.
 */
package com.ixsatix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixsatix.video.BR;

import com.ixsatix.video.clip.edit.model.FrameEntity;
import com.ixsatix.video.clip.utils.BindingAdapterUtils;

public class ItemVideoFrameBindingImpl extends ItemVideoFrameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            sViewsWithIds = null;
    }

    public ItemVideoFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 matches the single bound view, which the private constructor takes from
        // slot 0 as frameView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemVideoFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[0]
            );
        // Removes the lookup tag from the view now that it has been found, and setRootTag links
        // this binding to the root view.
        this.frameView.setTag(null);
        setRootTag(root);
        // This call is what makes the first pass load an image; without it the 0x4 bit would never
        // be set and the view would stay empty until setFrame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 overwrites any pending bits, but because every bit under 0x7
                // triggers the same reload, nothing is lost.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including right after construction, until
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than frame are rejected with false, and mFrame keeps its value.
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
            // The 0x2 bit is set under the same lock that executeBindings reads with, so a frame
            // set during a pass still marks the next one.
            mDirtyFlags |= 0x2L;
        }
        // Notifies BR.frame listeners with the new value before the rebind, so observers see the
        // change even if the view updates later.
        notifyPropertyChanged(BR.frame);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only registered observable, namely the path field
                // registered in executeBindings, so any other slot returns false.
                return onChangeFramePath((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFramePath(ObservableField<String> FramePath, int fieldId) {
        // ObservableField.set reports field id 0, which equals BR._all, so every value change sets
        // 0x1; other ids return false and request nothing.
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
            // Taking the bits and zeroing them in one locked step means hasPendingBindings turns
            // false as soon as a pass starts.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FrameEntity frame = mFrame;
        ObservableField<String> framePath = null;
        String framePathGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (frame != null) {
                    // read frame.framePath
                    framePath = frame.getFramePath();
                }
                // Registering on every pass makes the listener follow a replaced frame: the old
                // path field stops reporting, and passing null drops the listener.
                updateRegistration(0, framePath);


                // With a null frame or a null path field, framePathGet stays null and loadImage
                // receives null.
                if (framePath != null) {
                    // read frame.framePath.get()
                    framePathGet = framePath.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on the same 0x7 condition as the read above, so an image load never uses a path
            // that was not just re-read.
            BindingAdapterUtils.loadImage(this.frameView, framePathGet);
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
