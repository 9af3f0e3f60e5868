/*
 * Shows one place on a Google map. onCreate reads the "long", "lat" and "caption" extras, converts
 * the coordinates to a GeoPoint, centres and zooms the map on it and adds a single captioned
 * marker overlay. The options menu reverse-geocodes the stored coordinates and passes the top
 * address to an app that handles geo: intents. A result for request code 9000 closes the activity.
 */
package com.cyvotia.app509797.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.overlay.ItemOverlay;
import com.cyvotia.app509797.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Extends MapActivity instead of BaseActivity, so it removes the title bar itself.
 */
public class MapViewActivity extends MapActivity {

    /**
     * Kept in degrees for the geocoder lookup in onOptionsItemSelected.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);

        mapView.setBuiltInZoomControls(true);

        String longitudeVal = getIntent().getExtras().getString("long");
        String latitudeVal = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");


        // Both extras must be numeric strings. A missing one makes parseDouble throw
        // NullPointerException and a malformed one throws NumberFormatException; onCreate catches
        // neither.
        longitude = Double.parseDouble(longitudeVal);
        latitude = Double.parseDouble(latitudeVal);
        // GeoPoint takes microdegrees: 12.3456789 becomes 12345678.9, and intValue truncates it to
        // 12345678.
        Double lon = 1E6 * longitude;
        Double lat = 1E6 * latitude;
        GeoPoint point = new GeoPoint(lat.intValue(), lon.intValue());
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        // The overlay is built around the maps_icon drawable and receives its only item after the
        // camera is set.
        ItemOverlay itemizedoverlay = new ItemOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
        MapController controller = mapView.getController();
        // zoomToSpan takes spans in microdegrees, so 10000 asks for about 0.01 degree of latitude
        // and longitude.
        controller.animateTo(point);

        // the  zoom span
        controller.zoomToSpan(10000, 10000);
        itemizedoverlay.addItem(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

    /**
     * MapActivity requires this method, and no route is drawn here.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.mnu_find_address: {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // At most one result is requested.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    // only take the top one
                    if (addresses.size() > 0) {
                        Address addr = addresses.get(0);
                        String query = AddressFormatter.formatAddress(addr);

                        // The formatted address becomes the query of a geo URI anchored at 0,0.
                        Uri uri = Uri.parse("geo:0,0?q=" + query);

                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }

                } catch (IOException e) {
                    ErrorLogger.reportError(e);
                }

                // The item counts as handled even when no address is found or the lookup throws.
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to the base class.
        if (requestCode == 9000) {
            finish();
        }
    }
}
