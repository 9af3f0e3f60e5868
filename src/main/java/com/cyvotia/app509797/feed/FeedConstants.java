/*
 * Empty final class; it declares no constants and cannot be subclassed.
 */
package com.cyvotia.app509797.feed;

public final class FeedConstants  {

}
