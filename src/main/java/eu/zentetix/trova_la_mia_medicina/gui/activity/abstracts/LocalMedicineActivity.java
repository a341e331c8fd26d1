/*
 * Lists medicines for the user's own country. onCreate installs an empty adapter and makes both
 * the footer flag and the footer text open the country picker. onResume shows the stored country's
 * name and flag, and searches when the list is empty or the country was just changed.
 * getMedicineController supplies a DaoController whose refreshList callback forwards query results
 * into refreshMedicineListView, which is how found drugs reach the list.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.FlagNotFoundException;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.DrugAdapter;
import eu.zentetix.trova_la_mia_medicina.controller.DaoController;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.LinkedList;
import java.util.List;

public abstract class LocalMedicineActivity extends MedicineActivity {

    /**
     * Set when the footer opens the country picker; onResume uses it to search once more and then
     * resets it.
     */
    public boolean isCountryChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty adapter first, so that onResume finds no items and searches.
        getMedicinesListView().setAdapter(new DrugAdapter(new LinkedList<Drug>(), this));
        configureCountryFooter();
    }

    public void configureCountryFooter() {
        getCountryImage().setOnClickListener(getChangeCountryListener());
        getCountrySelectedTextView().setOnClickListener(getChangeCountryListener());
    }

    public View.OnClickListener getChangeCountryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCountryActivity();
                isCountryChanged = true;
            }
        };
    }

    /**
     * Searches only when the network is available or offline mode is enabled; otherwise it shows
     * the no-connection toast and leaves the list unchanged.
     */
    public void searchMedicinesIfConnetionOrOfflineModeOn() {
        if (!isNetworkAvailable() && !isOfflineModeEnabled()) {
            showNoConnectionToast();
        } else {
            searchMedicines();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNoResultView();
        // With no stored country (-1), the footer is left unchanged and the empty-list search is
        // skipped.
        if (getCountryPreferencesId() != -1) {
            getCountrySelectedTextView().setText(getString(R.string.your_country_is) + " " + getCountry());
            try {
                getCountryImage().setBackgroundDrawable(getResources().
                        getDrawable(country.getFlag(country.getCountryItems().get(getCountryPreferencesId()).getCountryId())));
            } catch (FlagNotFoundException e) {
                Log.e("Error ", e.getMessage());
            }
            // getAdapter() is dereferenced here; onCreate sets an adapter before the first resume.
            if (getMedicinesListView().getAdapter().getItemCount() == 0) {
                searchMedicinesIfConnetionOrOfflineModeOn();
            }
        }
        // This runs whether or not a country id is stored, so returning from the picker always
        // triggers one search.
        if (isCountryChanged) {
            searchMedicinesIfConnetionOrOfflineModeOn();
            isCountryChanged = false;
        }
        setAdvVisibility(isAdvToShow());
    }

    public DaoController getMedicineController() {
        // Each call builds a new controller; its raw List parameter is passed straight to
        // refreshMedicineListView as a list of drugs.
        return new DaoController() {
            @Override
            public void refreshList(List drugs) {
                refreshMedicineListView(drugs);
            }
        };
    }
}
