/*
 * Tests the three searches, by name, by active principle and by category. Each test syncs, chooses
 * a home country, checks the rows listed for that country, narrows them by typing, and follows a
 * row to what it opens. A search that finds nothing shows the no-result view and records an event
 * whose label carries the query, the country and the search type.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends BaasTestCase {

    @Test
    public void searchByNameListsTheHomeCountryAndNarrowsAsTheUserTypes() throws Exception {
        sync();
        chooseCountries("Italy", null);
        SearchByNameActivity search = start(SearchByNameActivity.class, null);
        RecyclerView list = search.getMedicinesListView();
        // Only the four drugs sold in the home country are listed, in this order, under a header
        // naming that country.
        assertEquals(Arrays.asList("Paracetamolo EG", "Moment", "Tachipirina", "Zimox"), rows(list));
        assertEquals("Your country is Italy", ((TextView) search.findViewById(R.id.search_country_selected_text)).getText());

        // The lowercase "tach" matches a capitalised name, so the match ignores case, and one row
        // remains.
        type(search, "tach");
        assertEquals(Arrays.asList("Tachipirina"), rows(list));
        assertRecorded("search", "type", "by name", "search query", "tach");

        type(search, "zzz");
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_found).getVisibility());
        // The no-result label names the country in Italian, "Italia", while the header reads
        // "Italy".
        assertRecorded("search without result", "search query", " search: zzz country: Italia type: name");
    }

    @Test
    public void aSubmittedSearchArrivesAsAnIntent() throws Exception {
        sync();
        chooseCountries("France", null);
        // A controller is used so that newIntent can deliver a search intent to the running
        // activity, the way a submitted query arrives.
        ActivityController<SearchByNameActivity> search = Robolectric.buildActivity(SearchByNameActivity.class).setup();

        // The SearchManager.QUERY extra "dol", searched with France as home, leaves one drug.
        search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "dol"));

        assertEquals(Arrays.asList("Doliprane"), rows(search.get().getMedicinesListView()));
    }

    @Test
    public void searchByPrincipleListsThePrinciplesSoldAtHomeAndThenTheirDrugs() throws Exception {
        sync();
        chooseCountries("Italy", null);
        SearchByActivePrincipleActivity search = start(SearchByActivePrincipleActivity.class, null);
        // Only the principles of drugs sold in Italy are listed, in this order.
        assertEquals(Arrays.asList("Amoxicillin", "Ibuprofen", "Paracetamol"), rows(search.getMedicinesListView()));
        type(search, "ibu");
        assertEquals(Arrays.asList("Ibuprofen"), rows(search.getMedicinesListView()));
        // An empty query restores the full list, so child 2 below is Paracetamol.
        type(search, "");

        search.getMedicinesListView().getChildAt(2).performClick();
        Intent opened = nextStarted(search);
        assertEquals(MedicinesByPrincipleActivity.class.getName(), opened.getComponent().getClassName());
        // The "ActivePrinciple" extra holds the principle as Gson JSON; its ingredient id is
        // "paracetamolo", not the displayed name.
        assertEquals("paracetamolo", new Gson().fromJson(opened.getStringExtra("ActivePrinciple"), Ingredient.class).getIngredientId());
        MedicinesByPrincipleActivity drugs = start(MedicinesByPrincipleActivity.class, opened);
        assertEquals(Arrays.asList("Paracetamolo EG", "Tachipirina"), rows(drugs.getMedicinesListView()));
        // The same screen, rerun with Spain as home through searchMedicines, finds no drug with
        // this principle; switching back to Italy hides the no-result view again.
        chooseCountries("Spain", null);
        drugs.searchMedicines();
        assertEquals(View.VISIBLE, drugs.findViewById(R.id.no_result_found).getVisibility());
        chooseCountries("Italy", null);
        drugs.searchMedicines();
        assertEquals(View.GONE, drugs.findViewById(R.id.no_result_found).getVisibility());

        chooseCountries("Germany", null);
        // With Germany as home, only one principle is listed.
        assertEquals(Arrays.asList("Paracetamol"), rows(start(SearchByActivePrincipleActivity.class, null).getMedicinesListView()));
    }

    @Test
    public void searchByCategoryListsTheCategoriesSoldAtHomeAndThenTheirDrugs() throws Exception {
        sync();
        chooseCountries("Italy", null);
        SearchByCategoryActivity search = start(SearchByCategoryActivity.class, null);
        // Categories sold in Italy, in this order; typing "antib" leaves only Antibiotics, which
        // becomes child 0.
        assertEquals(Arrays.asList("Anti-inflammatories", "Antibiotics", "Antipyretics", "Painkillers"), rows(search.getMedicinesListView()));
        type(search, "antib");
        assertEquals(Arrays.asList("Antibiotics"), rows(search.getMedicinesListView()));

        search.getMedicinesListView().getChildAt(0).performClick();
        MedicineByCategoryActivity drugs = start(MedicineByCategoryActivity.class, nextStarted(search));
        assertEquals(Arrays.asList("Zimox"), rows(drugs.getMedicinesListView()));
        // The drug list shows the same home-country header as the search screen.
        assertEquals("Your country is Italy", ((TextView) drugs.findViewById(R.id.search_country_selected_text)).getText());
    }
}
