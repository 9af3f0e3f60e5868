/*
 * Holds map markers for a Google Maps overlay, storing items in a list that the overlay reads back
 * through size and createItem.
 */
package com.cyvotia.app509797.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay
{

    /**
     * List of OverlayItems
     */
    private final ArrayList       items     = new ArrayList();

    public ItemOverlay(Drawable marker)
    {
            // Sets the marker's bounds so that its bottom centre sits on each item's point.
            super(boundCenterBottom(marker));
    }

    public final void addItem(OverlayItem item)
    {
        this.items.add(item);
        // populate must run after each add so the overlay re-reads size and createItem; without
        // it, new items are not drawn.
        populate();
    }

    /**
     * @see com.google.android.maps.ItemizedOverlay#createItem(int)
     */
    @Override
    protected final OverlayItem createItem(int i)
    {
        return (OverlayItem) this.items.get(i);
    }

    /**
     * @see com.google.android.maps.ItemizedOverlay#size()
     */
    @Override
    public final int size()
    {
        return this.items.size();
    }
}
