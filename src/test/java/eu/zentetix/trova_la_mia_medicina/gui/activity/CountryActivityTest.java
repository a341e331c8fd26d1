/*
 * Tests the home and equivalent country screens after a full sync from the backend. Rows are built
 * directly from each list's adapter, and taps go through performItemClick with the row position
 * also used as id. The tests then read the stored position preferences, the toast, the Countly
 * event and the next started activity.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CountryActivityTest extends BaasTestCase {

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(ListView list, int position) {
        // The position is passed as both position and id.
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void theHomeCountryListShowsLocksAndStoresAnOpenChoice() throws Exception {
        sync();
        YourCountryActivity screen = start(YourCountryActivity.class, null);
        ListView list = screen.getCountryListView();
        String[] names = {"Brazil", "France", "Germany", "Italy", "Mexico", "Spain"};
        // Six countries in alphabetical order, the list and order that the synced data produces.
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(list, i).findViewById(R.id.country_item)).getText());
            // Brazil and Mexico show the lock icon, and the rest keep it invisible rather than
            // gone.
            boolean locked = names[i].equals("Brazil") || names[i].equals("Mexico");
            assertEquals(locked ? View.VISIBLE : View.INVISIBLE, row(list, i).findViewById(R.id.iv__lock).getVisibility());
        }
        // Before any tap, the home preference already holds 3, Italy's position in this list.
        assertEquals(3, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country), -1));

        // Mexico is locked, so tapping it opens ShopActivity and leaves the home choice at 3.
        tap(list, 4);
        assertEquals(ShopActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(3, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country), -1));

        // France, at position 1, is open: it is stored, shown in a toast, recorded under its
        // backend name Francia, and the screen finishes.
        tap(list, 1);
        assertEquals(1, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country), -1));
        assertEquals("The chosen country is France", ShadowToast.getTextOfLatestToast());
        assertRecorded("country", "home", "Francia");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEquivalentCountryIsStoredApart() throws Exception {
        sync();
        chooseCountries("Italy", null);
        EquivalentCountryActivity screen = start(EquivalentCountryActivity.class, null);
        // The equivalent preference also reads 3 before any tap.
        assertEquals(3, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country_equivalent), -1));

        // Germany at position 2 goes into the equivalent preference only. The home choice stays 3,
        // the event segment is local, and no screen is started.
        tap(screen.getCountryListView(), 2);

        assertEquals(2, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country_equivalent), -1));
        assertEquals(3, Preferences.getPreferenceInteger(app, app.getString(R.string.preference_country), -1));
        assertRecorded("country", "local", "Germania");
        assertNull(nextStarted(screen));
    }
}
