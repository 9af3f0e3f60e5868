/*
 * Turns a feed document into a Feed by building a namespace-aware DOM and walking it once: parse
 * tells Atom from RSS by the root element, takes the channel title and hands each item or entry to
 * readItem or readEntry. Both walk only the direct children of the element, treating children in
 * the element's own namespace as core fields and passing other namespaces to readExtension, which
 * recurses into Media RSS and geo elements. addMedia is where every media url lands, so the first
 * audio, video and image url of an entry wins whichever element carried it. Dates go through
 * parseDate, which locks the shared format and yields null on failure.
 */
package com.cyvotia.app509797.feed.parser;

import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.util.DateFormats;
import com.cyvotia.app509797.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The app's feed parser: reads an RSS 2.0 (or RSS 1.0) or Atom document with DOM into a Feed
 * whose url is the requested one, with one Entity per item or entry. Media RSS thumbnails and
 * contents, enclosures and W3C geo points fill the entry's media urls and location.
 */
public final class FeedParser extends com.cyvotia.app509797.feed.FeedParser {

    /**
     * Compared with getNamespaceURI, so a feed that binds these namespaces to other prefixes still
     * matches.
     */
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
    private static final String GEO_NS = "http://www.w3.org/2003/01/geo/wgs84_pos#";
    private static final String DC_NS = "http://purl.org/dc/elements/1.1/";

    /**
     * RSS 2.0 authors read "email (Name)"; the name is kept.
     */
    private static final Pattern EMAIL_NAME = Pattern.compile("^\\S+@\\S+\\s*\\((.+)\\)$");

