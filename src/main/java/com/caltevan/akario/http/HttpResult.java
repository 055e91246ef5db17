package com.caltevan.akario.http;

/**
 * Status code and body of one MyHttpRequest call.
 */
public class HttpResult {
	/**
	 * resultCode is the HTTP status. result is null when the response had no body.
	 */
	private int resultCode;
	private String result;

	public HttpResult(int resultCode, String result) {
		this.resultCode = resultCode;
		this.result = result;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResult() {
		return result;
	}
}
