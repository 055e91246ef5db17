/*
 * Callback through which a paused card operation is resumed with a token that includes the CVV, a
 * remember flag and the order number.
 */
package com.pingplusplus.nocard.minterface;

public interface CardOperationCallback {
	void continueOperation(String tokenWithCvv, boolean isRemember, String orderNo);
}
