/*
 * Drives the XMPP session's connection lifecycle. Each connector event is mapped to a client
 * message. A connect clears the account's error counter, and a disconnect marks pending outgoing
 * messages unsent and, when reconnecting is enabled, schedules a new login. Reconnects go through
 * connectJaxmpp, which locks the session object and runs a Runnable either now or on a Timer; that
 * Runnable unlocks, checks the login conditions and starts a login thread. A failed login raises
 * the error counter, which lengthens the next delay, and loops back into reconnectIfAvailable.
 */
package com.caltevan.akario.xmpp.listeners;

import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import tigase.jaxmpp.android.Jaxmpp;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;

public class XMPPConnectionListener extends XMPPServiceListener {

	private static XMPPConnectionListener instance = null;

	/**
	 * Session objects whose connect attempt is scheduled or about to run; guarded by synchronizing
	 * on the set itself and shared by every instance.
	 */
	private static final Set<SessionObject> locked = new HashSet<SessionObject>();

	public static XMPPConnectionListener getInstance() {
		if (XMPPConnectionListener.instance == null) {
			XMPPConnectionListener.instance = new XMPPConnectionListener();
		}
		return XMPPConnectionListener.instance;
	}

	/**
	 * Reads the connector stage from the current session's connection, not from the argument, and
	 * reports disconnected when there is no connection or the property is unset.
	 */
	protected final Connector.State getState(final SessionObject jaxmpp) {
		Jaxmpp connection = CurrentSession.getConnection();
		Connector.State r = null;
		if (connection != null) {
			r = connection.getSessionObject().getProperty(Connector.CONNECTOR_STAGE_KEY);
		}
		if (r == null) {
			r = Connector.State.disconnected;
		}
		return r;
	}

	protected void disSentAllUnSendMessage() {
		MessageDBController.markAllSendingMessageToUnSend(this.getService());
	}

	@Override
	public void handleEvent(final BaseEvent be) throws JaxmppException {
		super.handleEvent(be);

		if (be instanceof Connector.ConnectorEvent) {

			final Connector.State st = this.getState(be.getSessionObject());
			XMPPServiceController
					.showLog("New connection state for "
							+ be.getSessionObject().getUserBareJid() + ": " + st);
			// Zero means no client message; only connected, disconnected and connecting map to
			// codes 6600, 6601 and 6603, so any other stage is logged but not forwarded.
			int resultCode = 0;
			if (st == Connector.State.connected) {
				resultCode = 6600;
				// A successful connection removes the account's error counter, so the next
				// reconnect delay falls back to the base five seconds.
				this.setConnectionError(
						be.getSessionObject().getUserBareJid(), 0);
			} else if (st == Connector.State.disconnected) {
				// The reconnect is scheduled before pending messages are marked unsent, and it
				// happens only if setReconnect(true) was called and a connection still exists.
				this.reconnectIfAvailable(be.getSessionObject());
				resultCode = 6601;
				this.disSentAllUnSendMessage();
			} else if (st == Connector.State.connecting) {
				resultCode = 6603;
			}
			if (resultCode != 0) {
				final Message msg = Message.obtain(null, resultCode, null);
				XMPPServiceController.sendToServiceCurrentClient(msg);
			}
		}
	}

	/**
	 * A count of zero removes the entry instead of storing it; getConnectionError treats a missing
	 * entry as zero.
	 */
	private void setConnectionError(final BareJID jid, final int count) {
		XMPPServiceController.showLog("Error counter for " + jid + " is now "
				+ count);
		synchronized (this.connectionErrorsCounter) {
			if (count == 0) {
				this.connectionErrorsCounter.remove(jid.toString());
			} else {
				this.connectionErrorsCounter.put(jid.toString(), count);
			}
		}
	}

	/**
	 * Reconnecting is off until setReconnect(true), and isReconnect also clears it whenever the
	 * session has no connection.
	 */
	private boolean reconnect = false;
	/**
	 * One Timer thread per instance runs every scheduled connect attempt.
	 */
	protected final Timer timer = new Timer();
	private ConnectivityManager connManager;
	/**
	 * Network type seen on the last login attempt, or -1 when no connected network was found.
	 */
	private int usedNetworkType = -1;
	/**
	 * Failure counts keyed by the account's bare JID string; every access synchronizes on the map.
	 */
	private final HashMap<String, Integer> connectionErrorsCounter = new HashMap<String, Integer>();

