/*
 * Screen for choosing the country in which equivalent medicines are searched. It reuses the
 * superclass country list but stores the choice under the equivalent-country preference key, not
 * the home country key. On first use a missing preference is replaced by the default index.
 * Selections are reported through a toast and an analytics event.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;
import android.widget.Toast;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.EquivalentCountryListAdapter;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.CountryActivity;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;

import java.util.HashMap;

public class EquivalentCountryActivity extends CountryActivity {

	/**
	 * Index into getCountryItems() of the default country, used when none has been stored yet.
	 */
	static public final int DEFAULT_COUNTRY_PREFERENCE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A value of -1 means nothing stored yet; index 3 of the name-sorted list becomes the
		// default.
		if (-1 == getEquivalentCountryPreferencesId()) {
			setCountryPreference(DEFAULT_COUNTRY_PREFERENCE);
		}
		setActionBarTitle(getString(R.string.country_equivalent));
		getTitleTextView().setText(getString(R.string.select_search_country_));
	}

	@Override
	protected void setCountryListAdapter() {
		getCountryListView().setAdapter(new EquivalentCountryListAdapter(this, R.layout.item__country_list, country.getCountryItems()));
	}

	@Override
	protected void showCountrySelectedMessage() {
		Toast.makeText(this, getString(R.string.country_choose_is) + " " + getEquivalentCountry(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void trackCountry() {
		HashMap<String, String> segment = new HashMap<String, String>();
		// Reports the country id, not the display name, of the stored equivalent country.
		segment.put("local", getEquivalentQueryCountry());
		recordEvent("country", segment);
	}

	@Override
	public void setCountryPreference(int countryPreference) {
		// The stored value is a position in getCountryItems, so it stays meaningful only while
		// that list's order and filter are unchanged.
		Preferences.setPreferenceInteger(this, getString(R.string.preference_country_equivalent), countryPreference);
	}
}
