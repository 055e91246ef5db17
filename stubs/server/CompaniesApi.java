/* Stand-in for the app's REST back end: the endpoints of companies. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Companies (R:/client/companies...), their members, industries, portfolios and invitations, and the
 * industry catalogue (R:/company/industries), in memory from seed-companies.json.
 * Company names are unique; only its creator edits or deletes it, invites or removes members;
 * inviting makes a pending invitation that the invitee accepts to become a member; the creator cannot quit.
 */
class CompaniesApi implements Api {

	private static final String ROOT = "/api/client/companies";
	private static final int PAGE = 20;
	/** The fields of a company that PATCH may set (path "/field"). */
	private static final Set<String> FIELDS = Set.of("name", "description", "address", "phone", "fax", "email",
			"website", "sina_weibo", "tencent_weibo", "facebook", "linkedin", "building_id");

	private JsonArray industries;
	private final List<JsonObject> companies = new ArrayList<>();
	private final List<JsonObject> invitations = new ArrayList<>();
	private int nextId = 1;

	@Override
	public synchronized boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		if (path.equals("/api/company/industries") && method.equals("GET")) {
			load();
			SandboxServer.send(ex, 200, industries.deepCopy());
			return true;
		}
		if (path.equals("/file") && method.equals("POST") && "company".equals(query.get("target"))) {
			// a company's logo or cover is its creator's to change; FeedsApi keeps the file
			load();
			requireOwner(company(query.get("id")), server.requireSession(ex).user);
			return false;
		}
		if (!path.equals(ROOT) && !path.startsWith(ROOT + "/")) {
			return false;
		}
		load();
		Store store = server.getStore();
		Store.User me = server.requireSession(ex).user;
		String[] p = path.substring(ROOT.length()).split("/");
		String first = p.length > 1 ? p[1] : "";
		String raw = ex.getRequestURI().getRawQuery();
		if (first.isEmpty()) {
			if (method.equals("GET")) {
				List<JsonObject> mine = new ArrayList<>();
				for (JsonObject c : companies) {
					if (isMember(c, me.id)) {
						mine.add(c);
					}
				}
				send(ex, store, page(mine, query));
			} else if (method.equals("POST")) {
				SandboxServer.send(ex, 200, render(store, create(me, SandboxServer.object(body)), true));
			} else {
				return false;
			}
			return true;
		}
		if (first.equals("nearby") || first.equals("recommend") || first.equals("search")) {
			if (!method.equals("GET") || p.length > 2) {
				return false;
			}
			List<JsonObject> found = new ArrayList<>();
			List<String> wanted = values(raw, "industry_id[]");
			String q = query.getOrDefault("query", "").trim().toLowerCase();
			if (first.equals("search") && q.isEmpty()) {
				throw new Store.ApiError(400, 400, "query is required");
			}
			for (JsonObject c : companies) {
				boolean match = true;
				if (first.equals("search")) {
					match = Store.str(c, "name").toLowerCase().contains(q) || Store.str(c, "description").toLowerCase().contains(q);
				} else if (first.equals("recommend") && !wanted.isEmpty()) {
					match = false;
					for (JsonElement i : c.getAsJsonArray("industry_ids")) {
						match |= wanted.contains(i.getAsString());
					}
				}
				if (match) {
					found.add(c);
				}
			}
			send(ex, store, page(found, query));
			return true;
		}
		if (first.equals("invitations")) {
			return invitations(store, ex, method, me, p, body);
		}
		JsonObject c = company(first);
		String sub = p.length > 2 ? p[2] : "";
		if (p.length > 3) {
			return false;
		}
		switch (method + " " + sub) {
			case "GET ":
				SandboxServer.send(ex, 200, render(store, c, false));
				return true;
			case "GET all":
				SandboxServer.send(ex, 200, render(store, c, true));
				return true;
			case "PATCH ":
				requireOwner(c, me);
				patch(c, JsonParser.parseString(body));
				SandboxServer.send(ex, 200, new JsonArray());
				return true;
			case "DELETE ":
				requireOwner(c, me);
				companies.remove(c);
				invitations.removeIf(i -> i.get("company_id").getAsInt() == c.get("id").getAsInt());
				SandboxServer.log("company " + c.get("id") + " deleted by user " + me.id);
				SandboxServer.send(ex, 200, new JsonObject());
				return true;
			case "GET members":
				SandboxServer.send(ex, 200, members(store, c));
				return true;
			case "POST members":
				requireOwner(c, me);
				invite(store, c, JsonParser.parseString(body));
				SandboxServer.send(ex, 200, members(store, c));
				return true;
			case "DELETE members":
				removeMembers(c, me, values(raw, "id[]"));
				SandboxServer.send(ex, 200, new JsonObject());
				return true;
			case "GET industries":
				SandboxServer.send(ex, 200, render(store, c, false).get("industries"));
				return true;
			case "POST industries":
				requireOwner(c, me);
				for (JsonElement e : array(body)) {
					String id = Store.str(e.getAsJsonObject(), "id");
					if (industry(id) == null) {
						throw new Store.ApiError(400, 400, "no industry " + id);
					}
					if (!c.getAsJsonArray("industry_ids").contains(JsonParser.parseString(id))) {
						c.getAsJsonArray("industry_ids").add(Integer.parseInt(id));
					}
				}
				touch(c);
				SandboxServer.send(ex, 200, render(store, c, false).get("industries"));
				return true;
			case "DELETE industries":
				requireOwner(c, me);
				for (String id : values(raw, "id[]")) {
					c.getAsJsonArray("industry_ids").remove(JsonParser.parseString(id));
				}
				touch(c);
				SandboxServer.send(ex, 200, render(store, c, false).get("industries"));
				return true;
			case "POST portfolios": {
				requireOwner(c, me);
				JsonArray added = new JsonArray();
				for (JsonElement e : array(body)) {
					JsonObject in = e.getAsJsonObject();
					if (Store.str(in, "content").isEmpty()) {
						throw new Store.ApiError(400, 400, "a portfolio needs its content");
					}
					JsonObject po = new JsonObject();
					po.addProperty("id", nextId++);
					po.addProperty("content", Store.str(in, "content"));
					po.addProperty("attachment_type", Store.str(in, "attachment_type"));
					po.addProperty("filename", Store.str(in, "file_name"));
					po.addProperty("preview", Store.str(in, "preview"));
					po.addProperty("size", Store.str(in, "size").isEmpty() ? 0 : Integer.parseInt(Store.str(in, "size")));
					c.getAsJsonArray("portfolios").add(po);
					added.add(po.deepCopy());
				}
				touch(c);
				SandboxServer.send(ex, 200, added);
				return true;
			}
			case "DELETE portfolios": {
				requireOwner(c, me);
				List<String> ids = values(raw, "id[]");
				JsonArray kept = new JsonArray();
				for (JsonElement po : c.getAsJsonArray("portfolios")) {
					if (!ids.contains(Store.str(po.getAsJsonObject(), "id"))) {
						kept.add(po);
					}
				}
				c.add("portfolios", kept);
				touch(c);
				SandboxServer.send(ex, 200, kept.deepCopy());
				return true;
			}
			default:
				return false;
		}
	}

	/** Reads seed-companies.json (next to seed.json) once. */
	private void load() throws IOException {
		if (industries != null) {
			return;
		}
		Path seedDir = Store.defaultSeedPath() == null ? Paths.get("stubs", "server") : Store.defaultSeedPath().getParent();
		if (seedDir == null) {
			seedDir = Paths.get(".");
		}
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedDir.resolve("seed-companies.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		industries = seed.getAsJsonArray("industries");
		for (JsonElement e : seed.getAsJsonArray("companies")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			for (String list : new String[]{"member_ids", "industry_ids", "portfolios"}) {
				if (!c.has(list)) {
					c.add(list, new JsonArray());
				}
			}
			companies.add(c);
			nextId = Math.max(nextId, c.get("id").getAsInt() + 1);
			for (JsonElement po : c.getAsJsonArray("portfolios")) {
				nextId = Math.max(nextId, po.getAsJsonObject().get("id").getAsInt() + 1);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("invitations")) {
			invitations.add(e.getAsJsonObject().deepCopy());
			nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsInt() + 1);
		}
	}

	/** POST client/companies {name, ...}: the caller becomes its creator and first member. */
	private JsonObject create(Store.User me, JsonObject in) {
		String name = Store.str(in, "name").trim();
		if (name.isEmpty()) {
			throw new Store.ApiError(400, 400, "a company needs a name");
		}
		for (JsonObject c : companies) {
			if (Store.str(c, "name").equalsIgnoreCase(name)) {
				throw new Store.ApiError(409, 409, "a company named " + name + " exists");
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId++);
		c.addProperty("name", name);
		for (String f : FIELDS) {
			if (!f.equals("name") && !f.equals("building_id") && in.has(f)) {
				c.addProperty(f, Store.str(in, f));
			}
		}
		c.addProperty("creator_id", String.valueOf(me.id));
		c.addProperty("creation_date", now());
		c.addProperty("modification_date", now());
		c.addProperty("banned", false);
		JsonArray members = new JsonArray();
		members.add(me.id);
		c.add("member_ids", members);
		c.add("industry_ids", new JsonArray());
		c.add("portfolios", new JsonArray());
		companies.add(c);
		SandboxServer.log("company " + c.get("id") + " (" + name + ") created by user " + me.id);
		return c;
	}

	/** PATCH client/companies/{id}: [{op:"add"|"replace", path:"/field", value}]; an empty name is refused. */
	private void patch(JsonObject c, JsonElement ops) {
		if (!ops.isJsonArray()) {
			throw new Store.ApiError(400, 400, "expected an array of {op, path, value}");
		}
		for (JsonElement e : ops.getAsJsonArray()) {
			String field = Store.str(e.getAsJsonObject(), "path").replaceFirst("^/", "");
			if (!FIELDS.contains(field)) {
				throw new Store.ApiError(400, 400, "cannot change " + field);
			}
			if (field.equals("name") && Store.str(e.getAsJsonObject(), "value").trim().isEmpty()) {
				throw new Store.ApiError(400, 400, "a company needs a name");
			}
		}
		for (JsonElement e : ops.getAsJsonArray()) {
			JsonObject op = e.getAsJsonObject();
			String field = Store.str(op, "path").replaceFirst("^/", "");
			if ("remove".equals(Store.str(op, "op"))) {
				c.remove(field);
			} else {
				c.addProperty(field, Store.str(op, "value"));
			}
		}
		touch(c);
	}

	/** POST {id}/members [{id: user id}]: a pending invitation for each user who is not a member yet. */
	private void invite(Store store, JsonObject c, JsonElement body) {
		if (!body.isJsonArray()) {
			throw new Store.ApiError(400, 400, "expected an array of {id}");
		}
		for (JsonElement e : body.getAsJsonArray()) {
			int uid = e.getAsJsonObject().get("id").getAsInt();
			if (store.userById(uid) == null) {
				throw new Store.ApiError(404, 404, "no user " + uid);
			}
			if (isMember(c, uid) || invitation(c.get("id").getAsInt(), uid) != null) {
				continue;
			}
			JsonObject inv = new JsonObject();
			inv.addProperty("id", nextId++);
			inv.addProperty("company_id", c.get("id").getAsInt());
			inv.addProperty("user_id", uid);
			inv.addProperty("status", "pending");
			invitations.add(inv);
		}
	}

	/** DELETE {id}/members: with id[] the creator removes those members; without, the caller quits. */
	private void removeMembers(JsonObject c, Store.User me, List<String> ids) {
		boolean owner = Store.str(c, "creator_id").equals(String.valueOf(me.id));
		if (ids.isEmpty()) {
			if (owner) {
				throw new Store.ApiError(400, 400, "the creator cannot quit the company; delete it instead");
			}
			if (!isMember(c, me.id)) {
				throw new Store.ApiError(400, 400, "you are not a member of this company");
			}
			ids = List.of(String.valueOf(me.id));
		} else {
			requireOwner(c, me);
			if (ids.contains(String.valueOf(me.id))) {
				throw new Store.ApiError(400, 400, "the creator cannot be removed");
			}
		}
		for (String id : ids) {
			c.getAsJsonArray("member_ids").remove(JsonParser.parseString(id));
		}
	}

	private boolean invitations(Store store, HttpExchange ex, String method, Store.User me, String[] p, String body) throws IOException {
		if (method.equals("GET") && p.length == 2) {
			JsonArray out = new JsonArray();
			for (JsonObject inv : invitations) {
				if (inv.get("user_id").getAsInt() == me.id) {
					out.add(renderInvitation(store, inv));
				}
			}
			SandboxServer.send(ex, 200, out);
			return true;
		}
		if (!method.equals("PATCH") || p.length != 3) {
			return false;
		}
		JsonObject inv = null;
		for (JsonObject i : invitations) {
			if (Store.str(i, "id").equals(p[2])) {
				inv = i;
			}
		}
		if (inv == null || inv.get("user_id").getAsInt() != me.id) {
			throw new Store.ApiError(404, 404, "no invitation " + p[2]);
		}
		if (!"pending".equals(Store.str(inv, "status"))) {
			throw new Store.ApiError(400, 400, "this invitation is already " + Store.str(inv, "status"));
		}
		String status = null;
		for (JsonElement e : array(body)) {
			if ("/status".equals(Store.str(e.getAsJsonObject(), "path"))) {
				status = Store.str(e.getAsJsonObject(), "value");
			}
		}
		if (!"accepted".equals(status) && !"rejected".equals(status)) {
			throw new Store.ApiError(400, 400, "status must be accepted or rejected");
		}
		inv.addProperty("status", status);
		if (status.equals("accepted")) {
			company(Store.str(inv, "company_id")).getAsJsonArray("member_ids").add(me.id);
		}
		SandboxServer.send(ex, 200, new JsonArray());
		return true;
	}

	private JsonObject renderInvitation(Store store, JsonObject inv) {
		JsonObject o = new JsonObject();
		o.addProperty("id", inv.get("id").getAsInt());
		o.addProperty("status", Store.str(inv, "status"));
		o.add("company", render(store, company(Store.str(inv, "company_id")), false));
		return o;
	}

	/** The company in the parser's shape; full adds its members. */
	private JsonObject render(Store store, JsonObject c, boolean full) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> f : c.entrySet()) {
			if (!f.getKey().equals("member_ids") && !f.getKey().equals("industry_ids")) {
				o.add(f.getKey(), f.getValue().deepCopy());
			}
		}
		JsonArray ind = new JsonArray();
		for (JsonElement id : c.getAsJsonArray("industry_ids")) {
			JsonObject i = industry(id.getAsString());
			if (i != null) {
				JsonObject entry = new JsonObject();
				JsonObject inner = i.deepCopy();
				inner.addProperty("industry_id", i.get("id").getAsInt());
				entry.add("industry", inner);
				ind.add(entry);
			}
		}
		o.add("industries", ind);
		if (full) {
			o.add("members", members(store, c));
		}
		return o;
	}

	private JsonArray members(Store store, JsonObject c) {
		JsonArray out = new JsonArray();
		for (JsonElement id : c.getAsJsonArray("member_ids")) {
			Store.User u = store.userById(id.getAsInt());
			if (u != null) {
				JsonObject m = new JsonObject();
				m.addProperty("id", u.id);
				m.add("profile", store.profileJson(u, false));
				m.addProperty("status", "accepted");
				out.add(m);
			}
		}
		return out;
	}

	private void send(HttpExchange ex, Store store, List<JsonObject> list) throws IOException {
		JsonArray out = new JsonArray();
		for (JsonObject c : list) {
			out.add(render(store, c, false));
		}
		SandboxServer.send(ex, 200, out);
	}

	private static List<JsonObject> page(List<JsonObject> list, Map<String, String> query) {
		int offset;
		try {
			offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		} catch (NumberFormatException e) {
			throw new Store.ApiError(400, 400, "offset must be a number");
		}
		offset = Math.max(0, Math.min(offset, list.size()));
		return list.subList(offset, Math.min(list.size(), offset + PAGE));
	}

	private JsonObject company(String id) {
		for (JsonObject c : companies) {
			if (Store.str(c, "id").equals(id)) {
				return c;
			}
		}
		throw new Store.ApiError(404, 404, "no company " + id);
	}

	private JsonObject industry(String id) {
		for (JsonElement i : industries) {
			if (Store.str(i.getAsJsonObject(), "id").equals(id)) {
				return i.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject invitation(int companyId, int userId) {
		for (JsonObject i : invitations) {
			if (i.get("company_id").getAsInt() == companyId && i.get("user_id").getAsInt() == userId
					&& "pending".equals(Store.str(i, "status"))) {
				return i;
			}
		}
		return null;
	}

	private static boolean isMember(JsonObject c, int userId) {
		return c.getAsJsonArray("member_ids").contains(JsonParser.parseString(String.valueOf(userId)));
	}

	private static void requireOwner(JsonObject c, Store.User me) {
		if (!Store.str(c, "creator_id").equals(String.valueOf(me.id))) {
			throw new Store.ApiError(403, 403, "only the company's creator may do this");
		}
	}

	private static void touch(JsonObject c) {
		c.addProperty("modification_date", now());
	}

	private static String now() {
		return OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	private static JsonArray array(String body) {
		JsonElement e = JsonParser.parseString(body.trim().isEmpty() ? "[]" : body);
		if (!e.isJsonArray()) {
			throw new Store.ApiError(400, 400, "expected an array");
		}
		return e.getAsJsonArray();
	}

	/** All values of a repeated query key (e.g. id[]=1&id[]=2), which SandboxServer's query map keeps only once. */
	private static List<String> values(String raw, String key) {
		Set<String> out = new LinkedHashSet<>();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0 && URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
					out.add(URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return new ArrayList<>(out);
	}
}
