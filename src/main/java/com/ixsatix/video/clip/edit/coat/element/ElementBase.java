package com.ixsatix.video.clip.edit.coat.element;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * The coat base: reads the time line from the element's time range; the element's own media
 * starts at 0 unless a subclass knows better.
 */
public abstract class ElementBase implements ElementCoat, Cloneable {

    private BaseElement element;
    private int row;

    protected ElementBase(BaseElement element) {
        this.element = element;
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
            copy.element = element.clone();
            copy.element.setUuid(uuid);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
