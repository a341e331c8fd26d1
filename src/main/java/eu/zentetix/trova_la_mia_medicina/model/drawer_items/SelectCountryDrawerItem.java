/*
 * Drawer entry whose click listener opens the country selection screen; it records no event, and
 * the activity stored in the constructor is the context the screen is launched from.
 */
package eu.zentetix.trova_la_mia_medicina.model.drawer_items;

import android.content.Intent;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.gui.activity.DrawerActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.YourCountryActivity;

public class SelectCountryDrawerItem extends DrawerItem {

    /**
     * The activity must be set here, since goToCountriesActivity builds its intent from it on each
     * tap.
     */
    public SelectCountryDrawerItem(DrawerActivity activity, String name, int drawable) {
        super(name, drawable);

        this.activity = activity;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCountriesActivity();
            }
        };
    }

    private void goToCountriesActivity() {
        Intent i = new Intent(activity, YourCountryActivity.class);
        activity.startActivity(i);
    }
}
