package com.cyvotia.app509797.cache.store;

/**
 * Base class for {@link Storable} implementations.
 */
public abstract class AbstractPersistable implements Storable
{
}
