/* Stand-in for the app's REST back end: the endpoints of feeds, announcements and news. */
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Feeds (newest first, 10 a page, paged by last_id), their comments (oldest first, paged by last_id) and
 * likes, announcements (paged by offset), the news, event and about web pages, and the file server
 * (POST /file, multipart part "file"; what is uploaded reads back under /file/uploads/; an upload with
 * target=company|person, id and type=avatar|background becomes that picture under /image/). Data from seed-feeds.json.
 */
class FeedsApi implements Api {

	static final int PAGE = 10;

	private JsonObject seed;
	private final List<JsonObject> feeds = new ArrayList<>();
	private final List<JsonObject> comments = new ArrayList<>();
	/** Likes: {id, feed_id, user_id}. */
	private final List<JsonObject> likes = new ArrayList<>();
	private int nextId = 100;
	/** Uploaded files: "id/filename" -> bytes. */
	private final Map<String, byte[]> files = new HashMap<>();
	/** Uploaded pictures: "/image/company/3/avatar" -> bytes, served for every size (avatar_large.jpg, ...). */
	private final Map<String, byte[]> images = new HashMap<>();

	private synchronized void load() throws IOException {
		if (seed != null) {
			return;
		}
		Path dir = Store.defaultSeedPath() == null ? Paths.get("stubs", "server") : Store.defaultSeedPath().toAbsolutePath().getParent();
		seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed-feeds.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("feeds")) {
			feeds.add(e.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			comments.add(e.getAsJsonObject().deepCopy());
		}
	}

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		load();
		if (path.startsWith("/web/") && "GET".equals(method)) {
			String page = path.substring("/web/".length());
			JsonObject pages = seed.getAsJsonObject("pages");
			if (!pages.has(page)) {
				return false;
			}
			sendHtml(ex, pages.get(page).getAsString());
			return true;
		}
		if (path.equals("/file") && "POST".equals(method)) {
			SandboxServer.send(ex, 200, upload(server, ex, query, server.requireSession(ex).user));
			return true;
		}
		if ((path.startsWith("/file/uploads/") || path.startsWith("/image/")) && "GET".equals(method)) {
			byte[] data = path.startsWith("/image/") ? images.get(path.replaceFirst("_(small|medium|large)\\.jpg$", ""))
					: files.get(path.substring("/file/uploads/".length()));
			if (data == null && path.startsWith("/image/")) {
				return false;
			}
			if (data == null) {
				throw new Store.ApiError(404, 404, "no file " + path);
			}
			ex.sendResponseHeaders(200, data.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
			return true;
		}
		if (path.equals("/api/client/announcements") && "GET".equals(method)) {
			server.requireSession(ex);
			SandboxServer.send(ex, 200, announcements(query));
			return true;
		}
		if (path.startsWith("/api/client/announcements/") && "GET".equals(method)) {
			server.requireSession(ex);
			SandboxServer.send(ex, 200, announcement(path.substring("/api/client/announcements/".length())));
			return true;
		}
		if (!path.startsWith("/api/client/feeds")) {
			return false;
		}
		String[] p = path.substring("/api/client/feeds".length()).replaceFirst("^/", "").split("/");
		// guests browse the first tab and open its feeds (FragmentFeedsHome): all feeds, a feed and its comments
		boolean open = "GET".equals(method) && (p[0].equals("all") || p[0].matches("\\d+") && (p.length == 1 || p[1].equals("comments")));
		Store.User me = open ? guestOrUser(server, ex) : server.requireSession(ex).user;
		synchronized (this) {
			if (p[0].isEmpty()) {
				if (!"POST".equals(method)) {
					return false;
				}
				SandboxServer.send(ex, 201, feedJson(server, postFeed(me, SandboxServer.object(body)), me));
				return true;
			}
			if (!p[0].matches("\\d+")) {
				if (!"GET".equals(method) || p.length != 1) {
					return false;
				}
				SandboxServer.send(ex, 200, list(server, me, p[0], query));
				return true;
			}
			JsonObject feed = feed(Integer.parseInt(p[0]));
			String route = method + " " + (p.length > 1 ? p[1] : "") + (p.length > 2 ? "/id" : "");
			switch (route) {
				case "GET ":
					SandboxServer.send(ex, 200, feedJson(server, feed, me));
					return true;
				case "DELETE ":
					requireOwner(feed, "owner_id", me, "only its author may delete a feed");
					int id = feed.get("id").getAsInt();
					feeds.remove(feed);
					comments.removeIf(c -> c.get("feed_id").getAsInt() == id);
					likes.removeIf(l -> l.get("feed_id").getAsInt() == id);
					SandboxServer.send(ex, 204, null);
					return true;
				case "GET comments":
					SandboxServer.send(ex, 200, commentList(server, feed, query));
					return true;
				case "POST comments":
					SandboxServer.send(ex, 201, commentJson(server, addComment(server, feed, me, SandboxServer.object(body))));
					return true;
				case "DELETE comments/id": {
					JsonObject c = comment(feed, p[2]);
					if (c.get("author_id").getAsInt() != me.id && feed.get("owner_id").getAsInt() != me.id) {
						throw new Store.ApiError(403, 403, "only the comment's or the feed's author may delete a comment");
					}
					comments.remove(c);
					SandboxServer.send(ex, 200, new JsonObject());
					return true;
				}
				case "POST likes": {
					if (myLike(feed, me) != null) {
						throw new Store.ApiError(400, 400, "already liked");
					}
					JsonObject like = new JsonObject();
					like.addProperty("id", nextId++);
					like.addProperty("feed_id", feed.get("id").getAsInt());
					like.addProperty("user_id", me.id);
					likes.add(like);
					SandboxServer.send(ex, 201, like);
					return true;
				}
				case "DELETE likes": {
					JsonObject like = myLike(feed, me);
					if (like == null) {
						throw new Store.ApiError(404, 404, "not liked");
					}
					likes.remove(like);
					SandboxServer.send(ex, 200, new JsonObject());
					return true;
				}
				default:
					return false;
			}
		}
	}

