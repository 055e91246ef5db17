/* Stand-in for Smack's org.jivesoftware.smack.util.StringUtils: parseDate for XMPP date strings. */
package org.jivesoftware.smack.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/** XEP-0082 date-time: date, time, optional fraction, then Z or an offset. */
	private static final Pattern XEP_0082 = Pattern
			.compile("(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})");
	/** Legacy XEP-0091 stamp, in UTC: CCYYMMDDThh:mm:ss. */
	private static final Pattern XEP_0091 = Pattern.compile("\\d{8}T\\d{2}:\\d{2}:\\d{2}");

	/**
	 * Parses an XEP-0082 date-time (with or without fractional seconds, Z or +hh:mm) or a legacy
	 * CCYYMMDDThh:mm:ss stamp (UTC).
	 */
	public static Date parseDate(String dateString) throws ParseException {
		if (dateString == null) {
			throw new ParseException("null date", 0);
		}
		String s = dateString.trim();
		Matcher m = XEP_0082.matcher(s);
		if (m.matches()) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String zone = m.group(3);
			f.setTimeZone(TimeZone.getTimeZone("Z".equals(zone) ? "UTC" : "GMT" + zone));
			long millis = f.parse(m.group(1)).getTime();
			if (m.group(2) != null) {
				String frac = (m.group(2).substring(1) + "00").substring(0, 3);
				millis += Integer.parseInt(frac);
			}
			return new Date(millis);
		}
		if (XEP_0091.matcher(s).matches()) {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			return f.parse(s);
		}
		throw new ParseException("Not an XMPP date: " + dateString, 0);
	}
}
