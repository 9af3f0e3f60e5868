/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app509797;

public final class Holder {
}
