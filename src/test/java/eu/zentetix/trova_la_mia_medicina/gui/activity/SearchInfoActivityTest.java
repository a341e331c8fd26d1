/*
 * Tests the info screen that a row's info icon opens: the field rows it lists, that they survive
 * recreation, its title, and the equivalents button that appears only when the screen is opened
 * from a search. The second test switches the default locale to Italian to check that the
 * displayed values follow it, then restores the old locale.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchInfoActivityTest extends BaasTestCase {

    static List<String> infoRows(SearchInfoActivity info) {
        // Runs pending main-looper work first so the adapter is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) info.findViewById(R.id.info_list);
        List<String> rows = new ArrayList<>();
        // Each row is inflated fresh from the adapter, so no layout pass is needed, and is turned
        // into "title: description", e.g. "Name: Tachipirina".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.info_title)).getText() + ": " + ((TextView) row.findViewById(R.id.info_description)).getText());
        }
        return rows;
    }

    @Test
    public void theInfoIconOfASearchShowsTheDrugWithTheEquivalentsButton() throws Exception {
        sync();
        chooseCountries("Italy", null);
        SearchByNameActivity search = start(SearchByNameActivity.class, null);
        // Child 2 is the third drug of the Italian list, and the click goes to its info icon, not
        // to the row itself.
        search.getMedicinesListView().getChildAt(2).findViewById(R.id.list_info_image).performClick();
        Intent opened = nextStarted(search);
        assertEquals(SearchInfoActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SearchInfoActivity> screen = Robolectric.buildActivity(SearchInfoActivity.class, opened).setup();
        List<String> rows = Arrays.asList("Name: Tachipirina", "Country: Italy", "Active principle: Paracetamol", "Category: Painkillers",
                "Second category: Antipyretics", "Symptoms: Fever, Pain", "Producer: Angelini");
        assertEquals(rows, infoRows(screen.get()));
        // recreate rebuilds the activity as a configuration change would, and the same rows must
        // come back.
        SearchInfoActivity info = screen.recreate().get();
        assertEquals(rows, infoRows(info));
        assertEquals("Tachipirina", info.getSupportActionBar().getTitle());
        View button = info.findViewById(R.id.info_equivalent_show_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent equivalents = nextStarted(info);
        assertEquals(EquivalentMedicinesByNameActivity.class.getName(), equivalents.getComponent().getClassName());
        // The "Medicine" extra holds the drug as Gson JSON, and its id must be the shown drug's
        // "drug-1".
        assertEquals("drug-1", new Gson().fromJson(equivalents.getStringExtra("Medicine"), Drug.class).getId());
    }

    @Test
    public void fromAnEquivalentsListTheInfoHasNoButtonAndFollowsTheDeviceLanguage() throws Exception {
        sync();
        Locale before = Locale.getDefault();
        // Set before any activity starts; the finally block puts the old default back so later
        // tests are unaffected.
        Locale.setDefault(Locale.ITALIAN);
        try {
            // Countries are named in Italian here, matching the locale just set.
            chooseCountries("Italia", "Francia");
            EquivalentMedicinesByNameActivity equivalents = start(EquivalentMedicinesByNameActivity.class,
                    EquivalentMedicinesActivityTest.tapDrug(start(SearchByNameActivity.class, null), "Moment"));
            // Child 0 is the first French equivalent, opened through its info icon.
            equivalents.getMedicinesListView().getChildAt(0).findViewById(R.id.list_info_image).performClick();
            SearchInfoActivity info = start(SearchInfoActivity.class, nextStarted(equivalents));

            assertEquals(Arrays.asList("Name: Advil", "Country: Francia", "Active principle: Ibuprofene", "Category: Antinfiammatori",
                    "Second category: Analgesici", "Symptoms: Dolore, Infiammazione", "Producer: Pfizer"), infoRows(info));
            // When opened from an equivalents list, the screen hides its equivalents button.
            assertEquals(View.GONE, info.findViewById(R.id.info_equivalent_show_button).getVisibility());
        } finally {
            Locale.setDefault(before);
        }
    }
}
