/*
 * Carries video details for a pin: a vendor, an origin category string, a list of HBVideoCategory
 * entries, a description and a length, all with plain accessors.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBPinExtra {
    /**
     * A single string kept separately from the videoCategories list; nothing here derives one from
     * the other.
     */
    private String originVideoCategory;
    private HBVendor vendor;
    private List<HBVideoCategory> videoCategories;
    private String videoDesc;
    /**
     * Boxed Long, so an absent length stays null; unboxing null into a long throws
     * NullPointerException.
     */
    private Long videoLength;

    public String getOriginVideoCategory() {
        return originVideoCategory;
    }

    public HBVendor getVendor() {
        return vendor;
    }

    public List<HBVideoCategory> getVideoCategories() {
        return videoCategories;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public void setOriginVideoCategory(String originVideoCategory) {
        this.originVideoCategory = originVideoCategory;
    }

    public void setVendor(HBVendor vendor) {
        this.vendor = vendor;
    }

    public void setVideoCategories(List<HBVideoCategory> videoCategories) {
        this.videoCategories = videoCategories;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }
}
