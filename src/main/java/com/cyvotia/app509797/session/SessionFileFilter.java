/*
 * Accepts only regular files whose name begins with "session_", the prefix Session's default key
 * uses.
 */
package com.cyvotia.app509797.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
	
	@Override
	public final boolean accept(final File pathname) {
		return pathname.isFile() && pathname.getName().startsWith("session_");
	}

}