	private boolean isReconnect() {
		Jaxmpp j = CurrentSession.getConnection();
		if (j == null) {
			this.reconnect = false;
		}
		return this.reconnect;
	}

	public void setReconnect(final boolean value) {
		this.reconnect = value;
	}

	/**
	 * Resets the roster-received flag, so presences arriving in the new session are buffered until
	 * the roster comes in. It then schedules a connect delayed by calculateNextRestart, using this
	 * account's error count.
	 */
	protected void reconnectIfAvailable(final SessionObject sessionObject) {
		if (!this.isReconnect()) {
			XMPPServiceController.showLog("Reconnect disabled for: "
					+ sessionObject.getUserBareJid());
			return;
		}
		XMPPServiceController.showLog("Preparing for reconnect "
				+ sessionObject.getUserBareJid());

		CurrentSession.setRosterPacketReceived(false);

		Jaxmpp jaxmpp = CurrentSession.getConnection();
		if (jaxmpp != null) {
			final int e = this.getConnectionError(jaxmpp.getSessionObject()
					.getUserBareJid());
			this.connectJaxmpp(calculateNextRestart(5, e));
		}
	}

	/**
	 * A null time runs the attempt on the calling thread; otherwise it is scheduled on the timer.
	 * While an attempt is pending, further calls for the same session object return at once.
	 */
	private void connectJaxmpp(final Date time) {
		Jaxmpp jaxmpp = CurrentSession.getConnection();

		if (jaxmpp == null) {
			return;
		}
		XMPPServiceController.showLog("Preparing to start account "
				+ jaxmpp.getSessionObject().getUserBareJid());

		if (isLocked(jaxmpp.getSessionObject())) {
			XMPPServiceController.showLog("Skip connection for account "
					+ jaxmpp.getSessionObject().getUserBareJid() + ". Locked.");
			return;
		}

		final Runnable r = new Runnable() {

			@Override
			public void run() {
				// Unlocks first, so an early return below (another device, no token, disabled) or a
				// connector that is not disconnected no longer blocks later connect requests.
				lock(jaxmpp.getSessionObject(), false);

				if (CurrentSession.isLoginOnOtherDevice()) {
					return;
				}

				BstXMPPPreferences cachedPreferences = BstXMPPPreferences.getInstance(XMPPServiceListener.getService());

				String token = cachedPreferences.getToken();
				if (StringUtil.isNull(token)) {
					return;
				}

				if (isDisabled(jaxmpp.getSessionObject())) {
					XMPPServiceController.showLog("Account"
							+ jaxmpp.getSessionObject().getUserBareJid()
							+ " disabled. Connection skipped.");
					return;
				}

				XMPPServiceController.showLog("Start connection for account "
						+ jaxmpp.getSessionObject().getUserBareJid());
				// A login starts only when the connector is idle, so an attempt that runs while
				// the connector is connecting or connected does nothing.
				Connector.State st = jaxmpp.getSessionObject().getProperty(Connector.CONNECTOR_STAGE_KEY);
				if (st == null || st == Connector.State.disconnected) {
					Thread t = new Thread() {

						@Override
						public void run() {
							SessionObject sessionObject = null;
							BareJID j = null;
							try {
								sessionObject = jaxmpp.getSessionObject();
								j = sessionObject.getUserBareJid();
								// The network type is stored before the check, and -1 counts as a
								// failure that goes back to reconnectIfAvailable without calling
								// login.
								XMPPConnectionListener.this.setUsedNetworkType(XMPPConnectionListener.this.getActiveNetworkConnectionType());
								if (XMPPConnectionListener.this.getUsedNetworkType() == -1) {
									XMPPConnectionListener.this.incrementConnectionError(j);
									XMPPServiceController.showLog("Can't connect account " + j);
									XMPPConnectionListener.this.reconnectIfAvailable(sessionObject);
								} else {
									// Clears any error left in the session's messenger#error
									// property before logging in.
									sessionObject.setProperty("messenger#error", null);
									jaxmpp.login(false);
								}
							} catch (Exception e) {
								XMPPConnectionListener.this.incrementConnectionError(j);
								XMPPServiceController.showLog("Can't connect account " + j);
								XMPPServiceController.printStackTrace(e);
								XMPPConnectionListener.this.reconnectIfAvailable(sessionObject);
							}
						}
					};

					t.start();
				}
			}
		};

		// The lock is taken before running or scheduling and released when the runnable runs.
		lock(jaxmpp.getSessionObject(), true);

		if (time == null) {
			r.run();
		} else {
			XMPPServiceController.showLog("Shedule (time=" + time
					+ ") connection for account "
					+ jaxmpp.getSessionObject().getUserBareJid());
			this.timer.schedule(new TimerTask() {

				@Override
				public void run() {
					r.run();
				}
			}, time);
		}

	}

