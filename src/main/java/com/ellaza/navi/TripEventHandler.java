/*
 * Abstract receiver of trip events, each given as an int code plus an Object payload.
 */
package com.ellaza.navi;

public abstract class TripEventHandler {
	private long delegatePtr = 0;
	private long delegateRef = 0;
	public abstract void onTripEvent(int event, Object data);
}
