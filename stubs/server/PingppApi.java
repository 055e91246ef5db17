/* Stand-in for the Ping++ card API (api.pingxx.com) of the no-card payments (com.pingplusplus.nocard): looks cards up and declines every one. */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Root /pingpp (PaymentConfig.apiBase): POST v1/card_info tells a card's network from its number, POST v1/tokens
 * (the card token that a payment or a binding needs) declines every card. Callers need a publishable key (Bearer).
 */
class PingppApi implements Api {

	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		if (!path.startsWith("/pingpp/")) {
			return false;
		}
		String key = ex.getRequestHeaders().getFirst("Authorization");
		if (key == null || !key.startsWith("Bearer ") || key.length() <= 7 || key.equals("Bearer null")) {
			throw new Store.ApiError(401, 401, "no publishable key");
		}
		JsonObject b = SandboxServer.object(body);
		String number = Store.str(b.has("card") && b.get("card").isJsonObject() ? b.getAsJsonObject("card") : b, "card_number");
		switch (method + " " + path) {
			case "POST /pingpp/v1/card_info": {
				if (!number.matches("\\d{12,19}")) {
					throw new Store.ApiError(400, 400, "invalid card number");
				}
				// the network by the number's first digits; the foreign brands are credit cards
				String brand = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*") ? "MasterCard"
						: number.startsWith("35") ? "JCB" : "UnionPay";
				JsonObject card = new JsonObject();
				card.addProperty("last4", number.substring(number.length() - 4));
				card.addProperty("brand", brand);
				card.addProperty("funding", brand.equals("UnionPay") ? "debit" : "credit");
				card.addProperty("bank", brand.equals("UnionPay") ? "test" : "");
				card.addProperty("bank_id", brand.equals("UnionPay") ? "test" : "");
				card.addProperty("display_name", brand.equals("UnionPay") ? "Test" : brand);
				SandboxServer.send(ex, 200, card);
				return true;
			}
			case "POST /pingpp/v1/tokens":
				SandboxServer.log("Ping++ card token for order " + Store.str(b, "order_no") + " declined");
				throw new Store.ApiError(402, 402, "card declined");
			default:
				return false;
		}
	}
}
