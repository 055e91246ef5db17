/* Stand-in for the Tingyun APM SDK (com.networkbench): the trace field that instrumented classes hold. */
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public interface TraceFieldInterface {
    // the agent weaves this in at build time; classes that implement the interface need not
    default void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
    }
}
