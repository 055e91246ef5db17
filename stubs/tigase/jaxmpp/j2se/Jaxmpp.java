/* Stand-in for tigase jaxmpp 2.x: the XMPP client (a small socket client, see below). */
package tigase.jaxmpp.j2se;

import com.caltevan.akario.model.ChatMessage;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.Base64;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.UIDGenerator;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.observer.Listener;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule_2;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * A small client over a TCP socket (RFC 6120/6121): STARTTLS only when the server asks for it,
 * SASL PLAIN, resource binding and session; then the roster, presences, messages, IQs with
 * AsyncCallback answers and MUC rooms, with events to the listeners registered by EventType.
 * Stanzas are read with kxml2's pull parser. BOSH is not supported.
 */
public class Jaxmpp {

	private static final String XMLNS_TLS = "urn:ietf:params:xml:ns:xmpp-tls";
	private static final String XMLNS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
	private static final String XMLNS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
	private static final String XMLNS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
	private static final String XMLNS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
	/** Time an IQ waits for its answer before its callback's onTimeout. */
	private static final long IQ_TIMEOUT = 30000;

	private final RosterStore roster = new RosterStore();
	private final SessionObject sessionObject = new SessionObject(roster);
	private final ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(sessionObject);
	private final Map<EventType, List<Listener<BaseEvent>>> listeners = new ConcurrentHashMap<EventType, List<Listener<BaseEvent>>>();
	private final Map<String, AsyncCallback> callbacks = new ConcurrentHashMap<String, AsyncCallback>();
	private final Timer timer = new Timer("jaxmpp-timeouts", true);
	private final Object writeLock = new Object();

	private final RosterModule rosterModule = new RosterModule(this);
	private final PresenceModule presenceModule = new PresenceModule(this);
	private final MucModule mucModule = new MucModule(this);
	private final MessageModule messageModule = new MessageModule();

	private volatile Socket socket;
	private volatile Writer writer;
	private Reader reader;
	private XmlPullParser parser;

	public Jaxmpp() {
		roster.setJaxmpp(this);
		sessionObject.setProperty(Connector.CONNECTOR_STAGE_KEY, Connector.State.disconnected);
	}

	public ConnectionConfiguration getConnectionConfiguration() {
		return connectionConfiguration;
	}

	public SessionObject getSessionObject() {
		return sessionObject;
	}

	public RosterStore getRoster() {
		return roster;
	}

	/**
	 * Looks only through the four modules built above, so any other module class, such as the
	 * library's auth module, gives null here rather than a registered instance.
	 */
	public <T> T getModule(Class<T> type) {
		for (Object module : new Object[] { rosterModule, presenceModule, mucModule, messageModule }) {
			if (type.isInstance(module)) {
				return type.cast(module);
			}
		}
		return null;
	}

	public boolean isConnected() {
		return socket != null && sessionObject.getProperty(Connector.CONNECTOR_STAGE_KEY) == Connector.State.connected;
	}

	/** Adds a listener for one event type; a listener already registered for it is not added twice. */
	@SuppressWarnings("unchecked")
	public void addListener(EventType type, Listener<? extends BaseEvent> listener) {
		List<Listener<BaseEvent>> list = listeners.get(type);
		if (list == null) {
			listeners.putIfAbsent(type, new CopyOnWriteArrayList<Listener<BaseEvent>>());
			list = listeners.get(type);
		}
		((CopyOnWriteArrayList<Listener<BaseEvent>>) list).addIfAbsent((Listener<BaseEvent>) listener);
	}

