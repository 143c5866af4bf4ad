package com.huaban.android.common.Models;

public class HBRecommendWord {

	private HBFile file;
	/**
	 * Boolean, not boolean, so getHot may return null. Using it directly in a condition throws
	 * NullPointerException.
	 */
	private Boolean hot;
	private String text;

	public HBFile getFile() {
		return file;
	}

	public Boolean getHot() {
		return hot;
	}

	public String getText() {
		return text;
	}

	public void setFile(HBFile file) {
		this.file = file;
	}

	public void setHot(Boolean hot) {
		this.hot = hot;
	}

	public void setText(String text) {
		this.text = text;
	}

}
