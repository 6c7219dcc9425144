// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. One request as an endpoint sees it: the endpoint name (last path
// segment), the JSON body (empty for the raw uploads), the headers and the raw body.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class BackendRequest {

	public final String endpoint;
	public final JSONObject json;
	public final byte[] body;
	public final String contentType;
	public final BackendServer server;
	/** Header names in lower case. */
	private final Map<String, String> headers;

	BackendRequest(BackendServer server, String endpoint, Map<String, String> headers, byte[] body) {
		this.server = server;
		this.endpoint = endpoint;
		this.headers = headers;
		this.body = body;
		this.contentType = header("Content-Type");
		this.json = parseJson(body, contentType);
	}

	public String header(String name) {
		String value = headers.get(name.toLowerCase());
		return value == null ? "" : value;
	}

	/** A string field of the JSON body; "" when absent. */
	public String get(String key) {
		Object value = json.opt(key);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	/** The first non-empty of several spellings of a field (the app uses both MO and mo). */
	public String first(String... keys) {
		for (String key : keys) {
			String value = get(key);
			if (value.length() > 0) {
				return value;
			}
		}
		return "";
	}

	public int getInt(String key, int fallback) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * The app posts a JSON object. A form-encoded body is also taken: a field holding a JSON
	 * object is used as the body, otherwise the fields themselves become the JSON.
	 */
	private static JSONObject parseJson(byte[] body, String contentType) {
		String text;
		try {
			text = new String(body, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			text = "";
		}
		if (text.startsWith("{")) {
			try {
				return new JSONObject(text);
			} catch (Exception e) {
				return new JSONObject();
			}
		}
		JSONObject result = new JSONObject();
		if (contentType != null && contentType.toLowerCase().contains("x-www-form-urlencoded")) {
			try {
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					if (eq <= 0) {
						continue;
					}
					String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
					String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
					if (value.trim().startsWith("{")) {
						JSONObject inner = new JSONObject(value.trim());
						Iterator<?> keys = inner.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							result.put(key, inner.get(key));
						}
					} else {
						result.put(name, value);
					}
				}
			} catch (Exception e) {
				// not form data after all: an empty body
			}
		}
		return result;
	}

	static Map<String, String> lowerCaseHeaders(Map<String, java.util.List<String>> raw) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, java.util.List<String>> entry : raw.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
				result.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
			}
		}
		return result;
	}
}
