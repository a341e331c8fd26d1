/*
 * Lists drugs from the local ORMLite database that contain one active principle, which arrives
 * with the intent as an Ingredient. searchMedicines builds a FilterByActivePrinciple query on the
 * Drug DAO and hands it to the base class's controller. A tapped drug opens its equivalents by
 * principle.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.LocalMedicineActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterByActivePrinciple;

/**
 * The home country's drugs with the active principle that arrives as JSON in "ActivePrinciple".
 */
public class MedicinesByPrincipleActivity extends LocalMedicineActivity {

    private Ingredient ingredient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the ingredient is already set if the base class's
        // onCreate calls searchMedicines.
        ingredient = new Gson().fromJson(getIntent().getStringExtra("ActivePrinciple"), Ingredient.class);
        super.onCreate(savedInstanceState);
        setActionBarTitle(ingredient.getName());
    }

    @Override
    public void searchMedicines() {
        Dao<Drug, String> dao = MKDatabaseExtension.getInstance().getDao(Drug.class);
        // The prepared query combines the ingredient id with the country from getQueryCountry; the
        // controller fills the list with its results.
        getMedicineController().populateList(dao, new FilterByActivePrinciple(ingredient.getIngredientId(), getQueryCountry()).getPreparedQuery(dao));
    }

    @Override
    public void onDrugSelected(Drug medicine, int index) {
        Intent intent = new Intent(this, EquivalentMedicinesByPrincipleActivity.class);
        // The tapped drug travels as Gson JSON under "Medicine", which the next screen has to read
        // back with the same key.
        intent.putExtra("Medicine", new Gson().toJson(medicine));
        startActivity(intent);
    }
}
