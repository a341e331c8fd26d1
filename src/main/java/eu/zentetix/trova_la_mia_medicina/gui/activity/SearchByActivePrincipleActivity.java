package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.IngredientAdapter;
import eu.zentetix.trova_la_mia_medicina.adapter.listener.IngredientClickListener;
import eu.zentetix.trova_la_mia_medicina.controller.DaoController;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.SearchActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterActivePrinciple;

import java.util.List;

public class SearchByActivePrincipleActivity extends SearchActivity implements IngredientClickListener {

    /**
     * Method called when activity is created. Searches all the {@link Ingredient} in the database
     * and put them in the listView.
     * @param savedInstanceState    the bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.search_by_active_principle));

        findViewById(R.id.medicine_layout_container).setBackgroundDrawable(getResources().getDrawable(R.drawable.sfondo_principioattivo));
        findViewById(R.id.footer_search).setVisibility(View.GONE);

        Dao<Ingredient, String> dao = MKDatabaseExtension.getInstance().getDao(Ingredient.class);
        getActivePrincipleController(null, getQueryCountry()).populateList(dao, new FilterActivePrinciple("",getQueryCountry()).getPreparedQuery(dao));
    }

    @Override
    protected void searchCallback(String query) {
        recordSearchEvent("by principle", query);
        hideNoResultView();
        Dao<Ingredient, String> dao = MKDatabaseExtension.getInstance().getDao(Ingredient.class);
        getActivePrincipleController(query, getQueryCountry()).populateList(dao, new FilterActivePrinciple(query, getQueryCountry()).getPreparedQuery(dao));
    }

    /**
     * Get customized {@link DaoController} for managing the List of {@link Ingredient}
     * @return  the {@link DaoController}
     */
    public DaoController getActivePrincipleController(final String query, final String country) {
        return new DaoController() {
            @Override
            public void refreshList(List<?> data){
                if (data.isEmpty()) {
                    recordNoResultFound(query, country, "active principle");
                    showNoResultView();
                }
                refreshActivePrincipleListView((List<Ingredient>) data);
            }
        };
    }

    /**
     * Refresh the list view with {@link Ingredient}
     * @param data  the list of {@link Ingredient} to put into the listview
     */
    private void refreshActivePrincipleListView(List<Ingredient> data) {
        getMedicinesListView().setAdapter(new IngredientAdapter(data, this));
    }

    /**
     * Do action when {@link Ingredient} is selected.
     * @param ingredient  the selected {@link Ingredient}
     * @param position  the position selected
     */
    @Override
    public void onIngredientSelected(Ingredient ingredient, int position) {
        Intent i = new Intent(SearchByActivePrincipleActivity.this, MedicinesByPrincipleActivity.class);
        i.putExtra("ActivePrinciple", new Gson().toJson(ingredient));
        startActivity(i);
    }
}
