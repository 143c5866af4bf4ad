package com.ixsatix.xplayer.element;

import android.graphics.RectF;

import com.ixsatix.xplayer.XBoxTransform;
import com.ixsatix.xplayer.XMotionBlur;
import com.ixsatix.xplayer.instruction.XInstruction;

import java.util.ArrayList;

/**
 * Base for elements backed by a native object whose handle is mNativePtr. Zero means there is no
 * native object, either because it was never created or because it was deleted. Every public
 * method checks this first and returns a fallback value when the handle is zero.
 */
public abstract class XElement {

    protected int mID;
    /**
     * Zero is the "no native object" value that check() tests; subclass deleteElement() resets it
     * to zero.
     */
    protected long mNativePtr = 0;

    /**
     * The int sent to native is getValue(), not ordinal(); keep the values stable when adding
     * voices.
     */
    public enum XVoxType {
        DEFAULT(0),
        MAN(1),
        ROBOT(2),
        CANYON_ECHO(3),
        FAT_NERD(4),
        MINIONS(5),
        GUANYIN(6),
        GIANT_MAN(7);

        int value;

        XVoxType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    //混合模式
    public enum MixerType {
        /**
         * The values skip 4, so from COLOR_BURN on ordinal() no longer equals the native code.
         * Always send getValue().
         */
        NORMAL(0),
        MULTIPLY(1),        //正片叠底
        ADD(2),
        SCREEN(3),               //滤色
        COLOR_BURN(5),       //颜色加深
        COLOR_DODGE(6),      //颜色减淡
        DARKEN(7),                //变暗
        DARKEN_COLOR(8),     //深色
        DIFFERENCE(9),           //差值
        DISSOLVE(10),            //溶解
        DIVIDE(11),               //划分
        EXCLUSION(12),
        HARD_LIGHT(13),      //硬光
        HARD_MIX(14),
        HUE(15),                 //色相
        LIGHTEN(16),             //变亮
        LIGHTER_COLOR(17),   //浅色
        LINEAR_BURN(18),     //线性加深
        LINEAR_DODGE(19),    //线性减淡
        LINEAR_LIGHT(20),    //线性光
        LUMINOSITY(21),          //明度
        OVERLAY(22),             //叠加
        PIN_LIGHT(23),           //点光
        SATURATION(24),          //饱和度
        SOFT_LIGHT(25),          //柔光
        SUBTRACT(26),            //减去
        VIVID_LIGHT(27),     //亮光

        /**
         * Matte modes sit at 100 and above, apart from the blend modes.
         */
        MATTE_ALPHA(100),
        MATTE_LUMINOSITY(101),
        MATTE_ALPHA_INVERSE(102),
        MATTE_LUMINOSITY_INVERSE(103),
        MATTE_ALPHA_OUT(104),
        MATTE_ALPHA_INVERSE_OUT(105);

        int value;

        MixerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }


    /**
     * Java copy of the attached instructions. getInstruction searches it by ID, and it keeps the
     * wrappers reachable while native uses them.
     */
    private ArrayList<XInstruction> mInstructions = new ArrayList<>();

    /**
     * Cached last rect from setRenderRect; getRenderRect returns this and never reads native.
     */
    private RectF mRenderRect;

    /**
     * 父元素
     */
    private XElement mParentElement = null;

    /**
     * 蒙版
     */
    private XElement mTrackMatte = null;

    /**
     * 检查对应的引擎特征是否存在
     */
    public synchronized boolean check() {
        // Only this method is synchronized; the calls it guards are not.
        if (mNativePtr != 0) {
            return true;
        }
        return false;
    }

    /**
     * Called from subclass constructors. Any field it reads, such as mID, must be set before the
     * call.
     */
    protected abstract long createElement();

    /**
     * Implementations release the native object and must reset mNativePtr to 0 so that check()
     * turns false.
     */
    protected abstract void deleteElement();

