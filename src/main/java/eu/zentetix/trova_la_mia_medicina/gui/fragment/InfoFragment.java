/*
 * Builds a drug detail screen: the fragment holds a Drug, turns it into label/value rows and shows
 * them in a ListView through an InfoListAdapter. Raw identifiers on the drug (country, active
 * principle, categories, symptoms) are replaced by names read from local database tables, using
 * ORMLite DAOs and prepared queries built by the filter classes. The drug must be supplied through
 * getInstance or setMedicine before the fragment is attached. onAttach restores it from the JSON
 * argument when the field is empty and sets the action bar title, and onCreateView then builds the
 * rows from it.
 */
package eu.zentetix.trova_la_mia_medicina.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.InfoListAdapter;
import eu.zentetix.trova_la_mia_medicina.model.Info;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterActivePrinciple;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterBySymptom;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterCategory;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterCountry;
import eu.zentetix.trova_la_mia_medicina.model.format.InfoStringFormat;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one drug's details as a list of label/value rows. The drug is set before the fragment is
 * attached, and kept as JSON in its arguments, so a fragment that the system recreates reads it
 * back in onAttach.
 */
public class InfoFragment extends Fragment {
    /**
     * Protected so subclasses read the same drug; it is null in a recreated fragment until
     * onAttach restores it from the arguments.
     */
    protected Drug medicine;

    public static Fragment getInstance(Drug medicine) {
        InfoFragment infoFragment = new InfoFragment();
        infoFragment.setMedicine(medicine);
        return infoFragment;
    }

    /**
     * Storing the drug as JSON under the "Medicine" key, not only in the field, is what lets an
     * instance recreated through the no-argument constructor recover it; setArguments has to run
     * before the fragment is attached.
     */
    public void setMedicine(Drug medicine) {
        this.medicine = medicine;
        Bundle arguments = new Bundle();
        arguments.putString("Medicine", new Gson().toJson(medicine));
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity__info, container, false);

