/*
 * Credits screen whose two credit texts open a web page when tapped. Both views get the same
 * listener setup and therefore open the same URL.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;

/**
 * Gui Activity showing the credits.
 */

public class CreditsActivity extends FindMyMedicineActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
		TextView studioText = (TextView) findViewById(R.id.zentetix_text);
		TextView siteText = (TextView) findViewById(R.id.makeitappsite_text);
		configureSiteCallBack(studioText);
		configureSiteCallBack(siteText);
	}

	/**
	 * Every view passed here opens the same fixed address in a browser via ACTION_VIEW, whatever
	 * its text.
	 */
	private void configureSiteCallBack(TextView creditText) {
		creditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example")));
			}
		});
	}

}
