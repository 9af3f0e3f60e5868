package com.cyvotia.app509797.adapter.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.handler.MessageHandler;
import com.cyvotia.app509797.image.cache.ImageCacheRef;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.ui.SafeBitmapDrawable;

/**
 * A handler used for loading up images for display within a specific context.
 * Handles showing the image once local cached download has completed.
 */
public final class ImageLoadCallback implements MessageHandler {

    /**
     * This is static, so all instances share it. It holds the last drawable loaded by any
     * callback, and recycleBitmap acts on that one.
     */
    private static SafeBitmapDrawable cachedDrawable;

    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String captionText;
    private String imageUrl;

    public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView captionView, String imageUrl, String captionText) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.imageUrl = imageUrl;
        this.captionText = captionText;
    }

    /**
     * Handles updating the view with the drawable located at an ImageCacheRef. Uses
     * the imageUrl passed into the class to determine the ImageCacheRef.
     * @param activity the parent activity where this handler is being invoked
     * @param message the message object created by the MessageHandler
     */
    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        StatsModule.getStats().info("Image [" + imageUrl + "] loaded");
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImages().getImageCache().get(imageUrl);
        // Flipper child indexes: 1 shows the image, 2 is shown when no usable drawable exists.
        int which = 2;
        // No reference means no drawable, so an earlier callback's image is not shown here.
        cachedDrawable = (ref != null) ? ref.loadDrawable(activity) : null;
        // The isRecycled check matters because recycleBitmap recycles the bitmap but leaves the
        // field set.
        if (cachedDrawable == null || cachedDrawable.isRecycled()) {
            StatsModule.getStats().warn("No valid reference for image [" + imageUrl + "]");
        } else {
            imageView.setImageDrawable(cachedDrawable);
            // The caption view is optional. A null view skips the caption.
            if (captionView != null)
                captionView.setText(captionText);
            which = 1;
        }
        flipper.setDisplayedChild(which);
    }

    /**
     * Recycles whichever bitmap was loaded last. An ImageView still showing it must not draw it
     * afterwards.
     */
    public static void recycleBitmap() {
        if (cachedDrawable != null) {
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }

}
