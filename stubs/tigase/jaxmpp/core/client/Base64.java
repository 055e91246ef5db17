/* Stand-in for tigase jaxmpp 2.x: Base64 helpers (hands on to java.util.Base64). */
package tigase.jaxmpp.core.client;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
