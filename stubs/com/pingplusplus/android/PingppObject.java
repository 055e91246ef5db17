/* Stand-in for the Ping++ SDK: the SDK's shared state (the statistics of the running payment). */
package com.pingplusplus.android;

public class PingppObject {
    private static final PingppObject instance = new PingppObject();

    public PingppDataCollection dataCollection;
    public boolean isOne;

    public static PingppObject getInstance() {
        return instance;
    }
}
