/*
 * Search screen over a drug list. The options menu SearchView opens expanded but without keyboard
 * focus, and every text change calls search. search hides the ad banner and calls the subclass's
 * searchCallback when the network or offline mode allows it. Search intents delivered to
 * onNewIntent store their query in searchQuery. After the user changes country through the footer,
 * onResume repeats that stored query. recordSearchEvent sends an analytics event only for queries
 * longer than two characters.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.DrugAdapter;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class SearchActivity extends MedicineActivity {

    /**
     * Set by the footer listener; it is cleared only when onResume actually repeats a stored
     * query.
     */
    protected boolean isCountryChanged;
    /**
     * Only onNewIntent assigns this; live text changes are searched but never stored here.
     */
    protected String searchQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMedicinesListView().setAdapter(new DrugAdapter(new LinkedList<Drug>(),this));
        configureYourCountryFooter();
        getCountryImage().setOnClickListener(getChangeCountryListener());
        getCountrySelectedTextView().setOnClickListener(getChangeCountryListener());
        loadBanner();
    }

    private View.OnClickListener getChangeCountryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCountryActivity();
                isCountryChanged = true;
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu,menu);
        // setIconified(false) expands the field, and clearFocus keeps the keyboard closed until
        // the user taps it.
        openSearchView(menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        getSearchView(menu).setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        getSearchView(menu).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView perform its default submit handling with the
                // searchable info set above.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke triggers a full search, including an empty string when the field
                // is cleared.
                search(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handle incoming search request
        setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchQuery = intent.getStringExtra(SearchManager.QUERY);
            search(searchQuery);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        configureYourCountryFooter();
        // If no query has been stored yet, the flag stays true until a later resume that has one.
        if (isCountryChanged && searchQuery != null) {
            search(searchQuery);
            isCountryChanged = false;
        }
        setAdvVisibility(isAdvToShow());
    }

    private void search(String newText) {
        // The banner hides on every search; onResume shows it again through setAdvVisibility.
        hideAdvBanner();
        if(!isNetworkAvailable() && !isOfflineModeEnabled()) {
            showNoConnectionToast();
        } else {
            searchCallback(newText);
        }
    }

    protected abstract void searchCallback(String newText);

    private void hideAdvBanner() {
        getAdvView().setVisibility(View.GONE);
    }

    private void openSearchView(Menu menu) {
        openSearchField(menu);
        hideKeyboard(menu);
    }

    private void openSearchField(Menu menu) {
        this.getSearchView(menu).setIconified(false);
    }

    public SearchView getSearchView(Menu menu) {
        return (SearchView) menu.findItem(R.id.search_item).getActionView();
    }

    public void hideKeyboard(Menu menu) {
        this.getSearchView(menu).clearFocus();
    }

    public void recordSearchEvent(String type,String searchQuery) {
        // Queries of up to two characters are not recorded; for example, "ab" (length 2) is
        // skipped and "abc" is recorded.
        if (isQuerySizeBiggerThen(searchQuery,2)) {
            HashMap segment = new HashMap<String,String>();
            segment.put("type",type);
            segment.put("search query",searchQuery);
            recordEvent("search",segment);
        }
    }

    private boolean isQuerySizeBiggerThen(String searchQuery,  int numberOfChar) {
        return searchQuery.length() > numberOfChar;
    }

    @Override
    public void hideNoResultView() {
        findViewById(R.id.no_result_found).setVisibility(View.GONE);
    }

    @Override
    public void showNoResultView() {
        findViewById(R.id.no_result_found).setVisibility(View.VISIBLE);
    }
}
