/*
 * Holds a one-entry attribute id array containing R.attr.backgroundAlpha.
 */
package com.cyvotia.app509797;

public final class StyleIds {

	public static final int[] attrIds = new int[] { R.attr.backgroundAlpha };
}
