/* Stand-in for the app's REST back end: the endpoints of member cards, red beans and identity. */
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * CRM: the member card of the caller (GET authentication, PUT loss) and identity binding (POST {userId}/bind).
 * REST: membership cards on sale and owned, red beans (balance, flows, tasks, earning), the Duiba login and
 * parameters by key. Data in memory from seed-cards.json beside seed.json.
 */
class CardsApi implements Api {

	private static final String CRM_ACCOUNT = "/crm/client/user/account/";
	private static final String ID_WEIGHTS = "7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2";
	private static final String ID_CHECKS = "10X98765432";

	/** Member card (CRM "authentication" answer) by user id. */
	private final Map<Integer, JsonObject> cards = new HashMap<>();
	private final JsonArray identityRegister;
	private final int maxAttempts;
	private final Map<Integer, Integer> attempts = new HashMap<>();
	/** Credential number -> the user it is bound to. */
	private final Map<String, Integer> boundCredentials = new HashMap<>();
	private long nextCardNo;
	private int nextBindId = 1;
	private final JsonArray membershipCards;
	/** Owned cards by user id: {card_id, order_id, start_date, end_date}. */
	private final Map<Integer, JsonArray> myCards = new HashMap<>();
	private final JsonArray beanTasks;
	/** Bean flows by user id, oldest first, each with its running balance. */
	private final Map<Integer, List<JsonObject>> flows = new HashMap<>();
	private int nextFlowId = 1;
	private final JsonObject parameters;
	private final String duibaLogin;

