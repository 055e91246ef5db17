/* Stand-in for the app's REST back end (REST /api, CRM /crm, mobile web /web, file /file, image /image on 127.0.0.1:8089): a small working server, data in memory from seed.json. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the endpoints the app calls, in the JSON shapes its parsers read. A success is a bare object or
 * array; an error is an HTTP 4xx with {"code":int,"message":str}. Requests that need a login carry
 * "Authorization: Basic base64(token:client_id)" (AuthController.getBasicAuth).
 * Start: {@code java -cp <classes>:<gson jar> server.SandboxServer [port]} from the project root.
 */
public class SandboxServer {

	public static final int DEFAULT_PORT = 8089;
	public static final String XMPP_DOMAIN = "127.0.0.1";
	public static final int XMPP_PORT = 5222;

	private final HttpServer http;
	private final Store store;

	private SandboxServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Starts the server on 127.0.0.1:port with the default seed (see Store.defaultSeedPath). */
	public static SandboxServer start(int port) throws IOException {
		Store store = Store.load(Store.defaultSeedPath());
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		SandboxServer server = new SandboxServer(http, store);
		http.createContext("/", server::handle);
		http.start();
		log("listening on http://127.0.0.1:" + http.getAddress().getPort() + " (REST /api, CRM /crm, web /web, files /file, images /image)");
		for (Store.User u : store.users()) {
			XmppAccounts.register(u.xmppUsername, xmppPassword(u));
		}
		return server;
	}

	public void stop() {
		http.stop(0);
		log("stopped");
	}

	public Store getStore() {
		return store;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
	}

	/** The XMPP password LoginSuccessTask logs in with: MD5Util.mmd5(client_id). */
	static String xmppPassword(Store.User u) {
		return Store.md5(String.valueOf(u.clientId));
	}

