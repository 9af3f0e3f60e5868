/*
 * Main screen of the app. onCreate starts the system manager and database, applies the configured
 * header and wires the sliding drawer, ad banner, album grid, feed list and section list to their
 * listeners. It then replays the current history action or opens the primary module. Messages
 * either set the drawer caption (code 10099) or go to the feed message dispatcher. Lifecycle
 * callbacks forward to the system manager and then the database, and the options menu opens the
 * drawer or reloads the current feed through refresh.
 */
package com.cyvotia.app509797.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.adapter.click.AlbumClickListener;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.config.ConfigModule;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.FeedManager;
import com.cyvotia.app509797.feed.listener2.FeedItemClickListener;
import com.cyvotia.app509797.feed.listener.FeedLoadListener;
import com.cyvotia.app509797.history.HistoryEntry;
import com.cyvotia.app509797.module.ActionModule;
import com.cyvotia.app509797.module.ViewFlipperPlugin;
import com.cyvotia.app509797.n.SectionClickListener;
import com.cyvotia.app509797.n.SectionListBinder;
import com.cyvotia.app509797.ui.CustomImageView;
import com.cyvotia.app509797.util.Dialogs;
import com.cyvotia.app509797.util.Dimens;
import com.cyvotia.app509797.util.NetworkUtils;
import com.cyvotia.app509797.util.Strings;

public class MainActivity extends BaseActivity {

    /**
     * Holds the banner view created into the ad_marker layout, which refresh reuses; it is null
     * when ads are off or after onDestroy.
     */
    View adView;
    @SuppressWarnings("unused")
	int sliderOffset = 50; // update with dp
    private TextView captionView;

