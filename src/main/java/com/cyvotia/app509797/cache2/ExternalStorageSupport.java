/*
 * Checks once, when the class is initialized, whether Context declares getExternalFilesDir, and
 * exposes the answer. Calling the empty load() only forces that check to run early.
 */
package com.cyvotia.app509797.cache2;

public final class ExternalStorageSupport {
	// true when Context.getExternalFilesDir is available
	private static boolean externalFilesSupported = false; static {
		try {
			Class<?> cCtx = Class.forName("android.content.Context");
			try {
				cCtx.getDeclaredMethod("getExternalFilesDir", new Class<?>[]{String.class});
				externalFilesSupported = true;
			} catch (NoSuchMethodException e) {
				// method isn't available on this platform
			}
		} catch (ClassNotFoundException e) {
			// Thrown from the static initializer, this surfaces as ExceptionInInitializerError.
			throw new RuntimeException(e);
		}
	}
	public static void load() {}
	
	public static boolean isExternalFilesSupported() {
		return externalFilesSupported;
	}
}
