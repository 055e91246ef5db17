/* Stand-in for the Tingyun APM SDK (com.networkbench): tracing is plain, it records nothing. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