        ListView lv = (ListView) view.findViewById(R.id.info_list);
        // Depends on onAttach having run first, so medicine is set when getInfo reads it; the
        // action bar calls below also require the host to be an AppCompatActivity with a support
        // action bar.
        lv.setAdapter(new InfoListAdapter(getActivity(), R.layout.info_list_item, getInfo(medicine)));

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.blue_marine));

        return view;
    }

    private void configureActionBarTitle() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(medicine.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null only when the fragment was recreated from its arguments; an instance built by
        // getInstance already holds the drug.
        if (medicine == null)
            medicine = new Gson().fromJson(getArguments().getString("Medicine"), Drug.class);
        // Runs here, as soon as the host activity is known, and needs medicine to be non-null.
        configureActionBarTitle();
    }

    /**
     * Rows come out in a fixed order: name, country, active principle, first category, second
     * category, symptoms, producer. Name and producer are shown as stored, while the rest go
     * through a database lookup that can yield an empty string.
     */
    private ArrayList<Info> getInfo(Drug medicine) {
        ArrayList<Info> res = new ArrayList<>();
        res.add(new Info(getString(R.string.info_name), medicine.getName()));
        res.add(new Info(getString(R.string.info_country), getLocalizedCountry(medicine.getNation())));
        res.add(new Info(getString(R.string.info_principle), getLocalizedPrinciple(medicine.getIngredient())));
        res.add(new Info(getString(R.string.info_category1), getLocalizedCategory(medicine.getCategory1())));
        res.add(new Info(getString(R.string.info_category2), getLocalizedCategory(medicine.getCategory2())));
        res.add(new Info(getString(R.string.info_symptoms), getLocalizedSymptoms(medicine.getSymptom())));
        res.add(new Info(getString(R.string.info_company), medicine.getProducer()));
        return res;
    }

    private String getLocalizedPrinciple(String principleIdentifier) {
        if (isStringNullOrEmpty(principleIdentifier))
            return "";

        final Dao<Ingredient, String> ingredientDao = MKDatabaseExtension.getInstance().getDao(Ingredient.class);
        List<Ingredient> activePrinciples = null;
        try {
            activePrinciples = ingredientDao.query(new FilterActivePrinciple(
                    getTheFirstActivePrincipleInto(principleIdentifier)).getPreparedQuery(ingredientDao));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Three outcomes: no matching row gives "", a match gives the first row's name, and a
        // failed query (list still null) gives null. Only the first comma-separated principle is
        // looked up, so "A,B" shows just A's name.
        return (activePrinciples != null && activePrinciples.isEmpty()) ? "" : (activePrinciples != null) ?
                activePrinciples.get(0).getName() : null;
    }

    // Returns the part before the first comma, or the whole identifier if there is none
    private String getTheFirstActivePrincipleInto(String principleIdentifier) {
        // For example, "X,Y" gives separatorIndex 1 and returns "X"; nothing is trimmed, so "X ,
        // Y" returns "X ".
        int separatorIndex = principleIdentifier.indexOf(",");
        return (separatorIndex != -1) ? principleIdentifier.substring(0, separatorIndex) :
                principleIdentifier;
    }

    /**
     * Unlike the other lookups there is no empty-input guard, so a null or empty country goes
     * straight into FilterCountry.
     */
    private String getLocalizedCountry(String country) {
        final Dao<Country, String> countryDao = MKDatabaseExtension.getInstance().getDao(Country.class);
        List<Country> countries = null;
        try {
            countries = countryDao.query(new FilterCountry(country).getPreparedQuery(countryDao));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Same three outcomes as the principle lookup: "", the first name, or null after a failed
        // query.
        return (countries != null && countries.isEmpty()) ? "" : (countries != null) ? countries.get(0).getName() : null;
    }

    private String getLocalizedSymptoms(String symptoms) {
        if (isStringNullOrEmpty(symptoms)) return "";

        List<String> symptomsLocalizedList = new ArrayList<>();
        final InfoStringFormat infoStringFormat = new InfoStringFormat();
        // Each comma-separated identifier is trimmed and queried on its own. Identifiers with no
        // match are skipped, while a failed query adds null to the list.
        for (String symptomIdentifier : infoStringFormat.getListFromStringWithSeparator(symptoms, ",")) {
            final Dao<Symptom, String> symptomDao = MKDatabaseExtension.getInstance().getDao(Symptom.class);
            List<Symptom> filteredQueryResults = null;
            try {
                filteredQueryResults = symptomDao.query(new FilterBySymptom(symptomIdentifier.trim()).getPreparedQuery(symptomDao));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (filteredQueryResults != null && filteredQueryResults.isEmpty()) continue;
            symptomsLocalizedList.add((filteredQueryResults != null) ? filteredQueryResults.get(0).getName() : null);
        }
        // For example, "s1,s2" with both found becomes "Name1, Name2"; if no identifier matches,
        // the list stays empty.
        return infoStringFormat.getStringFromListWithSeparator(symptomsLocalizedList, ", ");
    }

    private String getLocalizedCategory(String categoryIdentifier) {
        // Null or empty ids produce an empty cell without touching the database.
        if (isStringNullOrEmpty(categoryIdentifier)) {
            Log.i("mia", "ID: " + categoryIdentifier);
            return "";
        }

        final Dao<Category, String> categoryDao = MKDatabaseExtension.getInstance().getDao(Category.class);
        List<Category> categories = null;
        try {
            categories = categoryDao.query(new FilterCategory<>(categoryIdentifier).getPreparedQuery(categoryDao));
            Log.i("mia","CAT SIZE: " + categories.size() + " ID: " + categoryIdentifier);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Unlike the other lookups, a failed query also yields "" here rather than null.
        return (categories != null) ? (categories.isEmpty() ? "" : categories.get(0).getName()) : "";
    }

    private boolean isStringNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
