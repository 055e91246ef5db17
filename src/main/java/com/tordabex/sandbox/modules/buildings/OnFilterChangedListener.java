/*
 * Argument-free callback; TagAdapter invokes it after every tag click.
 */
package com.tordabex.sandbox.modules.buildings;

public interface OnFilterChangedListener {

	void onFilterChanged();
}
