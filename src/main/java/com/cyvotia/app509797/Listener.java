package com.cyvotia.app509797;

/**
 * A listener told of a task's success, or of its failure with an error code.
 */
public interface Listener {
	public void onSuccess();

	/**
	 * The error code is passed through unchanged; its meaning is set by the caller.
	 */
	public void onFailure(int errorCode);
}
