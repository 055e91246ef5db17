/* Stand-in for the app's REST back end: the endpoints of registration extras, passwords, binding, WeChat. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Forgotten password (submit, verify -> token, reset), binding a phone or e-mail to the logged-in user,
 * the WeChat login and WeChat profile, and the default avatar and background images. Codes are "sent" to the
 * log like the registration codes; data from seed-account.json.
 */
class AccountApi implements Api {

	private JsonObject seed;
	/** Reset tokens from forget/verify, by token: the user they may reset. */
	private final Map<String, Store.User> resetTokens = new HashMap<>();
	/** WeChat users by the code WeChat gives the app, and the user each is bound to (0: none). */
	private final Map<String, JsonObject> wechatByCode = new HashMap<>();

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		Store store = server.getStore();
		load();
		switch (method + " " + path) {
			case "POST /api/client/user/password/forget/submit": {
				JsonObject o = SandboxServer.object(body);
				String key = key(o);
				if (findUser(store, o) == null) {
					throw new Store.ApiError(404, 404, "no user " + key);
				}
				sendCode(store, "forget:" + key, key);
				SandboxServer.send(ex, 200, new JsonObject());
				return true;
			}
			case "POST /api/client/user/password/forget/verify": {
				JsonObject o = SandboxServer.object(body);
				String key = key(o);
				Store.User u = findUser(store, o);
				if (u == null || !store.codeMatches("forget:" + key, Store.str(o, "code"))) {
					throw new Store.ApiError(400, 400010, "wrong verification code");
				}
				store.dropCode("forget:" + key);
				String token = UUID.randomUUID().toString().replace("-", "");
				synchronized (this) {
					resetTokens.put(token, u);
				}
				JsonObject r = new JsonObject();
				r.addProperty("token", token);
				SandboxServer.send(ex, 200, r);
				return true;
			}
			case "POST /api/client/user/password/forget/reset": {
				JsonObject o = SandboxServer.object(body);
				String password = Store.str(o, "password");
				if (password.isEmpty()) {
					throw new Store.ApiError(400, 400, "password required");
				}
				Store.User u;
				synchronized (this) {
					u = resetTokens.remove(Store.str(o, "token"));
				}
				if (u == null) {
					throw new Store.ApiError(400, 400, "invalid or used reset token");
				}
				synchronized (store) {
					u.passwordHash = password;
				}
				SandboxServer.log("password reset for user " + u.id);
				SandboxServer.send(ex, 200, new JsonObject());
				return true;
			}
			case "POST /api/client/user/phone/bind/submit":
			case "POST /api/client/user/email/bind/submit": {
				Store.User me = server.requireSession(ex).user;
				JsonObject o = bindBody(path, body);
				Store.User other = findUser(store, o);
				if (other != null) {
					throw new Store.ApiError(400, 400011, (other == me ? "already bound to you: " : "used by another user: ") + key(o));
				}
				sendCode(store, "bind:" + me.id + ":" + key(o), key(o));
				SandboxServer.send(ex, 200, new JsonObject());
				return true;
			}
			case "POST /api/client/user/phone/bind/verify":
			case "POST /api/client/user/email/bind/verify": {
				Store.User me = server.requireSession(ex).user;
				JsonObject o = bindBody(path, body);
				String codeKey = "bind:" + me.id + ":" + key(o);
				if (!store.codeMatches(codeKey, Store.str(o, "code"))) {
					throw new Store.ApiError(400, 400010, "wrong verification code");
				}
				if (findUser(store, o) != null) {
					throw new Store.ApiError(400, 400011, "used by another user: " + key(o));
				}
				store.dropCode(codeKey);
				synchronized (store) {
					if (path.contains("/email/")) {
						me.email = Store.str(o, "email").trim();
						me.profile.addProperty("email", me.email);
					} else {
						me.phoneCode = Store.str(o, "phone_code").replace("+", "").trim();
						me.phone = Store.str(o, "phone").trim();
						me.profile.addProperty("phone", me.phone);
					}
				}
				SandboxServer.log("user " + me.id + " bound " + key(o));
				SandboxServer.send(ex, 200, new JsonObject());
				return true;
			}
			case "POST /api/client/thirdparty/oauth/login": {
				JsonObject o = SandboxServer.object(body);
				JsonObject wechat = o.has("wechat") && o.get("wechat").isJsonObject() ? o.getAsJsonObject("wechat") : null;
				JsonObject known = wechatUser(Store.str(wechat, "code"));
				Store.User u = store.userById(known.get("user_id").getAsInt());
				JsonObject r = new JsonObject();
				if (u == null) {
					// a WeChat user with no account: no user, so the app goes on to registration
					r.add("user", new JsonObject());
					r.add("token", new JsonObject());
					r.add("client", new JsonObject());
				} else {
					Store.Session s = store.openSession(u);
					JsonObject user = new JsonObject();
					user.addProperty("id", u.id);
					user.addProperty("xmpp_username", u.xmppUsername);
					JsonObject token = new JsonObject();
					token.addProperty("token", s.token);
					token.addProperty("refresh_token", s.refreshToken);
					JsonObject client = new JsonObject();
					client.addProperty("id", u.clientId);
					r.add("user", user);
					r.add("token", token);
					r.add("client", client);
				}
				SandboxServer.send(ex, 200, r);
				return true;
			}
			case "GET /api/client/thirdparty/wechat/sns/userinfo": {
				Store.User me = server.requireSession(ex).user;
				for (JsonObject w : wechatByCode.values()) {
					if (w.get("user_id").getAsInt() == me.id) {
						JsonObject r = w.deepCopy();
						r.remove("code");
						r.remove("user_id");
						SandboxServer.send(ex, 200, r);
						return true;
					}
				}
				throw new Store.ApiError(404, 404, "no WeChat account bound");
			}
			case "GET /api/user/avatar/attachments":
				SandboxServer.send(ex, 200, seed.getAsJsonArray("avatar_attachments").deepCopy());
				return true;
			case "GET /api/user/background/attachments":
				SandboxServer.send(ex, 200, seed.getAsJsonArray("background_attachments").deepCopy());
				return true;
			case "GET /image/avatar/1.jpg":
			case "GET /image/background/1.jpg": {
				// the default images: a small plain JPEG
				java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
				javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
				ex.getResponseHeaders().set("Content-Type", "image/jpeg");
				ex.sendResponseHeaders(200, jpeg.size());
				ex.getResponseBody().write(jpeg.toByteArray());
				return true;
			}
			default:
				return false;
		}
	}

	private synchronized void load() throws IOException {
		if (seed == null) {
			seed = loadSeed();
			for (JsonElement e : seed.getAsJsonArray("wechat_users")) {
				wechatByCode.put(Store.str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
			}
		}
	}

	/** The WeChat user of a code that the app got from WeChat (it prefixes the code with "<timestamp>_"). */
	private synchronized JsonObject wechatUser(String code) {
		// Nothing is sent to WeChat here: the part of the code after the first underscore is
		// looked up in the seed's wechat_users, and an unknown or empty code gives the 401. In
		// WeChat's own OAuth login, a server instead exchanges the authorization code with
		// WeChat's service for the user's openid and access token.
		JsonObject known = wechatByCode.get(code.substring(code.indexOf('_') + 1));
		if (code.isEmpty() || known == null) {
			throw new Store.ApiError(401, 401, "WeChat refused the code");
		}
		return known;
	}

	/**
	 * The WeChat user that a registration names ({"wechat":{"code"}}), or null when it names none; a WeChat
	 * account already bound to another user is refused. Registration binds it with linkWechat.
	 */
	JsonObject wechatToLink(JsonObject body, Store.User existing) throws IOException {
		load();
		JsonObject wechat = body.has("wechat") && body.get("wechat").isJsonObject() ? body.getAsJsonObject("wechat") : null;
		if (wechat == null) {
			return null;
		}
		JsonObject known = wechatUser(Store.str(wechat, "code"));
		int bound = known.get("user_id").getAsInt();
		if (bound != 0 && (existing == null || bound != existing.id)) {
			throw new Store.ApiError(400, 400011, "this WeChat account is bound to another user");
		}
		return known;
	}

	synchronized void linkWechat(JsonObject wechatUser, Store.User u) {
		if (wechatUser != null) {
			wechatUser.addProperty("user_id", u.id);
			SandboxServer.log("user " + u.id + " bound WeChat " + Store.str(wechatUser, "openid"));
		}
	}

	/** The body of a bind request: the phone (with its code) or the e-mail, whichever the path names. */
	private static JsonObject bindBody(String path, String body) {
		JsonObject o = SandboxServer.object(body);
		String field = path.contains("/email/") ? "email" : "phone";
		String value = Store.str(o, field).trim();
		if (value.isEmpty() || (field.equals("email") ? !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !value.matches("\\d{5,15}"))) {
			throw new Store.ApiError(400, 400, "a valid " + field + " is required");
		}
		JsonObject only = new JsonObject();
		only.addProperty(field, value);
		if (field.equals("phone")) {
			only.addProperty("phone_code", Store.str(o, "phone_code"));
		}
		only.addProperty("code", Store.str(o, "code"));
		return only;
	}

	private static String key(JsonObject o) {
		String email = Store.str(o, "email");
		String phone = Store.str(o, "phone");
		if (email.isEmpty() && phone.isEmpty()) {
			throw new Store.ApiError(400, 400, "phone or email required");
		}
		if (email.isEmpty() && !Store.str(o, "phone_code").trim().matches("\\+?\\d{0,4}")) {
			throw new Store.ApiError(400, 400, "bad phone code " + Store.str(o, "phone_code"));
		}
		return Store.accountKey(email, Store.str(o, "phone_code"), phone);
	}

	private static Store.User findUser(Store store, JsonObject o) {
		String email = Store.str(o, "email");
		return !email.isEmpty() ? store.findByEmail(email) : store.findByPhone(Store.str(o, "phone_code"), Store.str(o, "phone"));
	}

	private static void sendCode(Store store, String codeKey, String to) {
		String code = store.newCode(codeKey);
		SandboxServer.log((to.contains("@") ? "E-mail" : "SMS") + " verification code for " + to + ": " + code);
	}

	private static JsonObject loadSeed() throws IOException {
		Path main = Store.defaultSeedPath();
		Path p = main == null ? Path.of("stubs", "server", "seed-account.json") : main.getParent().resolve("seed-account.json");
		return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
