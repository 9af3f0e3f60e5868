package com.cyvotia.app509797.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper that will skip the amount specified through  {@link #skip(long)}
 * 
 */
public final class SkippingInputStream extends FilterInputStream {

    /**
     * @param in
     *            the InputStream to skip bytes on
     */
    public SkippingInputStream( InputStream in ) {
        super( in );
    }

    /**
     * Skips the specified number of bytes, by continously calling
     * {@link InputStream#skip(long)}
     * 
     * @param bytes
     *            the number of bytes to skip
     * @return the number of bytes skipped
     * @see FilterInputStream#skip(long)
     */
    @Override
    public final long skip( long bytes ) throws IOException {
        long skipped = 0;

        // One call to skip() may skip fewer bytes than asked, so keep calling until the full count
        // is skipped. A count of zero or less returns 0 without touching the stream.
        while ( skipped < bytes ) {
            final long reallySkipped = in.skip( bytes - skipped );
            // A call that skips nothing means no more progress, such as at end of stream; without
            // this break the loop could spin forever.
            if ( reallySkipped == 0 ) {
                break;
            }

            skipped += reallySkipped;

        }

        return skipped;
    }
}
