// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. One request as an endpoint sees it: the endpoint name (last path
// segment), the JSON body (empty for the raw uploads), the headers and the raw body.
package backend;

import java.util.HashMap;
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
		this.json = parseJson(body);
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

	/** The app posts a JSON object; the raw uploads (not JSON) give an empty one. */
	private static JSONObject parseJson(byte[] body) {
		try {
			String text = new String(body, "UTF-8").trim();
			return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		} catch (Exception e) {
			return new JSONObject();
		}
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
