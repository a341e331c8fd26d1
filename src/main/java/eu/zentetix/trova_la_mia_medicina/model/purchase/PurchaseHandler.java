/*
 * Records a completed purchase by switching on stored boolean preference flags for the product
 * bought. The handler is built with a context and a product identifier, then enableServiceBought
 * maps that identifier to one or more flags through Preferences. Other code can read those flags
 * through the public key constants. An identifier matching no known product writes nothing.
 */
package eu.zentetix.trova_la_mia_medicina.model.purchase;

import android.content.Context;
import android.util.Log;

import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.ShopItemId;

public class PurchaseHandler {
    private String sku;
    private Context context;
    /**
     * Preference keys for the feature flags; each product sets the flag or flags under these keys
     * to true.
     */
    public static String isAdvToDisablePreferenceKey = "is_adv_to_disable", isToLocalizePreferenceKey = "is_to_localize",
        isOfflineModePreferenceKey = "is_offline_mode";
    public static String isNazione2PreferenceKey = "is_nazione_2", isNazione3PreferenceKey = "is_nazione_3";

    public PurchaseHandler(Context context, String sku) {
        this.sku = sku;
        this.context = context;
    }

    public void enableServiceBought() {
        Log.d("DEBUG!!", "enableServiceBought call with sku " + sku);
        // The constant is the receiver of equals, so a null sku matches no branch and nothing is
        // written instead of throwing.
        if(ShopItemId.NO_ADV_ID.equals(sku)) {
            Preferences.setPreferenceBoolean(context,isAdvToDisablePreferenceKey,true);
        } else if(ShopItemId.GPS_ID.equals(sku)) {
            Preferences.setPreferenceBoolean(context,isToLocalizePreferenceKey,true);
        } else if(ShopItemId.OFFLINE_ID.equals(sku)) {
            Preferences.setPreferenceBoolean(context,isOfflineModePreferenceKey,true);
        } else if(ShopItemId.NAZIONE_2_ID.equals(sku)) {
            Preferences.setPreferenceBoolean(context,isNazione2PreferenceKey,true);
        } else if(ShopItemId.NAZIONE_3_ID.equals(sku)) {
            Preferences.setPreferenceBoolean(context,isNazione3PreferenceKey,true);
        } else if(ShopItemId.PREMIUM_ID.equals(sku)) {
            // The premium product sets all five flags that the single products set one at a time.
            // Flags are only ever set to true here, never cleared.
            Preferences.setPreferenceBoolean(context,isAdvToDisablePreferenceKey,true);
            Preferences.setPreferenceBoolean(context,isToLocalizePreferenceKey,true);
            Preferences.setPreferenceBoolean(context,isOfflineModePreferenceKey,true);
            Preferences.setPreferenceBoolean(context,isNazione2PreferenceKey,true);
            Preferences.setPreferenceBoolean(context,isNazione3PreferenceKey,true);
        }
    }
}
