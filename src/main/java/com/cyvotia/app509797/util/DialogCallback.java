package com.cyvotia.app509797.util;

/**
 * Objects that can be notified when something happens on a dialog.
 */
public interface DialogCallback
{
}
