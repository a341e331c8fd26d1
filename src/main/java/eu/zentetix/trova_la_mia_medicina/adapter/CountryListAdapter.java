/*
 * Array adapter for country rows. Each row shows the country name. It shows a lock icon when the
 * country belongs to a purchasable group that has not been unlocked, and a light blue background
 * when the subclass reports that position as selected. Both unlock flags are read from preferences
 * once, in the constructor, so a purchase made later only shows after a new adapter is built.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.purchase.PurchaseHandler;

import java.util.List;

public abstract class CountryListAdapter extends ArrayAdapter<Country> {

    private final int resource;
    private final List<Country> items;
    private boolean nazione2Unlocked;
    private boolean nazione3Unlocked;

    public CountryListAdapter(Context context, int textViewResourceId, List<Country> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        resource = textViewResourceId;
        nazione2Unlocked = Preferences.getPreferenceBoolean(context, PurchaseHandler.isNazione2PreferenceKey);
        nazione3Unlocked = Preferences.getPreferenceBoolean(context, PurchaseHandler.isNazione3PreferenceKey);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView;
        // A fresh row is inflated on every call and convertView is ignored. The background is only
        // ever set, never reset, so a recycled view could keep an old highlight.
        listItemView = LayoutInflater.from(getContext()).inflate(resource, null);

        TextView textView = (TextView) listItemView.findViewById(R.id.country_item);
        textView.setText(items.get(position).getName());

        // The lock shows if either group is still locked for this country. For example, isNazione2
        // true with nazione2Unlocked false gives VISIBLE. INVISIBLE keeps the icon's space, so the
        // row layout does not shift.
        listItemView.findViewById(R.id.iv__lock).setVisibility(((!nazione2Unlocked && items.get(position).isNazione2())
                || (!nazione3Unlocked && items.get(position).isNazione3()))?View.VISIBLE:View.INVISIBLE);

        if (isSelectedCountry(position)) {
            listItemView.setBackgroundColor(getContext().getResources().getColor(R.color.light_blue));
        }
        return listItemView;
    }

    /**
     * Subclasses compare the position with a stored preference index.
     */
    public abstract boolean isSelectedCountry(int position);
}
