/*
 * Carries one feed entry between the parser, the database and the entry screen: FeedParser fills
 * its text, date, media and geo fields, ORMLite stores each annotated field in a column named
 * after the field unless columnName names it, and WebViewActivity reads them back to build its
 * page. The accessors only read and write the fields, so blank and null values pass through
 * unchanged.
 */
package com.cyvotia.app509797.feed.components;

import com.cyvotia.app509797.cache.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * ORMLite row of one feed entry, keyed by its url. A status of 0 is a live entry and 1 a read one,
 * which the feed no longer lists. FeedEntity rows link entries to their feeds.
 */
public class Entity implements Identifiable {

    /**
     * The url is the primary key, so two entries with the same url map to one row; FeedParser
     * takes it from the link, falls back to the guid or Atom id, and may leave it null.
     */
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String summary;
    @DatabaseField(columnName = "author_name")
    private String authorName;
    /**
     * Null when the feed gave no date or it did not parse; the entry page then shows no date line.
     */
    @DatabaseField
    private Date pubdate;
    /**
     * The first audio url FeedParser met; a blank value means the entry page gets no play audio
     * link.
     */
    @DatabaseField(columnName = "audio_url")
    private String playableAudioUrl;
    /**
     * Same rule as the audio url, for the first video url and the play video link.
     */
    @DatabaseField(columnName = "video_url")
    private String playableVideoUrl;
    /**
     * Kept as the feed's text rather than a number and passed on unchanged through the showmap
     * link, which appears only when both lat and long are non-blank.
     */
    @DatabaseField(columnName = "geo_lat")
    private String geoPointLat;
    @DatabaseField(columnName = "geo_long")
    private String geoPointLong;
    /**
     * Only the first media thumbnail of an entry is kept here.
     */
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    /**
     * A new Entity starts at 0, the default of an int.
     */
    @DatabaseField
    private int status;
    @DatabaseField(columnName = "date_created")
    private Date dateCreated;
    @DatabaseField(columnName = "date_modified")
    private Date dateModified;

    /**
     * The url, which FeedSyncer matches against the stored urls.
     */
    @Override
    public final Object getIdentifier() {
        return url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }
}
