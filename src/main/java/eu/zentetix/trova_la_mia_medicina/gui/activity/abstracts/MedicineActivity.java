/*
 * Base screen for drug lists. onCreate inflates the layout from getLayoutId, loads the banner,
 * hides the no-result view and keeps a reference to the footer. getMedicinesListView builds the
 * RecyclerView on first use and links its scrolling to onScroll, which slides the footer out of
 * view as the list scrolls down. Results arrive through refreshMedicineListView, which swaps in a
 * new adapter. Tapping a drug opens its equivalents; tapping its info opens SearchInfoActivity.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.DrugAdapter;
import eu.zentetix.trova_la_mia_medicina.adapter.listener.DrugClickListener;
import eu.zentetix.trova_la_mia_medicina.gui.activity.EquivalentMedicinesByNameActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.FindMyMedicineActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.SearchInfoActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.List;

public abstract class MedicineActivity extends FindMyMedicineActivity implements DrugClickListener {

    /**
     * This may be null if the layout lacks footer_search_banner, which is why onScroll checks it.
     */
    private View footer;
    /**
     * Cached so the layout manager and scroll listener are attached only once.
     */
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call here or in subclasses.
        setContentView(getLayoutId());
        loadBanner();
        hideNoResultView();
        footer = findViewById(R.id.footer_search_banner);
    }

    /**
     * Subclasses override this to inflate a different layout, as EquivalentMedicinesActivity does.
     */
    protected int getLayoutId() {
        return R.layout.activity__drug_list;
    }

    /**
     * Empty default; concrete screens override it to run their query.
     */
    public void searchMedicines(){

    }

    public RecyclerView getMedicinesListView() {
        // Without this check, every call would stack another scroll listener and footer
        // translations would be applied repeatedly.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.search_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onScroll(dy);
                }
            });
        }
        return recyclerView;
    }

    protected void hideNoResultView() {
        findViewById(R.id.no_result_found).setVisibility(View.GONE);
    }

    protected void showNoResultView() {
        findViewById(R.id.no_result_found).setVisibility(View.VISIBLE);
    }

    protected void refreshMedicineListView(List<Drug> drugs) {
        if (drugs.isEmpty()) showNoResultView(); else hideNoResultView();
        // A fresh adapter is created on each refresh instead of updating the existing one.
        getMedicinesListView().setAdapter(new DrugAdapter(drugs,this));
    }

    @Override
    public void onInfoSelected(Drug medicine,int index) {
        goToInfoActivity(medicine,index);
    }

    @Override
    public void onDrugSelected(Drug medicine,int index) {
        goToEquivalentListActivity(medicine);
    }

    private void goToInfoActivity(Drug medicine,int index) {
        Intent activityInfoLine = new Intent(this,SearchInfoActivity.class);
        activityInfoLine.putExtra("Medicines",new Gson().toJson(medicine));
        activityInfoLine.putExtra("ItemCurrentPosition",index);
        activityInfoLine.putExtra("Show-Button",true);
        startActivity(activityInfoLine);
    }

    private void goToEquivalentListActivity(Drug medicine) {
        Intent activityEquivalentMedicine = new Intent(this,EquivalentMedicinesByNameActivity.class);
        // The extra key here is "Medicine", while the info screen reads "Medicines".
        activityEquivalentMedicine.putExtra("Medicine",new Gson().toJson(medicine));
        startActivity(activityEquivalentMedicine);
    }

    /**
     * Positive dy (scrolling down) pushes the footer down, clamped to 0..height. For example, with
     * height 120 and translation 100, dy 50 gives 150, clamped to 120 so the footer is fully
     * hidden; then dy -30 gives 90.
     */
    public void onScroll(int dy) {
        if (footer != null) {
            final int height = footer.getHeight();
            float translation = footer.getTranslationY() + dy;
            if (translation > height) translation = height;
            if (translation < 0) translation = 0;
            final float finalTranslation = translation;
            // runOnUiThread applies the change at once if already on the UI thread, and otherwise
            // posts it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    footer.setTranslationY(finalTranslation);
                }
            });
        }
    }

}
