package com.huaban.android.common.Models;

public class HBRePinChecker {

	/**
	 * existPin and pin are independent, and either may be null.
	 */
	private HBPin existPin;
	private HBPin pin;

	public HBPin getExistPin() {
		return existPin;
	}

	public HBPin getPin() {
		return pin;
	}

	public void setExistPin(HBPin existPin) {
		this.existPin = existPin;
	}

	public void setPin(HBPin pin) {
		this.pin = pin;
	}

}
