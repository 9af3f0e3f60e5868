package com.cyvotia.app509797.cache.load;

import android.content.Context;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.cache.CacheEntry;

/**
 * Used to represent objects which can be loaded by a {@link BaseCache}.
 */
public interface Loadable extends CacheEntry
{
	/**
	 * Attempt to load this object.
	 *
	 * @param	context The activity's context
	 * @param	callback receives the results of the load
	 * @return	the result code of the load
	 */
	int load(Context context, ResultCallback callback);

	/**
	 * Retrieve the result of the object load
	 *
	 */
	int getResult();

	/**
	 * Set the result of the object load
	 *
	 */
	void setResult(int result);

	/**
	 * Indicates whether the object has been loaded
	 *
	 */
	boolean isLoaded();

	/**
	 * Returns the number of attempts made to load this object.
	 */
	int getAttempts();

	/**
	 * Adds one to getAttempts(); BaseCache calls it before each queued load and compares the count
	 * with its max attempts.
	 */
	void incrementAttempts();
}
