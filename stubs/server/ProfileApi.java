/* Stand-in for the app's REST back end: the endpoints of profile, settings and apps. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * CRM balances, the client account, the hobby catalogue and a user's hobbies, experiences, educations and
 * portfolios (kept in Store.User.profile, so the full profile shows what is saved), the apps list and the
 * app downloads under /file/apps. Data from seed-profile.json beside seed.json.
 */
class ProfileApi implements Api {

	private JsonObject seed;
	private int nextItemId = 1000;

	private synchronized JsonObject seed() throws IOException {
		if (seed == null) {
			Path dir = Store.defaultSeedPath() == null ? Paths.get("stubs", "server") : Store.defaultSeedPath().toAbsolutePath().getParent();
			seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed-profile.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		return seed;
	}

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		String route = method + " " + path;
		switch (route) {
			case "GET /crm/client/user/account/balance":
				SandboxServer.send(ex, 200, balance(server.requireSession(ex).user, "balance"));
				return true;
			case "GET /crm/client/user/invoice/balance":
				SandboxServer.send(ex, 200, balance(server.requireSession(ex).user, "invoice_balance"));
				return true;
			case "GET /api/client/user/account": {
				Store.User u = server.requireSession(ex).user;
				JsonObject o = new JsonObject();
				o.addProperty("user_id", u.id);
				o.addProperty("name", Store.str(u.profile, "name"));
				o.addProperty("phone", u.phone);
				o.addProperty("email", u.email);
				SandboxServer.send(ex, 200, o);
				return true;
			}
			case "GET /api/apps":
				if (query.get("app") == null || query.get("app").isEmpty()) {
					throw new Store.ApiError(400, 400, "app is required");
				}
				SandboxServer.send(ex, 200, seed().getAsJsonArray("apps").deepCopy());
				return true;
			case "GET /api/user/hobbies":
				SandboxServer.send(ex, 200, seed().getAsJsonArray("hobbies").deepCopy());
				return true;
		}
		if (path.startsWith("/file/apps/") && "GET".equals(method)) {
			return sendApp(ex, path);
		}
		String prefix = "/api/client/user/profile/";
		if (!path.startsWith(prefix)) {
			return false;
		}
		String[] parts = path.substring(prefix.length()).split("/");
		String list = parts[0];
		if (!list.equals("hobbies") && !list.equals("experiences") && !list.equals("educations") && !list.equals("portfolios")) {
			return false;
		}
		Store.Session s = server.requireSession(ex);
		synchronized (server.getStore()) {
			if ("GET".equals(method) && parts.length == 1) {
				Store.User u = query.containsKey("user_id") ? userById(server, query.get("user_id")) : s.user;
				SandboxServer.send(ex, 200, items(u, list).deepCopy());
			} else if ("POST".equals(method) && parts.length == 1) {
				SandboxServer.send(ex, 201, list.equals("hobbies") ? addHobbies(s.user, body) : addItems(s.user, list, body));
			} else if ("DELETE".equals(method) && list.equals("hobbies") && parts.length == 1) {
				removeHobbies(s.user, ex.getRequestURI().getRawQuery());
				SandboxServer.send(ex, 200, items(s.user, list).deepCopy());
			} else if ("DELETE".equals(method) && parts.length == 2) {
				removeItem(s.user, list, parts[1]);
				SandboxServer.send(ex, 200, new JsonObject());
			} else if ("PATCH".equals(method) && parts.length == 2) {
				patchItem(s.user, list, parts[1], body);
				SandboxServer.send(ex, 200, new JsonArray());
			} else {
				return false;
			}
		}
		return true;
	}

	private JsonObject balance(Store.User u, String key) throws IOException {
		JsonObject b = seed().getAsJsonObject("balances").getAsJsonObject(String.valueOf(u.id));
		JsonObject o = new JsonObject();
		o.addProperty("balance", b == null || !b.has(key) ? 0 : b.get(key).getAsDouble());
		return o;
	}

