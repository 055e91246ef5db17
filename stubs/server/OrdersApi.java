/* Stand-in for the app's REST back end: the endpoints of orders, payments, cards and invoices. */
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders (current rooms, my orders, their mobile-web pages), the shop's orders and pages, charges for Ping++, the balance with its payment password, the saved bank cards
 * (Ping++ customers), and invoices.
 * Data in memory from seed-orders.json next to seed.json; the starting balances from seed-profile.json (ProfileApi's). Amounts are yuan; a charge's amount is in fen.
 */
class OrdersApi implements Api {

	static final int PAGE = 20;
	/** Wrong payment passwords in a row that lock the password (SandboxFingerPrintAndPassCodeAlertPopup: 400004). */
	static final int MAX_WRONG = 5;
	private static final Pattern ORDER_PAY = Pattern.compile("/api/client/orders/(\\d+)/pay");
	private static final Pattern SHOP_ORDER = Pattern.compile("/api/client/shops/orders/(\\w+)");
	private static final Pattern BALANCE_PAY = Pattern.compile("/api/client/orders/(\\d+)/balance_pay");
	private static final Pattern CUSTOMER_CARD = Pattern.compile("/api/client/user/customers/card/([\\w-]+)");

	private final Map<Integer, Double> balances = new HashMap<>();
	private final Map<Integer, Double> invoiceBalances = new HashMap<>();
	/** mmd5 of each user's payment password. */
	private final Map<Integer, String> payPasswords = new HashMap<>();
	private final Map<Integer, Integer> wrongTries = new HashMap<>();
	/** Users whose last password_check was right; one balance payment uses it up. */
	private final Set<Integer> verified = new HashSet<>();
	/** Payment password codes sent by check_code/submit. */
	private final Map<Integer, String> payCodes = new HashMap<>();
	private final List<JsonObject> orders = new ArrayList<>();
	/** The shop's orders (the food menu item's mobile-web shop), paid by Ping++. */
	private final List<JsonObject> shopOrders = new ArrayList<>();
	private final JsonArray invoices = new JsonArray();
	private JsonArray categories = new JsonArray();
	private JsonArray myOrdersMenu = new JsonArray();
	/** The lowest price of each membership card on sale (seed-cards.json, CardsApi's), by product id. */
	private final Map<Integer, Double> cardPrices = new HashMap<>();
	/** Each user's Ping++ customer with the saved bank cards (id, name, default_source, sources.data[]). */
	private final Map<Integer, JsonObject> customers = new HashMap<>();
	private int chargeSeq = 1;
	private boolean loaded;

	private synchronized void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		Path seedPath = Store.defaultSeedPath();
		Path p = seedPath == null ? Paths.get("stubs", "server", "seed-orders.json") : seedPath.resolveSibling("seed-orders.json");
		if (!Files.exists(p)) {
			SandboxServer.log("no " + p + ": orders start empty");
			return;
		}
		try {
			JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
			readBalances(p.resolveSibling("seed-profile.json"));
			readCardPrices(p.resolveSibling("seed-cards.json"));
			if (seed.has("payment_passwords")) {
				for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("payment_passwords").entrySet()) {
					payPasswords.put(Integer.parseInt(e.getKey()), Store.md5(e.getValue().getAsString()));
				}
			}
			if (seed.has("customers")) {
				for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("customers").entrySet()) {
					customers.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
				}
			}
			if (seed.has("invoice_categories")) {
				categories = seed.getAsJsonArray("invoice_categories");
			}
			if (seed.has("my_orders_menu")) {
				myOrdersMenu = seed.getAsJsonArray("my_orders_menu");
			}
			if (seed.has("orders")) {
				for (JsonElement e : seed.getAsJsonArray("orders")) {
					orders.add(e.getAsJsonObject());
				}
			}
			if (seed.has("shop_orders")) {
				for (JsonElement e : seed.getAsJsonArray("shop_orders")) {
					shopOrders.add(e.getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + p, e);
		}
	}

	/** The starting balances are the profile seed's ("balances": {user id: {balance, invoice_balance}}); payments and invoices change them here. */
	private void readBalances(Path profileSeed) throws IOException {
		if (!Files.exists(profileSeed)) {
			return;
		}
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(profileSeed), StandardCharsets.UTF_8)).getAsJsonObject();
		if (seed.has("balances")) {
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("balances").entrySet()) {
				JsonObject b = e.getValue().getAsJsonObject();
				balances.put(Integer.parseInt(e.getKey()), b.get("balance").getAsDouble());
				invoiceBalances.put(Integer.parseInt(e.getKey()), b.get("invoice_balance").getAsDouble());
			}
		}
	}

	private void readCardPrices(Path cardsSeed) throws IOException {
		if (Files.exists(cardsSeed)) {
			JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(cardsSeed), StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement e : seed.has("membership_cards") ? seed.getAsJsonArray("membership_cards") : new JsonArray()) {
				cardPrices.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("min_price").getAsDouble());
			}
		}
	}

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		load();
		String route = method + " " + path;
		JsonElement answer;
		Matcher m;
		switch (route) {
			case "GET /api/client/orders/current":
				answer = currentRooms(server.requireSession(ex).user, query);
				break;
			case "GET /api/client/orders/my":
				answer = myOrders(server.requireSession(ex).user, query);
				break;
			case "GET /api/client/user/profile/myorders":
				server.requireSession(ex);
				answer = myOrdersMenu.deepCopy();
				break;
			case "GET /crm/client/user/account/balance":
				answer = amount(balance(server.requireSession(ex).user));
				break;
			case "GET /crm/client/user/invoice/balance":
				answer = amount(invoiceBalance(server.requireSession(ex).user));
				break;
			case "GET /crm/client/user/invoice/categories":
				server.requireSession(ex);
				answer = categories.deepCopy();
				break;
			case "POST /crm/client/user/invoice":
				answer = postInvoice(server.requireSession(ex).user, SandboxServer.object(body));
				break;
			case "GET /web/order": {
				// the shop's orders or the space orders; the data holds no event orders or leases
				String ptype = query.getOrDefault("ptype", "");
				orderPage(ex, "Orders", ptype.equals("shop") ? shopOrders : ptype.equals("event") || ptype.equals("lease") ? new ArrayList<>() : orders, query);
				return true;
			}
			case "GET /web/food":
			case "GET /web/food/order":
				orderPage(ex, "Shop", shopOrders, query);
				return true;
			case "GET /api/client/payment/check_my": {
				Store.User u = server.requireSession(ex).user;
				JsonObject o = new JsonObject();
				synchronized (this) {
					o.addProperty("has_payment_password", payPasswords.containsKey(u.id));
				}
				answer = o;
				break;
			}
			case "GET /api/client/user/customers/single": {
				Store.User u = server.requireSession(ex).user;
				synchronized (this) {
					answer = customers.containsKey(u.id) ? customers.get(u.id).deepCopy() : new JsonObject();
				}
				break;
			}
			case "POST /api/client/user/customers":
			case "POST /api/client/user/customers/card":
				server.requireSession(ex);
				answer = addCard(SandboxServer.object(body));
				break;
			case "PUT /api/client/user/customers":
				answer = defaultCard(server.requireSession(ex).user, Store.str(SandboxServer.object(body), "card_id"));
				break;
			case "POST /api/client/payment/password_check":
				answer = passwordCheck(server.requireSession(ex).user, SandboxServer.object(body));
				break;
			case "GET /api/client/payment/check_code/submit":
				answer = payCodeSubmit(server.requireSession(ex).user);
				break;
			case "POST /api/client/payment/check_code/verify":
				answer = payCodeVerify(server.requireSession(ex).user, SandboxServer.object(body));
				break;
			case "POST /api/client/membership/orders": {
				// a card on sale, at no less than its price
				JsonObject b = SandboxServer.object(body);
				Double min = b.has("product_id") && b.get("product_id").getAsJsonPrimitive().isNumber()
						? cardPrices.get(b.get("product_id").getAsInt()) : null;
				if (min == null) {
					throw new Store.ApiError(404, 404, "no membership card " + Store.str(b, "product_id"));
				}
				if (positive(b, "price") < min) {
					throw new Store.ApiError(400, 400, "the card costs at least " + min);
				}
				answer = charge(server.requireSession(ex).user, b, "V" + System.currentTimeMillis(), positive(b, "price"));
				break;
			}
			case "POST /api/client/topup/orders": {
				JsonObject b = SandboxServer.object(body);
				answer = charge(server.requireSession(ex).user, b, "P" + System.currentTimeMillis(), positive(b, "price"));
				break;
			}
			case "POST /api/client/payment/create": {
				JsonObject b = SandboxServer.object(body);
				answer = charge(server.requireSession(ex).user, b, Store.str(b, "order_no"), positive(b, "amount"));
				break;
			}
			default:
				if (method.equals("POST") && (m = ORDER_PAY.matcher(path)).matches()) {
					Store.User u = server.requireSession(ex).user;
					JsonObject order = unpaidOrder(u, Integer.parseInt(m.group(1)));
					answer = charge(u, SandboxServer.object(body), Store.str(order, "order_number"), price(order));
				} else if (method.equals("POST") && (m = BALANCE_PAY.matcher(path)).matches()) {
					answer = balancePay(server.requireSession(ex).user, Integer.parseInt(m.group(1)));
				} else if (method.equals("DELETE") && (m = CUSTOMER_CARD.matcher(path)).matches()) {
					answer = deleteCard(server.requireSession(ex).user, m.group(1));
				} else if (method.equals("POST") && (m = SHOP_ORDER.matcher(path)).matches()) {
					JsonObject b = SandboxServer.object(body);
					if (Store.str(b, "pay_channel").isEmpty()) {
						throw new Store.ApiError(400, 400, "pay_channel required");
					}
					b.addProperty("channel", Store.str(b, "pay_channel"));
					Store.User u = server.requireSession(ex).user;
					answer = charge(u, b, "S" + m.group(1), shopOrder(u, m.group(1)).get("price").getAsDouble());
				} else {
					return false;
				}
		}
		SandboxServer.log(route + (query.isEmpty() ? "" : " " + query));
		SandboxServer.send(ex, 200, answer);
		return true;
	}

	private static JsonObject amount(double v) {
		JsonObject o = new JsonObject();
		o.addProperty("balance", v);
		return o;
	}

	private static double positive(JsonObject b, String key) {
		double v;
		try {
			v = Double.parseDouble(Store.str(b, key));
		} catch (NumberFormatException e) {
			v = 0;
		}
		if (v <= 0) {
			throw new Store.ApiError(400, 400, key + " must be a positive amount");
		}
		return v;
	}

	synchronized double balance(Store.User u) {
		return balances.getOrDefault(u.id, 0.0);
	}

	synchronized double invoiceBalance(Store.User u) {
		return invoiceBalances.getOrDefault(u.id, 0.0);
	}

	/** GET client/orders/current?offset&search: the user's rooms of orders not yet over, as UsedRoomsParser reads them. */
	private synchronized JsonArray currentRooms(Store.User u, Map<String, String> query) {
		String search = query.getOrDefault("search", "").toLowerCase();
		List<JsonObject> rooms = new ArrayList<>();
		for (JsonObject o : orders) {
			String status = Store.str(o, "status");
			if (o.get("user_id").getAsInt() != u.id || status.equals("cancelled") || status.equals("completed")) {
				continue;
			}
			JsonObject room = o.getAsJsonObject("product").getAsJsonObject("room");
			JsonObject building = room.getAsJsonObject("building");
			JsonObject r = new JsonObject();
			r.addProperty("username", Store.str(u.profile, "name"));
			r.addProperty("room_name", Store.str(room, "name"));
			r.addProperty("room_type", Store.str(room, "type"));
			r.addProperty("date", Store.str(o, "start_date").substring(0, 10) + " " + Store.str(o, "start_date").substring(11, 16)
					+ "-" + Store.str(o, "end_date").substring(11, 16));
			r.addProperty("address", Store.str(building, "address"));
			r.addProperty("attachment", "");
			r.addProperty("url", "http://127.0.0.1:8089/web/order?ptype=order&orderid=" + o.get("id").getAsInt());
			r.addProperty("creation_date", Store.str(o, "creation_date"));
			r.addProperty("building_name", Store.str(building, "name"));
			r.addProperty("user_role", "Booker");
			r.addProperty("start_date", Store.str(o, "start_date"));
			if (search.isEmpty() || r.toString().toLowerCase().contains(search)) {
				rooms.add(r);
			}
		}
		return page(rooms, query);
	}

	/** GET client/orders/my?status&offset: the user's orders, newest first, as OrdersParser reads them. */
	private synchronized JsonArray myOrders(Store.User u, Map<String, String> query) {
		String status = query.getOrDefault("status", "");
		List<JsonObject> mine = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			if (o.get("user_id").getAsInt() == u.id && (status.isEmpty() || status.equals(Store.str(o, "status")))) {
				JsonObject copy = o.deepCopy();
				copy.remove("user_id");
				mine.add(copy);
			}
		}
		return page(mine, query);
	}

	private static JsonArray page(List<JsonObject> all, Map<String, String> query) {
		int offset;
		try {
			offset = Math.max(0, Integer.parseInt(query.getOrDefault("offset", "0")));
		} catch (NumberFormatException e) {
			throw new Store.ApiError(400, 400, "offset must be a number");
		}
		JsonArray a = new JsonArray();
		for (int i = offset; i < all.size() && i < offset + PAGE; i++) {
			a.add(all.get(i));
		}
		return a;
	}

	private synchronized JsonObject unpaidOrder(Store.User u, int id) {
		for (JsonObject o : orders) {
			if (o.get("id").getAsInt() == id && o.get("user_id").getAsInt() == u.id) {
				if (!"unpaid".equals(Store.str(o, "status"))) {
					throw new Store.ApiError(400, 400, "order " + id + " is " + Store.str(o, "status"));
				}
				return o;
			}
		}
		throw new Store.ApiError(404, 404, "no order " + id);
	}

	/** The user's shop order that the app pays (POST client/shops/orders/{id}). */
	private synchronized JsonObject shopOrder(Store.User u, String id) {
		for (JsonObject o : shopOrders) {
			if (o.get("id").getAsString().equals(id) && o.get("user_id").getAsInt() == u.id) {
				return o;
			}
		}
		throw new Store.ApiError(404, 404, "no shop order " + id);
	}

	/** GET web/order, web/food/order: the mobile-web page of the order (orderid), else the list of the orders. */
	private synchronized void orderPage(HttpExchange ex, String title, List<JsonObject> list, Map<String, String> query) throws IOException {
		StringBuilder html = new StringBuilder();
		for (JsonObject o : list) {
			if (!query.containsKey("orderid") || o.get("id").getAsString().equals(query.get("orderid"))) {
				html.append("<p>").append(Store.str(o, "order_number")).append(": ")
						.append(o.has("product") ? Store.str(o.getAsJsonObject("product").getAsJsonObject("room"), "name") : Store.str(o, "items"))
						.append(", ¥").append(o.has("product") ? price(o) : o.get("price").getAsDouble()).append(", ").append(Store.str(o, "status")).append("</p>");
			}
		}
		if (query.containsKey("orderid") && html.length() == 0) {
			throw new Store.ApiError(404, 404, "no order " + query.get("orderid"));
		}
		FeedsApi.sendHtml(ex, "<html><body><h1>" + title + "</h1>" + html + "</body></html>");
	}

	private static double price(JsonObject order) {
		double d = order.get("discount_price").getAsDouble();
		return d > 0 ? d : order.get("price").getAsDouble();
	}

	/** A Ping++ charge for the channel; it stays unpaid until Ping++ says otherwise, which the stand-in never does. */
	private synchronized JsonObject charge(Store.User u, JsonObject body, String orderNo, double amount) {
		String channel = Store.str(body, "channel");
		if (!Set.of("wx", "alipay", "upacp", "cnp_u", "cnp_f").contains(channel)) {
			throw new Store.ApiError(400, 400, "unknown payment channel '" + channel + "'");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", String.format("ch_sandbox%06d", chargeSeq++));
		c.addProperty("object", "charge");
		c.addProperty("livemode", false);
		c.addProperty("paid", false);
		c.addProperty("channel", channel);
		c.addProperty("order_no", orderNo);
		c.addProperty("amount", Math.round(amount * 100));
		c.addProperty("currency", "cny");
		c.addProperty("client_ip", "127.0.0.1");
		SandboxServer.log("charge " + c.get("id").getAsString() + " for user " + u.id + ": " + orderNo + " " + amount + " by " + channel);
		return c;
	}

	/** POST client/payment/password_check {password: mmd5}: 400003 when wrong, 400004 once locked. */
	private synchronized JsonObject passwordCheck(Store.User u, JsonObject body) {
		String hash = payPasswords.get(u.id);
		if (hash == null) {
			throw new Store.ApiError(400, 400005, "no payment password set");
		}
		int wrong = wrongTries.getOrDefault(u.id, 0);
		if (wrong >= MAX_WRONG) {
			throw new Store.ApiError(400, 400004, "payment password locked after " + MAX_WRONG + " wrong tries");
		}
		if (!hash.equalsIgnoreCase(Store.str(body, "password"))) {
			wrongTries.put(u.id, ++wrong);
			verified.remove(u.id);
			if (wrong >= MAX_WRONG) {
				throw new Store.ApiError(400, 400004, "payment password locked after " + MAX_WRONG + " wrong tries");
			}
			throw new Store.ApiError(400, 400003, "wrong payment password, " + (MAX_WRONG - wrong) + " tries left");
		}
		wrongTries.remove(u.id);
		verified.add(u.id);
		return new JsonObject();
	}

	/** POST client/orders/{id}/balance_pay: pays an unpaid order from the balance, right after a right password_check. */
	private synchronized JsonObject balancePay(Store.User u, int id) {
		JsonObject order = unpaidOrder(u, id);
		if (!verified.remove(u.id)) {
			throw new Store.ApiError(403, 403, "payment password not checked");
		}
		double price = price(order);
		double balance = balance(u);
		if (balance < price) {
			SandboxServer.log("balance payment of order " + id + " by user " + u.id + " refused: balance " + balance + " too low");
			throw new Store.ApiError(400, 400006, "balance too low");
		}
		balances.put(u.id, balance - price);
		order.addProperty("status", "paid");
		order.addProperty("payment_date", java.time.OffsetDateTime.now().toString());
		SandboxServer.log("order " + id + " paid from balance by user " + u.id + ": " + price);
		JsonObject o = new JsonObject();
		o.addProperty("balance", balance - price);
		return o;
	}

	/** GET client/payment/check_code/submit: "sends" a code to the user's phone, or e-mail when there is no phone (the log). */
	private synchronized JsonObject payCodeSubmit(Store.User u) {
		String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
		payCodes.put(u.id, code);
		JsonObject o = new JsonObject();
		o.addProperty("type", u.phone.isEmpty() ? "email" : "phone");
		o.addProperty("recipient", u.phone.isEmpty() ? u.email : u.phone);
		SandboxServer.log("payment password code for user " + u.id + " (" + o.get("recipient").getAsString() + "): " + code);
		return o;
	}

	/** POST client/payment/check_code/verify {code, [password]}: checks the code; with a password, sets it. */
	private synchronized JsonObject payCodeVerify(Store.User u, JsonObject body) {
		String code = payCodes.get(u.id);
		if (code == null || !code.equals(Store.str(body, "code"))) {
			throw new Store.ApiError(400, 400010, "wrong verification code");
		}
		String password = Store.str(body, "password");
		if (!password.isEmpty()) {
			payPasswords.put(u.id, password);
			wrongTries.remove(u.id);
			payCodes.remove(u.id);
			// the code proved the user: the payment that asked for the new password goes on (FragmentWebView)
			verified.add(u.id);
		}
		return new JsonObject();
	}

	/** POST client/user/customers[/card] {token_id, sms_id, sms_code}: a card token that Ping++ made; Ping++ (PingppApi) declines every card, so none is known. */
	private static JsonObject addCard(JsonObject body) {
		throw new Store.ApiError(400, 400, "unknown card token '" + Store.str(body, "token_id") + "'");
	}

	private JsonObject savedCard(Store.User u, String cardId) {
		JsonObject c = customers.get(u.id);
		if (c != null) {
			for (JsonElement e : c.getAsJsonObject("sources").getAsJsonArray("data")) {
				if (Store.str(e.getAsJsonObject(), "id").equals(cardId)) {
					return e.getAsJsonObject();
				}
			}
		}
		throw new Store.ApiError(404, 404, "no saved card " + cardId);
	}

	/** PUT client/user/customers {card_id}: one of the user's saved cards becomes the default. */
	private synchronized JsonObject defaultCard(Store.User u, String cardId) {
		savedCard(u, cardId);
		customers.get(u.id).addProperty("default_source", cardId);
		return customers.get(u.id).deepCopy();
	}

	/** DELETE client/user/customers/card/{id}: unbinds a saved card; the next one becomes the default. */
	private synchronized JsonObject deleteCard(Store.User u, String cardId) {
		JsonObject card = savedCard(u, cardId);
		JsonObject c = customers.get(u.id);
		JsonArray data = c.getAsJsonObject("sources").getAsJsonArray("data");
		data.remove(card);
		if (cardId.equals(Store.str(c, "default_source"))) {
			c.addProperty("default_source", data.size() == 0 ? "" : Store.str(data.get(0).getAsJsonObject(), "id"));
		}
		SandboxServer.log("card " + cardId + " of user " + u.id + " unbound");
		return c.deepCopy();
	}

	/** POST CRM client/user/invoice: every field required, the amount at most the invoice balance. */
	private synchronized JsonObject postInvoice(Store.User u, JsonObject body) {
		for (String key : new String[]{"amount", "title", "category_id", "delivery_address", "addressee", "phone"}) {
			if (Store.str(body, key).isEmpty()) {
				throw new Store.ApiError(400, 400, key + " required");
			}
		}
		double amount = positive(body, "amount");
		boolean known = false;
		for (JsonElement c : categories) {
			known |= c.getAsJsonObject().get("id").getAsString().equals(Store.str(body, "category_id"));
		}
		if (!known) {
			throw new Store.ApiError(400, 400, "unknown category " + Store.str(body, "category_id"));
		}
		double balance = invoiceBalance(u);
		if (amount > balance) {
			throw new Store.ApiError(400, 400, "amount over the invoice balance " + balance);
		}
		invoiceBalances.put(u.id, balance - amount);
		JsonObject inv = body.deepCopy();
		inv.addProperty("id", invoices.size() + 1);
		inv.addProperty("user_id", u.id);
		inv.addProperty("status", "pending");
		invoices.add(inv);
		SandboxServer.log("invoice " + inv.get("id").getAsInt() + " for user " + u.id + ": " + amount);
		return inv;
	}
}
