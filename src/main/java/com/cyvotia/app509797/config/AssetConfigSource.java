/*
 * Reads the config from an asset file at the path given to the constructor. closeSource only
 * closes the stream and ignores the parsed JSON.
 */
package com.cyvotia.app509797.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader {

    private String assetPath;

    public AssetConfigSource(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(assetPath);
    }

    @Override
    public void closeSource(Context context, InputStream source, JSONObject config) throws IOException {
        // The stream is null when openStream threw, because load calls this from its finally
        // block.
        if (source != null)
            source.close();
    }

    protected final String getAssetPath() {
        return assetPath;
    }

}
