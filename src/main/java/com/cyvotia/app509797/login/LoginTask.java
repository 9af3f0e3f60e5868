/*
 * Posts a username and password as a UTF-8 form to a URL on a background thread, reads the JSON
 * reply's "authenticated" value, and reports the outcome to a Listener on the UI thread. The
 * constructor checks its input and makes a default HTTP client, which setHttpClient can replace
 * before execute. doInBackground runs submitCredentials, which sets errorCode on each failure
 * path, and onPostExecute then calls onSuccess or onFailure with that code. Codes 1 to 4 are the
 * ones LoginActivity turns into messages.
 */
package com.cyvotia.app509797.login;

import android.os.AsyncTask;

import com.cyvotia.app509797.Listener;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Json;
import com.cyvotia.app509797.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask {

	private HttpClient httpClient;
	/**
	 * Stays 0 on success; onPostExecute reads it only when the outcome is false, after
	 * submitCredentials has set it.
	 */
	private int errorCode;
	private final Listener listener;
	private final String url;
	private final String username;
	private final String password;
	
	public LoginTask(String url, String username, String password, Listener listener) {
		// Whitespace-only values are rejected too: a password of "   " trims to length 0 and
		// throws before any client is made.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.httpClient = new DefaultHttpClient();
		this.url = url;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The boolean is boxed because this raw AsyncTask passes Object results to onPostExecute.
		return Boolean.valueOf(this.submitCredentials());
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// The result is always the Boolean built in doInBackground, so this cast holds.
		boolean outcome = (Boolean)result;
		// With no listener the outcome is dropped and nothing else happens.
		if (this.listener != null) {
			if (outcome == true) {
				this.listener.onSuccess();
			}
			else {
				this.listener.onFailure(this.errorCode);
			}
		}
	}
	
	private boolean submitCredentials() {
		boolean success = false;
		
		try {
			// generate the POST entity and attach it to a POST request object;
			List<NameValuePair> postNameValuePairs = new ArrayList<NameValuePair>(2);
			postNameValuePairs.add(new BasicNameValuePair("username", this.username));
			postNameValuePairs.add(new BasicNameValuePair("password", this.password));
			HttpPost httpPost = new HttpPost(this.url);
			httpPost.setEntity(new UrlEncodedFormEntity(postNameValuePairs, "UTF-8"));
			
			// now execute and get HTTP status and data;
			StatsModule.getStats().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			HttpResponse httpResponse = this.httpClient.execute(httpPost);
			
			// and now for some analysis;
			// a success HTTP status code means that the credentials were submitted
			// and received, not that they were authenticated;
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (NetworkUtils.isSuccessStatusCode(statusCode)) {
				StatsModule.getStats().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				try {
					JSONObject jsonObject = Json.parseJson(httpResponse.getEntity().getContent());
					// getBoolean throws a JSONException when the key is absent or not a boolean,
					// which the general catch below turns into code 2.
					if (jsonObject.getBoolean("authenticated")) {
						success = true;
						StatsModule.getStats().info("login succeeded");
					}
					else {
						success = false;
						// invalid credentials
						this.errorCode = 1;
						StatsModule.getStats().info("login failed due to invalid credentials");
					}
				}
				catch (IOException e) {
					success = false;
					// server error
					this.errorCode = 2;
					StatsModule.getStats().info("login failed because the server response content could not be represented as a stream of data");
				}
				catch (Exception e) {
					success = false;
					// server error
					this.errorCode = 2;
					StatsModule.getStats().info("login failed because the server response is not in the correct JSON format");
				}
			}
			else {
				success = false;
				// server error
				this.errorCode = 2;
				StatsModule.getStats().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		}
		catch (ClientProtocolException cpe) {
			success = false;
			// communication error
			this.errorCode = 4;
			StatsModule.getStats().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", cpe.getMessage()));
		}
		catch (IOException ioe) {
			success = false;
			// SSLException is an IOException too; it is told apart here so that an SSL failure
			// yields code 3 rather than 4.
			if (ioe instanceof SSLException) {
				// secure communication error
				this.errorCode = 3;
				StatsModule.getStats().info(String.format("an SSLException occurred while sending login credentials: %s", ioe.getMessage()));
			}
			else {
				// communication error
				this.errorCode = 4;
				StatsModule.getStats().info(String.format("an IOException occurred while sending login credentials: %s", ioe.getMessage()));
			}
		}
		// the client is this task's own: its connection is closed with it
		this.httpClient.getConnectionManager().shutdown();
		
		return success;
	}

	/**
	 * Call this before execute: submitCredentials reads this field on the background thread and,
	 * at its end, shuts down whichever client is set.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

}
