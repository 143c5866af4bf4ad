package com.huaban.android.common.Models;

import java.util.List;

public class HBResult {

	/**
	 * total is boxed and may be null. It is not derived from result.size(), so the two can differ.
	 */
	private Integer total;
	private List<String> result;

	public List<String> getResult() {
		return result;
	}

	public Integer getTotal() {
		return total;
	}

	public void setResult(List<String> result) {
		this.result = result;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}
}
