package com.cyvotia.app509797.config;

import android.content.Context;

import com.cyvotia.app509797.cache.CacheStatusFormatter;
import com.cyvotia.app509797.download.DownloadResult;
import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Prefers a cached copy of the config, then a fresh download, then the bundled asset. Each
 * successful parse of a download is written to the cache.
 */
public final class LiveConfigSource extends AssetConfigSource {

    private Downloader downloader;
    private String rootUrl;
    private String buildId;
    /**
     * Any value of 0 or below disables the cache and forces a download on every load.
     */
    private long cacheMaxAgeMinutes = -1;
    private String cachePath;
    private String remoteUrl;
    private boolean downloaded;

    public LiveConfigSource(String assetPath, String rootUrl, String buildId) {
        super(assetPath);
        this.rootUrl = rootUrl;
        this.buildId = buildId;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // init must run before openStream or closeSource, since both paths are only set here.
        cachePath = context.getFilesDir() + System.getProperty("file.separator") +
                getAssetPath();
        // The "config.url.root" property, or the default path, goes between the root url and the
        // build id.
        remoteUrl = rootUrl +
                AppProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") +
                buildId;
    }

    /**
     * Opens an input stream used to read and parse the JSON for loading up the config. First checks the cached
     * config file on the filesystem. If found, the stream is created using it and the
     * cacheMaxAgeMinutes is taken into account before deciding to use the config. If it is no longer valid, or it does
     * not exist, the remote config is downloaded using a {@link com.cyvotia.app509797.download.Downloader}.
     * @param context the {@link android.content.Context} which hosts the view
     * @return InputStream used for the config.json for loading up setup config properties
     * @throws IOException
     */
    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream result;
        downloaded = false;
        try {
            StatsModule.getStats().info("Checking local file path for config: " + cachePath);
            File cacheFile = new File(cachePath);
            // The age is in milliseconds: 30 minutes allows a file modified up to 1,800,000 ms
            // ago.
            if (!cacheFile.exists() || cacheMaxAgeMinutes <= 0 || System.currentTimeMillis() - cacheFile.lastModified() >= cacheMaxAgeMinutes * 60 * 1000) {
                StatsModule.getStats().info("Checking remote file path for config: " + remoteUrl);
                // The downloader must be set before a download is needed. If it is missing, the
                // exception falls through to the asset fallback.
                DownloadResult liveResult = downloader.open(remoteUrl, null);
                // success when the 0x01000000 flag is set and the 0x10000000 flag is not
                if ((liveResult.status & 0x11000000) == 0x01000000) {
                    StatsModule.getStats().info("Using remote file path for config: " + remoteUrl);
                    result = liveResult.stream;
                    downloaded = true;
                } else {
                    StatsModule.getStats().error("Live config download failed with result [" + CacheStatusFormatter.format(liveResult.status) + "], reverting to default");
                    result = super.openStream(context);
                }
            } else {
                StatsModule.getStats().info("Using local file path for config: " + cachePath);
                result = new FileInputStream(cacheFile);
            }
        } catch (Exception e) {
            //Report error, but try to recover by using the default
            ErrorLogger.reportError(e);
            // Any failure, including a missing cache file or downloader, falls back to the bundled
            // asset.
            result = super.openStream(context);
        }
        return result;
    }

    /**
     * Closes down the input stream after config has been parsed. Also writes back to local cache filesystem with
     * the selected config for future loads for the app.
     * @param context the {@link android.content.Context} which hosts the view
     * @param source Input stream used to load up the config file
     * @param config part of config after it's been parsed and now ready to put into {@link AppConfig}
     * @throws IOException
     */
    @Override
    public final void closeSource(Context context, InputStream source, JSONObject config) throws IOException {
        super.closeSource(context, source, config);
        // config is null when parsing failed, so an unparseable stream never overwrites the cache.
        // Only a download is written, so the cached copy keeps its age and the asset is not kept.
        if (config != null && downloaded) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cachePath);
                // getBytes uses the platform default charset.
                fos.write(config.toString().getBytes());
                fos.flush();
            } finally {
                if (fos != null)
                    fos.close();
            }
        }
    }

    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final void setCacheMaxAgeMinutes(long cacheMaxAgeMinutes) {
        this.cacheMaxAgeMinutes = cacheMaxAgeMinutes;
    }

}