    /**
     * Atom dates, once fractional seconds are dropped: 2003-12-13T18:30:02Z or ...+01:00.
     */
    private static final DateFormat atomDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);

    /**
     * The url argument, not anything in the document, becomes the feed's url; DOM set-up, parse
     * and read failures propagate to the caller.
     */
    @Override
    public final Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName returns null for elements, and none of the name
        // or namespace checks below would match.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();

        // Atom keeps its title and entries in the root; RSS in channel, with items inside it
        // (2.0) or beside it (1.0).
        boolean atom = "feed".equals(root.getLocalName());
        // The wildcard namespace finds channel in RSS 1.0 and RSS 2.0 alike; when there is none,
        // item(0) gives null and the title stays unset while items are still collected.
        Element channel = atom ? root : (Element) root.getElementsByTagNameNS("*", "channel").item(0);

        Feed feed = new Feed();
        feed.setUrl(url);
        if (channel != null) {
            // child looks only at direct children in the channel's namespace, so an item's title
            // further down is not taken for the feed's.
            Element title = child(channel, "title");
            if (title != null) {
                feed.setTitle(text(title));
            }
        }

        // Searched from the root rather than the channel because RSS 1.0 puts items beside the
        // channel; the search matches the local name in any namespace, at any depth, in document
        // order.
        NodeList items = root.getElementsByTagNameNS("*", atom ? "entry" : "item");
        for (int i = 0; i < items.getLength(); i++) {
            // Each item becomes one entry, even one that ends up with no url.
            feed.getEntries().add(atom ? readEntry((Element) items.item(i)) : readItem((Element) items.item(i)));
        }
        return feed;
    }

    private static Entity readItem(Element item) {
        Entity entry = new Entity();
        String link = null;
        String guid = null;
        String creator = null;

        // Only direct children are walked; nested media and geo elements are reached through
        // readExtension.
        for (Node node = item.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) continue;
            Element e = (Element) node;
            String name = e.getLocalName();

            // Matching the item's own namespace lets un-namespaced RSS 2.0 and namespaced RSS 1.0
            // core elements take the same branch.
            if (sameNamespace(e, item)) {
                if ("link".equals(name)) {
                    link = text(e);
                } else if ("guid".equals(name)) {
                    guid = text(e);
                } else if ("title".equals(name)) {
                    entry.setTitle(text(e));
                } else if ("description".equals(name)) {
                    entry.setSummary(text(e));
                } else if ("author".equals(name)) {
                    entry.setAuthorName(authorName(text(e)));
                } else if ("pubDate".equals(name)) {
                    // An unparseable pubDate leaves the date null rather than failing the whole
                    // feed.
                    entry.setPubdate(parseDate(DateFormats.rfcDateFormat, text(e)));
                } else if ("enclosure".equals(name)) {
                    addMedia(entry, e.getAttribute("url"), e.getAttribute("type"));
                }
            } else if (DC_NS.equals(e.getNamespaceURI()) && "creator".equals(name)) {
                creator = text(e);
            } else {
                readExtension(entry, e);
            }
        }

        // A blank link falls back to the guid; with neither, the url is null.
        entry.setUrl(!Strings.isBlank(link) ? link : guid);
        // dc:creator only fills in for a missing author, whichever of the two elements comes
        // first.
        if (Strings.isBlank(entry.getAuthorName())) {
            entry.setAuthorName(creator);
        }
        return entry;
    }

    /**
     * Atom counterpart of readItem; content and updated are held aside as fallbacks for summary
     * and published.
     */
    private static Entity readEntry(Element item) {
        Entity entry = new Entity();
        String link = null;
        String id = null;
        String content = null;
        String updated = null;

        for (Node node = item.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) continue;
            Element e = (Element) node;
            String name = e.getLocalName();

            if (sameNamespace(e, item)) {
                if ("link".equals(name)) {
                    // getAttribute returns an empty string for an absent rel, which the length
                    // check below treats like alternate.
                    String rel = e.getAttribute("rel");
                    if ("enclosure".equals(rel)) {
                        addMedia(entry, e.getAttribute("href"), e.getAttribute("type"));
                    } else if (link == null && (rel.length() == 0 || "alternate".equals(rel))) {
                        link = e.getAttribute("href");
                    }
                } else if ("id".equals(name)) {
                    id = text(e);
                } else if ("title".equals(name)) {
                    entry.setTitle(text(e));
                } else if ("summary".equals(name)) {
                    entry.setSummary(text(e));
                } else if ("content".equals(name)) {
                    content = text(e);
                } else if ("author".equals(name)) {
                    // Only the author's name child, in the author's namespace, is read; an author
                    // without one leaves the name unset.
                    Element author = child(e, "name");
                    if (author != null) {
                        entry.setAuthorName(text(author));
                    }
                } else if ("published".equals(name)) {
                    entry.setPubdate(atomDate(text(e)));
                } else if ("updated".equals(name)) {
                    updated = text(e);
                }
            } else {
                readExtension(entry, e);
            }
        }

        entry.setUrl(!Strings.isBlank(link) ? link : id);
        if (Strings.isBlank(entry.getSummary())) {
            entry.setSummary(content);
        }
        // updated fills the date only when published was missing or did not parse.
        if (entry.getPubdate() == null && updated != null) {
            entry.setPubdate(atomDate(updated));
        }
        return entry;
    }

    /**
     * Reads the Media RSS and geo elements, and the ones they hold (media:group, geo:Point).
     */
    private static void readExtension(Entity entry, Element e) {
        String ns = e.getNamespaceURI();
        String name = e.getLocalName();

        if (GEO_NS.equals(ns)) {
            if ("lat".equals(name)) {
                entry.setGeoPointLat(text(e));
            } else if ("long".equals(name)) {
                entry.setGeoPointLong(text(e));
            }
        } else if (MEDIA_NS.equals(ns)) {
            if ("thumbnail".equals(name)) {
                // Only the first thumbnail counts; later ones, including those inside media:group,
                // are skipped.
                if (Strings.isBlank(entry.getThumbnailUrl())) {
                    entry.setThumbnailUrl(e.getAttribute("url"));
                }
            } else if ("content".equals(name)) {
                // Without a type or medium, a media content is taken as an image.
                String type = e.getAttribute("type");
                // An absent type attribute reads as an empty string, so medium is tried next:
                // medium video with no type goes to the video url, and neither present goes to the
                // image url.
                if (type.length() == 0) type = e.getAttribute("medium");
                addMedia(entry, e.getAttribute("url"), type.length() == 0 ? "image" : type);
            }
        } else {
            // Elements of any other namespace are dropped together with their children, so media
            // elements nested inside them are never read.
            return;
        }

        // Recursing into the children reaches media:group contents and geo:Point's lat and long.
        for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                readExtension(entry, (Element) node);
            }
        }
    }

    /**
     * Sorts a media url by its mime type or medium; the first of each kind is kept.
     */
    private static void addMedia(Entity entry, String mediaUrl, String type) {
        // A blank url is dropped; a type matching none of the three prefixes, such as
        // application/pdf, is ignored, while audio/mpeg goes to the audio url.
        if (Strings.isBlank(mediaUrl)) return;

        if (type.startsWith("audio")) {
            if (Strings.isBlank(entry.getPlayableAudioUrl())) entry.setPlayableAudioUrl(mediaUrl);
        } else if (type.startsWith("video")) {
            if (Strings.isBlank(entry.getPlayableVideoUrl())) entry.setPlayableVideoUrl(mediaUrl);
        } else if (type.startsWith("image")) {
            if (Strings.isBlank(entry.getImageUrl())) entry.setImageUrl(mediaUrl);
        }
    }

    private static String authorName(String author) {
        // An author of the form address then a name in parentheses yields the trimmed name;
        // anything else, including a bare address, is kept whole.
        Matcher m = EMAIL_NAME.matcher(author);
        return m.matches() ? m.group(1).trim() : author;
    }

    /**
     * Null when the text does not parse. The formats are shared, so each parse holds its lock.
     */
    private static Date parseDate(DateFormat format, String text) {
        synchronized (format) {
            try {
                // DateFormat.parse(String) reads from the start and need not consume the whole
                // text, so trailing text after a valid date is accepted.
                return format.parse(text);
            } catch (ParseException e) {
                return null;
            }
        }
    }

    private static Date atomDate(String text) {
        // The pattern has no fractional seconds, so the first dot and digits are cut: a seconds
        // field of 30.123 becomes 30 before parsing.
        return parseDate(atomDateFormat, text.replaceFirst("\\.\\d+", ""));
    }

    /**
     * The first child element with this local name in its parent's namespace, or null.
     */
    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            // The namespace test keeps a same-named child from another namespace, such as a media
            // title, from being taken for the core one.
            if (node.getNodeType() == Node.ELEMENT_NODE && localName.equals(node.getLocalName()) && sameNamespace(node, parent)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static boolean sameNamespace(Node a, Node b) {
        String ns = a.getNamespaceURI();
        // Two absent namespaces count as equal, which is how un-namespaced RSS 2.0 elements match
        // their item.
        return (ns == null) ? b.getNamespaceURI() == null : ns.equals(b.getNamespaceURI());
    }

    private static String text(Element e) {
        // getTextContent joins the text of all nested nodes, including CDATA; trim removes the
        // indentation around it.
        return e.getTextContent().trim();
    }
}
