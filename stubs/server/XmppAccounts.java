/* Stand-in for the app's REST back end: makes the XMPP account of a user on the sandbox prosody (stubs/xmpp) with prosodyctl. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Registers user@127.0.0.1 with the password the app logs in with (mmd5 of the client id), by running
 * `prosodyctl --config <cfg> register user host password` (it sets the password again when the account exists).
 * The config is -Dsandbox.xmpp.config, else $SANDBOX_XMPP_CONFIG, else stubs/xmpp/prosody.cfg.lua under the
 * working directory; the state directory is $SANDBOX_XMPP_DIR (default /tmp/sandbox-xmpp), as for start.sh.
 */
public class XmppAccounts {

	/** Returns true when the account was made; false (with a log line) when prosody is not running or refused. */
	public static boolean register(String user, String password) {
		if (!prosodyRunning()) {
			SandboxServer.log("prosody is not running on 127.0.0.1:" + SandboxServer.XMPP_PORT + ": XMPP account " + user + " not made");
			return false;
		}
		Path config = configPath();
		if (config == null) {
			SandboxServer.log("no prosody config found (set -Dsandbox.xmpp.config): XMPP account " + user + " not made");
			return false;
		}
		try {
			Process p = new ProcessBuilder("prosodyctl", "--config", config.toAbsolutePath().toString(),
					"register", user, SandboxServer.XMPP_DOMAIN, password).redirectErrorStream(true).start();
			String out = readAll(p.getInputStream());
			if (!p.waitFor(30, TimeUnit.SECONDS)) {
				p.destroy();
				SandboxServer.log("prosodyctl timed out: XMPP account " + user + " not made");
				return false;
			}
			if (p.exitValue() != 0) {
				SandboxServer.log("prosodyctl register " + user + " failed: " + out.trim());
				return false;
			}
			SandboxServer.log("XMPP account " + user + "@" + SandboxServer.XMPP_DOMAIN + " made");
			return true;
		} catch (Exception e) {
			SandboxServer.log("prosodyctl could not run: " + e + ": XMPP account " + user + " not made");
			return false;
		}
	}

	static boolean prosodyRunning() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", SandboxServer.XMPP_PORT), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static Path configPath() {
		String p = System.getProperty("sandbox.xmpp.config");
		if (p == null) {
			p = System.getenv("SANDBOX_XMPP_CONFIG");
		}
		Path path = p != null ? Paths.get(p) : Paths.get("stubs", "xmpp", "prosody.cfg.lua");
		return Files.exists(path) ? path : null;
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}
