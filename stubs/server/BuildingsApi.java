/* Stand-in for the app's REST back end: the endpoints of buildings, rooms, maps, favourites, evaluations. */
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * REST: cities, districts, community filters and search, a building's detail, products (rooms, desks,
 * offices), room types and the map filters, favourites of the logged-in user, evaluations.
 * Data in memory from seed-buildings.json beside seed.json; favourites and evaluations per user id.
 */
class BuildingsApi implements Api {

	private final JsonObject seed = loadSeed();
	private final Map<Integer, JsonObject> buildings = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
	private final List<JsonObject> evaluations = new ArrayList<>();
	/** user id -> favourites, newest first, each {"object", "object_id"}. */
	private final Map<Integer, List<JsonObject>> favorites = new HashMap<>();

	BuildingsApi() {
		for (JsonElement e : arr(seed, "buildings")) {
			buildings.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : arr(seed, "products")) {
			products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : arr(seed, "evaluations")) {
			evaluations.add(e.getAsJsonObject());
		}
	}

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		Map<String, List<String>> q = multiQuery(ex.getRequestURI().getRawQuery());
		String route = method + " " + path;
		JsonElement answer;
		synchronized (this) {
			switch (route) {
				case "GET /api/location/cities":
					answer = arr(seed, "cities");
					break;
				case "GET /api/location/districts":
					answer = districts(query.get("parent"));
					break;
				case "GET /api/location/communities/filter":
					answer = filters();
					break;
				case "GET /api/location/communities/recommend_search": {
					JsonObject o = new JsonObject();
					o.add("hots", arr(seed, "hots"));
					answer = o;
					break;
				}
				case "GET /api/location/communities/search":
					answer = search(q);
					break;
				case "GET /api/rooms/types":
					answer = arr(seed, "room_types");
					break;
				case "GET /api/rooms/type_tags":
					answer = arr(seed, "room_types");
					break;
				case "GET /api/building/tags":
					answer = arr(seed, "tags");
					break;
				case "GET /api/building/services":
					answer = arr(seed, "services");
					break;
				case "GET /api/property/types":
					answer = arr(seed, "property_types");
					break;
				case "GET /web/book":
					bookPage(ex, query);
					return true;
				case "GET /api/client/communities":
					answer = markers(q);
					break;
				case "GET /api/client/communities/products/search":
					answer = mapRooms(q);
					break;
				case "GET /api/client/products/search":
					answer = productSearch(query);
					break;
				case "GET /api/client/user/favorites":
					answer = favoriteObjects(server.requireSession(ex).user.id, query, q);
					break;
				case "GET /api/client/user/favorites/list":
					answer = favoriteList(server.requireSession(ex).user.id, query.get("object"), q.get("id[]"));
					break;
				case "POST /api/client/user/favorites":
					answer = addFavorite(server.requireSession(ex).user.id, SandboxServer.object(body));
					break;
				case "DELETE /api/client/user/favorites":
					answer = removeFavorite(server.requireSession(ex).user.id, body.trim().isEmpty() ? queryBody(query) : SandboxServer.object(body));
					break;
				case "GET /api/client/evaluations":
					answer = buildingEvaluations(server, query);
					break;
				case "GET /api/client/evaluations/check_my":
					answer = checkMy(server, server.requireSession(ex).user, building(query.get("building")));
					break;
				case "GET /api/client/evaluations/my":
					answer = myEvaluations(server, server.requireSession(ex).user, query);
					break;
				default:
					if (method.equals("GET") && path.startsWith("/api/location/buildings/")) {
						JsonObject b = building(path.substring("/api/location/buildings/".length()));
						answer = buildingJson(b, dbl(query.get("lat")), dbl(query.get("lng")), true);
						break;
					}
					return false;
			}
		}
		SandboxServer.send(ex, route.startsWith("POST") ? 201 : 200, answer);
		return true;
	}

	// ---- locations

	private JsonArray districts(String parent) {
		int p = parent == null || parent.isEmpty() ? 0 : Integer.parseInt(parent);
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(seed, "districts")) {
			if (e.getAsJsonObject().get("parent").getAsInt() == p) {
				out.add(e);
			}
		}
		return out;
	}

	/** Three filter groups: sort (radio), room types and building tags (tags by id). */
	private JsonArray filters() {
		JsonArray groups = new JsonArray();
		JsonArray sorts = new JsonArray();
		sorts.add(item(0, "smart", "Smart", true));
		sorts.add(item(0, "distance", "Nearest", false));
		sorts.add(item(0, "star", "Best rated", false));
		groups.add(group("Sort", "radio", "sort", sorts));
		JsonArray types = new JsonArray();
		for (JsonElement e : arr(seed, "room_types")) {
			JsonObject t = e.getAsJsonObject();
			types.add(item(t.get("id").getAsInt(), t.get("name").getAsString(), t.get("description").getAsString(), false));
		}
		groups.add(group("Room type", "tag", "room_types[]", types));
		JsonArray tags = new JsonArray();
		for (JsonElement e : arr(seed, "tags")) {
			JsonObject t = e.getAsJsonObject();
			tags.add(item(t.get("id").getAsInt(), null, t.get("name").getAsString(), false));
		}
		groups.add(group("Tags", "tag", "tags[]", tags));
		return groups;
	}

	private static JsonObject item(int id, String key, String name, boolean selected) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("key", key);
		o.addProperty("name", name);
		o.addProperty("selected", selected);
		return o;
	}

	private static JsonObject group(String name, String type, String key, JsonArray items) {
		JsonObject f = new JsonObject();
		f.addProperty("type", type);
		f.addProperty("name", name);
		f.addProperty("queryParamKey", key);
		f.addProperty("filterAllTitle", "All");
		f.add("items", items);
		JsonArray filters = new JsonArray();
		filters.add(f);
		JsonObject g = new JsonObject();
		g.addProperty("name", name);
		g.add("filters", filters);
		return g;
	}

	/** Communities of a city (or all), matching the query text, the ids, every tag and any room type. */
	private JsonArray search(Map<String, List<String>> q) {
		double lat = dbl(first(q, "lat")), lng = dbl(first(q, "lng"));
		String city = first(q, "city");
		String text = first(q, "query");
		List<String> ids = q.get("ids[]");
		List<String> tags = q.get("tags[]");
		List<String> types = q.get("room_types[]");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject b : buildings.values()) {
			if (city != null && !city.equals(b.get("city_id").getAsString())) continue;
			if (ids != null && !ids.contains(b.get("id").getAsString())) continue;
			if (text != null && !matches(b, text)) continue;
			if (tags != null && !ids(b, "tag_ids").containsAll(tags)) continue;
			if (types != null && !hasRoomType(b, types)) continue;
			found.add(buildingJson(b, lat, lng, false));
		}
		String sort = first(q, "sort");
		if ("distance".equals(sort)) {
			found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
		} else if ("star".equals(sort)) {
			found.sort(Comparator.comparingDouble(o -> -o.get("evaluation_star").getAsDouble()));
		}
		JsonArray out = new JsonArray();
		found.forEach(out::add);
		return out;
	}

	private static boolean matches(JsonObject b, String text) {
		String t = text.toLowerCase(Locale.ROOT);
		for (String k : new String[]{"name", "address", "location"}) {
			if (b.get(k).getAsString().toLowerCase(Locale.ROOT).contains(t)) return true;
		}
		return false;
	}

	private boolean hasRoomType(JsonObject b, List<String> typeIds) {
		for (JsonObject p : products.values()) {
			if (p.get("building_id").getAsInt() == b.get("id").getAsInt() && typeIds.contains(String.valueOf(roomTypeId(p.get("room_type").getAsString())))) {
				return true;
			}
		}
		return false;
	}

	private int roomTypeId(String name) {
		for (JsonElement e : arr(seed, "room_types")) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject().get("id").getAsInt();
		}
		return 0;
	}

	private JsonObject building(String id) {
		JsonObject b = null;
		try {
			b = id == null ? null : buildings.get(Integer.parseInt(id));
		} catch (NumberFormatException ignored) {
		}
		if (b == null) {
			throw new Store.ApiError(404, 404, "no building " + id);
		}
		return b;
	}

	/** A building as LocationsParser.parseBuilding reads it; the detail adds services, room types, phones. */
	private JsonObject buildingJson(JsonObject b, double lat, double lng, boolean detail) {
		int id = b.get("id").getAsInt();
		JsonObject o = new JsonObject();
		for (String k : new String[]{"id", "name", "address", "location", "lat", "lng", "description", "detail", "business_hour", "allow_wx_share"}) {
			o.add(k, b.get(k));
		}
		o.addProperty("avatar", "/image/building" + id + ".jpg");
		o.addProperty("cover", "/image/building" + id + "-cover.jpg");
		o.addProperty("distance", lat == 0 && lng == 0 ? 0 : Math.round(km(lat, lng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble()) * 100) / 100.0);
		List<JsonObject> evs = evaluationsOf(id);
		double sum = 0;
		for (JsonObject e : evs) sum += e.get("total_star").getAsDouble();
		o.addProperty("evaluation_star", evs.isEmpty() ? 0 : Math.round(sum / evs.size() * 10) / 10.0);
		o.addProperty("total_evaluation_number", evs.size());
		int rooms = 0;
		JsonArray roomTypes = new JsonArray();
		for (JsonObject p : products.values()) {
			if (p.get("building_id").getAsInt() != id) continue;
			rooms++;
			String type = p.get("room_type").getAsString();
			boolean listed = false;
			for (JsonElement t : roomTypes) listed |= t.getAsJsonObject().get("name").getAsString().equals(type);
			if (!listed) {
				JsonObject t = byName("room_types", type).deepCopy();
				t.addProperty("quick_booking_url", "http://127.0.0.1:" + SandboxServer.DEFAULT_PORT + "/web/book?ptype=quick&building=" + id + "&type=" + type);
				roomTypes.add(t);
			}
		}
		o.addProperty("room_count", rooms);
		o.addProperty("room_with_product_number", rooms);
		JsonArray tags = new JsonArray();
		for (String t : ids(b, "tag_ids")) {
			JsonObject w = new JsonObject();
			w.add("tag", byId("tags", Integer.parseInt(t)));
			tags.add(w);
		}
		o.add("building_tags", tags);
		JsonObject pt = new JsonObject();
		pt.addProperty("community_icon", byId("property_types", b.get("property_type_id").getAsInt()).get("community_icon").getAsString());
		o.add("property_type", pt);
		JsonArray attachments = new JsonArray();
		JsonObject a = new JsonObject();
		a.addProperty("id", id);
		a.addProperty("content", "/image/building" + id + ".jpg");
		a.addProperty("preview", "/image/building" + id + ".jpg");
		a.addProperty("attachment_type", "image/jpeg");
		attachments.add(a);
		o.add("building_attachments", attachments);
		if (detail) {
			JsonArray services = new JsonArray();
			for (String s : ids(b, "service_ids")) {
				JsonObject w = new JsonObject();
				w.add("service", byId("services", Integer.parseInt(s)));
				services.add(w);
			}
			o.add("building_services", services);
			o.add("building_room_types", roomTypes);
			// the buildings whose customer service answers chats (ChatApi's client/customerservice)
			o.add("customer_services", b.has("customer_services") ? b.get("customer_services") : new JsonArray());
			JsonArray phones = new JsonArray();
			JsonObject ph = new JsonObject();
			ph.addProperty("id", id);
			ph.add("phone", b.get("phone"));
			phones.add(ph);
			o.add("phones", phones);
			JsonObject company = new JsonObject();
			company.add("phone", b.get("phone"));
			o.add("building_company", company);
			o.addProperty("all_spaces_url", "http://127.0.0.1:" + SandboxServer.DEFAULT_PORT + "/web/spaces?building=" + id);
			o.addProperty("wx_share_url", b.get("allow_wx_share").getAsBoolean() ? "http://127.0.0.1:" + SandboxServer.DEFAULT_PORT + "/web/share/building/" + id : "");
		}
		return o;
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	// ---- products

	/** Products of a building (or all), sales-recommended ones only when asked, paged. */
	private JsonArray productSearch(Map<String, String> query) {
		String building = query.get("building");
		if (building != null) {
			building(building);
		}
		boolean sales = "1".equals(query.get("sales_recommend"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products.values()) {
			if (building != null && !building.equals(p.get("building_id").getAsString())) continue;
			if (sales && !p.get("sales_recommend").getAsBoolean()) continue;
			found.add(productJson(p));
		}
		return page(found, query);
	}

	// ---- the map: products within range of a point, by space type and the map filter's tags

	private List<JsonObject> mapProducts(Map<String, List<String>> q) {
		double lat = dbl(first(q, "lat")), lng = dbl(first(q, "lng")), range = dbl(first(q, "range"));
		String type = first(q, "type");
		List<String> roomTypes = q.get("room_type_tags[]"), tags = q.get("building_tags[]");
		List<String> services = q.get("building_services[]"), properties = q.get("property_types[]");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products.values()) {
			JsonObject b = buildings.get(p.get("building_id").getAsInt());
			String rt = p.get("room_type").getAsString();
			String space = rt.equals("fixed") || rt.equals("flexible") ? "desk" : rt.equals("meeting") || rt.equals("office") ? rt : "others";
			if (type != null && !type.equals(space)) continue;
			if (range > 0 && km(lat, lng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble()) > range) continue;
			if (roomTypes != null && !roomTypes.contains(String.valueOf(roomTypeId(rt)))) continue;
			if (tags != null && !ids(b, "tag_ids").containsAll(tags)) continue;
			if (services != null && !ids(b, "service_ids").containsAll(services)) continue;
			if (properties != null && !properties.contains(b.get("property_type_id").getAsString())) continue;
			found.add(p);
		}
		return found;
	}

	/** GET web/book: the mobile-web page that books a product (ptype=detail) or a community's space type (ptype=quick). */
	private void bookPage(HttpExchange ex, Map<String, String> query) throws IOException {
		String title;
		if ("detail".equals(query.get("ptype"))) {
			JsonObject p = products.get(query.getOrDefault("productid", "").matches("\\d+") ? Integer.parseInt(query.get("productid")) : 0);
			if (p == null) {
				throw new Store.ApiError(404, 404, "no product " + query.get("productid"));
			}
			title = "Book " + p.get("room_name").getAsString() + ": ¥" + p.get("base_price").getAsString() + "/" + p.get("unit_price").getAsString();
		} else {
			title = "Book a " + query.get("type") + " in " + building(query.get("building")).get("name").getAsString();
		}
		byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, html.length);
		ex.getResponseBody().write(html);
	}

	/** GET client/communities: one marker per community that has matching products. */
	private JsonArray markers(Map<String, List<String>> q) {
		Map<Integer, List<JsonObject>> byBuilding = new LinkedHashMap<>();
		for (JsonObject p : mapProducts(q)) {
			byBuilding.computeIfAbsent(p.get("building_id").getAsInt(), k -> new ArrayList<>()).add(p);
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<Integer, List<JsonObject>> e : byBuilding.entrySet()) {
			JsonObject b = buildings.get(e.getKey());
			JsonObject m = buildingJson(b, 0, 0, false);
			m.add("district_id", b.get("district_id"));
			JsonObject cheapest = e.getValue().stream().min(Comparator.comparingDouble(p -> p.get("base_price").getAsDouble())).get();
			JsonObject product = new JsonObject();
			product.addProperty("count", e.getValue().size());
			product.addProperty("min_base_price", cheapest.get("base_price").getAsString());
			product.add("min_unit_price", cheapest.get("unit_price"));
			m.add("product", product);
			out.add(m);
		}
		return out;
	}

	/** GET client/communities/products/search: {"total_num", "items"} of the matching products. */
	private JsonObject mapRooms(Map<String, List<String>> q) {
		JsonArray items = new JsonArray();
		mapProducts(q).forEach(p -> items.add(productJson(p)));
		JsonObject o = new JsonObject();
		o.addProperty("total_num", items.size());
		o.add("items", items);
		return o;
	}

	/** A product as ProductParser reads it, its room holding the building. */
	private JsonObject productJson(JsonObject p) {
		JsonObject o = new JsonObject();
		o.add("id", p.get("id"));
		o.addProperty("description", p.get("room_name").getAsString());
		o.add("base_price", p.get("base_price"));
		o.add("unit_price", p.get("unit_price"));
		o.add("collection_method", p.get("collection_method"));
		o.addProperty("start_date", "2026-01-01T00:00:00+0800");
		o.addProperty("end_date", "2027-12-31T23:59:59+0800");
		JsonObject set = new JsonObject();
		set.add("id", p.get("id"));
		set.addProperty("amount", 1);
		set.addProperty("base_price", p.get("base_price").getAsString());
		set.add("unit_price", p.get("unit_price"));
		o.add("rent_set", set);
		JsonObject room = new JsonObject();
		room.add("id", p.get("id"));
		room.add("name", p.get("room_name"));
		room.add("number", p.get("number"));
		room.add("area", p.get("area"));
		room.add("allowed_people", p.get("allowed_people"));
		room.add("type", p.get("room_type"));
		room.add("type_description", byName("room_types", p.get("room_type").getAsString()).get("description"));
		room.add("type_tag_description", room.get("type_description"));
		JsonObject b = buildings.get(p.get("building_id").getAsInt());
		room.add("building", buildingJson(b, 0, 0, false));
		room.add("city", byId("cities", b.get("city_id").getAsInt()));
		o.add("room", room);
		return o;
	}

	// ---- favourites

	private JsonObject target(String object, int id) {
		if ("building".equals(object)) {
			return buildings.get(id);
		} else if ("product".equals(object)) {
			return products.get(id);
		}
		throw new Store.ApiError(400, 400, "unknown object " + object);
	}

	private List<JsonObject> favoritesOf(int userId) {
		return favorites.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** POST {"object","objectId"}: the object must exist; favouriting twice is refused. */
	private JsonObject addFavorite(int userId, JsonObject body) {
		String object = Store.str(body, "object");
		int id = body.has("objectId") ? body.get("objectId").getAsInt() : 0;
		if (target(object, id) == null) {
			throw new Store.ApiError(404, 404, "no " + object + " " + id);
		}
		if (findFavorite(userId, object, id) != null) {
			throw new Store.ApiError(400, 400, "already a favourite");
		}
		JsonObject f = new JsonObject();
		f.addProperty("object", object);
		f.addProperty("object_id", id);
		favoritesOf(userId).add(0, f);
		return f;
	}

	/** DELETE {"object","objectId"}: only what is a favourite can be removed. */
	private JsonObject removeFavorite(int userId, JsonObject body) {
		String object = Store.str(body, "object");
		int id = body.has("objectId") ? body.get("objectId").getAsInt() : 0;
		target(object, id);
		JsonObject f = findFavorite(userId, object, id);
		if (f == null) {
			throw new Store.ApiError(404, 404, "not a favourite");
		}
		favoritesOf(userId).remove(f);
		return new JsonObject();
	}

	private JsonObject findFavorite(int userId, String object, int id) {
		for (JsonObject f : favoritesOf(userId)) {
			if (f.get("object").getAsString().equals(object) && f.get("object_id").getAsInt() == id) return f;
		}
		return null;
	}

	/** GET favorites?object: the favourite buildings or products themselves, newest first. */
	private JsonArray favoriteObjects(int userId, Map<String, String> query, Map<String, List<String>> q) {
		String object = query.get("object");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject f : favoritesOf(userId)) {
			if (!f.get("object").getAsString().equals(object)) continue;
			JsonObject t = target(object, f.get("object_id").getAsInt());
			found.add("building".equals(object) ? buildingJson(t, dbl(query.get("lat")), dbl(query.get("lng")), false) : productJson(t));
		}
		return page(found, query);
	}

	/** GET favorites/list?object&id[]: the favourite records among those ids. */
	private JsonArray favoriteList(int userId, String object, List<String> ids) {
		JsonArray out = new JsonArray();
		for (JsonObject f : favoritesOf(userId)) {
			if (object != null && !f.get("object").getAsString().equals(object)) continue;
			if (ids != null && !ids.contains(f.get("object_id").getAsString())) continue;
			out.add(f);
		}
		return out;
	}

	/** A DELETE's keys come in the query (Volley sends no DELETE body). */
	private static JsonObject queryBody(Map<String, String> query) {
		JsonObject o = new JsonObject();
		o.addProperty("object", query.get("object"));
		if (query.get("objectId") != null) {
			o.addProperty("objectId", Integer.parseInt(query.get("objectId")));
		}
		return o;
	}

	// ---- evaluations

	private List<JsonObject> evaluationsOf(int buildingId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : evaluations) {
			if (e.get("building_id").getAsInt() == buildingId) out.add(e);
		}
		out.sort(Comparator.comparing((JsonObject e) -> e.get("creation_date").getAsString()).reversed());
		return out;
	}

	/** GET evaluations?building&min_star&max_star&with_pic&limit&offset, newest first. */
	private JsonArray buildingEvaluations(SandboxServer server, Map<String, String> query) {
		JsonObject b = building(query.get("building"));
		double min = query.containsKey("min_star") ? dbl(query.get("min_star")) : 0;
		double max = query.containsKey("max_star") ? dbl(query.get("max_star")) : 5;
		boolean withPic = "true".equals(query.get("with_pic"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : evaluationsOf(b.get("id").getAsInt())) {
			double star = e.get("total_star").getAsDouble();
			if (star < min || star > max) continue;
			if (withPic && e.getAsJsonArray("pictures").size() == 0) continue;
			found.add(evaluationJson(server, e));
		}
		return page(found, query);
	}

	/** A user may evaluate a building once; check_my tells whether, and gives the one written. */
	private JsonObject checkMy(SandboxServer server, Store.User me, JsonObject b) {
		JsonObject mine = null;
		for (JsonObject e : evaluationsOf(b.get("id").getAsInt())) {
			if (e.get("phone").getAsString().equals(me.phone)) mine = e;
		}
		JsonObject o = new JsonObject();
		o.addProperty("able_to_create_building_evaluation", mine == null);
		if (mine != null) {
			o.add("evaluation", evaluationJson(server, mine));
		}
		return o;
	}

	private JsonArray myEvaluations(SandboxServer server, Store.User me, Map<String, String> query) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : evaluations) {
			if (e.get("phone").getAsString().equals(me.phone)) found.add(evaluationJson(server, e));
		}
		found.sort(Comparator.comparing((JsonObject e) -> e.get("creation_date").getAsString()).reversed());
		return page(found, query);
	}

	/** An evaluation as EvaluationParser reads it. */
	private JsonObject evaluationJson(SandboxServer server, JsonObject e) {
		JsonObject o = new JsonObject();
		for (String k : new String[]{"id", "building_id", "total_star", "service_star", "environment_star", "comment", "creation_date"}) {
			o.add(k, e.get(k));
		}
		o.addProperty("type", "building");
		o.addProperty("visible", true);
		Store.User u = server.getStore().findByPhone("", e.get("phone").getAsString());
		JsonObject user = new JsonObject();
		if (u != null) {
			o.addProperty("user_id", u.id);
			user.addProperty("user_id", u.id);
			user.addProperty("name", u.profile.has("name") ? u.profile.get("name").getAsString() : u.phone);
			user.addProperty("phone", u.phone);
		}
		o.add("user", user);
		JsonObject b = buildings.get(e.get("building_id").getAsInt());
		o.add("building", buildingJson(b, 0, 0, false));
		o.add("building_name", b.get("name"));
		o.add("building_city", byId("cities", b.get("city_id").getAsInt()).get("name"));
		o.addProperty("building_attachment", "/image/building" + b.get("id").getAsInt() + ".jpg");
		JsonArray pics = new JsonArray();
		int i = 0;
		for (JsonElement p : e.getAsJsonArray("pictures")) {
			JsonObject a = new JsonObject();
			a.addProperty("id", ++i);
			a.add("content", p);
			a.add("preview", p);
			a.addProperty("attachment_type", "image/jpeg");
			pics.add(a);
		}
		o.add("evaluation_attachments", pics);
		return o;
	}

	// ---- helpers

	private static JsonArray page(List<JsonObject> items, Map<String, String> query) {
		int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
		int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
		JsonArray out = new JsonArray();
		for (int i = offset; i < items.size() && i < offset + limit; i++) {
			out.add(items.get(i));
		}
		return out;
	}

	private JsonObject byId(String list, int id) {
		for (JsonElement e : arr(seed, list)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		throw new IllegalStateException("seed-buildings.json has no " + list + " " + id);
	}

	private JsonObject byName(String list, String name) {
		for (JsonElement e : arr(seed, list)) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
		}
		throw new IllegalStateException("seed-buildings.json has no " + list + " " + name);
	}

	private static List<String> ids(JsonObject o, String key) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
		return out;
	}

	private static double dbl(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String first(Map<String, List<String>> q, String key) {
		List<String> v = q.get(key);
		return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
	}

	/** The query with repeated keys kept (ids[]=1&ids[]=2). */
	private static Map<String, List<String>> multiQuery(String raw) {
		Map<String, List<String>> q = new HashMap<>();
		if (raw == null) return q;
		for (String part : raw.split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
			String v = URLDecoder.decode(eq < 0 ? "" : part.substring(eq + 1), StandardCharsets.UTF_8);
			q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
		return q;
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static JsonObject loadSeed() {
		Path seedPath = Store.defaultSeedPath();
		Path dir = seedPath != null && seedPath.getParent() != null ? seedPath.getParent() : Paths.get("stubs", "server");
		Path file = dir.resolve("seed-buildings.json");
		try {
			return Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
	}
}
