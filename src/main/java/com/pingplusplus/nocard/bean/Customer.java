/*
 * Holds one customer record: id, object type, creation time, live-mode flag, app, contact details,
 * currency, description, a raw metadata map, a CustomerSources wrapper and the default source id.
 * It is a plain mutable holder with getters and setters. Only toString combines fields, and it
 * prints sources through CustomerSources' own toString.
 */
package com.pingplusplus.nocard.bean;

import java.util.Map;

public class Customer {
	
	private String id;
	private String object;
	private long created;
	private boolean livemode;
	private String app;
	private String name;
	private String email;
	private String currency;
	private String description;
	private Map metadata;
	private CustomerSources sources;
	private String default_source;
	
	/**
	 * Leaves all fields at Java defaults: null references, created 0 and livemode false.
	 */
	public Customer() {
		
	}

	/**
	 * Stores each argument as given; metadata and sources are kept by reference, so later changes
	 * to those objects show through this customer.
	 */
	public Customer(String id, String object, long created, boolean livemode, String app, String name, String email, String currency, String description, Map metadata, CustomerSources sources, String default_source) {
		this.id = id;
		this.object = object;
		this.created = created;
		this.livemode = livemode;
		this.app = app;
		this.name = name;
		this.email = email;
		this.currency = currency;
		this.description = description;
		this.metadata = metadata;
		this.sources = sources;
		this.default_source = default_source;
	}

	public String getApp() {
		return app;
	}

	public long getCreated() {
		return created;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * The accessor keeps the snake-case field name, so callers use getDefault_source and
	 * setDefault_source.
	 */
	public String getDefault_source() {
		return this.default_source;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public Map getMetadata() {
		return metadata;
	}

	public String getName() {
		return name;
	}

	public String getObject() {
		return object;
	}

	public CustomerSources getSources() {
		return sources;
	}

	public boolean isLivemode() {
		return livemode;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDefault_source(String default_source) {
		this.default_source = default_source;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLivemode(boolean livemode) {
		this.livemode = livemode;
	}

	public void setMetadata(Map metadata) {
		this.metadata = metadata;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setSources(CustomerSources sources) {
		this.sources = sources;
	}

	@Override
	public String toString() {
		// created and livemode print unquoted, metadata prints through the map's own toString, and
		// a null sources prints as null.
		return "Customer{" + "id='" + id + '\''
                + ", object='" + object + '\''
				+ ", created=" + created
                + ", livemode=" + livemode
				+ ", app='" + app + '\''
                + ", name='" + name + '\''
                + ", email='" + email + '\''
                + ", currency='" + currency + '\''
				+ ", description='" + description + '\''
                + ", metadata=" + metadata
				+ ", sources=" + sources
                + ", default_source='" + default_source + '\'' + '}';
	}
}
