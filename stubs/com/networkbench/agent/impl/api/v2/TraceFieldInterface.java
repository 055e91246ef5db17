/* Stand-in for the Tingyun APM SDK (com.networkbench): the trace field that instrumented classes hold. */
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public interface TraceFieldInterface {
    void _nbs_setTrace(NBSTraceUnit nbsTraceUnit);
}
