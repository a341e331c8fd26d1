/*
 * Tests the home screen with the navigation drawer: when a start hands over to the update screen,
 * which screen each drawer row opens and which event it records, and when the search buttons lead
 * to the country choice rather than to the searches. Each check reads the class name in the intent
 * that nextStarted returns to tell which screen an action opened. The last-open-day preference
 * decides whether a start triggers the update, so the first test steers it by rewriting that
 * value.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DrawerActivityTest extends BaasTestCase {

    @Test
    public void theFirstRunAndARunThreeDaysLaterUpdateTheDatabase() throws Exception {
        // The first start goes straight to the update screen; sync runs only afterwards, and then
        // the drug table must hold the 10 records counted below.
        Intent update = nextStarted(start(DrawerActivity.class, null));
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        sync();
        long updated = Preferences.getPreferenceLong(app, app.getString(R.string.preference_lastopenday));
        // The stored stamp must lie within 60000 ms, one minute, of now, which shows the update
        // wrote the current time.
        assertTrue(System.currentTimeMillis() - updated < 60000);
        assertEquals(10, MKDatabaseExtension.getInstance().getDao(Drug.class).countOf());

        // A second start right after the update, with a fresh stamp, starts no other screen, so
        // nextStarted gives null.
        assertNull(nextStarted(start(DrawerActivity.class, null)));

        // Moving the stamp back by 3 * 86400000 ms, three days of 86400000 ms each, makes the next
        // start open the update screen again.
        Preferences.setPreferenceLong(app, app.getString(R.string.preference_lastopenday), updated - 3 * 86400000L);
        assertEquals(UpdateActivity.class.getName(), nextStarted(start(DrawerActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndRecordTheirEvents() throws Exception {
        sync();
        DrawerActivity home = start(DrawerActivity.class, null);
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        // This order must match drawer rows 0 to 4; reordering the menu breaks the loop's index
        // pairing.
        Class<?>[] screens = {YourCountryActivity.class, ShopActivity.class, ContactActivity.class, LegalActivity.class, CreditsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The row view is inflated fresh from the adapter, and i is passed as both position
            // and id.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // Row 1 reads "Shop", yet the events below use the Italian labels, so recorded names do
        // not follow the displayed language.
        assertEquals("Shop", ((TextView) drawer.getAdapter().getView(1, null, drawer)).getText().toString());
        assertRecorded("tap on \"Negozio\"", "from", "drawer");
        assertRecorded("tap on \"Contattaci\"", "from", "drawer");
        // Only the event name is checked for this row, without the from/drawer pair.
        assertRecorded("tap on \"Note legali\"");
    }

    @Test
    public void theSearchesOpenOnceAHomeCountryIsChosen() throws Exception {
        sync();
        DrawerActivity home = start(DrawerActivity.class, null);
        // With no home country chosen yet, the name search sends the user to the country choice
        // instead.
        home.findViewById(R.id.home_search_by_name).performClick();
        assertEquals(YourCountryActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Italy as home country with no second country is enough to unlock all three searches;
        // buttons and screens are paired by index.
        chooseCountries("Italy", null);
        int[] buttons = {R.id.home_search_by_name, R.id.home_search_by_principle, R.id.home_search_by_category};
        Class<?>[] searches = {SearchByNameActivity.class, SearchByActivePrincipleActivity.class, SearchByCategoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(searches[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }
}
