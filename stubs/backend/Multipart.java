// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. Reads one part out of a multipart/form-data body (the chat file
// upload sends the file as part "raw").
package backend;

import java.io.UnsupportedEncodingException;

final class Multipart {

	static final class Part {
		String name, fileName, contentType;
		byte[] data;
	}

	private Multipart() {
	}

	/** The part named name, or null when the body is not multipart or has no such part. */
	static Part find(String contentType, byte[] body, String name) {
		String boundary = boundary(contentType);
		if (boundary == null) {
			return null;
		}
		byte[] delimiter = bytes("--" + boundary);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int headerStart = pos + delimiter.length;
			if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
				return null;
			}
			headerStart = skipLineEnd(body, headerStart);
			int headerEnd = indexOf(body, bytes("\r\n\r\n"), headerStart);
			if (headerEnd < 0) {
				return null;
			}
			int dataStart = headerEnd + 4;
			int next = indexOf(body, delimiter, dataStart);
			if (next < 0) {
				return null;
			}
			int dataEnd = next;
			if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
				dataEnd -= 2;
			}
			Part part = new Part();
			String headers = text(body, headerStart, headerEnd);
			for (String line : headers.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.name = param(line, "name");
					part.fileName = param(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			if (name.equals(part.name)) {
				part.data = new byte[dataEnd - dataStart];
				System.arraycopy(body, dataStart, part.data, 0, part.data.length);
				return part;
			}
			pos = next;
		}
		return null;
	}

	private static String boundary(String contentType) {
		if (contentType == null || !contentType.toLowerCase().contains("multipart/")) {
			return null;
		}
		int at = contentType.toLowerCase().indexOf("boundary");
		if (at < 0) {
			return null;
		}
		String value = contentType.substring(at + "boundary".length()).trim();
		if (!value.startsWith("=")) {
			return null;
		}
		value = value.substring(1).trim();
		int end = value.indexOf(';');
		if (end >= 0) {
			value = value.substring(0, end).trim();
		}
		if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	private static String param(String line, String key) {
		String lower = line.toLowerCase();
		int at = 0;
		while ((at = lower.indexOf(key + "=", at)) >= 0) {
			char before = at == 0 ? ' ' : lower.charAt(at - 1);
			if (before == ' ' || before == ';') {
				String value = line.substring(at + key.length() + 1);
				if (value.startsWith("\"")) {
					int end = value.indexOf('"', 1);
					return end > 0 ? value.substring(1, end) : value.substring(1);
				}
				int end = value.indexOf(';');
				return (end >= 0 ? value.substring(0, end) : value).trim();
			}
			at++;
		}
		return null;
	}

	private static int skipLineEnd(byte[] body, int pos) {
		if (pos < body.length && body[pos] == '\r') {
			pos++;
		}
		if (pos < body.length && body[pos] == '\n') {
			pos++;
		}
		return pos;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] bytes(String text) {
		try {
			return text.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(byte[] data, int from, int to) {
		try {
			return new String(data, from, to - from, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
