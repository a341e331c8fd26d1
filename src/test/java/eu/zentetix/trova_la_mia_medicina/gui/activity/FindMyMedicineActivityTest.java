/*
 * Checks that a search screen shows its ad banner until the no-ads product is marked bought
 * through PurchaseHandler, after which a newly started screen hides it.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.view.View;

import org.junit.Test;

import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.model.ShopItemId;
import eu.zentetix.trova_la_mia_medicina.model.purchase.PurchaseHandler;

import static org.junit.Assert.assertEquals;

public class FindMyMedicineActivityTest extends BaasTestCase {

    @Test
    public void theBannerShowsUntilNoAdsIsBought() throws Exception {
        sync();
        chooseCountries("Italy", null);
        assertEquals(View.VISIBLE, start(SearchByNameActivity.class, null).getAdvView().getVisibility());

        // Only a screen started after this call is checked; the first screen's banner is not
        // looked at again.
        new PurchaseHandler(app, ShopItemId.NO_ADV_ID).enableServiceBought();

        assertEquals(View.GONE, start(SearchByNameActivity.class, null).getAdvView().getVisibility());
    }
}
