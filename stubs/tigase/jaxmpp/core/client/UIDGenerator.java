/* Stand-in for tigase jaxmpp 2.x: unique stanza ids. */
package tigase.jaxmpp.core.client;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class UIDGenerator {

	private static final String PREFIX = UUID.randomUUID().toString().substring(0, 8);
	private static final AtomicLong COUNTER = new AtomicLong();

	public static String next() {
		return PREFIX + "-" + COUNTER.incrementAndGet();
	}
}
