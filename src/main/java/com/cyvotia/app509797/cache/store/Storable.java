package com.cyvotia.app509797.cache.store;

import java.util.Map;

/**
 * This interface represents objects that can be saved and loaded from a defined location.
 * It will provide a means to list the object as key-value pairs and provide the object a method in which to accept such data.
 */
public interface Storable
{
	/**
	 * This method must provide a means in which to provide the object whatever details need to be restored.
	 * @param details
	 */
	void restore(Map details);

	/**
	 * This method must compute and return the state of the object in the form of key-value pairs.  This will in turn, be
	 * passed to some storage system such as a file.
	 *
	 * @return	String based details of the implementing object.
	 */
	Map toMap();
}