	/** {content, feed_attachments:[{content, attachment_type, filename, size}]}: content must not be blank. */
	private JsonObject postFeed(Store.User user, JsonObject body) {
		String content = Store.str(body, "content");
		if (content.trim().isEmpty()) {
			throw new Store.ApiError(400, 400, "content is required");
		}
		JsonObject feed = new JsonObject();
		feed.addProperty("id", nextId++);
		feed.addProperty("owner_id", user.id);
		feed.addProperty("content", content);
		feed.addProperty("creation_date", now());
		feed.addProperty("building_id", home(user, "building_id"));
		feed.addProperty("company_id", home(user, "company_id"));
		JsonArray attachments = new JsonArray();
		if (body.has("feed_attachments") && body.get("feed_attachments").isJsonArray()) {
			for (JsonElement e : body.getAsJsonArray("feed_attachments")) {
				if (!e.isJsonObject() || Store.str(e.getAsJsonObject(), "content").isEmpty()) {
					throw new Store.ApiError(400, 400, "an attachment has no content");
				}
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("id", nextId++);
				attachments.add(a);
			}
		}
		feed.add("attachments", attachments);
		feeds.add(feed);
		return feed;
	}

	/** filter all, buddy (the caller's buddies and the caller), building, company, my (?user_id). */
	private JsonArray list(SandboxServer server, Store.User me, String filter, Map<String, String> query) {
		int lastId = query.containsKey("last_id") ? parseInt(query.get("last_id")) : Integer.MAX_VALUE;
		Integer userId = null;
		if (filter.equals("my")) {
			userId = query.containsKey("user_id") ? parseInt(query.get("user_id")) : me.id;
		} else if (!filter.equals("all") && !filter.equals("buddy") && !filter.equals("building") && !filter.equals("company")) {
			throw new Store.ApiError(404, 404, "no feed filter " + filter);
		}
		List<Integer> buddies = new ArrayList<>();
		JsonElement b = me == null ? null : seed.getAsJsonObject("buddies").get(String.valueOf(me.id));
		if (b != null) {
			for (JsonElement e : b.getAsJsonArray()) {
				buddies.add(e.getAsInt());
			}
		}
		List<JsonObject> sorted = new ArrayList<>(feeds);
		sorted.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
		JsonArray out = new JsonArray();
		for (JsonObject f : sorted) {
			int owner = f.get("owner_id").getAsInt();
			boolean keep;
			switch (filter) {
				case "my":
					keep = owner == userId;
					break;
				case "buddy":
					keep = owner == me.id || buddies.contains(owner);
					break;
				case "building":
					keep = home(me, "building_id") != 0 && intOf(f, "building_id") == home(me, "building_id");
					break;
				case "company":
					keep = home(me, "company_id") != 0 && intOf(f, "company_id") == home(me, "company_id");
					break;
				default:
					keep = true;
			}
			if (keep && f.get("id").getAsInt() < lastId && out.size() < PAGE) {
				out.add(feedJson(server, f, me));
			}
		}
		return out;
	}

