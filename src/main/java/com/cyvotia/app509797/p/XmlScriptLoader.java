/*
 * Reads a statement script from the app's assets and runs it. StatementXmlHandler parses the asset
 * into an ordered map, which is wrapped in a ScriptResult and passed to executeAll. The count of
 * executed statements is returned. Open and parse failures become a FinalAppException, and the
 * stream is closed either way.
 */
package com.cyvotia.app509797.p;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.error.FinalAppException;

public abstract class XmlScriptLoader extends StatementRunner {
    private String assetPath;

    public XmlScriptLoader(String assetPath) {
        this.assetPath = assetPath;
    }

    public final int loadFromAssets(Context context) throws FinalAppException {
        InputStream is = null;

        ScriptResult scriptResult = null;

        try {
            is = context.getAssets().open(assetPath);

            StatementXmlHandler blockXmlHandler = new StatementXmlHandler();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser supply localName, which the handler matches on.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(blockXmlHandler);

            xr.parse(new InputSource(is));

            scriptResult = new ScriptResult();
            scriptResult.setEntries(blockXmlHandler.getStatements());
        } catch (Exception e) {
            throw new FinalAppException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorLogger.reportError(e);
                }
            }
        }

        // Statements run only after the stream is closed. A parse error throws before any SQL
        // executes.
        return executeAll(scriptResult.getEntries());
    }
}
