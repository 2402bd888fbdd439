/*
 * Stand-in for the app's server (not part of the app; stubs/server, compiled as a test source root).
 * Listens on 127.0.0.1 port 80; stubs/hosts maps every host name that the app names to 127.0.0.1.
 * POST .../api/request.php?client_mac=..&action=NAME&k=v with a {"header","body"} JSON body or a
 * multipart form goes to the action registered under NAME; a POST to a registered path (e.g. the
 * image-recognition service) goes to that path's action; GET on any host serves stored uploads and
 * the files under stubs/server/files/. State lives in memory, starting from stubs/server/seed/*.json
 * (each file {"table":[rows...], ...}); reset() reloads it.
 * Run on its own: see main().
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

	public interface Action {
		Object handle(Request r) throws Exception;
	}

	/** Where seed/ and files/ are; the project root is the working directory of tests and of main(). */
	static final File ROOT = new File(System.getProperty("stub.server.dir", "stubs/server"));

	private static StubServer instance;

	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Action> paths = new HashMap<String, Action>();
	private final Map<String, JSONArray> tables = new LinkedHashMap<String, JSONArray>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final List<Request> received = new ArrayList<Request>();
	private int lastId;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", this::exchange);
		StartActions.register(this);
		AccountActions.register(this);
		ReadActions.register(this);
		TeamActions.register(this);
		QuestionActions.register(this);
		DoctorActions.register(this);
		OrderActions.register(this);
		reset();
		http.start();
	}

	/**
	 * Starts the stand-in on 127.0.0.1:80 once per JVM and returns it. While another process holds
	 * the port (another test run), it waits for it, up to stub.server.wait seconds (180).
	 */
	public static synchronized StubServer start() {
		long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("stub.server.wait", 180);
		while (instance == null) {
			try {
				instance = new StubServer(Integer.getInteger("stub.server.port", 80));
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > deadline) {
					throw new IllegalStateException("stub server cannot listen on 127.0.0.1:80 (another one is running)", e);
				}
				try {
					Thread.sleep(250);
				} catch (InterruptedException stop) {
					throw new IllegalStateException(stop);
				}
			} catch (IOException e) {
				throw new IllegalStateException("stub server cannot listen on 127.0.0.1:80", e);
			}
		}
		return instance;
	}

	/** java -cp target/test-classes:<android-all jar> stub.server.StubServer (from the project root). */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server listening on 127.0.0.1:" + instance.http.getAddress().getPort());
		Thread.currentThread().join();
	}

	// ---- registration

	public synchronized void action(String name, Action a) {
		actions.put(name, a);
	}

	public synchronized void path(String urlPath, Action a) {
		paths.put(urlPath, a);
	}

	// ---- state

	/** Reloads every seed file and forgets uploads, new ids and the requests received. */
	public synchronized void reset() {
		tables.clear();
		uploads.clear();
		received.clear();
		lastId = 1000;
		File[] seeds = new File(ROOT, "seed").listFiles((d, n) -> n.endsWith(".json"));
		if (seeds == null) return;
		java.util.Arrays.sort(seeds);
		for (File f : seeds) {
			try {
				JSONObject json = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				Iterator<String> names = json.keys();
				while (names.hasNext()) {
					String name = names.next();
					JSONArray rows = json.getJSONArray(name);
					JSONArray table = table(name);
					for (int i = 0; i < rows.length(); i++) table.put(rows.get(i));
				}
			} catch (Exception e) {
				throw new IllegalStateException("bad seed file " + f, e);
			}
		}
	}

	/** The requests that reached an action since the last reset, in the order they came. */
	public synchronized List<Request> received() {
		return new ArrayList<Request>(received);
	}

	/** The rows of a table (created empty if no seed has it); change them in place. */
	public synchronized JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			t = new JSONArray();
			tables.put(name, t);
		}
		return t;
	}

	/** The first row of the table whose field, as text, equals value; null if none. */
	public synchronized JSONObject find(String table, String field, String value) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && row.has(field) && String.valueOf(row.opt(field)).equals(value)) return row;
		}
		return null;
	}

	/** Keeps an uploaded file; returns its path (no leading slash) that GET serves on every host. */
	public synchronized String storeFile(byte[] data, String ext) {
		String name = "upload/" + newId("uploads") + (ext == null || ext.isEmpty() ? "" : ext.startsWith(".") ? ext : "." + ext);
		uploads.put(name, data);
		return name;
	}

	/** The "users" row whose token equals the request's token (query, JSON body or form field); null if none. */
	public JSONObject userByToken(Request r) {
		String token = r.param("token");
		return token == null || token.isEmpty() ? null : find("users", "token", token);
	}

	/** A new id, unique in this server since the last reset (seed rows use ids below 1000). */
	public synchronized String newId(String table) {
		return String.valueOf(++lastId);
	}

	// ---- replies

	public static String ok(Object body) {
		return reply("200", "成功", body);
	}

	public static String reply(String code, String msg, Object body) {
		JSONObject out = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("statusCode", code);
			header.put("msg", msg);
			out.put("header", header);
			out.put("body", body == null ? new JSONObject() : body);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}

	public static String fail(String msg) {
		return reply("400", msg, null);
	}

	// ---- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		try {
			byte[] raw = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getRawPath();
			Request r = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
					ex.getRequestHeaders().getFirst("Content-Type"), raw);
			Action a;
			synchronized (this) {
				a = paths.get(path);
				if (a == null && r.action != null) a = actions.get(r.action);
				if (a != null) received.add(r);
			}
			if (a != null || r.action != null) {
				Object result;
				if (a == null) {
					result = reply("404", "未知操作", null);
				} else {
					synchronized (this) {
						result = a.handle(r);
					}
				}
				send(ex, 200, "text/plain; charset=utf-8", String.valueOf(result == null ? ok(null) : result).getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(ex.getRequestMethod())) {
				byte[] data = file(path.startsWith("/") ? path.substring(1) : path);
				if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/octet-stream", data);
			} else {
				send(ex, 200, "text/plain; charset=utf-8", reply("404", "未知操作", null).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private synchronized byte[] file(String rel) throws IOException {
		rel = java.net.URLDecoder.decode(rel, "UTF-8");
		byte[] up = uploads.get(rel);
		if (up != null) return up;
		File base = new File(ROOT, "files").getCanonicalFile();
		File f = new File(base, rel).getCanonicalFile();
		if (!f.toPath().startsWith(base.toPath()) || !f.isFile()) return null;
		return Files.readAllBytes(f.toPath());
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(data);
			os.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
