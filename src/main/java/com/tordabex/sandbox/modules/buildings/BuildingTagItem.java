/*
 * Contract for a view item that displays a tag's icon and name.
 */
package com.tordabex.sandbox.modules.buildings;

public interface BuildingTagItem {

	void updateIcon(String icon);

	void updateName(String name);
}