	/** Calls the listeners of the event's type; a listener's exception is printed and skipped. */
	public void fireEvent(BaseEvent event) {
		List<Listener<BaseEvent>> list = listeners.get(event.getType());
		if (list == null) {
			return;
		}
		for (Listener<BaseEvent> l : list) {
			try {
				l.handleEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Connects and logs in; with sync false the login runs on its own thread. */
	public void login(boolean sync) throws JaxmppException {
		if (sync) {
			doLogin();
			return;
		}
		new Thread("jaxmpp-login") {
			@Override
			public void run() {
				try {
					doLogin();
				} catch (JaxmppException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private synchronized void doLogin() throws JaxmppException {
		if (socket != null) {
			return;
		}
		// The library has a BOSH connector for this connection type; this stub refuses it and ends
		// the login with an exception before any socket is opened or state event fired.
		if (sessionObject.getProperty(ConnectionConfiguration.CONNECTION_TYPE) == ConnectionConfiguration.ConnectionType.bosh) {
			throw new JaxmppException("BOSH is not supported by this client: use a socket connection");
		}
		BareJID user = sessionObject.getUserBareJid();
		String password = sessionObject.getProperty(SessionObject.PASSWORD);
		if (user == null || password == null) {
			throw new JaxmppException("No user JID or password set");
		}
		BareJID.defaultDomain = user.getDomain();
		String host = sessionObject.getProperty(ConnectionConfiguration.SERVER_HOST);
		Integer port = sessionObject.getProperty(ConnectionConfiguration.SERVER_PORT);
		Long timeout = sessionObject.getProperty("LOGIN_TIMEOUT_KEY");
		int timeoutMs = timeout == null ? 30000 : timeout.intValue();

		setState(Connector.State.connecting);
		Socket s = null;
		try {
			s = new Socket();
			s.connect(new InetSocketAddress(host == null ? user.getDomain() : host, port == null ? 5222 : port), timeoutMs);
			s.setSoTimeout(timeoutMs);
			useSocket(s);
			Element features = openStream(user.getDomain());

			Element tls = features.getChildrenNS("starttls", XMLNS_TLS);
			if (tls != null && (tls.getFirstChild("required") != null || !offersPlain(features))) {
				write("<starttls xmlns='" + XMLNS_TLS + "'/>");
				if (!"proceed".equals(readElement().getName())) {
					throw new JaxmppException("STARTTLS refused by the server");
				}
				SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s,
						s.getInetAddress().getHostName(), s.getPort(), true);
				ssl.startHandshake();
				s = ssl;
				useSocket(s);
				features = openStream(user.getDomain());
			}

			// Where the library can use other SASL mechanisms, this stub accepts only PLAIN, so a
			// server that does not list it ends the login here.
			if (!offersPlain(features)) {
				throw new JaxmppException("The server offers no SASL PLAIN login");
			}
			String token = Base64.encode(("\0" + user.getLocalpart() + "\0" + password).getBytes("UTF-8"));
			write("<auth xmlns='" + XMLNS_SASL + "' mechanism='PLAIN'>" + token + "</auth>");
			Element answer = readElement();
			if (!"success".equals(answer.getName())) {
				Element condition = answer.getFirstChild();
				String error = condition == null ? answer.getName() : condition.getName();
				closeSocket();
				setState(Connector.State.disconnected);
				fireEvent(new AuthModule_2.AuthEvent(AuthModule_2.AuthFailed, sessionObject, error));
				throw new JaxmppException("Authentication failed: " + error);
			}

			features = openStream(user.getDomain());
			IQ bind = IQ.create();
			bind.setType(StanzaType.set);
			Element bindElement = bind.addChild(new DefaultElement("bind", null, XMLNS_BIND));
			String resource = sessionObject.getProperty(SessionObject.RESOURCE);
			if (resource != null) {
				bindElement.addChild(new DefaultElement("resource", resource, null));
			}
			Element jid = request(bind).getChildrenNS("bind", XMLNS_BIND).getFirstChild("jid");
			sessionObject.setProperty(SessionObject.BOUND_JID, JID.jidInstance(jid.getValue()));
			if (features.getChildrenNS("session", XMLNS_SESSION) != null) {
				IQ session = IQ.create();
				session.setType(StanzaType.set);
				session.addChild(new DefaultElement("session", null, XMLNS_SESSION));
				request(session);
			}
			s.setSoTimeout(0);
		} catch (IOException | XmlPullParserException | RuntimeException e) {
			if (socket != null) {
				closeSocket();
				setState(Connector.State.disconnected);
			}
			throw new JaxmppException("Login failed: " + e, e);
		} catch (JaxmppException e) {
			if (socket != null) {
				closeSocket();
				setState(Connector.State.disconnected);
			}
			throw e;
		}

		final Socket connected = s;
		Thread readerThread = new Thread("jaxmpp-reader") {
			@Override
			public void run() {
				readLoop(connected);
			}
		};
		readerThread.setDaemon(true);
		readerThread.start();
		setState(Connector.State.connected);

		// the roster first, then the initial presence, so that contacts' presences find the roster
		IQ rosterGet = IQ.create();
		rosterGet.setType(StanzaType.get);
		rosterGet.addChild(new DefaultElement("query", null, RosterModule.XMLNS));
		send(rosterGet, new AsyncCallback() {
			@Override
			public void onSuccess(Stanza stanza) throws JaxmppException {
				rosterModule.processRoster(stanza.getChildrenNS("query", RosterModule.XMLNS));
			}

			@Override
			public void onError(Stanza stanza, tigase.jaxmpp.core.client.XMPPException.ErrorCondition error) throws JaxmppException {
				rosterModule.processRoster(null);
			}

			@Override
			public void onTimeout() throws JaxmppException {
				rosterModule.processRoster(null);
			}
		});
		send(Presence.create());
	}

	/** Closes the stream and the socket. */
	public void disconnect() throws JaxmppException {
		if (socket == null) {
			return;
		}
		try {
			write("</stream:stream>");
		} catch (JaxmppException e) {
			// the socket is closed below anyway
		}
		connectionLost();
	}

	/** Sends a stanza; an IQ without id gets one. */
	public void send(Stanza stanza) throws JaxmppException {
		if (stanza instanceof IQ && stanza.getId() == null) {
			stanza.setId(UIDGenerator.next());
		}
		write(stanza.getAsString());
	}

	/** Sends a stanza and calls the callback with the answer of the same id, or onTimeout. */
	public void send(Stanza stanza, AsyncCallback callback) throws JaxmppException {
		if (callback != null) {
			if (stanza.getId() == null) {
				stanza.setId(UIDGenerator.next());
			}
			final String id = stanza.getId();
			callbacks.put(id, callback);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					AsyncCallback cb = callbacks.remove(id);
					if (cb != null) {
						try {
							cb.onTimeout();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, IQ_TIMEOUT);
		}
		try {
			send(stanza);
		} catch (JaxmppException e) {
			if (callback != null) {
				callbacks.remove(stanza.getId());
			}
			throw e;
		}
	}

	/** Sends the chat message to its remote user as a chat message (see createMessage). */
	public void sendMessage(ChatMessage chatMessage, String type, String originalBody) throws XMLException, JaxmppException {
		// This overload on the app's ChatMessage exists only in this stub; the library's own
		// sendMessage takes a recipient JID, a subject and a text.
		Message msg = createMessage(chatMessage, type, originalBody);
		msg.setTo(chatMessage.getRemoteUser());
		msg.setType(StanzaType.chat);
		send(msg);
	}

	/**
	 * The app's message stanza: the body carries the content and, as attributes, the body type
	 * ("sent", "received", "read" for receipts; the message's own type otherwise), the message id,
	 * the time in millis and the original body that a receipt answers.
	 */
	public static Message createMessage(ChatMessage chatMessage, String type, String originalBody) throws XMLException {
		Message msg = Message.create();
		String id = chatMessage.getMessageID();
		if (id == null || id.isEmpty()) {
			id = UIDGenerator.next();
		}
		msg.setId(id);
		Element body = msg.addChild(new DefaultElement("body", chatMessage.getContentDataString(), null));
		String bodyType = type != null ? type : chatMessage.getMessageStrType();
		if (bodyType != null && !bodyType.isEmpty()) {
			body.setAttribute("type", bodyType);
		}
		body.setAttribute("id", id);
		if (chatMessage.getTimeStampValue() > 0) {
			body.setAttribute("time", String.valueOf(chatMessage.getTimeStampValue()));
		}
		if (originalBody != null) {
			body.setAttribute("originalbody", originalBody);
		}
		return msg;
	}

	private void setState(Connector.State state) {
		sessionObject.setProperty(Connector.CONNECTOR_STAGE_KEY, state);
		fireEvent(new Connector.ConnectorEvent(Connector.StateChanged, sessionObject, state));
	}

	private static boolean offersPlain(Element features) throws XMLException {
		Element mechanisms = features.getChildrenNS("mechanisms", XMLNS_SASL);
		if (mechanisms != null) {
			for (Element m : mechanisms.getChildren("mechanism")) {
				if ("PLAIN".equals(m.getValue())) {
					return true;
				}
			}
		}
		return false;
	}

	private void useSocket(Socket s) throws IOException {
		socket = s;
		reader = new InputStreamReader(s.getInputStream(), "UTF-8");
		writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
	}

	/** Opens (or restarts) the stream and returns the server's stream features. */
	private Element openStream(String domain) throws IOException, XmlPullParserException, JaxmppException {
		write("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='"
				+ DefaultElement.escape(domain) + "' version='1.0'>");
		parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(reader);
		int ev;
		while ((ev = parser.next()) != XmlPullParser.START_TAG) {
			if (ev == XmlPullParser.END_DOCUMENT) {
				throw new EOFException("Stream closed by the server");
			}
		}
		Element features = readElement();
		if (!"features".equals(features.getName())) {
			throw new JaxmppException("Unexpected answer to the stream: " + features);
		}
		return features;
	}

	/** During login: sends the IQ and reads up to its answer. */
	private Element request(IQ iq) throws IOException, XmlPullParserException, JaxmppException {
		String id = UIDGenerator.next();
		iq.setId(id);
		send(iq);
		while (true) {
			Element e = readElement();
			if ("iq".equals(e.getName()) && id.equals(e.getAttribute("id"))) {
				if (!"result".equals(e.getAttribute("type"))) {
					throw new JaxmppException("Server refused " + iq + ": " + e);
				}
				return e;
			}
		}
	}

	/** Reads the next top-level element of the stream. */
	private Element readElement() throws IOException, XmlPullParserException, JaxmppException {
		int ev;
		while ((ev = parser.next()) != XmlPullParser.START_TAG) {
			if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
				throw new EOFException("Stream closed by the server");
			}
		}
		Element e = readSubtree();
		if ("error".equals(e.getName()) && "http://etherx.jabber.org/streams".equals(e.getXMLNS())) {
			throw new JaxmppException("Stream error: " + e);
		}
		return e;
	}

	private Element readSubtree() throws IOException, XmlPullParserException, XMLException {
		String ns = parser.getNamespace();
		DefaultElement e = new DefaultElement(parser.getName(), null, ns == null || ns.isEmpty() ? null : ns);
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			String prefix = parser.getAttributePrefix(i);
			e.setAttribute(prefix == null || prefix.isEmpty() ? name : prefix + ":" + name, parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		while (true) {
			int ev = parser.next();
			if (ev == XmlPullParser.START_TAG) {
				e.addChild(readSubtree());
			} else if (ev == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (ev == XmlPullParser.END_TAG) {
				break;
			} else if (ev == XmlPullParser.END_DOCUMENT) {
				throw new EOFException("Stream closed by the server");
			}
		}
		if (text.length() > 0 && (e.getFirstChild() == null || text.toString().trim().length() > 0)) {
			e.setValue(text.toString());
		}
		return e;
	}

	private void write(String xml) throws JaxmppException {
		synchronized (writeLock) {
			Writer w = writer;
			if (w == null) {
				throw new JaxmppException("Not connected");
			}
			try {
				w.write(xml);
				w.flush();
			} catch (IOException e) {
				throw new JaxmppException("Send failed: " + e, e);
			}
		}
	}

	private void readLoop(Socket s) {
		try {
			while (socket == s) {
				process(readElement());
			}
		} catch (Exception e) {
			if (socket == s) {
				System.err.println("XMPP connection lost: " + e);
				connectionLost();
			}
		}
	}

	private void process(Element e) throws JaxmppException {
		String name = e.getName();
		if ("iq".equals(name)) {
			processIQ(new IQ(e));
		} else if ("message".equals(name)) {
			Message message = new Message(e);
			if (!mucModule.process(message)) {
				fireEvent(new MessageModule.MessageEvent(MessageModule.MessageReceived, sessionObject, message));
			}
		} else if ("presence".equals(name)) {
			Presence presence = new Presence(e);
			if (!mucModule.process(presence)) {
				presenceModule.process(presence);
			}
		}
	}

	private void processIQ(IQ iq) throws JaxmppException {
		StanzaType type = iq.getType();
		if (type == StanzaType.result || type == StanzaType.error) {
			AsyncCallback cb = iq.getId() == null ? null : callbacks.remove(iq.getId());
			if (cb != null) {
				try {
					if (type == StanzaType.result) {
						cb.onSuccess(iq);
					} else {
						cb.onError(iq, iq.getErrorCondition());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return;
		}
		// Only a roster push from the user's own account (or without a sender) and a ping get a
		// result here; any other IQ, including ones the library's built-in modules would answer,
		// gets a cancel error with feature-not-implemented.
		IQ reply = IQ.create();
		reply.setId(iq.getId());
		reply.setTo(iq.getFrom());
		Element rosterQuery = iq.getChildrenNS("query", RosterModule.XMLNS);
		JID from = iq.getFrom();
		if (type == StanzaType.set && rosterQuery != null
				&& (from == null || from.getBareJid().equals(sessionObject.getUserBareJid()))) {
			rosterModule.processPush(rosterQuery);
			reply.setType(StanzaType.result);
		} else if (type == StanzaType.get && iq.getChildrenNS("ping", "urn:xmpp:ping") != null) {
			reply.setType(StanzaType.result);
		} else {
			reply.setType(StanzaType.error);
			Element error = reply.addChild(new DefaultElement("error"));
			error.setAttribute("type", "cancel");
			error.addChild(new DefaultElement("feature-not-implemented", null, XMLNS_STANZAS));
		}
		send(reply);
	}

	private void closeSocket() {
		Socket s = socket;
		socket = null;
		writer = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void connectionLost() {
		synchronized (writeLock) {
			if (socket == null) {
				return;
			}
			closeSocket();
		}
		mucModule.clear();
		presenceModule.clear();
		setState(Connector.State.disconnected);
	}
}
