package com.cyvotia.app509797.util;

/**
 * A width and height pair.
 */
public final class Size 
{
    /**
     * Public mutable fields that default to 0 until set.
     */
    public int width;
    public int height;
}