    // Slider hit area: the logo's on-screen bounds, grown by 4px on each side
    static void updateSliderRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // Negative insets grow the rect; for example, bounds 100,200–140,240 become
        // 96,196–144,244.
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main);

            // Paired with the stop calls in onDestroy, which run in the reverse order.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);

            sliderOffset = Dimens.dpToPx(50);

            AppConfig config = SystemManager.getInstance().getConfiguration().getAppConfig();

            config.getHeader().applyToActivity(this, config.getDisplayName());

            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
            View sliderText = findViewById(R.id.slider_text);
            CustomImageView sliderLogo = (CustomImageView) findViewById(R.id.slider_refresh);
            SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);

            // One Rect is shared by the layout, touch, open and close listeners, so bounds written
            // by one listener are read by the others.
            final Rect sliderRect = new Rect();
            
            sliderLogo.setOnLayoutListener(new SliderLayoutListener(this, sliderLogo, sliderRect));
            
            drawer.setOnTouchListener(new RefreshTouchListener(this, sliderRect));
            drawer.setOnDrawerOpenListener(new SliderOpenListener(this, sliderLogo, sliderRect));
            drawer.setOnDrawerCloseListener(new SliderCloseListener(this, sliderLogo, sliderRect));

            // handleMessage writes drawer captions here. If slider_text is not a TextView, this
            // cast throws, and the rest of setup is skipped through the catch below.
            captionView = (TextView) sliderText;

            if (SystemManager.getInstance().getAds().isAdsEnabled()) {
                // The created view is also passed to SectionClickListener below, which receives
                // null when ads are disabled.
                adView = SystemManager.getInstance().getAds().createAdView(this, adLayout);

                MainBannerCallback bannerCallback = new MainBannerCallback(this, adLayout);

                SystemManager.getInstance().getAds().showAd(adView, bannerCallback);
            }

            GridView gridView = (GridView) this.findViewById(R.id.albumview);
            gridView.setOnItemClickListener(new AlbumClickListener(this));

            ListView listView = (ListView) this.findViewById(R.id.feedview);

            listView.setOnItemClickListener(new FeedItemClickListener(this));
            SectionListBinder.bindSectionList(this, new SectionClickListener(this, adView));

            // Shows the progress indicator in place of the refresh icon before any feed load
            // starts.
            showLoading();

            // A saved current action takes priority over the primary module. Its stored position
            // is passed instead of a view id derived from the module type.
            if (SystemManager.getInstance().getActions().getCurrentAction() != null) {
                ActionModule actions = SystemManager.getInstance().getActions();

                HistoryEntry entry = SystemManager.getInstance().getActions().getCurrentAction();

                actions.performAction(this, entry.url, entry.title, entry.position);
            } else {
                ConfigModule module = SystemManager.getInstance().getConfiguration().getAppConfig().getPrimaryModule();

                int viewId = ViewFlipperPlugin.getViewId(module.getType());

                SystemManager.getInstance().getActions().performAction(this, module.getUrl(), module.getName(), viewId);
            }
        } catch (Exception ex) {
            // A setup failure is only reported, and the activity stays open with whatever was
            // built before it.
            ErrorLogger.reportError(ex);
        }
    }

    @Override
    final protected void handleMessage(Message msg) {
        if (msg.what == 10099) {
            String caption = msg.getData().getString("text");

            // A blank caption leaves the previous caption in place.
            if (!Strings.isBlank(caption)) {
                captionView.setText(caption);
            }
        } else {
            // Every code other than 10099 goes to the feed message dispatcher.
            SystemManager.getInstance().getFeedMessages().dispatchMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The database stops before the system manager, which reverses the start order in
            // onCreate.
            SystemManager.getInstance().getDatabase().stop(this);
            SystemManager.getInstance().stop(this);
            if (adView != null) {
                // The ad view is detached from its parent first, and a WebView ad is destroyed
                // only when it had a parent.
                ViewGroup parentView = (ViewGroup) adView.getParent();

                if (parentView != null) {
                    parentView.removeView(adView);

                    if (adView instanceof WebView) {
                        WebView adWeb = (WebView) adView;

                        adWeb.destroy();
                    }
                }

                adView = null;
            }
        } catch (Exception ex) {
            ErrorLogger.reportError(ex);
        }
        // Called outside the try, so the base teardown runs even if cleanup throws.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Each lifecycle override catches its own errors, so the super call that Android
            // requires is always reached.
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabase().onPause(this);
        } catch (Exception ex) {
            ErrorLogger.reportError(ex);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabase().onResume(this);
        } catch (Exception ex) {
            ErrorLogger.reportError(ex);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            SystemManager.getInstance().onSessionStart(this);
            SystemManager.getInstance().getDatabase().onSessionStart(this);
        } catch (Exception ex) {
            ErrorLogger.reportError(ex);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().onSessionEnd(this);
            SystemManager.getInstance().getDatabase().onSessionEnd(this);
        } catch (Exception ex) {
            ErrorLogger.reportError(ex);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer slider = (SlidingDrawer) MainActivity.this.findViewById(R.id.slider);

        // Pressing back with the drawer open starts closing it and still goes on to the action
        // module below.
        if (slider != null && slider.isOpened()) {
            slider.animateClose();
        }

        ActionModule actions = SystemManager.getInstance().getActions();

        // True means the action module handled back; otherwise the default back behavior
        // applies.
        if (actions.dispatchPending(this)) {
            // handled. ignore
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both animation ids are replaced with 0, so any transition started from this activity has
        // no animation, whatever the caller passes.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Item ids not listed here return false, which leaves them to the framework.
        switch (item.getItemId()) {
            case R.id.mnu_sections: {
                SlidingDrawer slider = (SlidingDrawer) MainActivity.this.findViewById(R.id.slider);

                if (slider != null) {
                    slider.animateOpen();
                }

                result = true;
                break;
            }
            case R.id.mnu_refresh:
                refresh();
                result = true;
                break;
        }

        return result;
    }

    /**
     * Reloads what is on screen when the network is up, using the current action's url and title
     * or else the primary module's. The url must be a key of the module map, because the module
     * found there picks the target view and message codes.
     */
    final void refresh() {
        if (NetworkUtils.isConnected(this)) {
            showLoading();

            String url = null;
            String caption = null;

            if (SystemManager.getInstance().getActions().getCurrentAction() != null) {
                url = SystemManager.getInstance().getActions().getCurrentAction().url;
                caption = SystemManager.getInstance().getActions().getCurrentAction().title;
            } else {
                ConfigModule module = SystemManager.getInstance().getConfiguration().getAppConfig().getPrimaryModule();
                url = module.getUrl();
                caption = module.getName();
            }

            // refresh the specified feed
            FeedLoadListener callback;

            ConfigModule currentModule = (ConfigModule) SystemManager.getInstance().getConfiguration().getAppConfig().getModules().get(url);

            // Album modules load into the grid with code 10003, and all other types load into the
            // feed list with 10001; both use 10007 and false.
            if (currentModule.getType().equals("album")) {
                callback = new FeedLoadListener(this, url, caption, R.id.albumview, 10003, 10007, false);
            } else {
                callback = new FeedLoadListener(this, url, caption, R.id.feedview, 10001, 10007, false);
            }

            FeedManager.getInstance().refreshFeed(this, url, callback);

            if (adView != null) {
                // Requests the banner again, with no callback.
                SystemManager.getInstance().getAds().showAd(adView, null);
            }
        } else {
            // When offline, refresh only shows an error dialog and leaves the current screen
            // untouched.
            Dialogs.showError(this, "No Internet Connection");
        }
    }

    /**
     * Swaps the drawer's refresh icon for the progress indicator by making the indicator visible
     * and removing the icon from layout.
     */
    private final void showLoading() {
        View refreshImg = findViewById(R.id.slider_refresh);
        View progressImg = findViewById(R.id.slider_progress);

        progressImg.setVisibility(View.VISIBLE);
        refreshImg.setVisibility(View.GONE);
    }
}
