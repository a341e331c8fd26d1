/*
 * Extends the drug detail screen with a button that opens the equivalent-medicines search for the
 * shown drug. It reuses the parent's layout and rows, makes the equivalent button visible, and
 * wires its click to start EquivalentMedicinesByNameActivity with the drug as JSON.
 */
package eu.zentetix.trova_la_mia_medicina.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.gui.activity.EquivalentMedicinesByNameActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

public class SearchInfoFragment extends InfoFragment {

    /**
     * Hides the parent's static factory, so callers must use this one to get the subclass; the
     * parent's factory returns a plain InfoFragment.
     */
    public static Fragment getInstance(Drug medicine) {
        SearchInfoFragment infoFragment = new SearchInfoFragment();
        infoFragment.setMedicine(medicine);
        return infoFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final Button btnEquivalent = (Button)  view.findViewById(R.id.info_equivalent_show_button);
        
        btnEquivalent.setVisibility(View.VISIBLE);
        btnEquivalent.setOnClickListener(
                new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goToEquivalent();						
					}
				}
        	);
        return view;
    }

    private void goToEquivalent() {
    	 Intent newIntent = new Intent(getActivity(), EquivalentMedicinesByNameActivity.class);
         // The drug reaches the activity as JSON under the same "Medicine" key that the fragment
         // arguments use.
         String adptItem = new Gson().toJson(this.medicine);
         newIntent.putExtra("Medicine", adptItem);
         startActivity(newIntent);
	}

}
