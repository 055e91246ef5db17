/*
 * Binds one ShopProduct to a single text line in a list row. updateView takes the bound model from
 * the base holder and builds the line from three parts: the product name inside the product's info
 * JSON, the names of every spec item, and a quantity suffix. The row is hidden when there is no
 * model or when its info is not valid JSON.
 */
package com.tordabex.sandbox.modules.alerts.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.shop.models.ShopProduct;
import com.tordabex.sandbox.modules.shop.models.ShopProductSpec;
import com.tordabex.sandbox.modules.shop.models.ShopProductSpecItem;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ShopProductInfoViewHolder extends BaseViewHolder<ShopProduct> {
    private TextView tv_product_info;

    public ShopProductInfoViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_product_info = (TextView) view.findViewById(R.id.tv_product_info);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        super.updateView();
        ShopProduct shopProduct = getModel();
        updateProductInfo(shopProduct);
    }

    private void updateProductInfo(ShopProduct shopProduct) {
        if (shopProduct == null) {
            ViewController.setVisible(false, tv_product_info);
        } else {
            String info = shopProduct.getInfo();
            JSONObject jsonObject = null;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(info);
                // The row is made visible here, only after the parse succeeds, so a row hidden for
                // an earlier null or unparseable product is shown again when it is reused for a
                // valid one.
                ViewController.setVisible(true, tv_product_info);
            } catch (JSONException e) {
                ViewController.setVisible(false, tv_product_info);
                return;
            }
            String order_productName = JsonUtils.getString(jsonObject, "name");
            StringBuilder stringBuilder = new StringBuilder(order_productName);
            List<ShopProductSpec> shopProductSpecs = shopProduct.getShopProductSpecs();
            if (!CollectionUtils.isEmpty(shopProductSpecs)) {
                // Holds the largest single spec item amount, not a sum, and starts at 1 so a
                // suffix appears only when some item has more than one. Example: name Tea with
                // items Large (amount 2) and Hot (amount 3) gives "Tea Large Hot x3".
                Integer maxCount = 1;
                for (int i = 0; i < shopProductSpecs.size(); i++) {
                    ShopProductSpec shopProductSpec = shopProductSpecs.get(i);
                    List<ShopProductSpecItem> shopProductSpecItems = shopProductSpec.getShopProductSpecItems();
                    // Specs without items add nothing to the text or to the count.
                    if (CollectionUtils.isEmpty(shopProductSpecItems)) {
                        continue;
                    }
                    ShopProductSpecItem shopProductSpecItem = null;
                    String specItemName;
                    for (int i1 = 0; i1 < shopProductSpecItems.size(); i1++) {
                        shopProductSpecItem = shopProductSpecItems.get(i1);
                        // The amount is read before the JSON parse below, so an item whose info
                        // cannot be parsed still counts toward the suffix even though its name is
                        // left out.
                        int amount = shopProductSpecItem.getAmount();
                        if (amount > maxCount) {
                            maxCount = amount;
                        }
                        try {
                            // The name sits in a nested "item" object of the spec item's info. An
                            // empty name adds nothing, and a parse failure skips only this item.
                            specItemName = JsonUtils.getString(JsonUtils.getJsonObject(NBSJSONObjectInstrumentation.init(shopProductSpecItem.getInfo()), "item"), "name");
                            if (!TextUtils.isEmpty(specItemName)) {
                                stringBuilder.append(" ");
                                stringBuilder.append(specItemName);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
                if (maxCount > 1) {
                    stringBuilder.append(" x").append(maxCount);
                }
            }
            // The builder is set as a CharSequence; a product without specs shows just the name.
            tv_product_info.setText(stringBuilder);
        }


    }
}
