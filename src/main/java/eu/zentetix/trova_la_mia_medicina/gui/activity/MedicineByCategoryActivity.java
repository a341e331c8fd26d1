/*
 * Lists drugs from the local ORMLite database for one category. The category arrives with the
 * intent. searchMedicines builds a FilterByCategory query on the Drug DAO and hands it to the base
 * class's controller. A tapped drug opens its equivalents.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.LocalMedicineActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterByCategory;

/**
 * The home country's drugs of the category that arrives as JSON in "Category".
 */
public class MedicineByCategoryActivity extends LocalMedicineActivity {

    private Category category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the category is already set if the base class's onCreate
        // calls searchMedicines.
        category = new Gson().fromJson(getIntent().getStringExtra("Category"), Category.class);
        super.onCreate(savedInstanceState);
        setActionBarTitle(category.getName());
    }

    @Override
    public void searchMedicines() {
        Dao<Drug, String> dao = MKDatabaseExtension.getInstance().getDao(Drug.class);
        // The prepared query combines the category id with the country from getQueryCountry; the
        // controller fills the list with its results.
        getMedicineController().populateList(dao, new FilterByCategory(category.getCateogryId(), getQueryCountry()).getPreparedQuery(dao));
    }

    @Override
    public void onDrugSelected(Drug medicine, int index) {
        Intent intent = new Intent(this, EquivalentMedicinesByCategoryActivity.class);
        // The tapped drug travels as Gson JSON under "Medicine", which the next screen has to read
        // back with the same key.
        intent.putExtra("Medicine", new Gson().toJson(medicine));
        startActivity(intent);
    }
}
