/* Stand-in for FlexibleAdapter 5.0 (eu.davidea.flexibleadapter.items.IFilterable). */
package eu.davidea.flexibleadapter.items;

/** An item that says whether it matches a search text. */
public interface IFilterable {
    boolean filter(String constraint);
}
