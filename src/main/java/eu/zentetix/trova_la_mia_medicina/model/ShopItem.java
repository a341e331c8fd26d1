/*
 * Display model for one store entry: the title, description and price are copied from the store's
 * SkuDetails and paired with an image resource id and the click handler for that row.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import android.view.View;

import eu.zentetix.trova_la_mia_medicina.model.purchase.SkuDetails;

public class ShopItem {
    public String title;
    public String description;
    public int shopImageResourceId;
    public String price;
    public View.OnClickListener onCLickListener;
    public ShopItem(SkuDetails sku, int shopImageResourceId, View.OnClickListener onClickListener){
        title = sku.getTitle();
        description = sku.getDescription();
        this.shopImageResourceId = shopImageResourceId;
        price = sku.getPrice();
        this.onCLickListener = onClickListener;
    }
}
