package com.cyvotia.app509797;

/**
 * A listener offering a plain event and an event carrying an integer code.
 */
public interface Listener {
	public void onEvent();

	/**
	 * The integer code is passed through unchanged; its meaning is set by the caller.
	 */
	public void onEventCode(int eventCode);
}
