package com.ixsatix.xplayer.element;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Group element. mElements mirrors the children added to the native group.
 */
public class XElementGroup extends XElement {

    int mWidth = 0;
    int mHeight = 0;

    private ArrayList<XElement> mElements = new ArrayList<>();

    /**
     * Width and height must be assigned before createElement(), which reads them.
     */
    public XElementGroup(int id, int width, int height) {
        this.mID = id;
        this.mWidth = width;
        this.mHeight = height;
        mNativePtr = createElement();
    }

    /**
     * The child's handle is passed as is. The Java list keeps duplicates.
     */
    public void addElement(XElement XElement) {
        if (check() && XElement != null) {
            mElements.add(XElement);
            nativeAddElement(mNativePtr, XElement.getNativePtr());
        }
    }

    private native void nativeAddElement(long mNativePtr, long XElementPtr);

    public void clearElements() {
        if (check()) {
            mElements.clear();
            nativeClearElements(mNativePtr);
        }
    }

    private native void nativeClearElements(long mNativePtr);

    @Override
    protected long createElement() {
        return nativeCreateElementGroup(mID, mWidth, mHeight);
    }

    private native long nativeCreateElementGroup(int mID, int mWidth, int mHeight);

    @Override
    protected void deleteElement() {
        // Zeroing the handle makes check() false for every later call.
        nativeDeleteElementGroup(mNativePtr);
        mNativePtr = 0;
    }

    private native void nativeDeleteElementGroup(long mNativePtr);

    public XElement getElement(int id) {
        if (check()) {
            for (XElement XElement : mElements) {
                if (XElement.getID() == id) {
                    return XElement;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live internal list. Changes made through it are not sent to native.
     */
    public ArrayList<XElement> getElements() {
        if (check()) {
            return mElements;
        }
        return null;
    }

    /**
     * Drops every child whose getID() equals id. A child with no native object reports -1, so id
     * -1 matches those. The native removal is called once, even if no child matched.
     */
    public void removeElement(int id) {
        if (check()) {
            Iterator<XElement> iterator = mElements.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getID() == id) {
                    iterator.remove();
                }
            }
            nativeRemoveElement(mNativePtr, id);
        }
    }

    private native void nativeRemoveElement(long mNativePtr, int id);

    /**
     * Cached size is updated together with native.
     */
    public void setGroupSize(int width, int height) {
        if (check()) {
            mWidth = width;
            mHeight = height;
            nativeSetGroupSize(mNativePtr, width, height);
        }
    }

    private native void nativeSetGroupSize(long mNativePtr, int width, int height);


}
