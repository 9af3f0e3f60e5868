package com.cyvotia.app509797.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ORMLite row of one feed, found by the url it was requested from. The database generates id.
 * The entries are not a column: they come from the parser or are read back through FeedEntity
 * rows, and the list is never null.
 */
public class Feed {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField(columnName = "last_updated")
    private Date lastUpdated;

    private List entries = new ArrayList();

    public final Integer getId() {
        return id;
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

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /**
     * The entry at this position, or null past either end of the list.
     */
    public final Entity get(int position) {
        return (position >= 0 && position < entries.size()) ? (Entity) entries.get(position) : null;
    }

    /**
     * The first entry with this url, or null when none has it.
     */
    public final Entity findByUrl(String entityUrl) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Entity entity = (Entity) i.next();
            if (entityUrl != null && entityUrl.equals(entity.getUrl())) {
                return entity;
            }
        }
        return null;
    }
}
