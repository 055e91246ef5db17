/*
 * Contract for a view item that displays a service's icon and name.
 */
package com.tordabex.sandbox.modules.buildings;

public interface BuildingServiceItem {

	void updateIcon(String icon);

	void updateName(String name);
}
