/*
 * Get and set access to the single int that Fetcher.fetch fills and returns.
 */
package com.cyvotia.app509797.fetch;

public interface Flags {

	public void setFlags(int flags);
	
	public int getFlags();
}