	/**
	 * A missing CC:DISABLED property means the account is enabled.
	 */
	public static boolean isDisabled(final SessionObject jaxmpp) {
		Boolean x = jaxmpp.getProperty("CC:DISABLED");
		return x == null ? false : x;
	}

	private static boolean isLocked(final SessionObject jaxmpp) {
		synchronized (XMPPConnectionListener.locked) {
			return XMPPConnectionListener.locked.contains(jaxmpp);
		}
	}

	private static void lock(final SessionObject jaxmpp, final boolean value) {
		synchronized (XMPPConnectionListener.locked) {
			XMPPServiceController.showLog("Account "
					+ jaxmpp.getUserBareJid() + " locked=" + value);
			if (value) {
				XMPPConnectionListener.locked.add(jaxmpp);
			} else {
				XMPPConnectionListener.locked.remove(jaxmpp);
			}
		}
	}

	private int getUsedNetworkType() {
		return this.usedNetworkType;
	}

	private void setUsedNetworkType(final int x) {
		this.usedNetworkType = x;
	}

	/**
	 * Caches the ConnectivityManager from the service on first use. Returns -1 when there is no
	 * service, no active network, or the network is not connected; otherwise returns the platform
	 * network type constant.
	 */
	private int getActiveNetworkConnectionType() {
		if (this.connManager == null) {
			Service service = getService();
			if (service == null) {
				return -1;
			}
			this.connManager = (ConnectivityManager) service
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		NetworkInfo activeNetwork = this.connManager.getActiveNetworkInfo();

		if (activeNetwork == null) {
			return -1;
		}

		if (!activeNetwork.isConnected()) {
			return -1;
		}

		return activeNetwork.getType();
	}

	/**
	 * A missing counter starts at zero, so the first failure stores 1; returns the new count.
	 */
	private int incrementConnectionError(final BareJID jid) {
		synchronized (this.connectionErrorsCounter) {
			Integer x = this.connectionErrorsCounter.get(jid.toString());
			int r = x == null ? 0 : x;
			r++;
			this.connectionErrorsCounter.put(jid.toString(), r);
			XMPPServiceController.showLog("Error counter for " + jid + " is now " + r);
			return r;
		}
	}

	private int getConnectionError(final BareJID jid) {
		synchronized (this.connectionErrorsCounter) {
			Integer x = this.connectionErrorsCounter.get(jid.toString());
			return x == null ? 0 : x;
		}
	}

	/**
	 * Adds a backoff to the base delay by error count: more than 5 errors adds 60 s, more than 10
	 * adds 120 s, and more than 20 adds 300 s. For example, seconds 5 with 12 errors gives 125 s
	 * from now, and with 3 errors gives 5 s.
	 */
	private static Date calculateNextRestart(final int seconds, final int errors) {
		long secs = seconds;

		if (errors > 20) {
			secs += 5 * 60L;
		} else if (errors > 10) {
			secs += 2 * 60L;
		} else if (errors > 5) {
			secs += 60L;
		}

		// secs is a long, so the conversion to milliseconds is done in long arithmetic.
		return new Date(new Date().getTime() + 1000 * secs);
	}
}
