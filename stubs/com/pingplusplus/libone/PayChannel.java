/* Stand-in for Ping++ One: a row of the payment dialog (icon, label, order, enabled); rows sort by order. */
package com.pingplusplus.libone;

public class PayChannel implements Comparable<PayChannel> {
    private final int icon;
    private final String name;
    private final int order;
    private final boolean enabled;

    public PayChannel(int icon, String name, int order, boolean enabled) {
        this.icon = icon;
        this.name = name;
        this.order = order;
        this.enabled = enabled;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int compareTo(PayChannel other) {
        return Integer.compare(order, other.order);
    }
}
