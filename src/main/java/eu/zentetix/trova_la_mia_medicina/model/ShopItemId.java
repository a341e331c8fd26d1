/*
 * Defines the in-app product ids sold by the app and lists them in a fixed order. ShopItemImages
 * uses them as map keys.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import java.util.ArrayList;

public class ShopItemId {
    public static String NO_ADV_ID = "eu.zentetix.trova_la_mia_medicina.adv";
    public static String PREMIUM_ID = "eu.zentetix.trova_la_mia_medicina.premium";
    public static String GPS_ID = "eu.zentetix.trova_la_mia_medicina.localizzazione";
    public static String OFFLINE_ID = "eu.zentetix.trova_la_mia_medicina.internet";
    public static String NAZIONE_2_ID = "eu.zentetix.trova_la_mia_medicina.nations2";
    public static String NAZIONE_3_ID = "eu.zentetix.trova_la_mia_medicina.nations3";

    /**
     * Builds a new list on each call, with premium first and the two nation packs last, so a
     * caller can modify it without affecting other callers.
     */
    public static ArrayList<String> getShopItemsSkus(){
        ArrayList<String> skus = new ArrayList<>();
        skus.add(PREMIUM_ID);
        skus.add(NO_ADV_ID);
        skus.add(GPS_ID);
        skus.add(OFFLINE_ID);
        skus.add(NAZIONE_2_ID);
        skus.add(NAZIONE_3_ID);
        return skus;
    }
}
