/*
 * Lets the Socialize library reopen an entity in WebViewActivity. canLoad succeeds only when the
 * entity's metadata names a feed in the FeedStore and its key names an entity of that feed.
 * loadEntity passes the metadata, key and display name as the "url", "entry_url" and "caption"
 * extras.
 */
package com.cyvotia.app509797.o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.WebViewActivity;
import com.cyvotia.app509797.feed.FeedStore;
import com.cyvotia.app509797.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class WebViewEntityLoader implements SocializeEntityLoader {
    public boolean canLoad(Context context, Entity entity) {
        boolean canLoad = false;

        // Empty metadata means no feed URL was attached, so the entity cannot be loaded here.
        if (!StringUtils.isEmpty(entity.getMetaData())) {
            FeedStore store = SystemManager.getInstance().getFeeds().getFeedStore();

            Feed feed = store.findFeed(entity.getMetaData());

            if (feed != null) {
                // The entity lookup uses the found feed's own URL rather than the raw metadata
                // string.
                if (store.findEntity(feed.getUrl(), entity.getKey()) != null) {
                    canLoad = true;
                }
            }
        }

        return canLoad;
    }

    public void loadEntity(Activity activity, Entity entity) {
        Intent intent = new Intent(activity, WebViewActivity.class);

        intent.putExtra("url", entity.getMetaData());
        intent.putExtra("entry_url", entity.getKey());
        intent.putExtra("caption", entity.getDisplayName());

        activity.startActivity(intent);
    }
}