    @Override
    protected void finalize() throws Throwable {
        // The Java list is cleared, then the native object deleted, then the handle zeroed.
        // super.finalize() runs in finally even if the delete throws.
        try {
            if (check()) {
                mInstructions.clear();
                deleteElement();
                mNativePtr = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Nothing happens unless both this element and the mask have live handles. Masks are not
     * recorded on the Java side; only native keeps them.
     */
    public void addElementAsMask(XElement element) {
        if (check() && element != null && element.check()) {
            nativeAddElementAsMask(mNativePtr, element.getNativePtr());
        }
    }

    private native void nativeAddElementAsMask(long mNativePtr, long maskPtr);

    /**
     * A null instruction or a dead element is ignored. Adding the same instruction twice puts it
     * in the list twice.
     */
    public void addInstruction(XInstruction XInstruction) {
        if (check() && XInstruction != null) {
            mInstructions.add(XInstruction);
            nativeAddElementInstruction(mNativePtr, XInstruction.getNativePtr());
        }
    }

    private native void nativeAddElementInstruction(long mNativePtr, long XInstructionPtr);

    /**
     * Returns null when there is no native object.
     */
    public XBoxTransform getBBoxAtClock(long clock) {
        if (check()) {
            return nativeGetBBoxAtClock(mNativePtr, clock);
        }
        return null;
    }

    private native XBoxTransform nativeGetBBoxAtClock(long nativePtr, long clock);

    public void clearInstructions() {
        if (check()) {
            mInstructions.clear();
            nativeElementClearInstructions(mNativePtr);
        }
    }

    private native void nativeElementClearInstructions(long mNativePtr);

    public void clearMasks() {
        if (check()) {
            nativeClearMasks(mNativePtr);
        }
    }

    private native void nativeClearMasks(long mNativePtr);

    /**
     * Returns -1 when there is no native object, as do getID, getSelfStartTime, getSpeed and
     * getStartTimeInTimeline.
     */
    public long getDuration() {
        if (check()) {
            return nativeGetElementDuration(mNativePtr);
        }
        return -1;
    }

    private native long nativeGetElementDuration(long mNativePtr);

    /**
     * Reads the ID from native, not from mID.
     */
    public int getID() {
        if (check()) {
            return nativeGetElementID(mNativePtr);
        }
        return -1;
    }

    private native int nativeGetElementID(long mNativePtr);

    /**
     * Returns the first matching instruction from the Java list. Returns null if none matches or
     * the handle is zero.
     */
    public XInstruction getInstruction(int id) {
        if (check()) {
            for (XInstruction XInstruction : mInstructions) {
                if (XInstruction.getID() == id) {
                    return XInstruction;
                }
            }
        }
        return null;
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    /**
     * Returns 0 without a native object, the same value a fully transparent element gives.
     */
    public float getOpacity() {
        if (check()) {
            return nativeGetVideoInstructionOpacity(mNativePtr);
        }
        return 0;
    }

    private native float nativeGetVideoInstructionOpacity(long mNativePtr);

    public XElement getParentElement() {
        if (check()) {
            return mParentElement;
        }
        return null;
    }

    public RectF getRenderRect() {
        if (check()) {
            return mRenderRect;
        }
        return null;
    }

    public long getSelfStartTime() {
        if (check()) {
            return nativeGetElementSelfStartTime(mNativePtr);
        }
        return -1;
    }

    private native long nativeGetElementSelfStartTime(long nativePtr);

    public float getSpeed() {
        if (check()) {
            return nativeGetElementSpeed(mNativePtr);
        }
        return -1;
    }

    private native float nativeGetElementSpeed(long nativePtr);

    public long getStartTimeInTimeline() {
        if (check()) {
            return nativeGetElementStartTimeInTimeline(mNativePtr);
        }
        return -1;
    }

    private native long nativeGetElementStartTimeInTimeline(long nativePtr);

    public XElement getTrackMatte() {
        if (check()) {
            return mTrackMatte;
        }
        return null;
    }

    public boolean hasAudioStream() {
        if (check()) {
            return nativeIsElementHasAudioStream(mNativePtr);
        }
        return false;
    }

    private native boolean nativeIsElementHasAudioStream(long nativePtr);

    public boolean hasVideoStream() {
        if (check()) {
            return nativeIsElementHasVideoStream(mNativePtr);
        }
        return false;
    }

    private native boolean nativeIsElementHasVideoStream(long nativePtr);

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a duplicate stays in the list.
     */
    public void removeInstruction(XInstruction XInstruction) {
        if (check() && XInstruction != null) {
            mInstructions.remove(XInstruction);
            nativeRemoveElementInstruction(mNativePtr, XInstruction.getNativePtr());
        }
    }

    private native void nativeRemoveElementInstruction(long mNativePtr, long XInstructionPtr);

    public void removeMask(XElement element) {
        if (check() && element != null && element.check()) {
            nativeRemoveMask(mNativePtr, element.getNativePtr());
        }
    }

    private native void nativeRemoveMask(long mNativePtr, long maskPtr);

    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        if (check()) {
            nativeSetElementBackgroundColor(mNativePtr, red, green, blue, alpha);
        }
    }

    private native void nativeSetElementBackgroundColor(long mNativePtr, float red, float green, float blue, float alpha);

    /**
     * A null element is sent as handle 0.
     */
    public void setBackgroundElement(XElement element, float alphaRange) {
        if (check()) {
            long nativePtr = element == null ? 0 : element.getNativePtr();
            nativeSetElementBackgroundElement(mNativePtr, nativePtr, alphaRange);
        }
    }

    private native void nativeSetElementBackgroundElement(long mNativePtr, long elementPtr, float alphaRange);

    /**
     * transform and both of its matrices must be non-null, or this throws.
     */
    public void setBoxTransform(XBoxTransform transform) {
        if (check()) {
            float[] matrix = transform.transform.getArrayList();
            float[] imageTransform = transform.imageTransform.getArrayList();
            nativeSetElementBoxTransform(mNativePtr, transform.left, transform.top,
                    transform.width, transform.height,
                    transform.anchorX, transform.anchorY, matrix, imageTransform, transform.bClip);
        }
    }

    private native void nativeSetElementBoxTransform(long mNativePtr, float left, float top, float width, float height,
                                                     float anchorX, float anchorY, float[] matrix, float[] imageTransform, boolean bClip);

    public void setDuration(long duration) {
        if (check()) {
            nativeSetElementDuration(mNativePtr, duration);
        }
    }

    private native void nativeSetElementDuration(long mNativePtr, long duration);

    public void setFlip(boolean flipH, boolean flipV) {
        if (check()) {
            nativeSetElementFlip(mNativePtr, flipH, flipV);
        }
    }

    private native void nativeSetElementFlip(long mNativePtr, boolean flipH, boolean flipV);

    public void setLoop(boolean isLoop) {
        if (check()) {
            nativeSetElementLoop(mNativePtr, isLoop);
        }
    }

    private native void nativeSetElementLoop(long mNativePtr, boolean isLoop);

    /**
     * mixerType must be non-null; its getValue() code is sent.
     */
    public void setMixerType(MixerType mixerType) {
        if (check()) {
            nativeSetElementElementMixerType(mNativePtr, mixerType.getValue());
        }
    }

    private native void nativeSetElementElementMixerType(long mNativePtr, int type);

    /**
     * motionBlur must be non-null.
     */
    public void setMotionBlur(XMotionBlur motionBlur) {
        if (check()) {
            nativeSetElementMotionBlur(mNativePtr, motionBlur.shutterAngle, motionBlur.shutterPhase);
        }
    }

    private native void nativeSetElementMotionBlur(long mNativePtr, int shutterAngle, int shutterPhase);

    public void setMotionBlurEnabled(boolean enabled) {
        if (check()) {
            nativeSetElementMotionBlurEnabled(mNativePtr, enabled);
        }
    }

    private native void nativeSetElementMotionBlurEnabled(long mNativePtr, boolean enabled);

    public void setOpacity(float opacity) {
        if (check()) {
            nativeSetElementOpacity(mNativePtr, opacity);
        }
    }

    private native void nativeSetElementOpacity(long mNativePtr, float opacity);

    public void setParentElement(XElement parentElement) {
        if (check()) {
            // A null or dead parent resets the native parent. The passed object is still stored,
            // so getParentElement can return an element with no native handle.
            if (parentElement == null || !parentElement.check()) {
                nativeResetParentElement(mNativePtr);
            } else {
                nativeSetParentElement(mNativePtr, parentElement.getNativePtr());
            }
            this.mParentElement = parentElement;
        }
    }

    private native void nativeResetParentElement(long mNativePtr);

    private native void nativeSetParentElement(long mNativePtr, long parentElementPtr);

    /**
     * rect must be non-null. The same instance is kept, so later edits show in getRenderRect but
     * are not sent to native. Example: RectF(10, 20, 110, 70) sends left 10, top 20, width 100,
     * height 50.
     */
    public void setRenderRect(RectF rect) {
        if (check()) {
            mRenderRect = rect;
            nativeSetElementRenderRect(mNativePtr, rect.left, rect.top, rect.width(), rect.height());
        }
    }

    private native void nativeSetElementRenderRect(long mNativePtr, float left, float top, float width, float height);

    public void setSelfDuration(long duration) {
        if (check()) {
            nativeSetElementSelfDuration(mNativePtr, duration);
        }
    }

    private native void nativeSetElementSelfDuration(long mNativePtr, long duration);

    public void setSelfStartTime(long time) {
        if (check()) {
            nativeSetElementSelfStartTime(mNativePtr, time);
        }
    }

    private native void nativeSetElementSelfStartTime(long mNativePtr, long time);

    public void setSpeed(float speed) {
        if (check()) {
            nativeSetElementSpeed(mNativePtr, speed);
        }
    }

    private native void nativeSetElementSpeed(long mNativePtr, float speed);

    public void setStartTimeInTimeline(long time) {
        if (check()) {
            nativeSetElementStartTimeInTimeline(mNativePtr, time);
        }
    }

    private native void nativeSetElementStartTimeInTimeline(long mNativePtr, long time);

    public void setTrackMatte(XElement element) {
        if (check()) {
            // Works like setParentElement: a null or dead matte removes the native matte, but the
            // argument is still stored.
            if (element == null || !element.check()) {
                nativeRomoveTrackMatte(mNativePtr);
            } else {
                nativeSetTrackMatte(mNativePtr, element.getNativePtr());
            }
            this.mTrackMatte = element;
        }
    }

    private native void nativeRomoveTrackMatte(long mNativePtr);

    private native void nativeSetTrackMatte(long mNativePtr, long elementPtr);

    public void setViewPort(int x, int y, int width, int height) {
        if (check()) {
            nativeSetElementViewPort(mNativePtr, x, y, width, height);
        }
    }

    private native void nativeSetElementViewPort(long mNativePtr, int x, int y, int width, int height);

    public void setVisibility(boolean isVisible) {
        if (check()) {
            nativeSetElementElementVisibility(mNativePtr, isVisible);
        }
    }

    private native void nativeSetElementElementVisibility(long mNativePtr, boolean isVisible);

    public void setVolume(float volume) {
        if (check()) {
            nativeSetElementVolume(mNativePtr, volume);
        }
    }

    private native void nativeSetElementVolume(long mNativePtr, float volume);

    /**
     * type must be non-null; its getValue() code is sent.
     */
    public void setVoxType(XVoxType type) {
        if (check()) {
            nativeSetElementVoxType(mNativePtr, type.getValue());
        }
    }

    private native void nativeSetElementVoxType(long mNativePtr, int type);

    public void setZOrder(int depth) {
        if (check()) {
            nativeSetElementElementZOrder(mNativePtr, depth);
        }
    }

    private native void nativeSetElementElementZOrder(long mNativePtr, int depth);


}
