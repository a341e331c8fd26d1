/*
 * Home-country chooser built on CountryActivity. On creation it writes a default preference when
 * getCountryPreferencesId returns -1, then sets the action bar and heading text. Its overrides
 * provide the list adapter, the confirmation toast, integer preference storage and the "country"
 * tracking event that the parent calls.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;
import android.widget.Toast;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.YourCountryListAdapter;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.CountryActivity;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;

import java.util.HashMap;

/**
 * Lets the user choose the home country.
 */
public class YourCountryActivity extends CountryActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default comes from the constant declared on EquivalentCountryActivity.
        if (-1 == getCountryPreferencesId()) {
            setCountryPreference(EquivalentCountryActivity.DEFAULT_COUNTRY_PREFERENCE); // default country when none is stored
        }
        setActionBarTitle(getString(R.string.your_country));
        getTitleTextView().setText(getString(R.string.select_your_country));

    }

    @Override
    protected void setCountryListAdapter() {
        getCountryListView().setAdapter(new YourCountryListAdapter(this, R.layout.item__country_list, country.getCountryItems()));
    }

    @Override
    protected void showCountrySelectedMessage() {
        // The toast shows the country_choose_is text, a space, then getCountry().
        Toast.makeText(this, getString(R.string.country_choose_is)+" "+getCountry(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setCountryPreference(int countryPreference) {
        // Stored as an integer under the key named by the preference_country string resource.
        Preferences.setPreferenceInteger(this, getString(R.string.preference_country), countryPreference);
    }

    @Override
    public void trackCountry() {
        // The event sends getQueryCountry() under the "home" segment key.
        final HashMap<String, String> segment = new HashMap<>();
        segment.put("home", getQueryCountry());
        recordEvent("country", segment);
    }

}
