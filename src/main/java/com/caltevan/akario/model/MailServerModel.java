/*
 * Serializable value holding one mail server's address, port and SSL flag, with getters and
 * setters.
 */
package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * One mail server of a company mail domain: address, port and whether it uses SSL.
 */
public class MailServerModel implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 6218436212379861470L;

	private String serverUrl;
	/**
	 * An Integer, so the port can be null, unlike ssl, which defaults to false.
	 */
	private Integer port;
	private boolean ssl;

	public MailServerModel(String serverUrl, Integer port, boolean ssl) {
		this.serverUrl = serverUrl;
		this.port = port;
		this.ssl = ssl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}
}
