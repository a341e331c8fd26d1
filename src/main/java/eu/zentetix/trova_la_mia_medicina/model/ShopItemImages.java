/*
 * Maps each product id from ShopItemId to its store box drawable; the map is filled once, when the
 * class loads.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import eu.zentetix.trova_la_mia_medicina.R;

import java.util.HashMap;

public class ShopItemImages {
    private static HashMap<String, Integer> imagesMap;

    static {
        imagesMap = new HashMap<>();
        imagesMap.put(ShopItemId.PREMIUM_ID, R.drawable.box_store_premium);
        imagesMap.put(ShopItemId.NO_ADV_ID, R.drawable.box_store_noadv);
        imagesMap.put(ShopItemId.GPS_ID, R.drawable.box_store_gps);
        imagesMap.put(ShopItemId.OFFLINE_ID, R.drawable.box_store_offline);
        imagesMap.put(ShopItemId.NAZIONE_2_ID, R.drawable.box_store_nations2);
        imagesMap.put(ShopItemId.NAZIONE_3_ID, R.drawable.box_store_nations2);
    }

    public static int getImage(String sku){
        // The sku must be one of the six mapped ids: an unknown key yields null, and unboxing null
        // to int throws NullPointerException.
        return imagesMap.get(sku);
    }
}
