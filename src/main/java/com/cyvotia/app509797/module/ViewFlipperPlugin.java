package com.cyvotia.app509797.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app509797.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * This module handles the views shown in the main content flipper.
 * 
 * We hold on to the flipper, so you have to get it from me, and if it gets
 * null'd, then we reacquire it.
 * 
 * The view ids that we keep track of within the flipper are static.
 * 
 */
public final class ViewFlipperPlugin extends Module
{
    private ViewFlipper flipper;
    private Activity activity;
    
    /**
     * Maps tab type names to view ids; message and html map to fixed negative values rather than
     * layout resources.
     */
    private final static Map viewIds;
    static {
        viewIds = new TreeMap();
        viewIds.put("album", R.id.albumview);
        viewIds.put("rss", R.id.feedview);
        viewIds.put("message", -101);
        viewIds.put("html", -100);
    }
    
    
    @Override
    protected final boolean initialize(Context context)
    {
        // Only an Activity can supply the flipper; any other context fails initialization.
        if ( context instanceof Activity ) {
            this.activity = (Activity) context;
            this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
            
            if ( this.flipper != null ) {
                this.flipper.setInAnimation(context, android.R.anim.fade_in);
                this.flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            
            // Initialization fails when the layout has no main content flipper.
            return this.flipper != null;
        } else {
            return false;
        }
    }
    
    /**
     * Shows a common view
     * @param id
     */
    public final View showView(final int id)
    {
        // The null makes data itself null, so the view's existing tag is left alone.
        return this.showView(id, null);
    }
    
    /**
     * Shows a view, but attaches some data to it as its tag.
     * @param id
     * @param data
     */
    public final View showView(final int id, final Object ... data)
    {
        ensureFlipper();
        
        ensureFlipper();
        
        // The id must name a view inside the flipper, or toShow is null.
        View toShow = this.flipper.findViewById(id);
        
        if ( data != null ) {
            // The tag is the whole varargs array, not its first element.
            toShow.setTag(data);
        }
        
        // The view must be a direct child of the flipper, since indexOfChild returns -1 otherwise.
        final int index = this.flipper.indexOfChild(toShow);
        
        StatsModule.getStats().info("Showing view " + id + " at index " + index );
        this.flipper.setDisplayedChild(index);
        
        return toShow;
    }
    
    /**
     * Gets the view id that corresponds to a tab type.  RSS is the fallback.
     * 
     * @param name
     * @return
     */
    public static int getViewId(final String name)
    {
        // Null or unknown names fall back to the feed view.
        int viewId = R.id.feedview; // default to the RSS "view"
        if ( name != null && viewIds.containsKey(name) ) {
            viewId = ((Integer) viewIds.get(name)).intValue();
        }
        
        return viewId;
    }
    
    /**
     * Only re-fetches the flipper; the fade animations set in initialize are not reapplied.
     */
    private void ensureFlipper()
    {
        // we may have come back and the flipper was cleared but our context is still alive
        if ( this.flipper == null && this.activity != null ) {
            this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
        }
    }
}
