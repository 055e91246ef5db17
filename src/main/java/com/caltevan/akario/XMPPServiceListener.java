/*
 * Handler contract for client codes XMPPService leaves unmatched, keyed by getServiceId.
 */
package com.caltevan.akario;

import android.os.Bundle;
import android.os.Messenger;

public interface XMPPServiceListener {
	public String getServiceId();
	public void handleClientMessage(XMPPService service, Messenger messenger, int messageCode, Bundle data, Object messageObj2);
}
