/* Stand-in for the Tingyun APM SDK (com.networkbench): a trace handle, carrying nothing. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
