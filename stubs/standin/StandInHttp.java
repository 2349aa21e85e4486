// Shared plumbing of the stand-ins for the app's servers (not the real servers): a JDK HttpServer on
// 127.0.0.1, request parsing (path, repeated query parameters, headers, JSON body) and JSON replies.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Base of the stand-in servers: start on a loopback port, answer each request with JSON, stop. */
public abstract class StandInHttp {
	protected static final Gson GSON = new Gson();

	private final String name;
	private HttpServer server;

	protected StandInHttp(String name) {
		this.name = name;
	}

	/** Answers one request; throw {@link #fail} for an HTTP error. Called one request at a time. */
	protected abstract Reply handle(Request request);

	/** Starts the server on 127.0.0.1 at the given port; 0 takes a free port. */
	public synchronized void start(int port) throws IOException {
		if (server != null) throw new IllegalStateException(name + " already started");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** Stops outside the lock: HttpServer.stop waits for a request being served, which needs the lock. */
	public void stop() {
		HttpServer stopping;
		synchronized (this) {
			stopping = server;
			server = null;
		}
		if (stopping != null) stopping.stop(0);
	}

	public synchronized int port() {
		return server.getAddress().getPort();
	}

	/** The base URL, ending in '/', as Retrofit takes it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	protected void log(String message) {
		System.out.println("[" + name + "] " + message);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			synchronized (this) {
				reply = handle(request);
			}
		} catch (Failure f) {
			reply = f.reply;
		} catch (JsonParseException | IllegalStateException | UnsupportedOperationException | DateTimeException
				| NumberFormatException | NullPointerException | ClassCastException e) {
			reply = new Reply(400, error(-1, "bad request: " + e));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, error(-1, e.toString()));
		}
		log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
		byte[] body = reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Great-circle distance in meters between two lat/lng points. */
	protected static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
	}

	protected static Reply ok(JsonElement body) {
		return new Reply(200, body);
	}

	/** An empty JSON object, the answer of calls that return nothing. */
	protected static Reply done() {
		return ok(new JsonObject());
	}

	/** An HTTP error with the order server's error body {"code": code, "message": message}. */
	protected static Failure fail(int status, int code, String message) {
		return new Failure(new Reply(status, error(code, message)));
	}

	private static JsonObject error(int code, String message) {
		JsonObject body = new JsonObject();
		body.addProperty("code", code);
		body.addProperty("message", message);
		return body;
	}

	/** An HTTP status with a JSON body (null for none). */
	protected static final class Reply {
		final int status;
		final JsonElement body;

		Reply(int status, JsonElement body) {
			this.status = status;
			this.body = body;
		}
	}

	/** Thrown by a handler to answer with an HTTP error. */
	protected static final class Failure extends RuntimeException {
		final Reply reply;

		Failure(Reply reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	/** One request: its method, decoded path segments, query parameters, headers and body. */
	protected static final class Request {
		final String method;
		final String[] path;
		private final Map<String, List<String>> query = new HashMap<>();
		private final HttpExchange exchange;
		private final String body;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			String rawPath = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
			path = rawPath.split("/");
			for (int i = 0; i < path.length; i++) path[i] = decode(path[i]);
			String rawQuery = exchange.getRequestURI().getRawQuery();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					if (pair.isEmpty()) continue;
					int eq = pair.indexOf('=');
					String key = decode(eq < 0 ? pair : pair.substring(0, eq));
					query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		/**
		 * The values of the '*' segments when method and path match the pattern (e.g. "api/orders/*"),
		 * else null.
		 */
		String[] match(String method, String pattern) {
			String[] parts = pattern.split("/");
			if (!this.method.equals(method) || parts.length != path.length) return null;
			List<String> values = new ArrayList<>();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].equals("*")) values.add(path[i]);
				else if (!parts[i].equals(path[i])) return null;
			}
			return values.toArray(new String[0]);
		}

		/** Every value of a query parameter, in order. */
		List<String> params(String name) {
			return query.getOrDefault(name, Collections.emptyList());
		}

		/** A required query parameter; its absence is a 400. */
		String param(String name) {
			List<String> values = params(name);
			if (values.isEmpty()) throw fail(400, -1, "missing query parameter " + name);
			return values.get(0);
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** The body as a JSON object; an empty or non-object body is a 400. */
		JsonObject json() {
			JsonElement element = GSON.fromJson(body, JsonElement.class);
			if (element == null || !element.isJsonObject()) throw fail(400, -1, "a JSON object body is required");
			return element.getAsJsonObject();
		}
	}
}
