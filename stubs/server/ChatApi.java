/* Stand-in for the app's REST back end: the endpoints of chat groups, customer service and the file server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.ImStore;

/**
 * REST: chat groups (create, list, one, rename, members, quit/delete) and a building's customer-service group. Each group is also
 * an IM group: its members join the JMessage group of the same gid (the IM of this device, when it is open).
 * Data in memory; the buildings that have customer service come from seed-chat.json beside seed.json.
 */
class ChatApi implements Api {
	private static final String ROOT = "/api/client/";

	/** building id -> the building's name as the customer-service chat shows it. */
	private final Map<Integer, String> customerServices = new HashMap<>();
	private final Map<Integer, Group> groups = new LinkedHashMap<>();
	/** "buildingId/userId" -> the customer-service group of that user in that building. */
	private final Map<String, Group> serviceGroups = new HashMap<>();
	private int nextId = 1;

	private static class Group {
		int id;
		long gid;
		String name;
		int creatorId;
		final List<Integer> members = new ArrayList<>();
	}

	ChatApi() {
		JsonObject seed = loadSeed();
		if (seed.has("customer_services")) {
			for (JsonElement e : seed.getAsJsonArray("customer_services")) {
				customerServices.put(e.getAsJsonObject().get("building_id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
			}
		}
	}

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		if (!path.startsWith(ROOT + "chatgroups") && !path.equals(ROOT + "customerservice")) {
			return false;
		}
		Store store = server.getStore();
		Store.User me = server.requireSession(ex).user;
		String rest = path.substring(ROOT.length());
		JsonElement answer;
		synchronized (this) {
			if (method.equals("POST") && rest.equals("customerservice")) {
				answer = customerService(store, me, SandboxServer.object(body));
			} else if (method.equals("POST") && rest.equals("chatgroups")) {
				answer = create(store, me, SandboxServer.object(body));
			} else if (method.equals("GET") && rest.equals("chatgroups")) {
				JsonArray list = new JsonArray();
				for (Group g : groups.values()) {
					if (g.members.contains(me.id)) {
						list.add(json(store, g));
					}
				}
				answer = list;
			} else if (method.equals("GET") && rest.matches("chatgroups/\\d+/all")) {
				// the group detail screen of a JMessage chat: the group with its members
				answer = json(store, memberGroup(me, Integer.parseInt(rest.split("/")[1])));
			} else if (rest.matches("chatgroups/\\d+") && (method.equals("GET") || method.equals("DELETE"))) {
				Group g = memberGroup(me, Integer.parseInt(rest.substring("chatgroups/".length())));
				if (method.equals("GET")) {
					answer = json(store, g);
				} else {
					// the creator removes the group; a member quits it
					if (g.creatorId == me.id) {
						groups.remove(g.id);
					} else {
						g.members.remove(Integer.valueOf(me.id));
					}
					answer = new JsonObject();
				}
			} else if (method.equals("PATCH") && rest.matches("chatgroups/\\d+")) {
				// [{path: "/name", value}]: only the creator renames the group
				Group g = ownGroup(me, Integer.parseInt(rest.substring("chatgroups/".length())));
				for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
					JsonObject change = e.getAsJsonObject();
					if ("/name".equals(Store.str(change, "path")) && !Store.str(change, "value").trim().isEmpty()) {
						g.name = Store.str(change, "value").trim();
						imDescribe(g, g.name, "");
					}
				}
				answer = new JsonArray();
			} else if (rest.matches("chatgroups/\\d+/members") && method.matches("GET|POST|DELETE")) {
				Group g = memberGroup(me, Integer.parseInt(rest.split("/")[1]));
				if (method.equals("POST")) {
					// [user ids]: the creator adds known users
					ownGroup(me, g.id);
					for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
						Store.User u = store.userById(e.getAsInt());
						if (u == null) {
							throw new Store.ApiError(400, 400, "unknown member " + e);
						}
						if (!g.members.contains(u.id)) {
							g.members.add(u.id);
							imJoin(g, u.xmppUsername);
						}
					}
				}
				if (!method.equals("DELETE")) {
					answer = json(store, g).get("members");
				} else {
					// without ?id[]= the user quits; the creator removes the members named
					String id = query.get("id[]");
					if (id != null) {
						ownGroup(me, g.id).members.remove(Integer.valueOf(id));
					} else {
						g.members.remove(Integer.valueOf(me.id));
					}
					answer = new JsonObject();
				}
			} else {
				throw new Store.ApiError(404, 404, "no endpoint " + method + " " + path);
			}
		}
		SandboxServer.send(ex, 200, answer);
		return true;
	}

	/** {member_ids, name?}: the creator and the members, who must be known users other than the creator. */
	private JsonObject create(Store store, Store.User me, JsonObject in) {
		if (!in.has("member_ids") || !in.get("member_ids").isJsonArray() || in.getAsJsonArray("member_ids").size() == 0) {
			throw new Store.ApiError(400, 400, "member_ids required");
		}
		List<Store.User> members = new ArrayList<>();
		for (JsonElement e : in.getAsJsonArray("member_ids")) {
			Store.User u = store.userById(e.getAsInt());
			if (u == null || u.id == me.id) {
				throw new Store.ApiError(400, 400, "unknown member " + e);
			}
			members.add(u);
		}
		Group g = newGroup(me, in.has("name") ? in.get("name").getAsString() : "");
		for (Store.User u : members) {
			if (!g.members.contains(u.id)) {
				g.members.add(u.id);
				imJoin(g, u.xmppUsername);
			}
		}
		return json(store, g);
	}

	/** {building_id, tag}: the user's customer-service group of a building that has customer service, made once. */
	private JsonObject customerService(Store store, Store.User me, JsonObject in) {
		int buildingId = in.has("building_id") ? in.get("building_id").getAsInt() : 0;
		String name = customerServices.get(buildingId);
		if (name == null) {
			throw new Store.ApiError(404, 404, "no customer service for building " + buildingId);
		}
		String key = buildingId + "/" + me.id;
		Group g = serviceGroups.get(key);
		if (g == null || !groups.containsKey(g.id)) {
			g = newGroup(me, name);
			imJoin(g, "service");
			// the IM group carries the customer-service mark and the building, as the conversation list reads them
			imDescribe(g, name + "@customer", "{\"building_id\":" + buildingId + "}");
			serviceGroups.put(key, g);
		}
		JsonObject o = new JsonObject();
		o.addProperty("name", g.name);
		o.addProperty("gid", g.gid);
		return o;
	}

	private Group newGroup(Store.User creator, String name) {
		Group g = new Group();
		g.id = nextId++;
		g.gid = 10000 + g.id;
		g.name = name;
		g.creatorId = creator.id;
		g.members.add(creator.id);
		groups.put(g.id, g);
		imJoin(g, creator.xmppUsername);
		imDescribe(g, name, "");
		return g;
	}

	private Group memberGroup(Store.User me, int id) {
		Group g = groups.get(id);
		// the JMessage screens name a group by its IM gid
		for (Group each : groups.values()) {
			if (g == null && each.gid == id) {
				g = each;
			}
		}
		if (g == null) {
			throw new Store.ApiError(404, 404, "no chat group " + id);
		}
		if (!g.members.contains(me.id)) {
			throw new Store.ApiError(403, 403, "not a member of chat group " + id);
		}
		return g;
	}

	private Group ownGroup(Store.User me, int id) {
		Group g = memberGroup(me, id);
		if (g.creatorId != me.id) {
			throw new Store.ApiError(403, 403, "only the creator of chat group " + id + " may change it");
		}
		return g;
	}

	/** The back end makes the IM group too; outside the app's process there is no IM to tell. */
	private static void imJoin(Group g, String userName) {
		try {
			ImStore.joinGroup(g.gid, userName);
		} catch (IllegalStateException | NoClassDefFoundError e) {
			SandboxServer.log("no IM open: group " + g.gid + " kept on the REST side only");
		}
	}

	private static void imDescribe(Group g, String name, String description) {
		try {
			ImStore.describeGroup(g.gid, name, description);
		} catch (IllegalStateException | NoClassDefFoundError e) {
			SandboxServer.log("no IM open: group " + g.gid + " not named");
		}
	}

	private JsonObject json(Store store, Group g) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("gid", g.gid);
		o.addProperty("name", g.name);
		o.addProperty("mute", false);
		o.addProperty("creator_id", g.creatorId);
		JsonArray members = new JsonArray();
		for (int id : g.members) {
			Store.User u = store.userById(id);
			JsonObject m = new JsonObject();
			m.addProperty("id", u.id);
			m.add("profile", store.profileJson(u, false));
			members.add(m);
		}
		o.add("members", members);
		return o;
	}

	private static JsonObject loadSeed() {
		Path seedPath = Store.defaultSeedPath();
		Path dir = seedPath != null && seedPath.getParent() != null ? seedPath.getParent() : Paths.get("stubs", "server");
		Path file = dir.resolve("seed-chat.json");
		try {
			return Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
	}
}
