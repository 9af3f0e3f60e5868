/*
 * Contract for turning a downloaded feed stream into a Feed; implementations may throw SAX,
 * parser-configuration or I/O errors.
 */
package com.cyvotia.app509797.feed;

import com.cyvotia.app509797.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
    public abstract Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException, IOException;
}
