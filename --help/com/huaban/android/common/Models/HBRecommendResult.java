package com.huaban.android.common.Models;

import java.util.List;

public class HBRecommendResult {

	/**
	 * Two independent lists, and either may be null when not supplied.
	 */
	private List<HBExplore> explores;
	private List<HBRecommend> recommends;

	public List<HBExplore> getExplores() {
		return explores;
	}

	public List<HBRecommend> getRecommends() {
		return recommends;
	}

	public void setExplores(List<HBExplore> explores) {
		this.explores = explores;
	}

	public void setRecommends(List<HBRecommend> recommends) {
		this.recommends = recommends;
	}

}
