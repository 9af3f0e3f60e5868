package com.cyvotia.app509797;

import android.content.Context;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.AdManager;
import com.cyvotia.app509797.module.AnalyticsModule;
import com.cyvotia.app509797.module.ConfigModule;
import com.cyvotia.app509797.module.ConnectivityModule;
import com.cyvotia.app509797.module.Display;
import com.cyvotia.app509797.module.FeedMessageModule;
import com.cyvotia.app509797.module.FeedModule;
import com.cyvotia.app509797.module.ActionModule;
import com.cyvotia.app509797.module.Lifecycle;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.module.DatabaseModule;
import com.cyvotia.app509797.module.SessionModule;
import com.cyvotia.app509797.module.TransportPlugin;
import com.cyvotia.app509797.module.ViewFlipperPlugin;
import com.cyvotia.app509797.module.ImageModule;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SystemManager registers the framework's components under integer keys
 * and forwards lifecycle events to them. Components are started and receive
 * session, pause and resume events in registration order; they are stopped in
 * the reverse order.
 */
public final class SystemManager implements Lifecycle {

	/**
	 * A static reference to the system manager.
	 */
	private static SystemManager instance = new SystemManager();

	// Component keys for registration.
	public static int loggingKey = 10;
	public static int displayKey = 20;
	public static int configKey = 30;
	public static int cacheDirsKey = 40;
	public static int imagesKey = 50;
	public static int feedMessagesKey = 60;
	public static int actionsKey = 70;
	public static int adsKey = 80;
	public static int analyticsKey = 90;
	public static int viewFlipperKey = 100;
	public static int sessionKey = 110;
	public static int connectivityKey = 120;
	public static int databaseKey = 130;
	public static int feedsKey = 140;

	// The components we manage, keyed by registration key.
	private Map components;
	// The current order of component initialization.
	private List startOrder;
	// The current order of component tear-down.
	private List stopOrder;
	// A flag to determine if we have finished loading.
	private boolean initialized;

	/**
	 * Base constructor for this class.
	 */
	private SystemManager() {
		// Keyed by registration key for lookup only. Lifecycle order comes from startOrder, which
		// is registration order, not key order.
		components = new TreeMap();
		// Both lists are wrapped as synchronized lists, but iteration still relies on the
		// synchronized lifecycle methods.
		startOrder = Collections.synchronizedList(new LinkedList());
		stopOrder = Collections.synchronizedList(new LinkedList());
		initialized = false;
	}

	/**
	 * Primary accessor method for all system components. Registers all
	 * components on first use.
	 * 
	 * @return The shared instance of the SystemManager.
	 */
	public static SystemManager getInstance() {
		// Registration runs once. After stop() clears the flag, the next call registers fresh
		// component instances.
		if (!instance.initialized) {
			instance.register(loggingKey, new StatsModule());
			instance.register(displayKey, new Display());
			instance.register(configKey, new ConfigModule());
			instance.register(cacheDirsKey, new TransportPlugin());
			instance.register(imagesKey, new ImageModule());
			// databaseKey (130) is registered sixth, so this component starts sixth even though
			// its key sorts later.
			instance.register(databaseKey, new DatabaseModule());
			instance.register(feedMessagesKey, new FeedMessageModule());
			instance.register(actionsKey, new ActionModule());
			instance.register(adsKey, new AdManager());
			instance.register(analyticsKey, new AnalyticsModule());
			instance.register(viewFlipperKey, new ViewFlipperPlugin());
			instance.register(sessionKey, new SessionModule());
			instance.register(connectivityKey, new ConnectivityModule());
			instance.register(feedsKey, new FeedModule());

			// Marks the components as registered.
			instance.initialized = true;
		}
		return instance;
	}

	/**
	 * The system is always available
	 * 
	 * @return Always true.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * @return A reference to the logging component.
	 */
	public StatsModule getLogging() {
		// Every typed getter returns null if stop() has cleared the components and getInstance()
		// has not re-registered them since.
		return (StatsModule) getComponent(loggingKey);
	}

	/**
	 * @return A reference to the display component.
	 */
	public Display getDisplay() {
		return (Display) getComponent(displayKey);
	}

	/**
	 * @return A reference to the configuration component.
	 */
	public ConfigModule getConfiguration() {
		return (ConfigModule) getComponent(configKey);
	}

	/**
	 * @return A reference to the component registered under cacheDirsKey.
	 */
	public TransportPlugin getCacheDirs() {
		return (TransportPlugin) getComponent(cacheDirsKey);
	}

	/**
	 * @return A reference to the component registered under imagesKey.
	 */
	public ImageModule getImages() {
		return (ImageModule) getComponent(imagesKey);
	}

	/**
	 * @return A reference to the component registered under feedMessagesKey.
	 */
	public FeedMessageModule getFeedMessages() {
		return (FeedMessageModule) getComponent(feedMessagesKey);
	}

	/**
	 * @return A reference to the component registered under actionsKey.
	 */
	public ActionModule getActions() {
		return (ActionModule) getComponent(actionsKey);
	}