	CardsApi() {
		JsonObject seed = loadSeed();
		JsonObject c = obj(seed, "member_cards");
		for (Map.Entry<String, JsonElement> e : c.entrySet()) {
			cards.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject().deepCopy());
		}
		identityRegister = arr(seed, "identity_register");
		maxAttempts = seed.has("bind_attempts") ? seed.get("bind_attempts").getAsInt() : 3;
		nextCardNo = seed.has("new_card_no_start") ? seed.get("new_card_no_start").getAsLong() : 1;
		membershipCards = arr(seed, "membership_cards");
		for (Map.Entry<String, JsonElement> e : obj(seed, "my_membership_cards").entrySet()) {
			myCards.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray().deepCopy());
		}
		beanTasks = arr(seed, "bean_tasks");
		for (Map.Entry<String, JsonElement> e : obj(seed, "bean_flows").entrySet()) {
			int user = Integer.parseInt(e.getKey());
			for (JsonElement f : e.getValue().getAsJsonArray()) {
				JsonObject o = f.getAsJsonObject();
				addFlow(user, Store.str(o, "type"), Integer.parseInt(Store.str(o, "change_amount")), Store.str(o, "source"),
						Store.str(o, "trade_id"), Store.str(o, "creation_date"));
			}
		}
		parameters = obj(seed, "parameters");
		duibaLogin = seed.has("duiba_login") ? seed.get("duiba_login").getAsString() : "";
	}

	private static JsonObject loadSeed() {
		Path seedPath = Store.defaultSeedPath();
		Path dir = seedPath != null && seedPath.getParent() != null ? seedPath.getParent() : Paths.get("stubs", "server");
		Path file = dir.resolve("seed-cards.json");
		try {
			return Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
	}

	private static JsonObject obj(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		String route = method + " " + path;
		switch (route) {
			case "GET /crm/client/user/account/authentication":
				SandboxServer.send(ex, 200, card(server.requireSession(ex).user.id));
				return true;
			case "PUT /crm/client/user/account/loss":
				SandboxServer.send(ex, 200, reportLoss(server.requireSession(ex).user.id));
				return true;
			case "GET /api/client/membership_cards":
				SandboxServer.send(ex, 200, cardsOnSale(query.get("building")));
				return true;
			case "GET /api/client/membership_cards_my":
				SandboxServer.send(ex, 200, myCards(server.requireSession(ex).user.id));
				return true;
			case "GET /web/vip/order": {
				// a membership card's order page (its order_url)
				JsonObject c = cardById(intParam(query.get("card"), "card"));
				if (c == null) {
					throw new Store.ApiError(404, 404, "no membership card " + query.get("card"));
				}
				FeedsApi.sendHtml(ex, "<html><body><h1>" + Store.str(c, "card_name") + "</h1><p>¥" + Store.str(c, "min_price") + " for "
						+ Store.str(c, "min_valid_period") + " days: " + Store.str(c, "description") + "</p></body></html>");
				return true;
			}
			case "GET /api/client/beans/balance": {
				JsonObject o = new JsonObject();
				o.addProperty("bean", balance(server.requireSession(ex).user.id));
				SandboxServer.send(ex, 200, o);
				return true;
			}
			case "GET /api/client/beans/flows":
				SandboxServer.send(ex, 200, flows(server.requireSession(ex).user.id, query));
				return true;
			case "POST /api/client/beans":
				SandboxServer.send(ex, 200, earn(server.requireSession(ex).user.id, Store.str(SandboxServer.object(body), "source")));
				return true;
			case "GET /api/client/beans/task":
				SandboxServer.send(ex, 200, tasks(server.requireSession(ex).user.id));
				return true;
			case "GET /api/client/duiba/login": {
				int user = server.requireSession(ex).user.id;
				JsonObject o = new JsonObject();
				o.addProperty("login_url", duibaLogin + "?uid=" + user + "&credits=" + balance(user));
				SandboxServer.send(ex, 200, o);
				return true;
			}
			case "GET /api/parameter/by/key": {
				String key = query.get("key");
				if (key == null || !parameters.has(key)) {
					return false; // another area's parameter
				}
				JsonObject o = new JsonObject();
				o.addProperty("key", key);
				o.add("value", parameters.get(key).deepCopy());
				SandboxServer.send(ex, 200, o);
				return true;
			}
			default:
				break;
		}
		if ("GET".equals(method) && path.startsWith("/api/client/membership_cards_my/")) {
			SandboxServer.send(ex, 200, myCard(server.requireSession(ex).user.id, path.substring("/api/client/membership_cards_my/".length())));
			return true;
		}
		if ("POST".equals(method) && path.startsWith(CRM_ACCOUNT) && path.endsWith("/bind")) {
			Store.Session s = server.requireSession(ex);
			String id = path.substring(CRM_ACCOUNT.length(), path.length() - "/bind".length());
			if (!id.equals(String.valueOf(s.user.id))) {
				throw new Store.ApiError(403, 403, "you can only verify your own account");
			}
			SandboxServer.send(ex, 200, bind(s.user.id, SandboxServer.object(body)));
			return true;
		}
		return false;
	}

	// ---- member card (CRM)

	private synchronized JsonObject card(int user) {
		JsonObject c = cards.get(user);
		if (c == null) {
			c = new JsonObject();
			c.addProperty("status", "unauthed");
			c.addProperty("authorized_status", "unauthed");
			cards.put(user, c);
		}
		return c;
	}

	/** Only a usable (authed) card can be reported lost; it then reads back as lossed. */
	private synchronized JsonObject reportLoss(int user) {
		JsonObject c = card(user);
		String status = Store.str(c, "status");
		if ("lossed".equals(status)) {
			throw new Store.ApiError(400, 400, "this card is already reported lost");
		}
		if (!"authed".equals(status)) {
			throw new Store.ApiError(400, 400, "you have no usable member card");
		}
		c.addProperty("status", "lossed");
		SandboxServer.log("member card " + Store.str(c, "card_no") + " of user " + user + " reported lost");
		return c.deepCopy();
	}

	/**
	 * Binds a real-name identity. id_card: the name and number must match the identity register; a mismatch
	 * costs one of the attempts (400001, then 400002 when none is left). passport: all fields and both photos,
	 * then the card is pending a manual review. 400003: malformed or missing input, a number bound elsewhere,
	 * or an account already verified or under review.
	 */
	private synchronized JsonObject bind(int user, JsonObject body) {
		JsonObject c = card(user);
		String status = Store.str(c, "authorized_status");
		if ("authed".equals(status) || "pending".equals(status)) {
			throw new Store.ApiError(400, 400003, "authed".equals(status) ? "this account is already verified" : "your verification is under review");
		}
		String name = Store.str(body, "real_name").trim();
		String type = Store.str(body, "credential_type");
		String number = Store.str(body, "credential_no").trim().toUpperCase(Locale.ROOT);
		if (name.isEmpty() || number.isEmpty()) {
			throw new Store.ApiError(400, 400003, "real_name and credential_no are required");
		}
		Integer owner = boundCredentials.get(number);
		if (owner != null && owner != user) {
			throw new Store.ApiError(400, 400003, "this ID number is bound to another account");
		}
		int left = maxAttempts - attempts.getOrDefault(user, 0);
		if (left <= 0) {
			throw new Store.ApiError(400, 400002, "no verification attempts left, please call the front desk");
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("id", nextBindId++);
		if ("passport".equals(type)) {
			if (Store.str(body, "nationality").isEmpty() || Store.str(body, "photo").isEmpty() || Store.str(body, "sub_photo").isEmpty()) {
				throw new Store.ApiError(400, 400003, "nationality and both photos are required");
			}
			c.addProperty("status", "pending");
			c.addProperty("authorized_status", "pending");
			boundCredentials.put(number, user);
			answer.addProperty("status", "pending");
			return answer;
		}
		if (!"id_card".equals(type)) {
			throw new Store.ApiError(400, 400003, "unknown credential_type " + type);
		}
		if (!validIdNumber(number)) {
			throw new Store.ApiError(400, 400003, "malformed ID number");
		}
		if (!inRegister(name, number)) {
			attempts.put(user, maxAttempts - left + 1);
			if (left - 1 <= 0) {
				throw new Store.ApiError(400, 400002, "the name does not match the ID number; no attempts left, please call the front desk");
			}
			throw new Store.ApiError(400, 400001, "the name does not match the ID number\\n" + (left - 1) + " attempts left");
		}
		boundCredentials.put(number, user);
		c.addProperty("status", "authed");
		c.addProperty("authorized_status", "authed");
		c.addProperty("card_no", String.valueOf(nextCardNo++));
		c.addProperty("card_number_color", "#FFFFFF");
		SandboxServer.log("user " + user + " verified, member card " + Store.str(c, "card_no"));
		answer.addProperty("status", "authed");
		return answer;
	}

	/** 15 digits, or 17 digits and the GB 11643 check character. */
	static boolean validIdNumber(String n) {
		if (n.matches("[0-9]{15}")) {
			return true;
		}
		if (!n.matches("[0-9]{17}[0-9X]")) {
			return false;
		}
		String[] w = ID_WEIGHTS.split(",");
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (n.charAt(i) - '0') * Integer.parseInt(w[i]);
		}
		return ID_CHECKS.charAt(sum % 11) == n.charAt(17);
	}

	private boolean inRegister(String name, String number) {
		for (JsonElement e : identityRegister) {
			JsonObject o = e.getAsJsonObject();
			if (Store.str(o, "real_name").equalsIgnoreCase(name) && Store.str(o, "credential_no").equalsIgnoreCase(number)) {
				return true;
			}
		}
		return false;
	}

	// ---- membership cards (REST)

	private JsonArray cardsOnSale(String building) {
		int b = intParam(building, "building");
		JsonArray out = new JsonArray();
		for (JsonElement e : membershipCards) {
			for (JsonElement bo : e.getAsJsonObject().getAsJsonArray("building")) {
				if (bo.getAsJsonObject().get("id").getAsInt() == b) {
					out.add(e.deepCopy());
					break;
				}
			}
		}
		return out;
	}

	private JsonObject cardById(int id) {
		for (JsonElement e : membershipCards) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An owned card as MemberCardInfoParser reads it: {card:{...}, order:{id, start_date, end_date}}. */
	private JsonObject owned(JsonObject mine) {
		JsonObject order = new JsonObject();
		order.addProperty("id", mine.get("order_id").getAsInt());
		order.addProperty("start_date", Store.str(mine, "start_date"));
		order.addProperty("end_date", Store.str(mine, "end_date"));
		JsonObject o = new JsonObject();
		o.add("card", cardById(mine.get("card_id").getAsInt()).deepCopy());
		o.add("order", order);
		return o;
	}

	private synchronized JsonArray myCards(int user) {
		JsonArray out = new JsonArray();
		for (JsonElement e : myCards.getOrDefault(user, new JsonArray())) {
			out.add(owned(e.getAsJsonObject()));
		}
		return out;
	}

	private synchronized JsonObject myCard(int user, String id) {
		int cardId = intParam(id, "card id");
		for (JsonElement e : myCards.getOrDefault(user, new JsonArray())) {
			if (e.getAsJsonObject().get("card_id").getAsInt() == cardId) {
				return owned(e.getAsJsonObject());
			}
		}
		throw new Store.ApiError(404, 404, "you have no membership card " + id);
	}

	// ---- red beans (REST)

	private synchronized int balance(int user) {
		List<JsonObject> list = flows.get(user);
		return list == null || list.isEmpty() ? 0 : list.get(list.size() - 1).get("balance").getAsInt();
	}

	private synchronized JsonObject addFlow(int user, String type, int change, String source, String tradeId, String date) {
		int balance = balance(user) + change;
		if (balance < 0) {
			throw new Store.ApiError(400, 400, "not enough beans");
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", nextFlowId++);
		f.addProperty("user_id", user);
		f.addProperty("type", type);
		f.addProperty("change_amount", String.valueOf(change));
		f.addProperty("balance", String.valueOf(balance));
		f.addProperty("source", source);
		f.addProperty("trade_id", tradeId);
		f.addProperty("creation_date", date);
		flows.computeIfAbsent(user, k -> new ArrayList<>()).add(f);
		return f;
	}

	/** Newest first; limit (default 20, at most 100) and offset. */
	private synchronized JsonArray flows(int user, Map<String, String> query) {
		int limit = query.containsKey("limit") ? intParam(query.get("limit"), "limit") : 20;
		int offset = query.containsKey("offset") ? intParam(query.get("offset"), "offset") : 0;
		if (limit <= 0 || limit > 100 || offset < 0) {
			throw new Store.ApiError(400, 400, "limit must be 1..100 and offset 0 or more");
		}
		List<JsonObject> list = flows.getOrDefault(user, new ArrayList<>());
		JsonArray out = new JsonArray();
		for (int i = list.size() - 1 - offset; i >= 0 && out.size() < limit; i--) {
			out.add(list.get(i).deepCopy());
		}
		return out;
	}

	private JsonObject taskBySource(String source) {
		for (JsonElement e : beanTasks) {
			if (!source.isEmpty() && source.equals(Store.str(e.getAsJsonObject(), "source"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** How often the user earned from the source: today only, or ever. */
	private int earned(int user, String source, boolean today) {
		String day = today(new Date()).substring(0, 10);
		int n = 0;
		for (JsonObject f : flows.getOrDefault(user, new ArrayList<>())) {
			if (source.equals(Store.str(f, "source")) && "add".equals(Store.str(f, "type"))
					&& (!today || Store.str(f, "creation_date").startsWith(day))) {
				n++;
			}
		}
		return n;
	}

	/** Whether the task is used up: once ever (daily_limit 0) or its daily limit for today. */
	private boolean taskDone(int user, JsonObject task) {
		String source = Store.str(task, "source");
		if (source.isEmpty()) {
			return false;
		}
		int limit = task.get("daily_limit").getAsInt();
		return limit == 0 ? earned(user, source, false) > 0 : earned(user, source, true) >= limit;
	}

	/** POST client/beans {"source"}: earns the task's beans unless it is used up; answers the new flow. */
	private synchronized JsonObject earn(int user, String source) {
		JsonObject task = taskBySource(source);
		if (task == null) {
			throw new Store.ApiError(400, 400, "unknown source " + source);
		}
		if (taskDone(user, task)) {
			throw new Store.ApiError(400, 400, "no more beans for " + source + " today");
		}
		return addFlow(user, "add", task.get("amount").getAsInt(), source, "", today(new Date())).deepCopy();
	}

	private synchronized JsonArray tasks(int user) {
		JsonArray out = new JsonArray();
		for (JsonElement e : beanTasks) {
			JsonObject t = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("key", Store.str(t, "key"));
			o.addProperty("title", Store.str(t, "title"));
			o.addProperty("description", Store.str(t, "description"));
			o.addProperty("type", Store.str(t, "type"));
			o.addProperty("url", Store.str(t, "url"));
			o.addProperty("status", taskDone(user, t));
			out.add(o);
		}
		return out;
	}

	private static String today(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(d);
	}

	private static int intParam(String value, String name) {
		try {
			return Integer.parseInt(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			throw new Store.ApiError(400, 400, name + " must be a number");
		}
	}
}
