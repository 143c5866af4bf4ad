package com.ixsatix.module.common.events.tool;

public class EditSaveEvent {

	private int type;

	public EditSaveEvent() {
	}

	public EditSaveEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
