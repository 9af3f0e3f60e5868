package com.cyvotia.app509797.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Some view-related utility methods.
 */
public final class Views
{
    /**
     * Finds the largest ID value currently existing in any of the children of a
     * {@link ViewGroup}.  Then increments that by one and returns it. If no ids
     * exist within the children, then it starts at '1'. A view that is not a
     * {@link ViewGroup} yields {@link Integer#MAX_VALUE}.
     * 
     * @param parent
     * @return
     */
    public static int nextChildId(final View parent)
    {
        // A view that is not a ViewGroup yields MAX_VALUE.
        int viewId = Integer.MAX_VALUE;
        
        if ( parent instanceof ViewGroup )
        {
            ViewGroup group = (ViewGroup) parent; 
            // Starting at 0 means no children, or only children without an id (-1), give 1.
            viewId = 0;
            for ( int i = 0, count = group.getChildCount(); i < count; i++ )
            {
                int id = group.getChildAt(i).getId();
                // Keeps the largest child id, e.g. ids 3 and 7 give 7 and then 8.
                viewId = ( id > viewId ) ? id : viewId;
            }
            
            // if they already have "max int" ids assigned, then we just re-use that
            viewId = viewId == Integer.MAX_VALUE ? viewId : viewId+1;
        }
        
        return viewId;
    }
}
