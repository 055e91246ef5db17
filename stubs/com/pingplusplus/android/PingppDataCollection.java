/* Stand-in for the Ping++ SDK: usage statistics of a payment; there is no statistics server, so nothing is sent. */
package com.pingplusplus.android;

import android.content.Context;

public class PingppDataCollection {
    public int sdkType;

    public PingppDataCollection(Context context) {
    }

    public void sendToServer() {
    }
}