	/**
	 * @return A reference to the component registered under adsKey.
	 */
	public AdManager getAds() {
		return (AdManager) getComponent(adsKey);
	}

	/**
	 * @return A reference to the component registered under analyticsKey.
	 */
	public AnalyticsModule getAnalytics() {
		return (AnalyticsModule) getComponent(analyticsKey);
	}

	/**
	 * @return A reference to the component registered under viewFlipperKey.
	 */
	public ViewFlipperPlugin getViewFlipper() {
		return (ViewFlipperPlugin) getComponent(viewFlipperKey);
	}

	/**
	 * @return A reference to the component registered under connectivityKey.
	 */
	public ConnectivityModule getConnectivity() {
		return (ConnectivityModule) getComponent(connectivityKey);
	}

	/**
	 * @return A reference to the component registered under databaseKey.
	 */
	public DatabaseModule getDatabase() {
		return (DatabaseModule) getComponent(databaseKey);
	}

	/**
	 * @return A reference to the component registered under feedsKey.
	 */
	public FeedModule getFeeds() {
		return (FeedModule) getComponent(feedsKey);
	}

	/**
	 * Register a new component with the system manager. The component will be
	 * started when the start function is called.
	 * 
	 * @param key
	 *            A key to identify the component.
	 * @param component
	 *            The component to register.
	 */
	private void register(int key, Lifecycle component) {
		// Keys must be distinct. A repeated key replaces the map entry, but startOrder keeps both
		// components.
		components.put(key, component);
		startOrder.add(component);
	}

	/**
	 * Get a reference to a component using the key value used in setup.
	 * 
	 * @param key
	 *            The key of the component.
	 * @return A reference to the component, or null if the key is invalid.
	 */
	public Lifecycle getComponent(int key) {
		// Unknown keys give null, and the casting getters pass that null through rather than
		// throwing.
		return (Lifecycle) components.get(key);
	}

	/**
	 * Startup all components.
	 */
	@Override
	public synchronized void start(Context context) {
		// We must stop components in the reverse order they are started.
		stopOrder.clear();
		// stopOrder is a reversed copy of startOrder. Teardown stays reverse-ordered even after
		// stop() clears startOrder. For example, if start order is A, B, C, then stop order is C,
		// B, A.
		stopOrder.addAll(startOrder);
		Collections.reverse(stopOrder);

		// Now make the system run.
		for (Iterator i = startOrder.iterator(); i.hasNext();) {
			Lifecycle component = (Lifecycle) i.next();
			// A failure in one component is reported and the loop continues, so later components
			// still start.
			try {
				// isEnabled() is checked on every event, so a component may be skipped at start
				// yet handled at stop.
				if (component.isEnabled()) {
					StatsModule.getStats().info(
							"Creating " + component.getClass().getSimpleName());
					component.start(context);
				}
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}

		// Logged even if some components failed to start.
		StatsModule.getStats().info("System Manager Created");
	}

	/**
	 * Tear down all components.
	 */
	@Override
	public synchronized void stop(Context context) {
		// Uses the snapshot taken by the last start(). If start() never ran, this list is empty
		// and nothing is stopped.
		for (Iterator i = stopOrder.iterator(); i.hasNext();) {
			Lifecycle component = (Lifecycle) i.next();
			try {
				if (component.isEnabled()) {
					StatsModule.getStats().info(
							"Destroying "
									+ component.getClass().getSimpleName());
					component.stop(context);
				}
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}

		// Forget all registered components.
		components.clear();
		// stopOrder is left as is here; the next start() rebuilds it.
		startOrder.clear();

		// Lets the next getInstance() call register a new set of components.
		initialized = false;

		StatsModule.getStats().info("System Manager Destroyed");
	}

	@Override
	public synchronized void onSessionStart(Context context) {
		// Session, pause and resume events go in start order, never in the reversed stop order.
		for (Iterator i = startOrder.iterator(); i.hasNext();) {
			Lifecycle component = (Lifecycle) i.next();
			try {
				if (component.isEnabled()) {
					component.onSessionStart(context);
				}
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}
	}

	@Override
	public synchronized void onSessionEnd(Context context) {
		// Session end also runs in start order, unlike stop().
		for (Iterator i = startOrder.iterator(); i.hasNext();) {
			Lifecycle component = (Lifecycle) i.next();
			try {
				if (component.isEnabled()) {
					component.onSessionEnd(context);
				}
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}

	}

	@Override
	public synchronized void onPause(Context context) {
		for (Iterator i = startOrder.iterator(); i.hasNext();) {
			Lifecycle component = (Lifecycle) i.next();
			try {
				if (component.isEnabled()) {
					component.onPause(context);
				}
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}
	}

	@Override
	public synchronized void onResume(Context context) {
		for (Iterator i = startOrder.iterator(); i.hasNext();) {
			Lifecycle component = (Lifecycle) i.next();
			try {
				if (component.isEnabled()) {
					component.onResume(context);
				}
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}
	}
}
