package com.huaban.android.common.Models;

import java.util.List;

public class HBRecommendWordResult {

	/**
	 * Null until set. Callers iterating it must check first.
	 */
	private List<HBRecommendWord> recommends;

	public List<HBRecommendWord> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<HBRecommendWord> recommends) {
		this.recommends = recommends;
	}

}
