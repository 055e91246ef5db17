/* Stand-in for the app's REST back end: the endpoints of feeds, announcements and news. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

class FeedsApi implements Api {
	@Override
	public boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
		return false;
	}
}
