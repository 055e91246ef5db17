/*
 * Extends the alert viewer so a shop alert can also receive the products to list.
 */
package com.tordabex.sandbox.modules.alerts;

import com.tordabex.sandbox.modules.shop.models.ShopProduct;

import java.util.List;

public interface SandboxShopAlertViewer extends SandboxAlertViewer {

	void setProductList(List<ShopProduct> productList);
}
