/*
 * Callback contract for list rows of drugs: one method for selecting the drug, another for its
 * info control.
 */
package eu.zentetix.trova_la_mia_medicina.adapter.listener;

import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

public interface DrugClickListener {
	public void onDrugSelected(Drug drug, int position);

	public void onInfoSelected(Drug drug, int position);
}
