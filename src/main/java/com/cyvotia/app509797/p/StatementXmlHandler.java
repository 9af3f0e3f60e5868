/*
 * SAX handler that turns each statement element into a Statement and stores it by id in document
 * order. Attributes are taken when the element opens, and text is collected as SQL until it
 * closes. current is the statement being filled, and text outside a statement element is ignored.
 * Elements are matched case-insensitively by localName, which the parser only fills when
 * namespace-aware.
 */
package com.cyvotia.app509797.p;

import com.cyvotia.app509797.util.Strings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementXmlHandler extends DefaultHandler {
    private final Map statements = new LinkedHashMap();

    private Statement current = null;

    public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attributes) {
        if (localName.equalsIgnoreCase("statement")) {
            current = new Statement();

            // Attributes are read by exact name. An absent one leaves its field null, and a
            // missing id makes the map key null.
            current.setId(attributes.getValue("id"));
            current.setDependsOn(attributes.getValue("depends"));
            current.setResult(attributes.getValue("result"));
            current.setType(attributes.getValue("type"));
            current.setCondition(attributes.getValue("condition"));
            current.setMode(attributes.getValue("mode"));
            current.setRunAt(attributes.getValue("runat"));

            // Blank column_name and dependent attributes are skipped, so dependent keeps its
            // default of false.
            if (!Strings.isBlank(attributes.getValue("column_name"))) {
                current.setColumnName(attributes.getValue("column_name"));
            }

            if (!Strings.isBlank(attributes.getValue("dependent"))) {
                current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            }

            // A repeated id replaces the earlier statement but keeps the first one's position in
            // the map.
            statements.put(current.getId(), current);
        }
    }


    public final void characters(char[] ch, int start, int length) {
        if (current != null) {
            // Text can arrive in several chunks. They are joined as they come, and endElement
            // trims the whole text.
            String val = new String(ch, start, length);

            if (val.length() > 0) {
                if (current.getSql() == null) {
                    current.setSql(val);
                } else {
                    current.setSql(current.getSql() + val);
                }
            }
        }
    }


    public final void endElement(final String namespaceURI, final String localName, final String qName) {
        if (localName.equalsIgnoreCase("statement")) {
            // A statement with no text keeps a null SQL.
            if (current.getSql() != null) {
                current.setSql(current.getSql().trim());
            }

            // Clearing current stops whitespace between elements from being appended to the
            // finished statement.
            current = null;
        }
    }


    public final Map getStatements() {
        return statements;
    }
}
