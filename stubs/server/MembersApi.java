/* Stand-in for the app's REST back end: the endpoints of members, buddies and QR codes. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Members (recommend, visitor, nearby, search) and buddies: the list, search, requests (send, accept),
 * removal and phone-book matching, in the shapes MemberParser reads: a member is
 * {id, profile, building, company, status}, a request {id, profile, status, ask_user_id, message, creation_date}.
 * Data from seed-members.json beside seed.json (extra users, buddy pairs, requests, visitors).
 */
class MembersApi implements Api {
	private static final String ROOT = "/api/client/";
	private static final int PAGE = 20;

	static class Buddy {
		int id, a, b;
	}

	static class Request {
		int id, from, to;
		String message, status, date;
	}

	private final List<Buddy> buddies = new ArrayList<>();
	private final List<Request> requests = new ArrayList<>();
	/** [user, visitor] pairs: who looked at whose profile. */
	private final List<int[]> visitors = new ArrayList<>();
	private boolean seeded;
	private int nextBuddy = 1, nextRequest = 1;

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		if (!path.startsWith(ROOT + "members/") && !path.equals(ROOT + "buddies") && !path.startsWith(ROOT + "buddies/")) {
			return false;
		}
		Store store = server.getStore();
		synchronized (this) {
			seed(store);
			Store.User me = server.requireSession(ex).user;
			String[] p = path.substring(ROOT.length()).split("/");
			String route = method + " " + p[0] + (p.length > 1 ? "/" + (p[1].matches("\\d+") ? "{id}" : p[1]) : "")
					+ (p.length > 2 ? "/" + (p[2].matches("\\d+") ? "{id}" : p[2]) : "");
			switch (route) {
				case "GET members/recommend":
				case "GET members/visitor":
				case "GET members/nearby":
				case "GET members/search":
					SandboxServer.send(ex, 200, members(store, me, p[1], query));
					return true;
				case "GET buddies":
					SandboxServer.send(ex, 200, buddyList(store, me, ""));
					return true;
				case "GET buddies/search":
					SandboxServer.send(ex, 200, buddyList(store, me, query.getOrDefault("query", "")));
					return true;
				case "DELETE buddies/{id}":
					removeBuddy(me, Integer.parseInt(p[1]));
					SandboxServer.send(ex, 204, null);
					return true;
				case "GET buddies/requests": {
					JsonArray a = new JsonArray();
					for (Request r : requests) {
						if (r.to == me.id || r.from == me.id) {
							a.add(requestJson(store, me, r));
						}
					}
					SandboxServer.send(ex, 200, a);
					return true;
				}
				case "POST buddies/requests":
					SandboxServer.send(ex, 200, requestJson(store, me, ask(store, me, SandboxServer.object(body))));
					return true;
				case "PATCH buddies/requests/{id}":
					accept(me, Integer.parseInt(p[2]), body);
					SandboxServer.send(ex, 200, new JsonArray());
					return true;
				case "POST buddies/contacts":
					SandboxServer.send(ex, 200, match(store, me, body));
					return true;
				default:
					throw new Store.ApiError(404, 404, "no endpoint " + method + " " + path);
			}
		}
	}

	/** The buddy record between two users, or null. */
	private Buddy buddyOf(int a, int b) {
		for (Buddy d : buddies) {
			if ((d.a == a && d.b == b) || (d.a == b && d.b == a)) {
				return d;
			}
		}
		return null;
	}

	/** The id of the buddy record between viewer and user, 0 when they are not buddies (the profile's buddy_id). */
	synchronized int buddyId(Store store, int viewer, int user) {
		seed(store);
		Buddy d = buddyOf(viewer, user);
		return d == null ? 0 : d.id;
	}

	private JsonObject memberJson(Store store, Store.User viewer, Store.User u, int id) {
		JsonObject profile = store.profileJson(u, false);
		Buddy d = buddyOf(viewer.id, u.id);
		profile.addProperty("buddy_id", d == null ? 0 : d.id);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.add("profile", profile);
		o.addProperty("status", d == null ? "" : "accepted");
		return o;
	}

	/** recommend: everyone but me and my buddies; visitor: who visited me; nearby: my building; search: name, phone or e-mail. */
	private JsonArray members(Store store, Store.User me, String kind, Map<String, String> query) {
		String q = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
		if (kind.equals("search") && q.isEmpty()) {
			throw new Store.ApiError(400, 400, "query required");
		}
		int offset;
		try {
			offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		} catch (NumberFormatException e) {
			throw new Store.ApiError(400, 400, "bad offset");
		}
		String myBuilding = Store.str(me.profile, "building_id");
		List<Store.User> found = new ArrayList<>();
		for (Store.User u : store.users()) {
			if (u.id == me.id) {
				continue;
			}
			boolean in;
			switch (kind) {
				case "recommend":
					in = buddyOf(me.id, u.id) == null;
					break;
				case "visitor":
					in = false;
					for (int[] v : visitors) {
						in |= v[0] == me.id && v[1] == u.id;
					}
					break;
				case "nearby":
					in = !myBuilding.isEmpty() && myBuilding.equals(Store.str(u.profile, "building_id"));
					break;
				default:
					in = Store.str(u.profile, "name").toLowerCase(Locale.ROOT).contains(q) || u.phone.equals(q)
							|| u.email.equalsIgnoreCase(q);
			}
			if (in) {
				found.add(u);
			}
		}
		JsonArray a = new JsonArray();
		for (int i = Math.max(offset, 0); i < found.size() && i < offset + PAGE; i++) {
			a.add(memberJson(store, me, found.get(i), found.get(i).id));
		}
		return a;
	}

	private JsonArray buddyList(Store store, Store.User me, String query) {
		String q = query.trim().toLowerCase(Locale.ROOT);
		JsonArray a = new JsonArray();
		for (Buddy d : buddies) {
			if (d.a != me.id && d.b != me.id) {
				continue;
			}
			Store.User other = store.userById(d.a == me.id ? d.b : d.a);
			if (other != null && (q.isEmpty() || Store.str(other.profile, "name").toLowerCase(Locale.ROOT).contains(q))) {
				a.add(memberJson(store, me, other, d.id));
			}
		}
		return a;
	}

	private void removeBuddy(Store.User me, int id) {
		for (Buddy d : buddies) {
			if (d.id == id && (d.a == me.id || d.b == me.id)) {
				buddies.remove(d);
				return;
			}
		}
		throw new Store.ApiError(404, 404, "no buddy " + id);
	}

	/** A request to oneself, to a buddy, to an unknown user, or a second pending one is refused. */
	private Request ask(Store store, Store.User me, JsonObject body) {
		int to;
		try {
			to = body.get("user_id").getAsInt();
		} catch (RuntimeException e) {
			throw new Store.ApiError(400, 400, "user_id required");
		}
		if (to == me.id) {
			throw new Store.ApiError(400, 400, "cannot add yourself as a buddy");
		}
		if (store.userById(to) == null) {
			throw new Store.ApiError(404, 404, "no user " + to);
		}
		if (buddyOf(me.id, to) != null) {
			throw new Store.ApiError(400, 400, "already buddies");
		}
		for (Request r : requests) {
			if ("pending".equals(r.status) && ((r.from == me.id && r.to == to) || (r.from == to && r.to == me.id))) {
				throw new Store.ApiError(400, 400, "a request is already pending");
			}
		}
		Request r = new Request();
		r.id = nextRequest++;
		r.from = me.id;
		r.to = to;
		r.message = Store.str(body, "message");
		r.status = "pending";
		r.date = java.time.OffsetDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
		requests.add(r);
		return r;
	}

	/** Only the asked user accepts a pending request ([{op, path:"/status", value:"accepted"}]); both then stand in each other's list. */
	private void accept(Store.User me, int id, String body) {
		JsonElement ops = JsonParser.parseString(body.isEmpty() ? "[]" : body);
		boolean accepted = false;
		if (ops.isJsonArray()) {
			for (JsonElement e : ops.getAsJsonArray()) {
				accepted |= e.isJsonObject() && "/status".equals(Store.str(e.getAsJsonObject(), "path"))
						&& "accepted".equals(Store.str(e.getAsJsonObject(), "value"));
			}
		}
		if (!accepted) {
			throw new Store.ApiError(400, 400, "expected [{op, path:/status, value:accepted}]");
		}
		for (Request r : requests) {
			if (r.id == id && r.to == me.id) {
				if (!"pending".equals(r.status)) {
					throw new Store.ApiError(400, 400, "request " + id + " is " + r.status);
				}
				r.status = "accepted";
				if (buddyOf(r.from, r.to) == null) {
					addBuddy(r.from, r.to);
				}
				return;
			}
		}
		throw new Store.ApiError(404, 404, "no request " + id);
	}

	private void addBuddy(int a, int b) {
		Buddy d = new Buddy();
		d.id = nextBuddy++;
		d.a = a;
		d.b = b;
		buddies.add(d);
	}

	private JsonObject requestJson(Store store, Store.User me, Request r) {
		Store.User other = store.userById(r.from == me.id ? r.to : r.from);
		JsonObject o = new JsonObject();
		o.addProperty("id", r.id);
		o.add("profile", store.profileJson(other, false));
		o.addProperty("status", r.status);
		o.addProperty("ask_user_id", r.from);
		o.addProperty("message", r.message);
		o.addProperty("creation_date", r.date);
		return o;
	}

	/** [{phone}|{email}] -> the members among them that are not me, as requests (status "accepted" for buddies, else none). */
	private JsonArray match(Store store, Store.User me, String body) {
		JsonElement list = JsonParser.parseString(body);
		if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			throw new Store.ApiError(400, 400, "expected a non-empty array of {phone} or {email}");
		}
		List<Store.User> found = new ArrayList<>();
		for (JsonElement e : list.getAsJsonArray()) {
			if (!e.isJsonObject()) {
				continue;
			}
			String phone = Store.str(e.getAsJsonObject(), "phone").replaceAll("[^0-9]", "");
			if (phone.length() > 11 && phone.startsWith("86")) {
				phone = phone.substring(2);
			}
			String email = Store.str(e.getAsJsonObject(), "email");
			Store.User u = !phone.isEmpty() ? store.findByPhone("", phone) : !email.isEmpty() ? store.findByEmail(email) : null;
			if (u != null && u.id != me.id && !found.contains(u)) {
				found.add(u);
			}
		}
		JsonArray a = new JsonArray();
		for (Store.User u : found) {
			JsonObject o = new JsonObject();
			o.addProperty("id", 0);
			o.add("profile", store.profileJson(u, false));
			o.addProperty("status", buddyOf(me.id, u.id) != null ? "accepted" : "");
			o.addProperty("ask_user_id", me.id);
			a.add(o);
		}
		return a;
	}

	/** Loads seed-members.json once: users it names that the store lacks are created (with their XMPP account). */
	private void seed(Store store) {
		if (seeded) {
			return;
		}
		seeded = true;
		JsonObject seed;
		try {
			seed = readSeed();
		} catch (IOException e) {
			SandboxServer.log("members: no seed-members.json (" + e.getMessage() + ")");
			return;
		}
		if (seed.has("users")) {
			for (JsonElement e : seed.getAsJsonArray("users")) {
				JsonObject o = e.getAsJsonObject();
				if (store.findByPhone(Store.str(o, "phone_code"), Store.str(o, "phone")) != null) {
					continue;
				}
				Store.User u = store.createUser(Store.str(o, "email"), Store.str(o, "phone_code"), Store.str(o, "phone"),
						Store.md5(Store.str(o, "password")));
				for (Map.Entry<String, JsonElement> f : o.entrySet()) {
					if (!f.getKey().equals("password") && !f.getKey().equals("phone_code")) {
						u.profile.add(f.getKey(), f.getValue().deepCopy());
					}
				}
				XmppAccounts.register(u.xmppUsername, SandboxServer.xmppPassword(u));
			}
		}
		for (JsonElement e : array(seed, "buddies")) {
			JsonArray pair = e.getAsJsonObject().getAsJsonArray("users");
			addBuddy(userId(store, pair.get(0).getAsString()), userId(store, pair.get(1).getAsString()));
		}
		for (JsonElement e : array(seed, "requests")) {
			JsonObject o = e.getAsJsonObject();
			Request r = new Request();
			r.id = nextRequest++;
			r.from = userId(store, Store.str(o, "from"));
			r.to = userId(store, Store.str(o, "to"));
			r.message = Store.str(o, "message");
			r.status = Store.str(o, "status");
			r.date = Store.str(o, "creation_date");
			requests.add(r);
		}
		for (JsonElement e : array(seed, "visitors")) {
			JsonObject o = e.getAsJsonObject();
			visitors.add(new int[]{userId(store, Store.str(o, "user")), userId(store, Store.str(o, "visitor"))});
		}
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static int userId(Store store, String phone) {
		Store.User u = store.findByPhone("", phone);
		if (u == null) {
			throw new IllegalStateException("seed-members.json names an unknown phone " + phone);
		}
		return u.id;
	}

	private static JsonObject readSeed() throws IOException {
		Path seed = Store.defaultSeedPath();
		if (seed != null) {
			Path dir = seed.toAbsolutePath().getParent();
			return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed-members.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		try (InputStream in = MembersApi.class.getResourceAsStream("/server/seed-members.json")) {
			if (in == null) {
				throw new IOException("not on the class path");
			}
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
