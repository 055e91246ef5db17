package com.caltevan.akario.http;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.network.volley.BstXMPPApp;
import com.caltevan.utils.RequestHeaderUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Blocking calls to the REST API over Apache HttpClient, for the XMPP service's background tasks.
 * Each returns the status code and body, or null when the server could not be reached.
 */
public class MyHttpRequest {

	/**
	 * Asks whether the session of the token in json ({"token": ...}) is still online.
	 */
	public static HttpResult postAuth(String json) {
		HttpPost post = new HttpPost(Url.getBaseURL() + "/client/auth/online");
		// ContentType.APPLICATION_JSON sends the body as UTF-8 with Content-Type application/json.
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		return execute(post);
	}

	public static HttpResult getFriendsList() {
		return execute(new HttpGet(Url.getBuddiesURL()));
	}

	public static HttpResult getFriendRequestsList() {
		return execute(new HttpGet(Url.getBuddiesRequestsURL()));
	}

	public static HttpResult getGroupChats() {
		return execute(new HttpGet(Url.getGroupChatUrl()));
	}

	public static HttpResult getGroupChatInfo(int groupId) {
		return execute(new HttpGet(Url.getGroupChatIdUrl(groupId)));
	}

	public static HttpResult getProfile(int userId) {
		return execute(new HttpGet(Url.getProfileURL(userId)));
	}

	public static HttpResult getOrderInfo(int orderId) {
		return execute(new HttpGet(Url.getBaseURL() + "/client/orders/" + orderId));
	}

	/**
	 * The Authorization value of the stored login: "Basic base64(token:client_id)".
	 */
	public static String getAuth() {
		return AuthController.getBasicAuth(BstXMPPApp.getInstance());
	}

	/**
	 * A client for plain http only: HttpClient's SSL socket factory does not load beside the
	 * platform's own org.apache.http classes.
	 */
	public static HttpClient getNewHttpClient() {
		// Only the "http" scheme is registered. An https URL therefore fails inside execute, and
		// the call returns null.
		return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	private static HttpResult execute(HttpRequestBase request) {
		// The default headers are added on every call, replacing any header of the same name
		// already on the request.
		Map<String, String> headers = RequestHeaderUtils.createDefaultHeaders(BstXMPPApp.getInstance());
		for (Map.Entry<String, String> header : headers.entrySet()) {
			request.setHeader(header.getKey(), header.getValue());
		}
		try {
			// A new client and connection pool are built for every call.
			HttpResponse response = getNewHttpClient().execute(request);
			// The body is decoded as UTF-8 when the response names no charset. A response without
			// an entity gives a null body.
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			return new HttpResult(response.getStatusLine().getStatusCode(), body);
		} catch (IOException e) {
			return null;
		}
	}
}
