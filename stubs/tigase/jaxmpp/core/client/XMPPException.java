/* Stand-in for tigase jaxmpp 2.x: XMPP stanza errors and their conditions. */
package tigase.jaxmpp.core.client;

public class XMPPException extends Exception {

	public enum ErrorCondition {
		bad_request, conflict, feature_not_implemented, forbidden, gone, internal_server_error, item_not_found,
		jid_malformed, not_acceptable, not_allowed, not_authorized, policy_violation, recipient_unavailable,
		redirect, registration_required, remote_server_not_found, remote_server_timeout, resource_constraint,
		service_unavailable, subscription_required, undefined_condition, unexpected_request;

		/** The condition named by an error child element, e.g. "item-not-found"; null if unknown. */
		public static ErrorCondition getByElementName(String name) {
			for (ErrorCondition c : values()) {
				if (c.name().replace('_', '-').equals(name)) {
					return c;
				}
			}
			return null;
		}
	}
}
