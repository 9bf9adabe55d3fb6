/*
 * Event object that carries only an int type code.
 */
package com.pelteto.mobile.android.model;

public class MessageEvent {
	public int type;

	public MessageEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
