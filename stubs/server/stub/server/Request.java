/*
 * Stand-in for the app's server (not part of the app): one request as the stand-in received it.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Request {
	/** The "action" query parameter, or null on a path request. */
	public final String action;
	/** The request's URL path, e.g. /api/request.php. */
	public final String path;
	public final String method;
	public final Map<String, String> query = new LinkedHashMap<String, String>();
	/** From a posted {"header":{...},"body":{...}}; empty objects if the body is not that JSON. */
	public JSONObject header = new JSONObject();
	public JSONObject body = new JSONObject();
	/** Multipart text parts and file parts (by part name), and each file part's file name. */
	public final Map<String, String> fields = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
	public final byte[] raw;

	Request(String method, String path, String rawQuery, String contentType, byte[] raw) {
		this.method = method;
		this.path = path;
		this.raw = raw;
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				query.put(decode(k), decode(v));
			}
		}
		this.action = query.get("action");
		String boundary = boundary(contentType);
		if (boundary != null) {
			parseMultipart(boundary);
		} else {
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(text);
					JSONObject h = json.optJSONObject("header");
					JSONObject b = json.optJSONObject("body");
					if (h != null) header = h;
					if (b != null) body = b;
				} catch (Exception e) {
					// not JSON: the raw bytes are still there
				}
			}
		}
	}

	/** A parameter from the query, else the JSON body, else a multipart text part; null if none. */
	public String param(String name) {
		if (query.containsKey(name)) return query.get(name);
		if (body.has(name) && !body.isNull(name)) return body.opt(name).toString();
		return fields.get(name);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String boundary(String contentType) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) return null;
		int i = contentType.indexOf("boundary=");
		if (i < 0) return null;
		String b = contentType.substring(i + 9).trim();
		int semi = b.indexOf(';');
		if (semi >= 0) b = b.substring(0, semi);
		return b.replace("\"", "");
	}

	/** Parts are "--boundary\r\n", headers, "\r\n", content, "\r\n"; the body ends with "--boundary--". */
	private void parseMultipart(String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
			start = skipLineEnd(start);
			int next = indexOf(raw, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			int end = next < 0 ? raw.length : next;
			int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > end) {
				if (next < 0) break;
				pos = next + 2;
				continue;
			}
			String heads = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
			String name = attr(heads, "name");
			String fileName = attr(heads, "filename");
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(raw, headEnd + 4, Math.max(0, end - headEnd - 4));
			if (name != null) {
				if (fileName != null) {
					files.put(name, content.toByteArray());
					fileNames.put(name, fileName);
				} else {
					fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
				}
			}
			if (next < 0) break;
			pos = next + 2;
		}
	}

	private int skipLineEnd(int i) {
		if (i < raw.length && raw[i] == '\r') i++;
		if (i < raw.length && raw[i] == '\n') i++;
		return i;
	}

	private static String attr(String heads, String key) {
		String marker = " " + key + "=\"";
		int i = heads.indexOf(marker);
		if (i < 0) i = heads.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int from = i + marker.length();
		int to = heads.indexOf('"', from);
		return to < 0 ? null : heads.substring(from, to);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
