/*
 * Hostname verifier that prints the requested host and the session's peer host to standard output,
 * then returns true whatever the two values are.
 */
package com.pingplusplus.nocard.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        System.out.println("Warning: URL Host: " + hostname + " vs. " + session.getPeerHost());
        return true;
    }
}
