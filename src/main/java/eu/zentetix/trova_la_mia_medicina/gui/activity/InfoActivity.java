/*
 * Rebuilds the drug from the intent, picks one of the two fragment types for it, and shows that
 * single page in a ViewPager through InfoFragmentAdapter.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.InfoFragmentAdapter;
import eu.zentetix.trova_la_mia_medicina.gui.fragment.InfoFragment;
import eu.zentetix.trova_la_mia_medicina.gui.fragment.SearchInfoFragment;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the drug that arrives as JSON in "Medicines"; with "Show-Button" true, its page has the
 * button that opens the drug's equivalents.
 */
public class InfoActivity extends FindMyMedicineActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        // A plain Gson rebuilds the drug, so the sender's JSON field names must match Drug's
        // fields.
        Drug medicine = new Gson().fromJson(getIntent().getStringExtra("Medicines"), Drug.class);
        // The pager always holds exactly one page.
        List<Fragment> pages = new ArrayList<>();
        // A missing "Show-Button" extra reads as false, which gives the plain InfoFragment.
        pages.add(getIntent().getBooleanExtra("Show-Button", false)
                ? SearchInfoFragment.getInstance(medicine) : InfoFragment.getInstance(medicine));
        ((ViewPager) findViewById(R.id.info_pager)).setAdapter(new InfoFragmentAdapter(getSupportFragmentManager(), pages));
    }
}
