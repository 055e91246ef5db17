/* Stand-in for the Tingyun APM SDK (com.networkbench): the task logger, writing to android.util.Log. */
package com.networkbench.agent.impl.task;

import android.util.Log;

class Logger {
    static void error(String tag, String message) {
        Log.e(tag, message);
    }

    static void exception(Throwable e) {
        Log.e("Tingyun", "exception", e);
    }
}
