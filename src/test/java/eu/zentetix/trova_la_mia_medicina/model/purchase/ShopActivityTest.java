/*
 * Tests the shop screen against IabHelper, whose recordPurchase and clearPurchases decide which
 * products count as bought. Recorded purchases live in a static set, so the @After method clears
 * them to keep them from carrying into the next test. The tests check the product rows and prices,
 * that buying or restoring stores no unlock flag when nothing was recorded, and that a restored
 * purchase removes its row and unlocks a country.
 */
package eu.zentetix.trova_la_mia_medicina.model.purchase;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.gui.activity.ShopActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.YourCountryActivity;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.ShopItemId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShopActivityTest extends BaasTestCase {

    @After
    public void forgetPurchases() {
        IabHelper.clearPurchases();
    }

    static ListView items(ShopActivity shop) {
        // queryInventoryAsync answers through a post to the main looper, so the list is filled
        // only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) shop.findViewById(R.id.shop_list);
    }

    static List<String> titlesAndPrices(ListView items) {
        List<String> shown = new ArrayList<>();
        // The adapter null check gives an empty list when the shop has set no adapter.
        for (int i = 0; items.getAdapter() != null && i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            // Every row must show an image as well as a title and price.
            assertNotNull(((ImageView) row.findViewById(R.id.shop_image)).getDrawable());
            // Titles are trimmed before the price is appended, so padding around a title does not
            // change the compared text.
            shown.add(((TextView) row.findViewById(R.id.shop_title)).getText().toString().trim() + " " + ((TextView) row.findViewById(R.id.shop_price)).getText());
        }
        return shown;
    }

    @Test
    public void theShopListsEveryProductAndNeitherBuyingNorRestoringUnlocksAnything() throws Exception {
        ShopActivity shop = start(ShopActivity.class, null);
        ListView items = items(shop);
        // Six products in this order, with euro prices written with comma decimals.
        assertEquals(Arrays.asList("Premium 4,99 €", "No ads 0,99 €", "Localisation 0,99 €", "Offline mode 1,99 €",
                "Nations 2 1,49 €", "Nations 3 1,49 €"), titlesAndPrices(items));

        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each title click starts a purchase, which launchPurchaseFlow always answers with a
            // failed result, so nothing may be unlocked.
            items.getAdapter().getView(i, null, items).findViewById(R.id.shop_title).performClick();
        }
        shop.findViewById(R.id.restore_button).performClick();

        Map<String, ?> stored = android.preference.PreferenceManager.getDefaultSharedPreferences(app).getAll();
        // Each unlock key must be absent from the default shared preferences, not merely false.
        for (String flag : new String[]{PurchaseHandler.isAdvToDisablePreferenceKey, PurchaseHandler.isToLocalizePreferenceKey,
                PurchaseHandler.isOfflineModePreferenceKey, PurchaseHandler.isNazione2PreferenceKey, PurchaseHandler.isNazione3PreferenceKey}) {
            assertNull(flag, stored.get(flag));
        }
    }

    @Test
    public void aRecordedNations2PurchaseIsRestoredAndUnlocksMexico() throws Exception {
        sync();
        IabHelper.recordPurchase(ShopItemId.NAZIONE_2_ID);
        ShopActivity shop = start(ShopActivity.class, null);
        // With Nations 2 recorded, five of the six products remain listed.
        assertEquals(5, items(shop).getAdapter().getCount());

        shop.findViewById(R.id.restore_button).performClick();

        ListView countries = start(YourCountryActivity.class, null).getCountryListView();
        // Position 4 is Mexico; after the restore its lock icon is INVISIBLE, and a click stores 4
        // as the country preference, where -1 is the default when nothing is stored.
        View mexico = countries.getAdapter().getView(4, null, countries);
        assertEquals("Mexico", ((TextView) mexico.findViewById(R.id.country_item)).getText());
        assertEquals(View.INVISIBLE, mexico.findViewById(R.id.iv__lock).getVisibility());
        countries.performItemClick(mexico, 4, 4);
        assertEquals(4, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country), -1));
    }

    @Test
    public void aRecordedPremiumPurchaseLeavesNothingToBuy() {
        IabHelper.recordPurchase(ShopItemId.PREMIUM_ID);

        // A recorded premium purchase leaves no product rows at all.
        assertEquals(0, titlesAndPrices(items(start(ShopActivity.class, null))).size());
    }
}
