/*
 * Runs a fixed RSS 2.0 document with media, geo and dc namespaces through FeedParser.parse and
 * checks how each item's elements map onto Entity fields. The first item carries every field,
 * several enclosures and a thumbnail. The second shows the fallbacks: the guid in place of the
 * link, the creator in place of the author, a pubDate that does not parse, and an untyped
 * media:content read as an image.
 */
package com.cyvotia.app509797.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;

public class FeedParserTest {

	static final String RSS = "<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/'"
			+ " xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#' xmlns:dc='http://purl.org/dc/elements/1.1/'><channel>"
			+ "<title> Town </title><link>http://t/</link>"
			+ "<item><title>One</title><link>http://t/1</link><guid>g1</guid><description>First</description>"
			+ "<author>a@t.org (Ann Lee)</author><pubDate>Mon, 15 Dec 2025 09:00:00 GMT</pubDate>"
			+ "<enclosure url='http://t/1.mp3' type='audio/mpeg'/><enclosure url='http://t/2.mp3' type='audio/mpeg'/>"
			+ "<enclosure url='http://t/1.mp4' type='video/mp4'/><media:thumbnail url='http://t/1s.png'/>"
			+ "<geo:lat>51.5</geo:lat><geo:long>-0.12</geo:long></item>"
			+ "<item><guid>http://t/2</guid><dc:creator>Bo</dc:creator><pubDate>yesterday</pubDate>"
			+ "<media:group><media:content url='http://t/2.jpg'/></media:group></item>"
			+ "</channel></rss>";

	@Test
	public void rssItemFieldsFillEntries() throws Exception {
		// The url handed to parse, not the channel's link element, becomes the feed url.
		Feed feed = new FeedParser().parse("http://t/feed.xml", new ByteArrayInputStream(RSS.getBytes(StandardCharsets.UTF_8)));

		assertEquals("http://t/feed.xml", feed.getUrl());
		// The channel title is written with spaces on both sides, so this asserts that it is
		// trimmed.
		assertEquals("Town", feed.getTitle());
		assertEquals(2, feed.getEntries().size());

		Entity one = (Entity) feed.getEntries().get(0);
		assertEquals("http://t/1", one.getUrl());
		assertEquals("One", one.getTitle());
		assertEquals("First", one.getSummary());
		// An author given as "address (name)" yields only the part inside the parentheses.
		assertEquals("Ann Lee", one.getAuthorName());
		assertEquals(Date.from(Instant.parse("2025-12-15T09:00:00Z")), one.getPubdate());
		// Two audio enclosures are present, and the first one wins.
		assertEquals("http://t/1.mp3", one.getPlayableAudioUrl());
		// The enclosure's type, not its position, decides that this url is the video.
		assertEquals("http://t/1.mp4", one.getPlayableVideoUrl());
		assertEquals("http://t/1s.png", one.getThumbnailUrl());
		// A media thumbnail fills only the thumbnail url and leaves the image url null.
		assertNull(one.getImageUrl());
		// Geo coordinates are kept as the text written in the feed, not converted to numbers.
		assertEquals("51.5", one.getGeoPointLat());
		assertEquals("-0.12", one.getGeoPointLong());

		// no link: the guid; no author: the creator; a media content without a type is an image
		Entity two = (Entity) feed.getEntries().get(1);
		assertEquals("http://t/2", two.getUrl());
		assertEquals("Bo", two.getAuthorName());
		// "yesterday" is not a parseable date, so the pubdate stays null and the rest of the item
		// is still filled.
		assertNull(two.getPubdate());
		assertEquals("http://t/2.jpg", two.getImageUrl());
		assertNull(two.getPlayableAudioUrl());
	}
}
