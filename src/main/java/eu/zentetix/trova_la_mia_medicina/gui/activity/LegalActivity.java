/*
 * Builds its only view in code: a TextView filled from the legal_notes string resource becomes the
 * whole content.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;

/**
 * Gui Activity showing the legal notes.
 */
public class LegalActivity extends FindMyMedicineActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView notes = new TextView(this);
		notes.setText(R.string.legal_notes);
		setContentView(notes);
	}
}
