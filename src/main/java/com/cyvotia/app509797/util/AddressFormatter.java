package com.cyvotia.app509797.util;

import android.location.Address;

/**
 * Convert an android {@link Address} object to a string that would usually be
 * used to address a letter.
 */
public final class AddressFormatter
{
    /**
     * Address must be non-null. Parts are joined by single spaces in this order: feature, lines,
     * locality, admin area, country. Blank parts and parts reading "null" are skipped.
     */
    public static final String formatAddress(final Address address)
    {
        StringBuilder builder = new StringBuilder();
        
        // not sure if the feature name goes before or after the address lines
        if ( ! Strings.isNullString(address.getFeatureName()) )
        {
            builder.append(address.getFeatureName());
            builder.append(" ");
        }
        
        // Inclusive bound; with no lines the max index is -1 and the loop is skipped.
        for ( int i = 0; i <= address.getMaxAddressLineIndex(); i++ )
        {
            if ( ! Strings.isNullString(address.getAddressLine(i)) )
            {
                builder.append(address.getAddressLine(i));
                builder.append(" ");
            }
        }
        
        if ( ! Strings.isNullString(address.getLocality()) )
        {
            builder.append(address.getLocality());
            builder.append(" ");
        }
        
        if ( ! Strings.isNullString(address.getAdminArea()) )
        {
            builder.append(address.getAdminArea());
            builder.append(" ");
        }
        
        if ( ! Strings.isNullString(address.getCountryName()) )
        {
            builder.append(address.getCountryName());
            builder.append(" ");
        }
        
        // Trim drops the trailing space; with no usable parts the result is "".
        return builder.toString().trim();
    }
}
