package com.cyvotia.app509797.cache.marker;

/**
 * A marker interface.
 */
public interface Marker
{
}
