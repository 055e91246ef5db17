/* Stand-in for the app's REST back end: the data of the sandbox server (users, sessions, codes, menus), in memory, loaded from seed.json. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, sessions and verification codes; every method that changes data is synchronized. */
public class Store {

	/** Keys of a seed user that are account data, not profile fields. */
	private static final Set<String> ACCOUNT_KEYS = Set.of("id", "password", "client_id", "xmpp_username", "phone_code");
	/** Profile fields that PATCH client/user/profile/basic may set (paths "/name", ...). */
	static final Set<String> BASIC_FIELDS = Set.of("name", "date_of_birth", "email", "phone", "gender", "job_title",
			"about_me", "tencent_weibo", "sina_weibo", "facebook", "linkedin", "skill", "building_id", "company_id");
	/** Profile lists that only the full profile shows. */
	static final String[] LIST_FIELDS = {"hobbies", "portfolios", "educations", "experiences"};

	public static class User {
		public int id;
		public int clientId;
		public String phoneCode = "";
		public String phone = "";
		public String email = "";
		/** mmd5 of the password, as the app sends it. */
		public String passwordHash;
		public String xmppUsername;
		/** Profile fields as the parsers read them (name, phone, email, gender, hobbies, ...). */
		public JsonObject profile = new JsonObject();
	}

	public static class Session {
		public final User user;
		public final String token;
		public final String refreshToken;

		Session(User user, String token, String refreshToken) {
			this.user = user;
			this.token = token;
			this.refreshToken = refreshToken;
		}
	}

	private final List<User> users = new ArrayList<>();
	private final Map<String, Session> byToken = new HashMap<>();
	private final Map<String, Session> byRefresh = new HashMap<>();
	/** Registration codes by account key ("email" or "phoneCode-phone"). */
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	final JsonObject menus;
	final JsonArray phoneCodes;
	final String registerBeans;

	Store(JsonObject seed) {
		menus = seed.has("menus") ? seed.getAsJsonObject("menus") : new JsonObject();
		phoneCodes = seed.has("phone_codes") ? seed.getAsJsonArray("phone_codes") : new JsonArray();
		registerBeans = seed.has("register_beans") ? seed.get("register_beans").getAsString() : "";
		if (seed.has("users")) {
			for (JsonElement e : seed.getAsJsonArray("users")) {
				JsonObject o = e.getAsJsonObject();
				User u = new User();
				u.id = o.get("id").getAsInt();
				u.clientId = o.get("client_id").getAsInt();
				u.phoneCode = str(o, "phone_code");
				u.phone = str(o, "phone");
				u.email = str(o, "email");
				u.passwordHash = md5(str(o, "password"));
				u.xmppUsername = str(o, "xmpp_username");
				for (Map.Entry<String, JsonElement> f : o.entrySet()) {
					if (!ACCOUNT_KEYS.contains(f.getKey())) {
						u.profile.add(f.getKey(), f.getValue().deepCopy());
					}
				}
				users.add(u);
			}
		}
	}

