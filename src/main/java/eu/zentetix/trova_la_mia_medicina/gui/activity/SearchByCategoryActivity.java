package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.CategoryAdapter;
import eu.zentetix.trova_la_mia_medicina.adapter.listener.CategoryClickListener;
import eu.zentetix.trova_la_mia_medicina.controller.DaoController;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.SearchActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterCategory;

import java.util.List;

public class SearchByCategoryActivity extends SearchActivity implements CategoryClickListener {

    /**
     * Method called when activity is created. Searches all the {@link Category} in the database
     * and put them in the listView.
     * @param savedInstanceState    the bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.search_by_category));

        findViewById(R.id.medicine_layout_container).setBackgroundDrawable(getResources().getDrawable(R.drawable.sfondo_categorie));
        findViewById(R.id.footer_search).setVisibility(View.GONE);

        Dao<Category, String> dao = MKDatabaseExtension.getInstance().getDao(Category.class);
        getCategoryController(null, getQueryCountry()).populateList(dao, new FilterCategory<>(null, getQueryCountry()).getPreparedQuery(dao));
    }

    @Override
    protected void searchCallback(String query) {
        recordSearchEvent("by category", query);
        hideNoResultView();
        Dao<Category, String> dao = MKDatabaseExtension.getInstance().getDao(Category.class);
        getCategoryController(query, getQueryCountry()).populateList(dao, new FilterCategory<>(query, getQueryCountry()).getPreparedQuery(dao));
    }

    /**
     * Get customized {@link DaoController} for managing the List of {@link Category}
     * @return  the {@link DaoController}
     */
    public DaoController getCategoryController(final String query, final String country) {
        return new DaoController() {
            @Override
            public void refreshList(List<?> data){
                if (data.isEmpty()) {
                    recordNoResultFound(query, country, "category");
                    showNoResultView();
                }
                refreshCategoryListView((List<Category>) data);
            }
        };
    }

    /**
     * Refresh the list view with {@link Category}
     * @param data  the list of {@link Category} to put into the listview
     */
    private void refreshCategoryListView(List<Category> data) {
        getMedicinesListView().setAdapter(new CategoryAdapter(data, this));
    }

    /**
     * Do action when {@link Category} is selected.
     * @param category  the selected {@link Category}
     * @param position  the position selected
     */
    @Override
    public void onCategorySelected(Category category, int position) {
        Intent i = new Intent(SearchByCategoryActivity.this, MedicineByCategoryActivity.class);
        i.putExtra("Category", new Gson().toJson(category));
        startActivity(i);
    }
}
