/*
 * Tests the screens that list a drug's equivalents in a second country, reached from the search by
 * name, by active principle and by category. Each test chooses a home country and possibly an
 * equivalent country, taps a drug row by its displayed text, and builds the next activity from the
 * intent the tap started. With no equivalent country set, the screen opens the equivalent country
 * choice; with one set, it lists the matches and records an event when none is found.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.MedicineActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class EquivalentMedicinesActivityTest extends BaasTestCase {

    /**
     * Taps the drug in the list and returns what that opens.
     */
    static Intent tapDrug(MedicineActivity list, String name) {
        // indexOf gives -1 for a name not shown; getChildAt(-1) then returns null and the click
        // throws NullPointerException, so the name must be among the laid-out children.
        int position = rows(list.getMedicinesListView()).indexOf(name);
        list.getMedicinesListView().getChildAt(position).performClick();
        return nextStarted(list);
    }

    @Test
    public void aDrugFoundByNameListsItsEquivalentsInTheChosenCountry() throws Exception {
        sync();
        chooseCountries("Italy", null);
        Intent equivalents = tapDrug(start(SearchByNameActivity.class, null), "Tachipirina");
        assertEquals(EquivalentMedicinesByNameActivity.class.getName(), equivalents.getComponent().getClassName());
        // A controller, unlike start, keeps the activity's lifecycle in the test's hands so it can
        // be paused and resumed below.
        ActivityController<EquivalentMedicinesByNameActivity> screen = Robolectric.buildActivity(EquivalentMedicinesByNameActivity.class, equivalents).setup();
        // Only a home country is chosen at this point, so the screen immediately opens the
        // equivalent country choice.
        assertEquals(EquivalentCountryActivity.class.getName(), nextStarted(screen.get()).getComponent().getClassName());

        chooseCountries("Italy", "France");
        // The pause and resume let the screen pick up France as the equivalent country; the list,
        // title and header are checked only after this.
        screen.pause().resume();

        // France holds exactly one equivalent of the tapped drug, while the toolbar keeps the
        // tapped drug's own name.
        assertEquals(Arrays.asList("Doliprane"), rows(screen.get().getMedicinesListView()));
        assertEquals("Tachipirina", ((TextView) screen.get().findViewById(R.id.toolbar_title)).getText());
        assertEquals("Equivalents in France", ((TextView) screen.get().findViewById(R.id.search_country_selected_text)).getText());
        // The header also works as a button back to the equivalent country choice.
        screen.get().findViewById(R.id.search_country_selected_text).performClick();
        assertEquals(EquivalentCountryActivity.class.getName(), nextStarted(screen.get()).getComponent().getClassName());
    }

    @Test
    public void noEquivalentShowsTheNoResultViewAndIsTracked() throws Exception {
        sync();
        chooseCountries("Italy", "Germany");
        EquivalentMedicinesByNameActivity screen = start(EquivalentMedicinesByNameActivity.class,
                tapDrug(start(SearchByNameActivity.class, null), "Zimox"));

        // Germany has no equivalent of this drug, so the list is empty and the no-result view
        // shows.
        assertEquals(0, rows(screen.getMedicinesListView()).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_found).getVisibility());
        // The event label carries both countries and the drug name, e.g. "eq. country: Germany
        // home country: Italy med. Zimox".
        assertRecorded("equivalent search without result", "equivalent search", "eq. country: Germany home country: Italy med. Zimox");
        chooseCountries("Italy", "France");
        // searchMedicines is called directly to rerun the query after the country change, with no
        // lifecycle step, and the no-result view must hide again.
        screen.searchMedicines();
        assertEquals(View.GONE, screen.findViewById(R.id.no_result_found).getVisibility());
    }

    @Test
    public void drugsFoundByPrincipleAndByCategoryOpenTheirOwnEquivalents() throws Exception {
        sync();
        chooseCountries("Italy", "Spain");
        SearchByActivePrincipleActivity principles = start(SearchByActivePrincipleActivity.class, null);
        // With Italy as home, child 1 of the principle list is Ibuprofen, the second of
        // Amoxicillin, Ibuprofen and Paracetamol.
        principles.getMedicinesListView().getChildAt(1).performClick();
        // The intent the principle row started opens the drug list, and tapping a drug there names
        // the principle-specific equivalents activity.
        Intent byPrinciple = tapDrug(start(MedicinesByPrincipleActivity.class, nextStarted(principles)), "Moment");
        assertEquals(EquivalentMedicinesByPrincipleActivity.class.getName(), byPrinciple.getComponent().getClassName());
        assertEquals(Arrays.asList("Dalsy"), rows(start(EquivalentMedicinesByPrincipleActivity.class, byPrinciple).getMedicinesListView()));

        SearchByCategoryActivity categories = start(SearchByCategoryActivity.class, null);
        // Child 0 is the first category sold in Italy, Anti-inflammatories.
        categories.getMedicinesListView().getChildAt(0).performClick();
        Intent byCategory = tapDrug(start(MedicineByCategoryActivity.class, nextStarted(categories)), "Moment");
        assertEquals(EquivalentMedicinesByCategoryActivity.class.getName(), byCategory.getComponent().getClassName());
        // The category route reaches the same single Spanish equivalent as the principle route.
        assertEquals(Arrays.asList("Dalsy"), rows(start(EquivalentMedicinesByCategoryActivity.class, byCategory).getMedicinesListView()));
    }
}
