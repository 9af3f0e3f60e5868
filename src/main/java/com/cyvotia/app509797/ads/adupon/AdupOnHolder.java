/*
 * Declares an empty final class; AdupOnProvider keeps one instance.
 */
package com.cyvotia.app509797.ads.adupon;

public final class AdupOnHolder {
}
