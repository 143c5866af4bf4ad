package com.huaban.android.common.Models;

import java.util.List;

public class HBPromoteUserResult {

	/**
	 * Null when no list was set, not empty.
	 */
	private List<HBPromoteUser> pusers;

	public List<HBPromoteUser> getPusers() {
		return pusers;
	}

	public void setPusers(List<HBPromoteUser> pusers) {
		this.pusers = pusers;
	}
}
