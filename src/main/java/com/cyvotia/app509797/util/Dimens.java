package com.cyvotia.app509797.util;

import com.cyvotia.app509797.SystemManager;

/**
 * Used to handle correct pixel to DP conversions
 */
public final class Dimens
{
    /**
     * This method helps you avoid mistakes in your code.  If you write in "20dp",
     * then you have to keep track of your code--if you THEN use this "20" in your
     * java code, then you need to run it by this method.
     * 
     * @param dp
     * @return
     */
    public static int dpToPx(final int dp)
    {
        // Zero skips reading the display metrics.
        if ( dp == 0 ) // don't do no computing
            return 0;
        
        float density = SystemManager.getInstance().getDisplay().getMetrics().density;
        // The cast truncates, so 15dp at density 1.5 gives 22 px, not 23.
        return (int)(dp*density);
    }
}
