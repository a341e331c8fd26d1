/*
 * Drawer entry that records an analytics event without parameters and then opens the legal notes
 * screen from the activity it was built with.
 */
package eu.zentetix.trova_la_mia_medicina.model.drawer_items;

import android.content.Intent;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.gui.activity.DrawerActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.LegalActivity;

public class LegalDrawerItem extends DrawerItem {

    public LegalDrawerItem(DrawerActivity activity, String name, int drawable) {
        super(name, drawable);

        this.activity = activity;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the recordEvent overload without a parameter map, so unlike the contact and
                // shop entries no origin tag is sent.
                activity.recordEvent("tap on \"Note legali\"");

                goToLegalActivity();
            }
        };
    }

    private void goToLegalActivity() {
        Intent i = new Intent(activity, LegalActivity.class);
        activity.startActivity(i);
    }
}