	static void log(String line) {
		System.out.println("[sandbox-server] " + line);
		System.out.flush();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod().toUpperCase();
			String path = ex.getRequestURI().getPath();
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			byte[] raw = ex.getRequestBody().readAllBytes();
			ex.setAttribute("raw_body", raw); // file uploads read the bytes themselves
			String body = new String(raw, StandardCharsets.UTF_8);
			if (!path.startsWith("/api/")) {
				routeApis(ex, method, path, query, body);
				return;
			}
			route(ex, method, path.substring("/api".length()), query, body);
		} catch (Store.ApiError e) {
			JsonObject err = new JsonObject();
			err.addProperty("code", e.code);
			err.addProperty("message", e.getMessage());
			send(ex, e.status, err);
		} catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
			JsonObject err = new JsonObject();
			err.addProperty("code", 400);
			err.addProperty("message", "bad request body: " + e.getMessage());
			send(ex, 400, err);
		} catch (RuntimeException e) {
			log("error: " + e);
			JsonObject err = new JsonObject();
			err.addProperty("code", 500);
			err.addProperty("message", String.valueOf(e));
			send(ex, 500, err);
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		String route = method + " " + path;
		switch (route) {
			case "POST /client/auth/login":
				send(ex, 200, login(ex));
				return;
			case "POST /client/auth/user_check":
				send(ex, 200, userCheck(object(body)));
				return;
			case "GET /client/auth/password": {
				JsonObject o = new JsonObject();
				o.addProperty("has_password", requireSession(ex).user.passwordHash != null);
				send(ex, 200, o);
				return;
			}
			case "POST /client/auth/refresh":
				send(ex, 200, refresh(ex));
				return;
			case "POST /client/auth/logout":
				store.closeSession(requireSession(ex));
				send(ex, 204, null);
				return;
			case "POST /client/auth/online":
				send(ex, 200, online(object(body)));
				return;
			case "POST /client/user/register/submit":
				send(ex, 200, registerSubmit(object(body)));
				return;
			case "POST /client/user/register/verify":
				send(ex, 200, registerVerify(object(body)));
				return;
			case "GET /client/user/profile/basic":
				requireSession(ex);
				send(ex, 200, store.profileJson(profileUser(ex, query), false));
				return;
			case "PATCH /client/user/profile/basic": {
				Store.Session s = requireSession(ex);
				JsonElement ops = JsonParser.parseString(body);
				if (!ops.isJsonArray()) {
					throw new Store.ApiError(400, 400, "expected an array of {op, path, value}");
				}
				store.patchBasic(s.user, ops.getAsJsonArray());
				send(ex, 200, new JsonArray());
				return;
			}
			case "GET /client/user/profile":
				JsonObject full = store.profileJson(profileUser(ex, query), true);
				full.addProperty("buddy_id", members.buddyId(store, requireSession(ex).user.id, full.get("user_id").getAsInt()));
				send(ex, 200, full);
				return;
			case "GET /menus":
				send(ex, 200, menus(query));
				return;
			case "GET /phonecode/lists":
				send(ex, 200, store.phoneCodes.deepCopy());
				return;
			default:
				routeApis(ex, method, "/api" + path, query, body);
		}
	}

	/** POST client/auth/login: header sandboxclientauthorization = base64("account:mmd5(password)"). */
	/** The endpoints of the other areas, each in a class of its own, asked in turn. */
	private final AccountApi account = new AccountApi();
	private final MembersApi members = new MembersApi();
	private final Api[] apis = {account, new BuildingsApi(), new OrdersApi(), new CardsApi(), new CompaniesApi(),
			members, new ChatApi(), new FeedsApi(), new ProfileApi(), new PingppApi()};

	private void routeApis(HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		for (Api api : apis) {
			if (api.handle(this, ex, method, path, query, body)) {
				return;
			}
		}
		throw new Store.ApiError(404, 404, "no endpoint " + method + " " + path);
	}

	private JsonObject login(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("sandboxclientauthorization");
		String decoded = decodeBase64(header);
		int colon = decoded == null ? -1 : decoded.lastIndexOf(':');
		if (colon <= 0) {
			throw new Store.ApiError(401, 401, "missing or malformed sandboxclientauthorization header");
		}
		Store.User user = store.findByAccount(decoded.substring(0, colon));
		if (user == null) {
			throw new Store.ApiError(401, 401, "unknown user");
		}
		if (!decoded.substring(colon + 1).equalsIgnoreCase(user.passwordHash)) {
			throw new Store.ApiError(401, 401, "wrong password");
		}
		log("login: user " + user.id + " (" + user.xmppUsername + ")");
		return loginAnswer(store.openSession(user));
	}

	/** The login success shape read by LoginController: user, token, client. */
	private JsonObject loginAnswer(Store.Session s) {
		imNameUsers();
		JsonObject user = new JsonObject();
		user.addProperty("id", s.user.id);
		user.addProperty("xmpp_username", s.user.xmppUsername);
		user.addProperty("name", Store.str(s.user.profile, "name"));
		JsonObject token = new JsonObject();
		token.addProperty("token", s.token);
		token.addProperty("refresh_token", s.refreshToken);
		JsonObject client = new JsonObject();
		client.addProperty("id", s.user.clientId);
		JsonObject o = new JsonObject();
		o.add("user", user);
		o.add("token", token);
		o.add("client", client);
		return o;
	}

	/** The back end registers each IM user with the user's name; outside the app's process there is no IM to tell. */
	private void imNameUsers() {
		try {
			for (Store.User u : store.users()) {
				cn.jpush.im.android.api.model.ImStore.nameUser(u.xmppUsername, Store.str(u.profile, "name"));
			}
		} catch (IllegalStateException | NoClassDefFoundError e) {
			log("no IM open: IM users not named");
		}
	}

	/** POST client/auth/user_check: {"email"} or {"phone","phone_code"} -> {"exist": bool}. */
	private JsonObject userCheck(JsonObject body) {
		JsonObject o = new JsonObject();
		o.addProperty("exist", findUser(body) != null);
		return o;
	}

	/** POST client/auth/refresh: Authorization Basic base64(refresh_token:account_id) -> a new login answer. */
	private JsonObject refresh(HttpExchange ex) {
		String[] pair = basicPair(ex);
		Store.Session s = pair == null ? null : store.refresh(pair[0], pair[1]);
		if (s == null) {
			throw new Store.ApiError(401, 401, "invalid refresh token");
		}
		return loginAnswer(s);
	}

	/** MyHttpRequest.postAuth: {"token"} -> {"online": whether the token still opens a session}. */
	private JsonObject online(JsonObject body) {
		JsonObject o = new JsonObject();
		o.addProperty("online", store.sessionByToken(Store.str(body, "token")) != null);
		return o;
	}

	/** POST client/user/register/submit: makes a code for the phone or e-mail and "sends" it to the log. */
	private JsonObject registerSubmit(JsonObject body) {
		String email = Store.str(body, "email");
		String phone = Store.str(body, "phone");
		if (email.isEmpty() && phone.isEmpty()) {
			throw new Store.ApiError(400, 400, "phone or email required");
		}
		String key = Store.accountKey(email, Store.str(body, "phone_code"), phone);
		String code = store.newCode(key);
		log((email.isEmpty() ? "SMS" : "E-mail") + " verification code for " + key + ": " + code);
		return new JsonObject();
	}

	/**
	 * POST client/user/register/verify: {email|phone, phone_code, code, [password], [inviter_phone], [wechat]}.
	 * Without a password it only checks the code: {} for a new account, the login answer for a known one.
	 * With one it creates the user (and its XMPP account) and answers the login shape plus bean_user_register.
	 */
	private JsonObject registerVerify(JsonObject body) throws IOException {
		String email = Store.str(body, "email");
		String phone = Store.str(body, "phone");
		String phoneCode = Store.str(body, "phone_code");
		String key = Store.accountKey(email, phoneCode, phone);
		if (!store.codeMatches(key, Store.str(body, "code"))) {
			throw new Store.ApiError(400, 400010, "wrong verification code");
		}
		Store.User existing = findUser(body);
		String password = Store.str(body, "password");
		// registering through WeChat binds the WeChat account to the new or the known user
		JsonObject wechat = account.wechatToLink(body, existing);
		if (password.isEmpty()) {
			if (existing == null) {
				return new JsonObject();
			}
			store.dropCode(key);
			account.linkWechat(wechat, existing);
			return loginAnswer(store.openSession(existing));
		}
		if (existing != null) {
			throw new Store.ApiError(400, 400010, "this account is already registered");
		}
		String inviter = Store.str(body, "inviter_phone");
		if (!inviter.isEmpty() && store.findByPhone("", inviter) == null) {
			throw new Store.ApiError(400, 400008, "no member has the inviter phone " + inviter);
		}
		Store.User user = store.createUser(email, phoneCode, phone, password);
		store.dropCode(key);
		account.linkWechat(wechat, user);
		log("registered user " + user.id + " (" + key + "), xmpp " + user.xmppUsername + ", client " + user.clientId);
		XmppAccounts.register(user.xmppUsername, xmppPassword(user));
		JsonObject o = loginAnswer(store.openSession(user));
		o.addProperty("bean_user_register", store.registerBeans);
		return o;
	}

	private Store.User findUser(JsonObject body) {
		String email = Store.str(body, "email");
		return !email.isEmpty() ? store.findByEmail(email) : store.findByPhone(Store.str(body, "phone_code"), Store.str(body, "phone"));
	}

	/** The user named by ?user_id, or the caller when it is absent. */
	private Store.User profileUser(HttpExchange ex, Map<String, String> query) {
		String id = query.get("user_id");
		if (id == null || id.isEmpty()) {
			return requireSession(ex).user;
		}
		Store.User u;
		try {
			u = store.userById(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			u = null;
		}
		if (u == null) {
			throw new Store.ApiError(404, 404, "no user " + id);
		}
		return u;
	}

	/** GET menus?component=client&platform=android&version=V&position=home|main|profile -> array of menus. */
	private JsonArray menus(Map<String, String> query) {
		String position = query.get("position");
		if (!"client".equals(query.get("component")) || position == null) {
			throw new Store.ApiError(400, 400, "component=client and position are required");
		}
		JsonElement menu = store.menus.get(position);
		if (menu == null || !menu.isJsonArray()) {
			throw new Store.ApiError(404, 404, "no menu for position " + position);
		}
		return menu.getAsJsonArray().deepCopy();
	}

	/** The session of "Authorization: Basic base64(token:client_id)", or 401. */
	Store.Session requireSession(HttpExchange ex) {
		String[] pair = basicPair(ex);
		Store.Session s = pair == null ? null : store.sessionByToken(pair[0]);
		if (s == null || (!pair[1].isEmpty() && !pair[1].equals(String.valueOf(s.user.clientId)))) {
			throw new Store.ApiError(401, 401, "not logged in");
		}
		return s;
	}

	private static String[] basicPair(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String decoded = decodeBase64(header.substring(6).trim());
		int colon = decoded == null ? -1 : decoded.indexOf(':');
		return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
	}

	private static String decodeBase64(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static JsonObject object(String body) {
		if (body.trim().isEmpty()) {
			return new JsonObject();
		}
		JsonElement e = JsonParser.parseString(body);
		if (!e.isJsonObject()) {
			throw new Store.ApiError(400, 400, "expected a JSON object");
		}
		return e.getAsJsonObject();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String part : raw.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
		if (json == null) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
