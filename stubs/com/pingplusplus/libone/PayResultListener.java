/* Stand-in for Ping++ One: receives the result of a channel payment (extras "result" and "code"). */
package com.pingplusplus.libone;

import android.content.Intent;

public interface PayResultListener {
    void onPayResult(Intent intent);
}
