package com.ixsatix.video.clip.edit.coat.element;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementTransform;

/**
 * The coat base: reads the time line from the element's time range; the element's own media
 * starts at 0 unless a subclass knows better.
 */
public abstract class ElementBase implements ElementCoat, Cloneable {

    private BaseElement element;
    private int row;
    private java.util.List<com.ixsatix.video.clip.edit.coat.CoatOption> options;

    protected ElementBase(BaseElement element) {
        this.element = element;
        // An element made in the graphic editor (a sticker, watermark or text) comes without a uuid: it gets its own.
        if (element.getUuid() == null) element.setUuid(java.util.UUID.randomUUID().toString());
    }

    @Override
    public BaseElement getElement() {
        return element;
    }

    @Override
    public String getUuid() {
        return element.getUuid();
    }

    @Override
    public long getStart() {
        return element.getTimeRange().getDelay();
    }

    @Override
    public void setStart(long start) {
        element.getTimeRange().setDelay(start);
    }

    @Override
    public long getDuration() {
        return element.getTimeRange().getDuration();
    }

    @Override
    public void setDuration(long duration) {
        element.getTimeRange().setDuration(duration);
    }

    @Override
    public void adjustSelfDuration(long selfDuration) {
        setDuration(selfDuration);
    }

    @Override
    public long getSelfStart() {
        return 0L;
    }

    /** Nothing moves: the element's own media starts at 0. */
    @Override
    public void setSelfStart(long selfStart) {
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public String getTitle() {
        return element.getTitle();
    }

    @Override
    public void setTitle(String title) {
        element.setTitle(title);
    }

    @Override
    public ElementCoat duplicate(String uuid) {
        try {
            ElementBase copy = (ElementBase) super.clone();
            copy.element = copyElement(uuid);
            copy.options = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The coat's menu, made once: the bars change its options' flags and show the same list again. */
    @Override
    public java.util.List<com.ixsatix.video.clip.edit.coat.CoatOption> getOptions() {
        if (options == null) {
            options = com.ixsatix.video.clip.edit.coat.CoatOption.of(this);
        }
        return options;
    }

    /**
     * A copy of the element under [uuid]. A coat whose helpers (bitmap, animations, mask) hold its element makes its
     * duplicate a new coat over this copy, so the helpers follow the copy rather than this coat's element.
     */
    protected BaseElement copyElement(String uuid) {
        BaseElement copy = element.clone();
        copy.setUuid(uuid);
        return copy;
    }

    /** The box members of CropCapability, over the element's transform (for the coats that have it). */
    public void onRotate(float degree, boolean isRelative) {
        element.getTransform().postRotate(degree);
    }

    public void onScale(float scale) {
        element.getTransform().postScale(scale, scale);
    }

    public void onMove(float dx, float dy, boolean isRelative) {
        element.getTransform().postTranslate(dx, dy);
    }

    public ElementTransform currentTransform() {
        return element.getTransform();
    }

    public boolean getVisible() {
        return !element.isHidden();
    }

    public void setVisible(boolean visible) {
        element.setHidden(!visible);
    }

    public void setLock(boolean lock, android.graphics.RectF canvas) {
        element.setLock(lock);
    }

    public boolean isCropped() {
        return false;
    }

    /** The transformed box lies inside [bound] (within a pixel). */
    public boolean isInCanvas(android.graphics.RectF bound) {
        android.graphics.RectF outer = new android.graphics.RectF(bound);
        outer.inset(-1f, -1f);
        return outer.contains(element.getTransformRectInParent(false, true));
    }

    /** The transformed box covers [bound] (within a pixel). */
    public boolean isOutsideCanvas(android.graphics.RectF bound) {
        android.graphics.RectF box = element.getTransformRectInParent(false, true);
        box.inset(-1f, -1f);
        return box.contains(bound);
    }
}
