package com.cyvotia.app509797.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.Listener;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.util.NetworkUtils;
import com.cyvotia.app509797.module.StatsModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A task for sending a message along with a picture to a provided target URL. Provides reporting of outcomes of
 * submissions by means of callbacks.
 */
public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The URL of a server which will receive a holding message.
     */
    private final String url;

    /**
     * A holding message.
     */
    private final String message;

    /**
     * A picture attaching to the holding message. May be null, in which case the attachment won't be created.
     */
    private final File attachment;

    /**
     * A client for fetching a response from a remote web server.
     */
    private HttpClient httpClient;

    /**
     * A listener of success and failure events during the process of submitting a message.
     */
    private final Listener listener;

    /**
     * A code describing particulars if the submission failed.
     */
    private int errorCode;

    @Override
    protected final Boolean doInBackground(Void[] voids) {
        return sendMessage();
    }

    @Override
    protected final void onPostExecute(Boolean isSubmissionSuccessful) {
        if (listener != null) {
            if (isSubmissionSuccessful) {
                listener.onSuccess();
            } else {
                listener.onFailure(errorCode);
            }
        }
    }

    /**
     * Initializes this task with a given target URL and a holding message. Attachment argument might be either null or
     * a valid File object. The listener is also optional and might be null.
     *
     * @param url the URL of a server which will receive a holding message.
     * @param message a holding message.
     * @param attachment a picture attaching to the holding message.
     * @param listener a listener of success and failure events during the process of submitting a message.
     *
     * @throws InvalidParameterException if url or message is null or empty.
     */
    public MessageSubmitTask(String url, String message, File attachment, Listener listener) {
        httpClient = new DefaultHttpClient();
        if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.message = message;
        this.attachment = attachment;
        this.listener = listener;
    }

    /**
     * Sends a supplied message along with an image attachment to a provided URL.
     *
     * @return true if a message was successfully submitted and false otherwise.
     */
    private Boolean sendMessage() {
        try {
            AppConfig applicationConfig = SystemManager.getInstance().getConfiguration().getAppConfig();
            String deviceId = applicationConfig.getDeviceId();
            String applicationName = applicationConfig.getDisplayName();
            String applicationId = Integer.toString(applicationConfig.getAppId());
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("device_id", new StringBody(deviceId, Charset.forName("UTF-8")));
            multipartEntity.addPart("application_id", new StringBody(applicationId, Charset.forName("UTF-8")));
            multipartEntity.addPart("application_name", new StringBody(applicationName, Charset.forName("UTF-8")));
            multipartEntity.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
            if (attachment != null) {
                multipartEntity.addPart("photo", new FileBody(attachment));
            }
            httpPost.setEntity(multipartEntity);
            StatsModule.getStats().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
            HttpResponse postResponse = httpClient.execute(httpPost);
            int responseStatusCode = postResponse.getStatusLine().getStatusCode();
            if (NetworkUtils.isSuccessStatusCode(responseStatusCode)) {
                StatsModule.getStats().info(String.format("a message was successfully delivered (StatusCode=%s)",
                        responseStatusCode));
                return true;
            } else {
                errorCode = MessagePostageActivity.SERVER_ERROR;
                StatsModule.getStats().info(String.format("message delivery failed because of a non-success HTTP " +
                        "status code received from the server (StatusCode=%s)", responseStatusCode));

                return false;
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            errorCode = MessagePostageActivity.NETWORK_ERROR;
            StatsModule.getStats().info(String.format("a ClientProtocolException occurred while sending a message: %s",
                    e.getMessage()));
            return false;
        } catch (IOException e) {
            if (e instanceof SSLException) {
                errorCode = MessagePostageActivity.SSL_ERROR;
                StatsModule.getStats().info(String.format("an SSLException occurred while sending a message: %s",
                        e.getMessage()));
            } else {
                if (e instanceof FileNotFoundException) {
                    errorCode = MessagePostageActivity.FILE_ABSENCE_ERROR;
                    StatsModule.getStats().info(String.format("a FileNotFoundException occurred while reading an " +
                            "attachment picture from the device during message submission: %s", e.getMessage()));
                } else {
                    errorCode = MessagePostageActivity.NETWORK_ERROR;
                    StatsModule.getStats().info(String.format("an IOException occurred while sending a message: %s",
                            e.getMessage()));
                }
            }
            return false;
        } finally {
            // the client is this task's own: its connection is closed with it
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Sets the reference to an HTTP client which must be used to send a message instead of a default apache one.
     *
     * @param httpClient a client to be set.
     */
    public final void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
