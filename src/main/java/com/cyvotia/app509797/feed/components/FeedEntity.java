/*
 * ORMLite row linking one Feed to one Entity, stored as the foreign columns feed_id and entity_id
 * with a database-generated id.
 */
package com.cyvotia.app509797.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;
    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

	/**
	 * No-argument constructor used by ORMLite to instantiate rows read from the database.
	 */
	public FeedEntity() {
	}

	public FeedEntity(Feed feed, Entity entity) {
		this.feed = feed;
		this.entity = entity;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final Entity getEntity() {
		return entity;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
