/* Stand-in for FlexibleAdapter 5.0 (eu.davidea.flexibleadapter.items.AbstractHeaderItem). */
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * A section header row; the adapter pins it at the top when sticky headers are on.
 */
public abstract class AbstractHeaderItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> {
}