	/** Reads the seed from the path, or from the class path resource /server/seed.json when path is null. */
	static Store load(Path path) throws IOException {
		if (path != null) {
			return new Store(JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject());
		}
		try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
			if (in == null) {
				throw new IOException("no seed: set -Dsandbox.seed=<path to stubs/server/seed.json>");
			}
			return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		}
	}

	/** The seed file: -Dsandbox.seed, else stubs/server/seed.json under the working directory, else null (class path). */
	static Path defaultSeedPath() {
		String p = System.getProperty("sandbox.seed");
		if (p != null) {
			return Paths.get(p);
		}
		Path local = Paths.get("stubs", "server", "seed.json");
		return Files.exists(local) ? local : null;
	}

	public synchronized List<User> users() {
		return new ArrayList<>(users);
	}

	public synchronized User userById(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Finds a user by the account part of a login: an e-mail, "phoneCode-phone" or a bare phone. An empty
	 * phone code on either side matches any code; a leading "+" is ignored.
	 */
	public synchronized User findByAccount(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		if (account.contains("@")) {
			return findByEmail(account);
		}
		int dash = account.indexOf('-');
		if (dash > 0) {
			return findByPhone(account.substring(0, dash), account.substring(dash + 1));
		}
		return findByPhone("", account);
	}

	public synchronized User findByEmail(String email) {
		for (User u : users) {
			if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	public synchronized User findByPhone(String phoneCode, String phone) {
		String code = normCode(phoneCode);
		for (User u : users) {
			if (!u.phone.isEmpty() && u.phone.equals(phone.trim())
					&& (code.isEmpty() || normCode(u.phoneCode).isEmpty() || normCode(u.phoneCode).equals(code))) {
				return u;
			}
		}
		return null;
	}

	/** Opens a session: a new token and refresh token for the user. */
	public synchronized Session openSession(User user) {
		Session s = new Session(user, randomHex(16), randomHex(16));
		byToken.put(s.token, s);
		byRefresh.put(s.refreshToken, s);
		return s;
	}

	public synchronized Session sessionByToken(String token) {
		return token == null ? null : byToken.get(token);
	}

	/** Swaps a refresh token for a new session; accountId is the user's id or client id. Null if unknown. */
	public synchronized Session refresh(String refreshToken, String accountId) {
		Session old = refreshToken == null ? null : byRefresh.get(refreshToken);
		if (old == null || !(String.valueOf(old.user.id).equals(accountId) || String.valueOf(old.user.clientId).equals(accountId))) {
			return null;
		}
		closeSession(old);
		return openSession(old.user);
	}

	public synchronized void closeSession(Session s) {
		byToken.remove(s.token);
		byRefresh.remove(s.refreshToken);
	}

	/** Key of a registration code: the e-mail, or "code-phone". */
	static String accountKey(String email, String phoneCode, String phone) {
		if (email != null && !email.isEmpty()) {
			return email.trim().toLowerCase();
		}
		return normCode(phoneCode) + "-" + (phone == null ? "" : phone.trim());
	}

	/** Makes a new random 6-digit code for the account, replacing an older one. */
	public synchronized String newCode(String key) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key, code);
		return code;
	}

	public synchronized boolean codeMatches(String key, String code) {
		return code != null && code.equals(codes.get(key));
	}

	public synchronized void dropCode(String key) {
		codes.remove(key);
	}

	/** Creates a user with a new id, client id and XMPP user name. */
	public synchronized User createUser(String email, String phoneCode, String phone, String passwordHash) {
		User u = new User();
		int maxId = 0, maxClient = 0;
		for (User o : users) {
			maxId = Math.max(maxId, o.id);
			maxClient = Math.max(maxClient, o.clientId);
		}
		u.id = maxId + 1;
		u.clientId = maxClient + 1;
		u.email = email == null ? "" : email.trim();
		u.phoneCode = normCode(phoneCode);
		u.phone = phone == null ? "" : phone.trim();
		u.passwordHash = passwordHash;
		String name = "user" + u.id;
		while (xmppTaken(name)) {
			name = name + "x";
		}
		u.xmppUsername = name;
		u.profile.addProperty("name", "");
		u.profile.addProperty("phone", u.phone);
		u.profile.addProperty("email", u.email);
		users.add(u);
		return u;
	}

	private boolean xmppTaken(String name) {
		for (User o : users) {
			if (name.equalsIgnoreCase(o.xmppUsername)) {
				return true;
			}
		}
		return false;
	}

	/** Applies {op, path, value} operations to the basic profile; an unknown path is refused before anything changes. */
	public synchronized void patchBasic(User user, JsonArray ops) {
		for (JsonElement e : ops) {
			String field = pathField(e);
			if (field == null || !BASIC_FIELDS.contains(field)) {
				throw new ApiError(400, 400, "cannot change " + (e.isJsonObject() ? str(e.getAsJsonObject(), "path") : e));
			}
		}
		for (JsonElement e : ops) {
			JsonObject op = e.getAsJsonObject();
			String field = pathField(e);
			if ("remove".equals(str(op, "op"))) {
				user.profile.remove(field);
			} else {
				user.profile.add(field, op.has("value") ? op.get("value").deepCopy() : null);
			}
		}
	}

	private static String pathField(JsonElement e) {
		if (!e.isJsonObject()) {
			return null;
		}
		String path = str(e.getAsJsonObject(), "path");
		return path.startsWith("/") ? path.substring(1) : null;
	}

	/** The basic profile as UserProfileParser reads it; full adds the lists (hobbies, portfolios, ...). */
	public synchronized JsonObject profileJson(User u, boolean full) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", u.id);
		o.addProperty("jid", u.xmppUsername + "@" + SandboxServer.XMPP_DOMAIN);
		for (Map.Entry<String, JsonElement> f : u.profile.entrySet()) {
			o.add(f.getKey(), f.getValue().deepCopy());
		}
		for (String list : LIST_FIELDS) {
			if (!full) {
				o.remove(list);
			} else if (!o.has(list)) {
				o.add(list, new JsonArray());
			}
		}
		return o;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String normCode(String code) {
		code = code == null ? "" : code.trim();
		return code.startsWith("+") ? code.substring(1) : code;
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
	}

	/** Lowercase hex MD5 of the UTF-8 bytes: what the app's MD5Util.mmd5 is taken to be. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An answer with an HTTP error status and the body {"code":int,"message":str}. */
	public static class ApiError extends RuntimeException {
		final int status;
		final int code;

		ApiError(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}
}
