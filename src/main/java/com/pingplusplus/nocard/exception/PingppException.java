/*
 * Checked exception that carries only a message; the constructor fixes the cause to null, so
 * initCause cannot set one later.
 */
package com.pingplusplus.nocard.exception;

public class PingppException extends Exception {

	private static final long serialVersionUID = 1L;

	public PingppException(String error) {
		super(error, null);
	}
}
