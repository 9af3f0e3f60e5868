package com.cyvotia.app509797.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.media.audio.AudioPlayer;
import com.cyvotia.app509797.o.SocializeActionBarHelper;
import com.cyvotia.app509797.util.DateFormats;
import com.cyvotia.app509797.util.Strings;
import com.cyvotia.app509797.web.LinkWebViewClient;

/**
 * The entry screen. Finds the entry from the "url" (its feed) and "entry_url" extras and shows its
 * title, date, author and summary in a WebView, with playaudio://, playvideo:// and showmap://
 * links for the entry's audio, video and geo point. "caption" is the title while no entry is found.
 */
public class WebViewActivity extends BaseActivity {

	View adView = null;
	AudioPlayer audioPlayer = null;
	String feedUrl;
	String entryUrl;
	String title;

	/**
	 * The values a playaudio://, playvideo:// or showmap:// link of this page carries, decoded:
	 * the stream url, or the latitude and longitude.
	 */
	static String[] linkValues(String url) {
		String link = url.trim();
		String[] values = link.substring(link.indexOf("://") + 3).split(",");
		for (int i = 0; i < values.length; i++) {
			values[i] = Uri.decode(values[i]);
		}
		return values;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		feedUrl = getIntent().getExtras().getString("url");
		entryUrl = getIntent().getExtras().getString("entry_url");
		title = getIntent().getExtras().getString("caption");

		Entity entity = SystemManager.getInstance().getFeeds().getFeedStore().findEntity(feedUrl, entryUrl);
		if (entity != null) {
			title = entity.getTitle();
		}

		// The feed url becomes the Socialize entity's metadata, which WebViewEntityLoader reads back.
		View view = SocializeActionBarHelper.showSocialActionBar(this, R.layout.web_view_activity, feedUrl, entryUrl, title);
		setContentView(view);

		WebView webView = (WebView) findViewById(R.id.web_view_activity_web_view);
		webView.setWebViewClient(new LinkWebViewClient(
				new PlayAudioUrlHandler(this),
				new PlayVideoUrlHandler(this),
				new ShowMapUrlHandler(this),
				new LaunchUrlHandler(this)));
		if (entity != null) {
			// Relative links and images of the summary resolve against the entry's own page.
			webView.loadDataWithBaseURL(entity.getUrl(), buildPage(entity), "text/html", "utf-8", null);
		}

		LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAds().isAdsEnabled()) {
			adView = SystemManager.getInstance().getAds().createAdView(this, adMarker);
			AdListener listener = new WebViewBannerCallback(this, adMarker);
			SystemManager.getInstance().getAds().showAd(adView, listener);
		}
	}

	private final String buildPage(Entity entity) {
		StringBuilder page = new StringBuilder("<html><body>");
		if (!Strings.isBlank(entity.getTitle())) {
			page.append("<h3>").append(TextUtils.htmlEncode(entity.getTitle())).append("</h3>");
		}
		if (entity.getPubdate() != null) {
			page.append("<p>").append(DateFormats.dateTimeFormat.format(entity.getPubdate())).append("</p>");
		}
		if (!Strings.isBlank(entity.getAuthorName())) {
			page.append("<p>").append(TextUtils.htmlEncode(entity.getAuthorName())).append("</p>");
		}
		// The summary is the feed's own HTML.
		if (!Strings.isBlank(entity.getSummary())) {
			page.append("<div>").append(entity.getSummary()).append("</div>");
		}
		if (!Strings.isBlank(entity.getPlayableAudioUrl())) {
			page.append("<p><a href=\"playaudio://").append(Uri.encode(entity.getPlayableAudioUrl())).append("\">")
					.append(TextUtils.htmlEncode(getString(R.string.play_audio))).append("</a></p>");
		}
		if (!Strings.isBlank(entity.getPlayableVideoUrl())) {
			page.append("<p><a href=\"playvideo://").append(Uri.encode(entity.getPlayableVideoUrl())).append("\">")
					.append(TextUtils.htmlEncode(getString(R.string.play_video))).append("</a></p>");
		}
		if (!Strings.isBlank(entity.getGeoPointLat()) && !Strings.isBlank(entity.getGeoPointLong())) {
			page.append("<p><a href=\"showmap://").append(Uri.encode(entity.getGeoPointLat())).append(",")
					.append(Uri.encode(entity.getGeoPointLong())).append("\">")
					.append(TextUtils.htmlEncode(getString(R.string.show_map))).append("</a></p>");
		}
		return page.append("</body></html>").toString();
	}

	/**
	 * Plays the stream through the audio service, under this entry, so that its notification leads
	 * back here.
	 */
	final void playAudio(String streamUrl) {
		// Each link gets a fresh player; the earlier one is only unbound, as the service plays one
		// stream at a time.
		if (audioPlayer != null) {
			audioPlayer.unbindFromService();
		}
		audioPlayer = new AudioPlayer();
		audioPlayer.start(this, feedUrl, title, entryUrl, streamUrl, new AudioAutoPlayListener(audioPlayer));
	}

	@Override
	protected void onDestroy() {
		// Audio that is playing goes on in the background; the binding is dropped either way.
		if (audioPlayer != null) {
			audioPlayer.stopIfIdle();
			audioPlayer = null;
		}
		if (adView != null) {
			// The banner is detached before a WebView banner is destroyed.
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}
}
