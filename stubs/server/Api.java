/* Stand-in for the app's REST back end: the endpoints of one area of the app. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * One area's endpoints. path is the whole path with its root (/api, /crm, /web, /file, /image),
 * e.g. "/api/location/cities". Answers true when it handled the request (SandboxServer.send), and
 * throws Store.ApiError for a refusal.
 */
interface Api {
	boolean handle(SandboxServer server, HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException;
}
