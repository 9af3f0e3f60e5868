/*
 * Holds the Flags int in a field that starts at 0x10000000, which subclasses may also write
 * directly.
 */
package com.cyvotia.app509797.fetch;

public abstract class BaseFlags implements Flags {

	protected int flags = 0x10000000;
	
	@Override
	public final int getFlags() {
		return this.flags;
	}
	
	@Override
	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
