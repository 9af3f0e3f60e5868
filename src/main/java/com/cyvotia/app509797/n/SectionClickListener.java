package com.cyvotia.app509797.n;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.config.ConfigModule;
import com.cyvotia.app509797.module.ViewFlipperPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the module behind a tapped row of the section list.
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {
    protected Activity activity;
    private List items;
    private View adView;

    public SectionClickListener(Activity context, View adView) {
        this.activity = context;
        // This list must match SectionAdapter's order, so a tapped position maps to the module
        // shown in that row.
        this.items = new ArrayList(SystemManager.getInstance().getConfiguration().getAppConfig().getModules().values());
        this.adView = adView;
    }

    /**
     * <p>Callback method to be invoked when an item in this AdapterView has
     * been clicked.</p>
     * <p/>
     * <p>Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.</p>
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The drawer is optional in the layout. When present, it is closed before navigating.
        SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);

        if (slider != null) {
            slider.close();
        }
        // The ad view is optional. When given, its ad is refreshed on every tap.
        if (this.adView != null) {
            SystemManager sm = SystemManager.getInstance();
            sm.getAds().showAd(this.adView, null);
        }

        ConfigModule cm = (ConfigModule) items.get(position);
        openEntry(cm, position);
    }

    protected void openEntry(ConfigModule cm, int position) {
        SystemManager sm = SystemManager.getInstance();
        // The target view id is chosen from the module type.
        int id = ViewFlipperPlugin.getViewId(cm.getType());

        // The activity must be a BaseActivity, or this cast throws.
        sm.getActions().performAction((BaseActivity) activity, cm.getUrl(), cm.getName(), id);
    }
}
