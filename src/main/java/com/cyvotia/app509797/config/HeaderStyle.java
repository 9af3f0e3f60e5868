/*
 * Holds the header and row colors and the header-image choice parsed by ConfigLoader, and applies
 * the title bar to an activity. The defaults give white backgrounds and black text until the
 * loader's setters replace them. applyToActivity expects the activity's current layout to contain
 * R.id.titletext and R.id.titleimage.
 */
package com.cyvotia.app509797.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app509797.R;

public final class HeaderStyle {

    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    /**
     * The default uses hex form, but the loader replaces it with "rgb(r,g,b)" form, so callers may
     * see either format.
     */
    private String colorString = "#000000";

    private boolean useHeaderImage = false;
    /**
     * Stores the configured name, while applyToActivity shows the bundled R.drawable.header
     * resource.
     */
    private String headerImage;

    public final void setHeaderBgColor(int headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getColorString() {
        return colorString;
    }

    public final void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public final void setUseHeaderImage(boolean useHeaderImage) {
        this.useHeaderImage = useHeaderImage;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * Cases are checked in order, and landscape wins over the image setting: it hides both views
     * and sets the window fullscreen. In portrait, a header image shows the drawable. Otherwise
     * the text title shows the header string on headerBgColor.
     */
    public final void applyToActivity(Activity activity, String header) {
        TextView titleText = (TextView) activity.findViewById(R.id.titletext);
        ImageView titleImg = (ImageView) activity.findViewById(R.id.titleimage);

        Configuration config = activity.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleImg.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (useHeaderImage) {
            titleText.setVisibility(View.GONE);
            titleImg.setImageResource(R.drawable.header);
            titleImg.setVisibility(View.VISIBLE);
        } else {
            titleImg.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(header);
            titleText.setBackgroundColor(headerBgColor);
        }
    }

}
