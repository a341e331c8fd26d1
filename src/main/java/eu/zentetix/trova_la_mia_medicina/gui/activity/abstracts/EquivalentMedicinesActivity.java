/*
 * Lists drugs equivalent to a given medicine in a chosen target country, using the RecyclerView
 * list from MedicineActivity. onCreate installs an empty adapter, then either sends the user to
 * EquivalentCountryActivity when no target country is stored or starts a search. onResume
 * refreshes the footer label and flag, and searches again when the list is still empty or when the
 * country was changed through the footer. Subclasses implement searchMedicines and hand their
 * results to refreshMedicineListView. Tapping a drug or its info both open SearchInfoActivity with
 * the button hidden.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import eu.zentetix.trova_la_mia_medicina.FlagNotFoundException;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.DrugAdapter;
import eu.zentetix.trova_la_mia_medicina.gui.activity.EquivalentCountryActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.SearchInfoActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.LinkedList;
import java.util.List;

public abstract class EquivalentMedicinesActivity extends MedicineActivity {

    /**
     * Set by the footer listener when the user leaves to pick another country; the next onResume
     * repeats the search and clears it.
     */
    protected boolean isCountryChanged;
    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty adapter means onResume never sees a null adapter, and its zero item count
        // triggers a search once a country exists.
        getMedicinesListView().setAdapter(new DrugAdapter(new LinkedList<Drug>(),this));
        configureEquivalentCountryFooter();
        // -1 is the value meaning no equivalent country has been stored yet.
        if (getEquivalentCountryPreferencesId() == -1) {
            goToEquivalentCountryActivity();
        } else {
            searchEquivalentMedicinesIfConnectionOrOfflineModeOn();
        }
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity__equivalent_list;
    }

    private void configureEquivalentCountryFooter() {
        getCountryImage().setOnClickListener(getChangeEquivalentCountryListener());
        getCountrySelectedTextView().setOnClickListener(getChangeEquivalentCountryListener());
    }

    private View.OnClickListener getChangeEquivalentCountryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEquivalentCountryActivity();
                // startActivity only queues the new screen, so this flag is already true when this
                // activity resumes afterwards.
                isCountryChanged = true;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNoResultView();
        if (getEquivalentCountryPreferencesId() != -1) {
            getCountrySelectedTextView().setText(getString(R.string.equivalent_list_in) + " " + getEquivalentCountry());
            try {
                // The stored preference id is used as an index into country's item list to find
                // the country id for the flag lookup.
                String id = country.getCountryItems().get(getEquivalentCountryPreferencesId()).getCountryId();
                getCountryImage().setBackgroundDrawable(getResources().getDrawable(country.getFlag(id)));
            } catch (FlagNotFoundException e) {
                Log.e("Error", e.getMessage());
            }
            // An empty list after resuming covers the case where the user picked a country for the
            // first time and came back.
            if (getMedicinesListView().getAdapter().getItemCount() == 0) {
                searchEquivalentMedicinesIfConnectionOrOfflineModeOn();
            }
        }
        if (isCountryChanged) {
            searchEquivalentMedicinesIfConnectionOrOfflineModeOn();
            isCountryChanged = false;
        }
        setAdvVisibility(isAdvToShow());
    }

    /**
     * Searches only when the network is available or offline mode is on; otherwise it just shows a
     * toast.
     */
    public void searchEquivalentMedicinesIfConnectionOrOfflineModeOn() {
        if(!isNetworkAvailable() && !isOfflineModeEnabled()) {
            showNoConnectionToast();
        } else {
            searchMedicines();
        }
    }

    protected void goToEquivalentCountryActivity() {
        startActivity(new Intent(this, EquivalentCountryActivity.class));
    }

    /**
     * Unlike the base version, this one also reports the empty result through
     * trackEquivalentNotFound before replacing the adapter.
     */
    protected void refreshMedicineListView(List<Drug> drugs) {
        if (drugs.isEmpty()) {
            showNoResultView();
            trackEquivalentNotFound();
        } else {
            hideNoResultView();
        }
        getMedicinesListView().setAdapter(new DrugAdapter(drugs,this));
    }

    /**
     * Empty by default; subclasses override it to record that no equivalent was found.
     */
    protected void trackEquivalentNotFound() {
    }

    /**
     * Fills the toolbar title with the drug's name and the subtitle with its ingredient.
     */
    protected void setDrug(Drug drug) {
        TextView toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        TextView toolbarSub = (TextView)findViewById(R.id.toolbar_subtitle);
        toolbarTitle.setText(drug.getName());
        toolbarSub.setText(drug.getIngredient());
    }

    @Override
    public void onDrugSelected(Drug medicine,int index) {
        // Same extras as onInfoSelected: the drug as JSON, its list position, and Show-Button
        // false, whereas MedicineActivity passes true.
        Intent activityInfoLine = new Intent(this,SearchInfoActivity.class);
        activityInfoLine.putExtra("Medicines",new Gson().toJson(medicine));
        activityInfoLine.putExtra("ItemCurrentPosition",index);
        activityInfoLine.putExtra("Show-Button",false);
        startActivity(activityInfoLine);
    }

    @Override
    public abstract void searchMedicines();

    @Override
    public void onInfoSelected(Drug medicine,int index) {
        Intent activityInfoLine = new Intent(this,SearchInfoActivity.class);
        activityInfoLine.putExtra("Medicines",new Gson().toJson(medicine));
        activityInfoLine.putExtra("ItemCurrentPosition",index);
        activityInfoLine.putExtra("Show-Button",false);
        startActivity(activityInfoLine);
    }

}
