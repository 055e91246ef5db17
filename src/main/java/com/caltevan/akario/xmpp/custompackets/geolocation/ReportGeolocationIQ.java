/*
 * Builds an XMPP set IQ that reports the device position and its network addresses under one bst
 * element. The constructor stores the six strings in fields, then initQueryElement reads them to
 * build the payload. The payload nests a geoloc element (alt, lat, lon, accuracy) and a netinfo
 * element (ip4, ip6), each in its own namespace.
 */
package com.caltevan.akario.xmpp.custompackets.geolocation;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class ReportGeolocationIQ extends IQ {
	
	public ReportGeolocationIQ(String alt, String lat, String lon, String accuracy, String ip4, String ip6) throws XMLException {
		
		super(new DefaultElement("iq", null, "jabber:client"));
		setType(StanzaType.set);
		this.alt = alt;
		this.lat = lat;
		this.lon = lon;
		this.accuracy = accuracy;
		this.ip4 = ip4;
		this.ip6 = ip6;
		// Must run after the field assignments above, because initQueryElement reads the fields;
		// called earlier, it would build every child from the null field defaults.
		initQueryElement();
	}

	private void initQueryElement() throws XMLException {
		
		Element bstElement = new DefaultElement("bst", null, "jabber:iq:bst:monitoring");
		Element geolocationElement = new DefaultElement("geoloc", null, "http://jabber.org/protocol/geoloc");
		// Each value is placed as element text exactly as passed, so the caller decides the number
		// format; nothing here parses or checks it.
		Element altEl = new DefaultElement("alt", alt, null);
		Element latEl = new DefaultElement("lat", lat, null);
		Element lonEl = new DefaultElement("lon", lon, null);
		Element accuracyEl = new DefaultElement("accuracy", accuracy, null);
		geolocationElement.addChild(altEl);
		geolocationElement.addChild(latEl);
		geolocationElement.addChild(lonEl);
		geolocationElement.addChild(accuracyEl);
		bstElement.addChild(geolocationElement);
		
		Element netinfoElement = new DefaultElement("netinfo", null, "jabber:iq:bst:netinfo");
		Element ip4El = new DefaultElement("ip4", ip4, null);
		Element ip6El = new DefaultElement("ip6", ip6, null);
		netinfoElement.addChild(ip4El);
		netinfoElement.addChild(ip6El);
		bstElement.addChild(netinfoElement);
		
		this.addChild(bstElement);
	}
	
	private String alt = null;
	private String lat = null;
	private String lon = null;
	private String accuracy = null;
	private String ip4 = null;
	private String ip6 = null;
}
