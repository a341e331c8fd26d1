/*
 * Shows drugs in the list view and filters them by name. On creation it loads drugs from the ORM
 * DAO through a FilterByName built with a null name and the query country; each search callback
 * runs the same filter with the typed text. Both paths go through getMedicineController, whose
 * refreshList logs an empty result and shows the no-result view before binding a DrugAdapter.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;

import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.DrugAdapter;
import eu.zentetix.trova_la_mia_medicina.controller.DaoController;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.SearchActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterByName;

import java.util.List;

public class SearchByNameActivity extends SearchActivity{

    public static final String IS_SEARCH_TUTORIAL_TO_SHOW = "is_searchtutorial_to_show";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.search_by_name));

        Dao<Drug, String> dao = MKDatabaseExtension.getInstance().getDao(Drug.class);
        // The controller receives searchQuery, which is used only if the result is empty and gets
        // logged, while the filter itself is built from a null name.
        getMedicineController(searchQuery, getQueryCountry()).populateList(dao, new FilterByName(null, getQueryCountry()).getPreparedQuery(dao));
    }

    @Override
    protected void searchCallback(String query) {
        // The no-result view is hidden here because refreshList can only show it, so an earlier
        // empty search would otherwise leave it visible.
        hideNoResultView();
        searchByName(query);
    }

    private void searchByName(String query) {
        recordSearchEvent("by name", query);

        Dao<Drug, String> dao = MKDatabaseExtension.getInstance().getDao(Drug.class);
        getMedicineController(query, getQueryCountry()).populateList(dao, new FilterByName(query, getQueryCountry()).getPreparedQuery(dao));
    }

    private DaoController getMedicineController(final String query, final String country) {
        return new DaoController() {
            @Override
            public void refreshList(List<?> data){
                // The adapter is still set on an empty result, so the previous list is replaced by
                // an empty one behind the no-result view.
                if (data.isEmpty()) {
                    recordNoResultFound(query, country, "name");
                    showNoResultView();
                }
                // The unchecked cast is sound only because populateList is always handed the Drug
                // DAO in this class.
                getMedicinesListView().setAdapter(new DrugAdapter((List<Drug>) data, SearchByNameActivity.this));
            }
        };
    }
}