	/** The user's building or company: the profile's, else the seed's "homes". */
	private int home(Store.User u, String key) {
		int v = intOf(u.profile, key);
		JsonElement h = seed.getAsJsonObject("homes").get(String.valueOf(u.id));
		return v != 0 || h == null ? v : intOf(h.getAsJsonObject(), key);
	}

	/** A multipart body with a part "file" -> {result 0, filename, download_link}; no file or an empty one -> {result 1, error}. */
	private synchronized JsonObject upload(SandboxServer server, HttpExchange ex, Map<String, String> query, Store.User me) {
		String target = query.get("target"), id = query.get("id"), kind = query.get("type");
		boolean picture = ("company".equals(target) || "person".equals(target)) && ("avatar".equals(kind) || "background".equals(kind));
		if (picture && "person".equals(target) && !String.valueOf(me.id).equals(id)) {
			throw new Store.ApiError(403, 403, "only the user may change his own pictures");
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String raw = new String((byte[]) ex.getAttribute("raw_body"), StandardCharsets.ISO_8859_1);
		String name = null;
		byte[] data = null;
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b >= 0) {
			String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
			for (String part : raw.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
				if (m.find() && part.endsWith("\r\n")) {
					name = m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
					data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				}
			}
		}
		JsonObject o = new JsonObject();
		if (data == null || data.length == 0) {
			o.addProperty("result", 1);
			o.addProperty("error", "no file");
			return o;
		}
		String key = (nextId++) + "/" + name;
		files.put(key, data);
		if (picture) {
			images.put("/image/" + target + "/" + id + "/" + kind, data);
			if ("person".equals(target)) { // the chat's avatars name the user by his XMPP username (JIDObject)
				images.put("/image/person/" + me.xmppUsername + "/" + kind, data);
			}
		}
		o.addProperty("result", 0);
		o.addProperty("filename", name);
		o.addProperty("download_link", "http://127.0.0.1:" + server.getPort() + "/file/uploads/" + key);
		return o;
	}

	private JsonObject feedJson(SandboxServer server, JsonObject f, Store.User me) {
		int id = f.get("id").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("content", Store.str(f, "content"));
		o.add("owner", owner(server, f.get("owner_id").getAsInt()));
		o.addProperty("creation_date", Store.str(f, "creation_date"));
		o.addProperty("comments_count", comments.stream().filter(c -> c.get("feed_id").getAsInt() == id).count());
		o.addProperty("likes_count", likes.stream().filter(l -> l.get("feed_id").getAsInt() == id).count());
		JsonObject mine = myLike(f, me);
		o.addProperty("my_like_id", mine == null ? 0 : mine.get("id").getAsInt());
		o.add("attachments", f.has("attachments") ? f.get("attachments").deepCopy() : new JsonArray());
		return o;
	}

	private JsonArray commentList(SandboxServer server, JsonObject feed, Map<String, String> query) {
		int lastId = query.containsKey("last_id") ? parseInt(query.get("last_id")) : 0;
		JsonArray out = new JsonArray();
		for (JsonObject c : comments) {
			if (c.get("feed_id").getAsInt() == feed.get("id").getAsInt() && c.get("id").getAsInt() > lastId && out.size() < PAGE) {
				out.add(commentJson(server, c));
			}
		}
		return out;
	}

