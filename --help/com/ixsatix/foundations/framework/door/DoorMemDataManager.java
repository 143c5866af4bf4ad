package com.ixsatix.foundations.framework.door;

/**
 * ContentStore that holds the content only in this object's field.
 */
public class DoorMemDataManager implements ContentStore {

    public String mContent;

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void putContent(String content) {
        mContent = content;
    }
}
