package com.huaban.android.common.Models;

import java.util.List;

public class HBPinExtra {

	/**
	 * Boxed Long, so a missing length stays null rather than 0. Check for null before unboxing the
	 * result of getVideoLength.
	 */
	private Long videoLength;
	private String originVideoCategory;
	/**
	 * Null when absent, not an empty list.
	 */
	private List<HBVideoCategory> videoCategories;
	private String videoDesc;
	private HBVendor vendor;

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