	/** {payload, [reply_to_user_id]}: the payload must not be blank; a reply names a known user. */
	private JsonObject addComment(SandboxServer server, JsonObject feed, Store.User user, JsonObject body) {
		String payload = Store.str(body, "payload");
		if (payload.trim().isEmpty()) {
			throw new Store.ApiError(400, 400, "payload is required");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId++);
		c.addProperty("feed_id", feed.get("id").getAsInt());
		c.addProperty("author_id", user.id);
		c.addProperty("payload", payload);
		c.addProperty("creation_date", now());
		if (body.has("reply_to_user_id") && !body.get("reply_to_user_id").isJsonNull()) {
			int to = body.get("reply_to_user_id").getAsInt();
			if (server.getStore().userById(to) == null) {
				throw new Store.ApiError(400, 400, "no user " + to);
			}
			c.addProperty("reply_to_user_id", to);
		}
		comments.add(c);
		return c;
	}

	private JsonObject commentJson(SandboxServer server, JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", c.get("id").getAsInt());
		o.addProperty("feed_id", c.get("feed_id").getAsInt());
		o.addProperty("payload", Store.str(c, "payload"));
		o.add("author", owner(server, c.get("author_id").getAsInt()));
		o.addProperty("creation_date", Store.str(c, "creation_date"));
		if (c.has("reply_to_user_id")) {
			int to = c.get("reply_to_user_id").getAsInt();
			JsonObject r = new JsonObject();
			r.addProperty("id", to);
			r.addProperty("name", Store.str(server.getStore().userById(to).profile, "name"));
			o.add("reply_to_user", r);
		}
		return o;
	}

	private JsonArray announcements(Map<String, String> query) {
		int offset = query.containsKey("offset") ? parseInt(query.get("offset")) : 0;
		JsonArray all = seed.getAsJsonArray("announcements");
		JsonArray out = new JsonArray();
		for (int i = all.size() - 1 - offset; i >= 0 && out.size() < PAGE; i--) {
			out.add(all.get(i).deepCopy());
		}
		return out;
	}

	private JsonObject announcement(String id) {
		for (JsonElement e : seed.getAsJsonArray("announcements")) {
			if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject().deepCopy();
			}
		}
		throw new Store.ApiError(404, 404, "no announcement " + id);
	}

	private static Store.User guestOrUser(SandboxServer server, HttpExchange ex) {
		try {
			return server.requireSession(ex).user;
		} catch (Store.ApiError e) {
			return null;
		}
	}

	private static JsonObject owner(SandboxServer server, int userId) {
		Store.User u = server.getStore().userById(userId);
		return u == null ? new JsonObject() : server.getStore().profileJson(u, false);
	}

	private JsonObject feed(int id) {
		for (JsonObject f : feeds) {
			if (f.get("id").getAsInt() == id) {
				return f;
			}
		}
		throw new Store.ApiError(404, 404, "no feed " + id);
	}

	private JsonObject comment(JsonObject feed, String id) {
		for (JsonObject c : comments) {
			if (Store.str(c, "id").equals(id) && c.get("feed_id").getAsInt() == feed.get("id").getAsInt()) {
				return c;
			}
		}
		throw new Store.ApiError(404, 404, "no comment " + id);
	}

	private JsonObject myLike(JsonObject feed, Store.User me) {
		for (JsonObject l : likes) {
			if (me != null && l.get("feed_id").getAsInt() == feed.get("id").getAsInt() && l.get("user_id").getAsInt() == me.id) {
				return l;
			}
		}
		return null;
	}

	private static void requireOwner(JsonObject o, String key, Store.User me, String message) {
		if (o.get(key).getAsInt() != me.id) {
			throw new Store.ApiError(403, 403, message);
		}
	}

	private static int intOf(JsonObject o, String key) {
		try {
			return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
		} catch (NumberFormatException | UnsupportedOperationException e) {
			return 0;
		}
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new Store.ApiError(400, 400, "not a number: " + s);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
	}

	static void sendHtml(HttpExchange ex, String html) throws IOException {
		byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
