/*
 * Entry screen that starts the core modules in a fixed order. Without a configured splash URL it
 * moves on at once. Otherwise it shows the splash layout, loads the first feed and starts a timer
 * thread given "splash.max.ms". When the load reports code 10001, handleMessage keeps the splash
 * up until "splash.min.ms" has passed since it appeared, then calls goToNext, which opens the
 * login or main screen and finishes this one.
 */
package com.cyvotia.app509797.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.history.HistoryEntry;
import com.cyvotia.app509797.login.LoginActivity;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Strings;

public class SplashActivity extends BaseActivity {

    /**
     * Set when the feed load message arrives and reset at each onCreate.
     */
    boolean loaded = false;

    /**
     * Wall-clock time when the splash layout appeared; it is set only on the splash path.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaded = false;

        try {

            SystemManager.getInstance().getLogging().start(this);

            // Configuration and actions must be started before the checks below read the app
            // config and the current action.
            SystemManager.getInstance().getConfiguration().start(this);
            SystemManager.getInstance().getActions().start(this);
            SystemManager.getInstance().getCacheDirs().start(this);
            SystemManager.getInstance().getImages().start(this);
            SystemManager.getInstance().getDatabase().start(this);
            SystemManager.getInstance().getFeeds().start(this);

            StatsModule.getStats().info("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            // Without a splash URL, no layout is set and no feed is loaded.
            if (!Strings.isNullString(SystemManager.getInstance().getConfiguration().getAppConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();

                // Upper bound given to the timer thread, 5000 ms unless configured otherwise.
                int maxMs = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("splash.max.ms", 5000);

                HistoryEntry entry = SystemManager.getInstance().getActions().getCurrentAction();

                // Loads the feed that the main screen opens first: the saved action's url, or else
                // the primary module's.
                String url = (entry != null) ? entry.url : SystemManager.getInstance().getConfiguration().getAppConfig().getPrimaryModule().getUrl();

                SplashAdCallback callback = new SplashAdCallback(this);

                SystemManager.getInstance().getFeeds().getFeedStore().loadFeed(url, callback);

                SplashTimerThread timer = new SplashTimerThread(this, maxMs, callback);
                // Daemon, so the timer thread never keeps the process alive on its own.
                timer.setDaemon(true);

                timer.start();
            } else {
                goToNext();
            }
        } catch (Exception ex) {
            // A start-up failure still moves on to the next screen.
            ErrorLogger.reportError(ex);
            goToNext();
        }
    }

    /**
     * Opens LoginActivity with the configured login URL when login is required, and MainActivity
     * otherwise. In both cases this activity finishes and the transition animation is suppressed.
     */
    final void goToNext() {
        StatsModule.getStats().info("Splash screen going to main...");

        if (SystemManager.getInstance().getConfiguration().getAppConfig().getLogin()) {
            String url = SystemManager.getInstance().getConfiguration().getAppConfig().getLoginUrl();

            final Intent intent = new Intent(SplashActivity.this, LoginActivity.class);

            intent.putExtra("com.cyvotia.app509797.UiExtra.URL", url);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(intent);

            finish();

            overridePendingTransition(0, 0);
        } else {
            final Intent intent = new Intent(SplashActivity.this, MainActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    final protected void handleMessage(Message msg) {
        if (msg.what == 10001) {

            try {
                loaded = true;

                // Minimum display time, 3000 ms unless configured otherwise. For example, a load
                // after 1200 ms sleeps 1800 ms more, and a load after 4000 ms does not sleep.
                int minMs = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("splash.min.ms", 3000);

                long nowTime = System.currentTimeMillis();

                long actualTime = nowTime - startTime;

                if (actualTime < minMs) {
                    try {
                        // Blocks the thread handling this message for the remaining time, and an
                        // interrupt just ends the wait early.
                        Thread.sleep(minMs - actualTime);
                    } catch (InterruptedException ex) {

                    }
                }
            } catch (Exception ex) {
                ErrorLogger.reportError(ex);
            } finally {
                // Runs even if reading the config or sleeping fails, so the load message always
                // leads to the next screen.
                goToNext();
            }
        }
    }
}