	private static Store.User userById(SandboxServer server, String id) {
		Store.User u = null;
		try {
			u = server.getStore().userById(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			// falls through to 404
		}
		if (u == null) {
			throw new Store.ApiError(404, 404, "no user " + id);
		}
		return u;
	}

	private static JsonArray items(Store.User u, String list) {
		if (!u.profile.has(list) || !u.profile.get(list).isJsonArray()) {
			u.profile.add(list, new JsonArray());
		}
		return u.profile.getAsJsonArray(list);
	}

	/** [{"id": hobby id}, ...]: each must be in the catalogue; one already held is kept once. */
	private JsonArray addHobbies(Store.User u, String body) throws IOException {
		JsonArray asked = array(body);
		JsonArray add = new JsonArray();
		for (JsonElement e : asked) {
			int id = e.isJsonObject() && e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsInt() : -1;
			JsonObject hobby = null;
			for (JsonElement h : seed().getAsJsonArray("hobbies")) {
				if (h.getAsJsonObject().get("id").getAsInt() == id) {
					hobby = h.getAsJsonObject();
				}
			}
			if (hobby == null) {
				throw new Store.ApiError(400, 400, "no hobby " + id);
			}
			if (indexOf(items(u, "hobbies"), id) < 0) {
				JsonObject entry = new JsonObject();
				entry.addProperty("id", id);
				entry.add("hobby", hobby.deepCopy());
				add.add(entry);
			}
		}
		items(u, "hobbies").addAll(add);
		return items(u, "hobbies").deepCopy();
	}

	private static void removeHobbies(Store.User u, String rawQuery) {
		JsonArray hobbies = items(u, "hobbies");
		for (String part : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0 && java.net.URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8).equals("id[]")) {
				int i = indexOf(hobbies, Integer.parseInt(part.substring(eq + 1)));
				if (i >= 0) {
					hobbies.remove(i);
				}
			}
		}
	}

	/** Experiences and educations need a start date (yyyy/MM/dd or yyyy-MM-dd) and a detail; portfolios need content. */
	private JsonArray addItems(Store.User u, String list, String body) {
		JsonArray asked = array(body);
		JsonArray add = new JsonArray();
		for (JsonElement e : asked) {
			if (!e.isJsonObject()) {
				throw new Store.ApiError(400, 400, "expected objects");
			}
			JsonObject o = e.getAsJsonObject().deepCopy();
			if (list.equals("portfolios") ? Store.str(o, "content").isEmpty()
					: !Store.str(o, "start_date").matches("\\d{4}[-/]\\d{2}[-/]\\d{2}") || Store.str(o, "detail").isEmpty()) {
				throw new Store.ApiError(400, 400, list + ": a required field is empty");
			}
			o.addProperty("id", nextItemId++);
			o.addProperty("user_id", u.id);
			add.add(o);
		}
		items(u, list).addAll(add);
		return add;
	}

	private static void removeItem(Store.User u, String list, String id) {
		JsonArray items = items(u, list);
		int i = indexOf(items, parseId(id));
		if (i < 0) {
			throw new Store.ApiError(404, 404, "no " + list + " item " + id);
		}
		items.remove(i);
	}

	/** [{op, path "/start_date", value}, ...] on one experience, education or portfolio of the caller. */
	private static void patchItem(Store.User u, String list, String id, String body) {
		JsonArray items = items(u, list);
		int i = indexOf(items, parseId(id));
		if (i < 0) {
			throw new Store.ApiError(404, 404, "no " + list + " item " + id);
		}
		JsonObject item = items.get(i).getAsJsonObject();
		for (JsonElement e : array(body)) {
			String field = Store.str(e.getAsJsonObject(), "path").replaceFirst("^/", "");
			if (field.isEmpty() || field.equals("id") || field.equals("user_id")) {
				throw new Store.ApiError(400, 400, "cannot change " + field);
			}
			item.add(field, e.getAsJsonObject().get("value"));
		}
	}

	private static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			throw new Store.ApiError(404, 404, "no item " + id);
		}
	}

	private static int indexOf(JsonArray items, int id) {
		for (int i = 0; i < items.size(); i++) {
			JsonElement e = items.get(i);
			if (e.isJsonObject() && e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsInt() == id) {
				return i;
			}
		}
		return -1;
	}

	private static JsonArray array(String body) {
		JsonElement e = JsonParser.parseString(body.trim().isEmpty() ? "[]" : body);
		if (!e.isJsonArray()) {
			throw new Store.ApiError(400, 400, "expected a JSON array");
		}
		return e.getAsJsonArray();
	}

	/** The app named in the apps list: a small file standing for the package. */
	private boolean sendApp(HttpExchange ex, String path) throws IOException {
		for (JsonElement a : seed().getAsJsonArray("apps")) {
			if (Store.str(a.getAsJsonObject(), "url").endsWith(path)) {
				byte[] bytes = ("sandbox app " + Store.str(a.getAsJsonObject(), "version") + "\n").getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				ex.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(bytes);
				}
				return true;
			}
		}
		throw new Store.ApiError(404, 404, "no file " + path);
	}
}
