package com.huaban.android.common.Models;

import java.util.List;

public class HBPinResult {

	/**
	 * Holds a single pin and a list side by side. Whichever is not filled stays null.
	 */
	private HBPin pin;
	private List<HBPin> pins;

	public HBPin getPin() {
		return pin;
	}

	public List<HBPin> getPins() {
		return pins;
	}

	public void setPin(HBPin pin) {
		this.pin = pin;
	}

	public void setPins(List<HBPin> pins) {
		this.pins = pins;
	}
}
