/*
 * Serves product details from a fixed table with set prices and purchases passed in by tests,
 * where the helper's real inventory holds what Google Play returned for a query.
 */
package eu.zentetix.trova_la_mia_medicina.model.purchase;

import eu.zentetix.trova_la_mia_medicina.model.ShopItemId;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the Play billing helper's inventory: details of the stand-in's own products that
 * were asked for, and the purchases recorded by tests.
 */
public class Inventory {

    private static final Map<String, SkuDetails> PRODUCTS = new HashMap<>();

    static {
        add(ShopItemId.PREMIUM_ID, "Premium", "Every feature, no ads", "4,99 €");
        add(ShopItemId.NO_ADV_ID, "No ads", "Removes the banners", "0,99 €");
        add(ShopItemId.GPS_ID, "Localisation", "Finds the country you are in", "0,99 €");
        add(ShopItemId.OFFLINE_ID, "Offline mode", "Searches without a connection", "1,99 €");
        add(ShopItemId.NAZIONE_2_ID, "Nations 2", "Mexico, Chile and Argentina", "1,49 €");
        add(ShopItemId.NAZIONE_3_ID, "Nations 3", "Thailand, Brazil, Russia and Venezuela", "1,49 €");
    }

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Set<String> purchases;

    Inventory(List<String> skus, Set<String> purchases) {
        for (String sku : skus) {
            if (PRODUCTS.containsKey(sku)) {
                skuDetails.put(sku, PRODUCTS.get(sku));
            }
        }
        this.purchases = new HashSet<>(purchases);
    }

    private static void add(String sku, String title, String description, String price) {
        PRODUCTS.put(sku, new SkuDetails(sku, title + " (Find my medicine)", description, price));
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}
