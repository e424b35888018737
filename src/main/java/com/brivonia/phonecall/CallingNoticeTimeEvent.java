/*
 * Wraps one long time value in a plain event object.
 */
package com.brivonia.phonecall;

public class CallingNoticeTimeEvent {

	public long time;

	public CallingNoticeTimeEvent(long time) {
		this.time = time;
	}
}
