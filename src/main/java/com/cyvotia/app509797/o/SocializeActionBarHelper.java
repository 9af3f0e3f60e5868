/*
 * Builds the view for a layout, wrapped in a Socialize action bar when the app config enables
 * social features and supplies a non-blank consumer key and secret. In every other case, or if any
 * step throws, it inflates the plain layout instead. The entity's key is the entry URL and its
 * metadata is the feed URL, which WebViewEntityLoader later reads back to reopen the entry.
 */
package com.cyvotia.app509797.o;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.util.Strings;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocializeActionBarHelper {
    /**
     * feedUrl becomes the entity metadata that WebViewEntityLoader reads back. entryUrl and
     * title go to Entity.newInstance in that order.
     */
    public static View showSocialActionBar(Activity activity, int layoutId, String feedUrl, String entryUrl, String title) {
        try {
            AppConfig appConfig = SystemManager.getInstance().getConfiguration().getAppConfig();

            if (appConfig.getSocialEnabled()) {
                String consumerKey = appConfig.getSocializeConsumerKey();
                String consumerSecret = appConfig.getSocializeConsumerSecret();
                String facebookKey = appConfig.getThirdPartyKey();

                Entity entity = Entity.newInstance(entryUrl, title);
                entity.setMetaData(feedUrl);

                // The entity loader is registered by class name before the bar is shown, so the
                // library can hand entities back to this app. It is set on every call, even when
                // the credentials then turn out blank.
                Socialize.getSocialize().getConfig().setProperty("socialize.entity.loader", WebViewEntityLoader.class.getName());

                // Both credentials must be non-blank. If either is missing, the method falls
                // through to the plain layout.
                if (!Strings.isBlank(consumerKey) && !Strings.isBlank(consumerSecret)) {
                    Socialize.getSocialize().getConfig().setSocializeCredentials(consumerKey, consumerSecret);

                    // The Facebook app id is optional and is only applied together with valid
                    // credentials.
                    if (!Strings.isBlank(facebookKey)) {
                        Socialize.getSocialize().getConfig().setFacebookAppId(facebookKey);
                    }

                    ActionBarOptions options = new ActionBarOptions();

                    options.setAddScrollView(false);

                    return Socialize.getSocializeUI().showActionBar(activity, layoutId, entity, options, null);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so the fallback below still returns a usable view.
            e.printStackTrace();
        }

        // Fallback: the plain layout without an action bar
        return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
    }
}
