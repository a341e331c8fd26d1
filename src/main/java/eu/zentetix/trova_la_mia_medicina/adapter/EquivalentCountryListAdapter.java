/*
 * Country adapter that highlights the row whose position equals the stored equivalent-country
 * preference. When that preference is missing, the default is -1, which matches no row.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.content.Context;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;

import java.util.List;

public class EquivalentCountryListAdapter extends CountryListAdapter {

    public EquivalentCountryListAdapter(Context context, int textViewResourceId, List<Country> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public boolean isSelectedCountry(int position) {
        return position == Preferences.getPreferenceInteger(getContext(), getContext().getString(R.string.preference_country_equivalent), -1);
    }
}
