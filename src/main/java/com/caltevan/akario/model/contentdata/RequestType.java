/*
 * Request transport kind with the lowercase text forms "http" and "xmpp".
 */
package com.caltevan.akario.model.contentdata;

public enum RequestType {
    Http, Xmpp;

    /**
     * Matches against toString, so only lowercase text works: "xmpp" gives Xmpp, while "XMPP",
     * null or anything else gives Http.
     */
    public static RequestType getType(String value) {
        if (Http.toString().equals(value)) {
            return Http;
        } else if (Xmpp.toString().equals(value)) {
            return Xmpp;
        } else {
            return Http;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case Http:
                return "http";

            case Xmpp:
                return "xmpp";
        }
        return "http";
    }

}
