package com.tormeria.whozcallinggdirectory.utilities;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

/**
 * Posts a JSON request to the server and returns the reply text. The literal "error" stands for a
 * transport failure. close() may be called from another thread to abort a running request. A server
 * down for maintenance answers any request with its maintenance reply (is_in_maintenance "1"): the
 * flag is saved, and the next start opens the maintenance screen.
 */
public final class HttpRequester {

	private static final int TIMEOUT = 20000;

	private volatile HttpURLConnection connection;

	public String post(String url, JSONObject body) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			byte[] bytes = body.toString().getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(bytes);
			out.close();

			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder reply = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				reply.append(buffer, 0, count);
			}
			reader.close();
			String text = reply.toString();
			JSONObject json = AppUtilities.jsonOf(text);
			if (json != null && json.optString("is_in_maintenance").equals("1"))
				AppUtilities.savePref(ApplicationContext.getContext(), "1", "is_in_maintenance");
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			close();
		}
	}

	public void close() {
		HttpURLConnection current = connection;
		if (current != null) {
			current.disconnect();
		}
	}
}
